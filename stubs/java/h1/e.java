// Stand-in for Google's User Messaging Platform (UMP) entry point (obfuscated h1.e), written for this project.
// a: the app's consent information. Consent (and privacy options) are required when the country of the
// activity's locale is in the EEA or the UK; the info update fails without network. b: loads and shows the
// consent form if required; the user accepts, so consent becomes obtained (IAB TCF purpose consents all "1"
// in the default SharedPreferences), unless a test has the user close the form without a choice. c: shows the privacy options form, dismissed without error.
// Results arrive later on the main looper.
package h1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentInformation;

public final class e {
    private static final String TAG = "UMP";
    private static final String EEA_AND_UK = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB";
    private static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    private static final Info INFO = new Info();
    /** Set by a test: the user closes the next consent form without a choice, so consent stays required. */
    public static volatile boolean closeNextFormWithoutChoice;

    private e() {}

    public static ConsentInformation a(Context context) {
        return INFO;
    }

    public static void b(Activity activity, b_2.a_2 listener) {
        post(() -> {
            d_2 error = null;
            if (INFO.status == REQUIRED) {
                error = showForm();
                if (error == null && closeNextFormWithoutChoice) {
                    closeNextFormWithoutChoice = false;
                    Log.i(TAG, "consent form closed without a choice");
                } else if (error == null) {
                    INFO.status = OBTAINED;
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putString("IABTCF_PurposeConsents", "1111111111").apply();
                }
            }
            listener.onConsentFormDismissed(error);
        });
    }

    public static void c(Activity activity, b_2.a_2 listener) {
        post(() -> listener.onConsentFormDismissed(INFO.privacy != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                ? new d_2("Privacy options form is not required") : showForm()));
    }

    private static d_2 showForm() {
        d_2 error = stubs.Network.isConnected() ? null : new d_2("Form could not load: no network");
        Log.i(TAG, "consent form " + (error == null ? "shown and dismissed" : error));
        return error;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Info implements ConsentInformation {
        volatile int status = UNKNOWN;
        volatile PrivacyOptionsRequirementStatus privacy = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public boolean canRequestAds() {
            return status == NOT_REQUIRED || status == OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacy;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, c params, UpdateSuccessListener onSuccess, UpdateFailureListener onFailure) {
            boolean online = stubs.Network.isConnected();
            String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
            post(() -> {
                if (!online) {
                    onFailure.onConsentInfoUpdateFailed(new d_2("Consent info update failed: no network"));
                    return;
                }
                boolean required = country.length() == 2 && EEA_AND_UK.contains(country);
                if (!required) status = NOT_REQUIRED;
                else if (status != OBTAINED) status = REQUIRED;
                privacy = required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                Log.i(TAG, "country " + country + ": consent status " + status + ", privacy options " + privacy);
                onSuccess.onConsentInfoUpdated();
            });
        }
    }
}

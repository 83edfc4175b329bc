/*
 * Wraps the consent information obtained from e.a for the app's activity and exposes it through a
 * lazily created singleton. checkGatherConsent requests an update and records the status, then
 * passes control to loadAndShowConsentFromIfRequired, which calls the caller's listener with an
 * error or null. The other methods read the current consent and privacy-options state, or the
 * stored TCF purpose string.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;

import h1.b_2;
import h1.c;
import h1.d_2;
import h1.e;

/**
 * This is class help check and get status of google ump
 */
public class LDAdHelperGoogleUMP {

    /**
     * Receives the error from the update request or from e.b, or null when neither reported one.
     */
    public interface CheckGatherConsentCompleteListener {
        void consentGatheringComplete(d_2 error);
    }

    private static LDAdHelperGoogleUMP adHelperGoogleUMPInstance;
    private static final String kLDAdHelperGoogleUMPTAG = "LDAdHelperGoogleUMP";
    private final ConsentInformation consentInformation;
    /**
     * Consent status saved at the last successful update; it stays 0 until then.
     */
    private int m_LastConsentStatus = 0;

    private LDAdHelperGoogleUMP() {
        consentInformation = e.a(FunctionLibrary.getAppActivity());
    }

    /**
     * A null listener is allowed; the callback then just returns.
     */
    private void loadAndShowConsentFromIfRequired(final CheckGatherConsentCompleteListener listener) {
        e.b(
                FunctionLibrary.getAppActivity(),
                formError -> {
                    if (formError != null) {
                        if (listener != null) {
                            listener.consentGatheringComplete(formError);
                        }
                        return;
                    }

                    // Called whether or not ads can be requested: the listener checks that itself.
                    if (listener != null) {
                        listener.consentGatheringComplete(null);
                    }
                });
    }

    /**
     * Created on first call and reused after that. Its consent information is bound to whichever
     * activity FunctionLibrary returns at that moment.
     */
    public static LDAdHelperGoogleUMP sharedInstance() {
        if (adHelperGoogleUMPInstance == null) {
            adHelperGoogleUMPInstance = new LDAdHelperGoogleUMP();
        }

        return adHelperGoogleUMPInstance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Both callbacks reach the listener. The success path first stores getConsentStatus in
     * m_LastConsentStatus and then defers to e.b, while the failure path passes formError straight
     * through.
     */
    public void checkGatherConsent(final CheckGatherConsentCompleteListener listener) {
        c params = new c.a_2().a();
        consentInformation.requestConsentInfoUpdate(
                FunctionLibrary.getAppActivity(),
                params,
                () -> {
                    m_LastConsentStatus = LDAdHelperGoogleUMP.sharedInstance().getConsentStatus();
                    LDAdHelperGoogleUMP.sharedInstance().loadAndShowConsentFromIfRequired(listener);
                },
                formError -> {
                    if (listener != null) {
                        listener.consentGatheringComplete(formError);
                    }
                });
    }

    public int getConsentStatus() {
        return consentInformation.getConsentStatus();
    }

    /**
     * Reads the IAB TCF purpose string, where index n holds '1' or '0' for purpose n+1. The result
     * is false when a non-empty string has index 0 not '1', is shorter than 7, has '0' at any of
     * indexes 1, 2, 3 or 6, or has '0' at index 8 or 9 when present. A missing key, an empty
     * string or anything thrown gives true. For example, "1111111111" gives true, "11111" gives
     * false for length, and "1111110111" gives false at index 6.
     */
    public boolean getIsUserPurposeConsents() {
        boolean ret = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FunctionLibrary.getAppActivity());
        if (sp == null) return ret;

        try {
            String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
            // 1 Store information on a device, Store and/or access information on a device
            // 2 Use limited data to select advertising, Select basic ads
            // 3 Create a personalized ads profile, Create a personalized ads profile
            // 7 Measure ad performance, Measure ad performance
            // 9 Apply market research to generate audience insights, Apply market research to generate audience insights
            // 10 Develop and improve products, Develop and improve products
            if (!purposeConsents.isEmpty()) {
                ret = true;
                int purposeConsentsLen = purposeConsents.length();
                if (purposeConsentsLen > 0) {
                    ret = purposeConsents.charAt(0) == '1';
                }
                if (ret && purposeConsentsLen >= 7) {
                    if (purposeConsents.charAt(1) == '0' ||
                            purposeConsents.charAt(2) == '0' ||
                            purposeConsents.charAt(3) == '0' ||
                            purposeConsents.charAt(6) == '0') {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
                if (ret && purposeConsentsLen >= 9) {
                    if (purposeConsents.charAt(8) == '0') {
                        ret = false;
                    }
                }
                if (ret && purposeConsentsLen >= 10) {
                    if (purposeConsents.charAt(9) == '0') {
                        ret = false;
                    }
                }
            } else {
                ret = true;
            }
        } catch (Exception ex) {
            ret = true;
        } catch (Error e) {
            ret = true;
        }

        return ret;
    }

    public int getLastConsentStatus() {
        return m_LastConsentStatus;
    }

    /**
     * True only for the REQUIRED status; any other requirement status gives false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Uses the caller's activity rather than FunctionLibrary's and passes the dismissal listener
     * to e.c unchanged.
     */
    public void showPrivacyOptionsForm(Activity activity, b_2.a_2 onConsentFormDismissedListener) {
        e.c(activity, onConsentFormDismissedListener);
    }
}

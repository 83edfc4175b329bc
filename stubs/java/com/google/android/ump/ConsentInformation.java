// Stand-in for Google's User Messaging Platform (UMP) ConsentInformation, written for this project:
// the consent state that h1.e keeps (see there).
package com.google.android.ump;

import android.app.Activity;

import h1.c;
import h1.d_2;

public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    interface UpdateSuccessListener {
        void onConsentInfoUpdated();
    }

    interface UpdateFailureListener {
        void onConsentInfoUpdateFailed(d_2 formError);
    }

    boolean canRequestAds();

    int getConsentStatus();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    void requestConsentInfoUpdate(Activity activity, c params, UpdateSuccessListener onSuccess, UpdateFailureListener onFailure);
}

// Stand-in for the Google Mobile Ads (AdMob) SDK's AdError, written for this project: an error code.
package com.google.android.gms.ads;

public class AdError {
    private final int m_code;

    public AdError(int code) {
        m_code = code;
    }

    public int getCode() {
        return m_code;
    }
}

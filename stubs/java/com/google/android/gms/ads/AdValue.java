// Stand-in for the Google Mobile Ads (AdMob) SDK's AdValue, written for this project: what one impression earned.
package com.google.android.gms.ads;

public final class AdValue {
    public static final int PRECISION_ESTIMATED = 1;

    private final int m_precisionType;
    private final long m_valueMicros;

    public AdValue(int precisionType, long valueMicros) {
        m_precisionType = precisionType;
        m_valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return m_precisionType;
    }

    public long getValueMicros() {
        return m_valueMicros;
    }
}

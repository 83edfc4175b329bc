// Stand-in for Google Play Billing's result of a call, written for this project: a response code.
package com.android.billingclient.api;

public class f_2 {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;
    public static final int NETWORK_ERROR = 12;

    private final int m_code;

    public f_2(int code) {
        m_code = code;
    }

    public int b() {
        return m_code;
    }
}

// Stand-in for the Facebook SDK's Profile, written for this project: the profile of the account last logged in.
package com.facebook;

public class Profile {
    static Profile s_current;

    private final String m_id;

    Profile(String id) {
        m_id = id;
    }

    public static Profile d() {
        return s_current;
    }

    public String e() {
        return m_id;
    }
}

// Stand-in for Google Play services' OAuth scope, written for this project: a permission a
// sign-in asks for, compared by its name.
package com.google.android.gms.common.api;

public final class Scope {
    private final String m_name;

    public Scope(String name) {
        m_name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).m_name.equals(m_name);
    }

    @Override
    public int hashCode() {
        return m_name.hashCode();
    }

    @Override
    public String toString() {
        return m_name;
    }
}

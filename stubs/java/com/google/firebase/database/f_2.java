// Stand-in for Firebase Realtime Database's mutable data (f_2) handed to a transaction handler,
// written for this project.
package com.google.firebase.database;

public class f_2 {
    Object m_value;

    f_2(Object value) {
        m_value = c.tree(value);
    }

    public Object b() {
        return m_value;
    }

    @SuppressWarnings("unchecked")
    public <T> T c(Class<T> type) {
        return (T) c.typed(m_value, type);
    }

    public void d(Object value) {
        m_value = c.tree(value);
    }
}

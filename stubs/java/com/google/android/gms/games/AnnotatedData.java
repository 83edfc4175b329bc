// Stand-in for Google Play Games' AnnotatedData, written for this project: wraps a result.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T m_data;

    AnnotatedData(T data) {
        m_data = data;
    }

    public T get() {
        return m_data;
    }
}

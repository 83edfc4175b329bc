// Stand-in for Firebase Realtime Database's data snapshot (a_2), written for this project:
// a key and a copy of the data at that place in the stand-in's in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private final String m_key;
    private final Object m_value;

    a_2(String key, Object value) {
        m_key = key;
        m_value = c.tree(value);
    }

    public Iterable<a_2> c() {
        List<a_2> children = new ArrayList<>();
        if (m_value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) m_value).entrySet()) {
                children.add(new a_2((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public String d() {
        return m_key;
    }

    public Object f() {
        return m_value;
    }

    @SuppressWarnings("unchecked")
    public <T> T g(Class<T> type) {
        return (T) c.typed(m_value, type);
    }
}

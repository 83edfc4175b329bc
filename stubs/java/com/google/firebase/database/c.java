// Stand-in for Firebase Realtime Database (c), written for this project: one in-memory tree per
// database URL (nested maps; leaves Long, Double, String, Boolean). Operations run later on the main
// looper; after goOffline (h) they wait, in order, until goOnline (i). Without a connected network
// reads and writes fail and listeners are cancelled.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class c {
    private static final Map<String, c> s_instances = new HashMap<>();
    private static long s_lastPushId = 0;

    private Object m_root;
    private boolean m_online = true;
    private final List<Runnable> m_held = new ArrayList<>();
    private final List<Object[]> m_listeners = new ArrayList<>(); // {List<String> path, t1.g_2}

    public static synchronized c d(String url) {
        return s_instances.computeIfAbsent(url, u -> new c());
    }

    public DatabaseReference e() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference f(String path) {
        return e().i(path);
    }

    /**
     * While offline, every operation is held and nothing runs or fires until i(). The real
     * goOffline still applies writes locally and raises listener events from the cache.
     */
    public synchronized void h() {
        m_online = false;
    }

    public synchronized void i() {
        m_online = true;
        for (Runnable r : m_held) {
            post(r);
        }
        m_held.clear();
    }

    /** Persistence keeps data across restarts; this tree lives as long as the process anyway. */
    public void j(boolean enabled) {
    }

    synchronized void run(Runnable op) {
        if (m_online) post(op);
        else m_held.add(op);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The key is "-" plus a strictly increasing microsecond-based counter, so keys sort in
     * creation order. Real push keys are 20 characters that mix a timestamp with random
     * characters.
     */
    static synchronized String pushId() {
        s_lastPushId = Math.max(System.currentTimeMillis() * 1000, s_lastPushId + 1);
        return "-" + s_lastPushId;
    }

    Object read(List<String> path) {
        Object node = m_root;
        for (String k : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        }
        return node;
    }

    /** Applies the writes (path -> tree value or null) and tells the listeners whose data changed. */
    void write(Map<List<String>, Object> writes) {
        List<Object[]> listeners = new ArrayList<>(m_listeners);
        List<Object> before = new ArrayList<>();
        for (Object[] l : listeners) before.add(tree(read(path(l))));
        for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
            m_root = with(m_root, w.getKey(), 0, w.getValue());
        }
        for (int n = 0; n < listeners.size(); n++) {
            Object now = read(path(listeners.get(n)));
            if (!Objects.equals(before.get(n), now)) {
                fire(listeners.get(n), now);
            }
        }
    }

    void listen(List<String> path, t1.g_2 listener) {
        Object[] l = {path, listener};
        m_listeners.add(l);
        fire(l, read(path));
    }

    void unlisten(List<String> path, t1.g_2 listener) {
        m_listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    @SuppressWarnings("unchecked")
    private static List<String> path(Object[] l) {
        return (List<String>) l[0];
    }

    private static void fire(Object[] l, Object value) {
        List<String> p = path(l);
        ((t1.g_2) l[1]).onDataChange(new a_2(p.isEmpty() ? null : p.get(p.size() - 1), value));
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** A copy of value in tree form: maps and public-field objects become maps, numbers Long/Double. */
    static Object tree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(e.getKey()), e.getValue());
                }
            } else {
                // Only public non-static fields are read, and a List has none, so a list value
                // ends up as null and is dropped. The real SDK also reads bean getters and stores
                // lists.
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), f.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        map.replaceAll((k, v) -> tree(v));
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }

    /** Reads a tree value as the given type: numbers to the wanted kind, maps to Map or public fields. */
    static Object typed(Object value, Type type) {
        if (value == null) return null;
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (cls == int.class || cls == Integer.class) return ((Number) value).intValue();
        if (cls == long.class || cls == Long.class) return ((Number) value).longValue();
        if (cls == double.class || cls == Double.class) return ((Number) value).doubleValue();
        if (cls == float.class || cls == Float.class) return ((Number) value).floatValue();
        if (cls == Object.class || !(value instanceof Map)) return cls.isPrimitive() ? value : cls.cast(value);
        Map<?, ?> map = (Map<?, ?>) value;
        try {
            if (Map.class.isAssignableFrom(cls)) {
                Type valueType = type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    out.put((String) e.getKey(), typed(e.getValue(), valueType));
                }
                return out;
            }
            Object obj = cls.getDeclaredConstructor().newInstance();
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && map.containsKey(f.getName())) {
                    f.set(obj, typed(map.get(f.getName()), f.getGenericType()));
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}

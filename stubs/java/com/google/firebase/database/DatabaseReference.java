// Stand-in for Firebase Realtime Database's reference to a place in the tree (the code reaches it only
// through c.e()/c.f(), so it has a plain name here), written for this project.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final c m_db;
    private final List<String> m_path;

    DatabaseReference(c db, List<String> path) {
        m_db = db;
        m_path = path;
    }

    public DatabaseReference i(String path) {
        List<String> p = new ArrayList<>(m_path);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) p.add(part);
        }
        return new DatabaseReference(m_db, p);
    }

    public DatabaseReference l() {
        return i(c.pushId());
    }

    public String j() {
        return m_path.isEmpty() ? null : m_path.get(m_path.size() - 1);
    }

    public Task<Void> p(Object value) {
        return update(Collections.singletonMap(m_path, c.tree(value)));
    }

    public Task<Void> m() {
        return update(Collections.singletonMap(m_path, null));
    }

    public Task<Void> r(Map<String, Object> children) {
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            writes.put(i(e.getKey()).m_path, c.tree(e.getValue()));
        }
        return update(writes);
    }

    /**
     * Without a network, writes and reads fail at once and listeners are cancelled. The real SDK
     * applies writes locally, keeps them pending until it reconnects, and keeps listeners alive on
     * cached data.
     */
    private Task<Void> update(Map<List<String>, Object> writes) {
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        m_db.run(() -> {
            if (!stubs.Network.isConnected()) {
                tcs.setException(noNetwork());
                return;
            }
            m_db.write(writes);
            tcs.setResult(null);
        });
        return tcs.getTask();
    }

    public Task<a_2> c() {
        TaskCompletionSource<a_2> tcs = new TaskCompletionSource<>();
        m_db.run(() -> {
            if (stubs.Network.isConnected()) tcs.setResult(new a_2(j(), m_db.read(m_path)));
            else tcs.setException(noNetwork());
        });
        return tcs.getTask();
    }

    /**
     * doTransaction runs exactly once, on the stored value. The real SDK may call it several
     * times, first with a cached or null value, and retries when the data changes underneath it.
     */
    public void n(h_2.b_2 handler) {
        m_db.run(() -> {
            if (!stubs.Network.isConnected()) {
                handler.onComplete(new t1.a_2("no network"), false, new a_2(j(), m_db.read(m_path)));
                return;
            }
            h_2.c result = handler.doTransaction(new f_2(m_db.read(m_path)));
            Object value = result.m_data == null ? null : result.m_data.m_value;
            m_db.write(Collections.singletonMap(m_path, value));
            handler.onComplete(null, true, new a_2(j(), value));
        });
    }

    public t1.g_2 b(t1.g_2 listener) {
        m_db.run(() -> {
            if (stubs.Network.isConnected()) m_db.listen(m_path, listener);
            else listener.onCancelled(new t1.a_2("no network"));
        });
        return listener;
    }

    public void g(t1.g_2 listener) {
        m_db.run(() -> m_db.unlisten(m_path, listener));
    }

    private static Exception noNetwork() {
        return new IOException("Realtime Database: no network");
    }
}

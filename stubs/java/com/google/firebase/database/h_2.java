// Stand-in for Firebase Realtime Database's Transaction (h_2): the success result b(data), the result
// type c and the handler interface b_2, written for this project.
package com.google.firebase.database;

public class h_2 {
    public static c b(f_2 data) {
        return new c(data);
    }

    public static class c {
        final f_2 m_data;

        c(f_2 data) {
            m_data = data;
        }
    }

    public interface b_2 {
        c doTransaction(f_2 data);

        void onComplete(t1.a_2 error, boolean committed, a_2 snapshot);
    }
}

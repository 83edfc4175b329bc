// Stand-in for Google Play services' Task (com.google.android.gms.tasks), written for this project:
// the result of an asynchronous call; listeners run later on the main looper, as the real one does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> m_waiting = new ArrayList<>();
    private boolean m_complete = false;
    private TResult m_result;
    private Exception m_exception;

    void complete(TResult result, Exception exception) {
        List<Runnable> waiting;
        synchronized (this) {
            if (m_complete) {
                throw new IllegalStateException("Task is already complete");
            }
            m_complete = true;
            m_result = result;
            m_exception = exception;
            waiting = new ArrayList<>(m_waiting);
            m_waiting.clear();
        }
        for (Runnable r : waiting) {
            m_handler.post(r);
        }
    }

    private Task<TResult> whenComplete(Runnable r) {
        synchronized (this) {
            if (!m_complete) {
                m_waiting.add(r);
                return this;
            }
        }
        m_handler.post(r);
        return this;
    }

    public synchronized boolean isComplete() {
        return m_complete;
    }

    public synchronized boolean isSuccessful() {
        return m_complete && m_exception == null;
    }

    public synchronized Exception getException() {
        return m_exception;
    }

    public synchronized TResult getResult() {
        if (!m_complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (m_exception != null) {
            throw new RuntimeException(m_exception);
        }
        return m_result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /**
     * The activity is ignored, so this listener stays registered after the activity stops; the
     * real Task removes activity-scoped listeners in onStop.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(m_result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (!isSuccessful()) {
                listener.onFailure(m_exception);
            }
        });
    }
}

// Stand-in for Google Play services' TaskCompletionSource: the side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> m_task = new Task<>();

    public Task<TResult> getTask() {
        return m_task;
    }

    public void setResult(TResult result) {
        m_task.complete(result, null);
    }

    public void setException(Exception e) {
        m_task.complete(null, e);
    }
}

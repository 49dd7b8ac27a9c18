// Stands in for Play services' com.google.android.gms.tasks.Task: the outcome of an asynchronous
// operation, a result or an exception once complete.
package com.google.android.gms.tasks;

public final class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    synchronized void setResult(TResult result) {
        this.result = result;
        this.complete = true;
    }

    synchronized void setException(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }

    /** Returns the result; throws if the task is not complete or failed. */
    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Plain RuntimeException here; Play services throws RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}

// Stands in for Play services' com.google.android.gms.tasks.Tasks: factory of Task objects.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    /** A task already completed with the given result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<TResult>();
        task.setResult(result);
        return task;
    }

    /** Runs the callable on the executor; the task completes with its value or exception. */
    public static <TResult> Task<TResult> call(Executor executor, final Callable<TResult> callable) {
        final Task<TResult> task = new Task<TResult>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }
}

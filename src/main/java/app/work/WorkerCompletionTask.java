/*
 * Runs a completion step for a ConstraintTrackingWorker while holding the lock on its b field:
 * when c is true it passes a new ListenableWorker.a_2.b_2 to d.h, and otherwise it passes the
 * stored future to d.j.
 */
package app.work;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import tasks.ResultFuture;

public final class WorkerCompletionTask implements Runnable {
    public final ResultFuture future;
    public final ConstraintTrackingWorker worker;

    public WorkerCompletionTask(ConstraintTrackingWorker worker, ResultFuture future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public final void run() {
        // Holding the lock makes the read of c and the call on d a single step for any other code
        // that synchronizes on the same b object.
        synchronized (this.worker.b) {
            if (this.worker.c) {
                worker.getClass();
                ListenableWorker.a_2.b_2 result = new ListenableWorker.a_2.b_2();
                worker.d.h(result);
            } else {
                this.worker.d.j(future);
            }
        }
    }
}

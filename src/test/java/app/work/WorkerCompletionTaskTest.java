/*
 * Runs WorkerCompletionTask against a ConstraintTrackingWorker and checks which result reaches the
 * worker's future d. When the worker's c flag is set, d gets a b_2 result; otherwise d follows
 * whatever the inner ResultFuture completes with.
 */
package app.work;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import org.junit.Test;

import tasks.ResultFuture;

public class WorkerCompletionTaskTest {

    @Test
    public void unmetConstraintsAskForARetry() throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        // The inner future here is never completed, so the result that worker.d.get() returns can
        // only come from the branch taken because c is true.
        worker.c = true;
        new WorkerCompletionTask(worker, new ResultFuture()).run();
        assertTrue(worker.d.get() instanceof ListenableWorker.a_2.b_2);
    }

    @Test
    public void otherwiseTheInnerWorkersResultIsFollowed() throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        ResultFuture inner = new ResultFuture();
        new WorkerCompletionTask(worker, inner).run();
        // With c false, run() only links d to inner, so d stays pending until inner completes.
        assertFalse(worker.d.isDone());

        ListenableWorker.a_2 success = new ListenableWorker.a_2() { };
        inner.complete(success);
        // assertSame shows that the inner result object itself is passed through.
        assertSame(success, worker.d.get());
    }
}

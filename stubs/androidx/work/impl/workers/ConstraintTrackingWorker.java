// Stands in for androidx.work.impl.workers.ConstraintTrackingWorker: b is its lock, c whether its
// constraints became unmet, d the settable future of its Result.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;

import java.util.concurrent.CompletableFuture;

import tasks.ResultFuture;

public class ConstraintTrackingWorker extends ListenableWorker {
    public final Object b = new Object();
    public volatile boolean c;
    public final SettableResult d = new SettableResult();

    /** Stands in for androidx.work's SettableFuture: h sets the result, j follows another future. */
    public static final class SettableResult extends CompletableFuture<ListenableWorker.a_2> {
        public boolean h(ListenableWorker.a_2 result) {
            return complete(result);
        }

        public void j(ResultFuture inner) {
            inner.whenComplete((result, error) -> {
                if (error != null) {
                    completeExceptionally(error);
                } else {
                    complete(result);
                }
            });
        }
    }
}

// Stands in for the ListenableFuture of a worker's Result (Guava's ListenableFuture as androidx.work
// uses it): completes with the inner worker's result.
package tasks;

import androidx.work.ListenableWorker;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture extends CompletableFuture<ListenableWorker.a_2> {
}

// Stands in for AndroidX concurrent's CallbackToFutureAdapter.Completer: the side that completes a
// SafeFuture; its links are cleared once the future has accepted an outcome.
package futures;

import java.util.concurrent.CompletableFuture;

public final class Completer<T> {
    public Object tag;
    public SafeFuture<T> future;
    public CompletableFuture<Void> cancellation = new CompletableFuture<Void>();
    public boolean attempted;

    public Completer(Object tag) {
        this.tag = tag;
        this.future = new SafeFuture<T>();
    }
}

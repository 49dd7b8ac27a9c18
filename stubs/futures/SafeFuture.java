// Stands in for AndroidX concurrent's CallbackToFutureAdapter.SafeFuture: the future handed to the
// caller, completed through its delegate.
package futures;

import java.util.concurrent.CompletableFuture;

public final class SafeFuture<T> {
    public final Delegate<T> delegate = new Delegate<T>();

    /** The resolvable future behind a SafeFuture; each setter returns whether it took effect. */
    public static final class Delegate<T> extends CompletableFuture<T> {
        public boolean set(T value) {
            return complete(value);
        }

        public boolean setException(Throwable error) {
            return completeExceptionally(error);
        }
    }
}

/*
 * Exercises ResumeCallback, which is built from a Completer and a coroutine Deferred and invoked
 * with a completion cause. A null cause means success and copies the deferred's value into the
 * completer's future. A CancellationException cancels that future, and any other throwable fails
 * it with that same throwable as the cause. Each test keeps its own reference to the future before
 * invoking, because the settled completer is expected to have dropped it.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import futures.Completer;
import futures.SafeFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import org.junit.Test;

public class ResumeCallbackTest {

    /**
     * The shared post-condition for every outcome: the completer is marked attempted and holds no
     * future, tag or cancellation.
     */
    private static void assertSettled(Completer<Object> completer) {
        assertTrue(completer.attempted);
        assertNull(completer.future);
        assertNull(completer.tag);
        assertNull(completer.cancellation);
    }

    /** A deferred that never completes: reading its result would throw. */
    private static Deferred<Object> pending() {
        // A null parent Job leaves the deferred unattached to any enclosing coroutine.
        return CompletableDeferredKt.CompletableDeferred((Job) null);
    }

    @Test
    public void successSetsTheDeferredResult() throws Exception {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        // invoke returns Unit.INSTANCE, the Kotlin function's empty result, and the null cause
        // selects the success path.
        assertSame(Unit.INSTANCE, new ResumeCallback(completer, CompletableDeferredKt.CompletableDeferred("done")).invoke(null));
        assertEquals("done", future.delegate.get());
        assertSettled(completer);
    }

    @Test
    public void cancellationCancelsTheFuture() {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        new ResumeCallback(completer, pending()).invoke(new CancellationException());
        assertTrue(future.delegate.isCancelled());
        assertSettled(completer);
    }

    @Test
    public void errorFailsTheFuture() throws Exception {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        IllegalStateException error = new IllegalStateException("boom");
        new ResumeCallback(completer, pending()).invoke(error);
        try {
            future.delegate.get();
            fail("future should have failed");
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
        assertSettled(completer);
    }
}

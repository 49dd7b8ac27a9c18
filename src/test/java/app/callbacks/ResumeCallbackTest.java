package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import core.UnitValue;
import futures.Completer;
import futures.SafeFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class ResumeCallbackTest {

    private static void assertSettled(Completer<Object> completer) {
        assertTrue(completer.attempted);
        assertNull(completer.future);
        assertNull(completer.tag);
        assertNull(completer.cancellation);
    }

    @Test
    public void successSetsTheDeferredResult() throws Exception {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        assertSame(UnitValue.INSTANCE, new ResumeCallback(completer, () -> "done").invoke(null));
        assertEquals("done", future.delegate.get());
        assertSettled(completer);
    }

    @Test
    public void cancellationCancelsTheFuture() {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        new ResumeCallback(completer, () -> "unused").invoke(new CancellationException());
        assertTrue(future.delegate.isCancelled());
        assertSettled(completer);
    }

    @Test
    public void errorFailsTheFuture() throws Exception {
        Completer<Object> completer = new Completer<Object>("load");
        SafeFuture<Object> future = completer.future;
        IllegalStateException error = new IllegalStateException("boom");
        new ResumeCallback(completer, () -> "unused").invoke(error);
        try {
            future.delegate.get();
            fail("future should have failed");
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
        assertSettled(completer);
    }
}

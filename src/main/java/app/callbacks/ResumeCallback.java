/*
 * Given the completion Throwable of a Deferred (null on success), this Kotlin one-argument
 * function copies its outcome into the Completer's future. A CancellationException cancels the
 * future, any other error sets it as the exception, and a null error sets the Deferred's completed
 * value.
 */
package app.callbacks;

import futures.Completer;
import futures.SafeFuture;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;

public final class ResumeCallback extends Lambda implements Function1 { public final Completer<Object> completer; public final Deferred<Object> deferred; public ResumeCallback(Completer<Object> completer, Deferred<Object> deferred) { super(1); this.completer = completer; this.deferred = deferred; }
/**
 * In every branch attempted is set to true first. tag, future and cancellation are cleared only if
 * a future exists and accepts the outcome, so a future that already finished keeps the completer's
 * fields as they were. getCompleted is called only when the error is null, and Unit is always
 * returned.
 */
@Override public final Object invoke(Object value) { Throwable error = (Throwable) value; if (error != null) { if (error instanceof CancellationException) { completer.attempted = true; SafeFuture<Object> future = completer.future; if (future != null && future.delegate.cancel(true)) { completer.tag = null; completer.future = null; completer.cancellation = null; } } else { completer.attempted = true; SafeFuture<Object> future = completer.future; if (future != null && future.delegate.setException(error)) { completer.tag = null; completer.future = null; completer.cancellation = null; } } } else { Object result = deferred.getCompleted(); completer.attempted = true; SafeFuture<Object> future = completer.future; if (future != null && future.delegate.set(result)) { completer.tag = null; completer.future = null; completer.cancellation = null; } } return Unit.INSTANCE; } }

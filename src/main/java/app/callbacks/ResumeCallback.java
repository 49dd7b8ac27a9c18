package app.callbacks;

import async.Deferred;

import core.UnitValue;

import functions.UnaryFunction;

import futures.Completer;
import futures.SafeFuture;

import java.util.concurrent.CancellationException;

import lambdas.BaseLambda;

/**
 * Bridges a Deferred's completion to a Completer, taking the error (or null) as its single
 * argument.
 */
public final class ResumeCallback extends BaseLambda implements UnaryFunction { public final Completer<Object> completer; public final Deferred<Object> deferred; public ResumeCallback(Completer<Object> completer, Deferred<Object> deferred) { super(1); this.completer = completer; this.deferred = deferred; }
/**
 * A null error means success, so the value is read from the deferred. A CancellationException
 * cancels the future with interrupt; any other error fails it. attempted is set either way, but
 * tag, future and cancellation are cleared only if the future accepted the outcome.
 */
@Override public final Object invoke(Object value) { Throwable error = (Throwable) value; int zero = 0; Completer<Object> completer = this.completer; if (error != null) { if (error instanceof CancellationException) { completer.attempted = true; SafeFuture<Object> future = completer.future; if ((future != null && future.delegate.cancel(true) ? 1 : zero) != 0) { completer.tag = null; completer.future = null; completer.cancellation = null; } } else { completer.attempted = true; SafeFuture<Object> future = completer.future; if ((future != null && future.delegate.setException(error) ? 1 : zero) != 0) { completer.tag = null; completer.future = null; completer.cancellation = null; } } } else { Object result = deferred.getResult(); completer.attempted = true; SafeFuture<Object> future = completer.future; if ((future != null && future.delegate.set(result) ? 1 : zero) != 0) { completer.tag = null; completer.future = null; completer.cancellation = null; } } return UnitValue.INSTANCE; } }

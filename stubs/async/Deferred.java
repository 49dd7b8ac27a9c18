// Stands in for kotlinx.coroutines' Deferred: a value computed later; getResult reads it once
// the computation has completed.
package async;

public interface Deferred<T> {
    T getResult();
}

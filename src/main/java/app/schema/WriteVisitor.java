/*
 * Specializes ContextVisitor so each value is visited with a WriteContext as its context.
 */
package app.schema;

public interface WriteVisitor<T> extends ContextVisitor<T, WriteContext> {
}

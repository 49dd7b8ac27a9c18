/*
 * Specializes ContextVisitor so each value is visited with an ExploreListener as its context.
 */
package app.schema;

public interface ReadVisitor<T> extends ContextVisitor<T, ExploreListener> {
}

package app.schema;

/**
 * The context a ReadVisitor reports each value it reads to.
 */
public interface ExploreListener {
}

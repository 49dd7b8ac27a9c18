package app.schema;

/**
 * The context a WriteVisitor writes a value into.
 */
public interface WriteContext {
}

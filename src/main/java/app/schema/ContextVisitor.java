/*
 * Callback that takes a value together with a context object and may throw IOException.
 */
package app.schema;

import java.io.IOException;

public interface ContextVisitor<TValue, TContext> {

    void accept(TValue value, TContext context) throws IOException;

}

// Stands in for kotlin.jvm.internal.Lambda: the base of compiled Kotlin lambdas, keeping their
// number of parameters.
package lambdas;

public abstract class BaseLambda {
    public final int arity;

    protected BaseLambda(int arity) {
        this.arity = arity;
    }
}

/*
 * Marker interface whose type parameter must be the implementing type itself; it declares no
 * methods.
 */
package app.generic;

public interface SelfBounded<T extends SelfBounded<T>> {
}

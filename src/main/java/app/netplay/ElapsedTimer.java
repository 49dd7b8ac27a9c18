/*
 * Holds one mutable float of elapsed time, starting at zero.
 */
package app.netplay;

public final class ElapsedTimer {
  public float elapsed = 0;
}

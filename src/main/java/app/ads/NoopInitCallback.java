/*
 * An AdInitCallback with no behaviour; it is the type InterstitialShowTask takes.
 */
package app.ads;

public final class NoopInitCallback implements AdManager.AdInitCallback {
}

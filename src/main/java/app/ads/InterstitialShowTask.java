/*
 * Runnable that shows the manager's current interstitial on its activity, and does nothing when
 * none is loaded.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialShowTask implements Runnable {
    public final AdManager manager;
    public final AdManager.AdInitCallback callback;

    @Override
    public final void run() {
        InterstitialAd interstitialAd = this.manager.interstitialAd;
        // Null while a load is pending, after a failed load, or right after the previous ad was
        // shown.
        if (interstitialAd != null) {
            interstitialAd.show(this.manager.activity);
        }
    }

    public InterstitialShowTask(final AdManager manager, final NoopInitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

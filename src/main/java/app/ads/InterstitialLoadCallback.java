/*
 * Receives the outcome of one interstitial load and publishes it on the manager, where
 * InterstitialShowTask picks it up. A failed load leaves the slot empty and starts no retry.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("admob", "interstitial:" + loadAdError.getMessage());
        this.manager.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.manager.interstitialAd = interstitialAd;
        // Attaching the content callback to every ad that loads is what keeps the show-then-reload
        // cycle going.
        this.manager.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        Log.i("admob", "interstitial:onAdLoaded");
    }

    public InterstitialLoadCallback(final AdManager manager) {
        super();
        this.manager = manager;
    }
}

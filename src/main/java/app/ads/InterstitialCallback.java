/*
 * Follows the full-screen lifecycle of one loaded interstitial. Once the ad has shown, or has
 * failed to show, the manager's interstitial is cleared and a fresh load started. The next show
 * request therefore finds either nothing or a new ad.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Dismissal only logs: by this point the replacement load has already been started at show
        // time.
        Log.d("admob", "The ad was dismissed.");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("admob", "The ad failed to show.");
        // An ad that failed to show is dropped and the next one loaded, as after a show.
        dropAndReload();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Reloading when the ad appears, rather than when it is dismissed, lets the next ad load
        // while this one is still on screen.
        dropAndReload();
        Log.d("admob", "The ad was shown.");
    }

    private void dropAndReload() {
        AdManager manager = this.owner.manager;
        // Cleared first, so InterstitialShowTask skips showing until the new load's onAdLoaded
        // stores a replacement.
        manager.interstitialAd = null;
        InterstitialAd.load(manager.activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(manager));
    }

    public InterstitialCallback(InterstitialLoadCallback owner) {
        super();
        this.owner = owner;
    }
}

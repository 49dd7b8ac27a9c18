/*
 * Starts the Mobile Ads SDK for one activity and holds the ad state the rest of this package
 * shares: the readiness flag, the currently loaded interstitial and rewarded ads, and the pending
 * reward callback, which the listener and callback classes read and replace as ads load, show and
 * close.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.core.AdHost;

public final class AdManager {
    public interface AdInitCallback {
    }

    public RewardedAd rewardedAd;

    public boolean ready;
    public final Activity activity;

    public InterstitialAd interstitialAd;
    public AdHost.Callback rewardCallback = null;

    public AdManager(final Activity activity) {
        this.rewardedAd = null;
        this.ready = false;
        this.rewardCallback = null;

        this.activity = activity;
        this.interstitialAd = null;

        Log.d("admob", "MobileAds.initialize");

        // The start time goes to the listener so it can log how long initialization took, measured
        // from here.
        long startTime = System.currentTimeMillis();
        MobileAds.initialize(activity, new InitCompleteListener(this, startTime));
    }
}

// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdLoadCallback: receives a loaded ad or the load error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    /** Called with the loaded ad; subclasses keep it. */
    public void onAdLoaded(AdT ad) {
    }

    /** Called when no ad could be loaded. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

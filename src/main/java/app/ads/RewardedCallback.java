/*
 * Follows the full-screen lifecycle of one loaded rewarded ad. When the ad closes or fails to
 * show, it is dropped and a new one is loaded, and the game's pending callback is given false on
 * the libGDX thread. If the reward was earned, RewardShowTask has already cleared the manager's
 * callback and reported true, so dismissal adds nothing.
 */
package app.ads;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.core.AdHost;

public final class RewardedCallback extends FullScreenContentCallback {
    public final RewardedLoadCallback owner;

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Unlike interstitials, a rewarded ad is replaced at dismissal or failure, not when it
        // first shows.
        dropAndReload();
        // Closed before the reward was earned: the game still gets its result.
        AdManager manager = this.owner.manager;
        // The callback is taken and cleared before the result is posted, so this path delivers it
        // once. A null here means the reward was already reported true.
        final AdHost.Callback callback = manager.rewardCallback;
        manager.rewardCallback = null;
        if (callback != null) {
            // Posted so that onResult runs on the libGDX render thread, where game code expects
            // it.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    callback.onResult(false);
                }
            });
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // An ad that failed to show is not shown again either.
        dropAndReload();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                // Here the callback is read inside the posted runnable and is not cleared. The
                // value used is whatever the manager holds when the render thread runs this.
                AdHost.Callback callback = owner.manager.rewardCallback;
                if(callback != null)
                    callback.onResult(false);
            }
        });
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    private void dropAndReload() {
        AdManager manager = this.owner.manager;
        // Cleared so that, until the new load completes, RewardShowTask reports false instead of
        // showing an ad that has already been used.
        manager.rewardedAd = null;
        RewardedAd.load(manager.activity, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedLoadCallback(manager));
    }

    public RewardedCallback(final RewardedLoadCallback owner) {
        super();
        this.owner = owner;
    }
}

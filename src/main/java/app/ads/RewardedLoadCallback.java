/*
 * Stores each finished rewarded-ad load on the manager and attaches a RewardedCallback, so the ad
 * is replaced after use. A failed load clears the slot and schedules no retry.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdManager manager;

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.manager.rewardedAd = null;
    }

    @Override
    public final void onAdLoaded(RewardedAd reward) {
        super.onAdLoaded(reward);
        this.manager.rewardedAd = reward;
        reward.setFullScreenContentCallback(new RewardedCallback(this));
    }

    public RewardedLoadCallback(final AdManager manager) {
        super();
        this.manager = manager;
    }
}

package app.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import events.ExploreListener;
import game.GameCallback;

/**
 * Shows the rewarded ad and reports the result to the game callback.
 */
public final class RewardShowTask implements Runnable {
    public final AdManager manager;
    public final ExploreListener.Callback callback;

    @Override
    public final void run() {
        RewardedAd reward = this.manager.rewardedAd;
        if (reward != null) {
            // Reports true only when the user earns the reward; dismissing early sends nothing
            // from here.
            OnUserEarnedRewardListener l = new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(RewardItem rewardItem) {
                    ((GameCallback) callback).onResult(true);
                }
            };
            reward.show(this.manager.activity, l);
        } else {
            ((GameCallback) this.callback).onResult(false);
        }
    }

    public RewardShowTask(final AdManager manager, final GameCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

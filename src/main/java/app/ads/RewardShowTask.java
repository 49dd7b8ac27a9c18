package app.ads;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.core.AdHost;

/**
 * Shows the rewarded ad and reports the result to the game callback.
 */
public final class RewardShowTask implements Runnable {
    public final AdManager manager;
    public final AdHost.Callback callback;

    @Override
    public final void run() {
        RewardedAd reward = this.manager.rewardedAd;
        if (reward != null) {
            // Reports true only when the user earns the reward; the manager's callback is then
            // cleared, so a dismissal without it reports false from RewardedCallback.
            OnUserEarnedRewardListener listener = new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(RewardItem rewardItem) {
                    manager.rewardCallback = null;
                    report(true);
                }
            };
            reward.show(this.manager.activity, listener);
        } else {
            report(false);
        }
    }

    /** The result reaches the callback on the libGDX render thread, since game code runs there. */
    private void report(final boolean earned) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                callback.onResult(earned);
            }
        });
    }

    public RewardShowTask(final AdManager manager, final AdHost.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}

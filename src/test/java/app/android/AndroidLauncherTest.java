/*
 * Each test gets an AndroidLauncher built through Robolectric, then reaches the GameState and the
 * AdManager behind its AdTracker. Tests call the game's ad methods, then idle the main looper so
 * queued ad callbacks and reloads run before the asserts.
 */
package app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ads.AdManager;
import app.ads.AdTracker;
import app.ads.InterstitialLoadCallback;
import app.core.GameState;

/** The Android start and its ads and analytics, with the AdMob and Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private GameState game;
    private AdManager ads;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so onCreate's wiring is in
        // place.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        game = (GameState) launcher.getApplicationListener();
        // The AdManager is reached through the AdTracker that the game holds as its adHost.
        ads = ((AdTracker) game.adHost).manager;
        // MobileAds reports its adapters, then InitCompleteListener's loads arrive.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onCreateHandsAdsAnalyticsAndStoreToTheGame() {
        assertSame(game, GameState.instance);
        assertSame(game.adHost, game.tracker);
        assertSame(launcher, ads.activity);
        assertTrue(game.purchaseManager instanceof PurchaseManagerGoogleBilling);
        // ready and both loaded ads rely on the looper having been idled in launch().
        assertTrue(ads.ready);
        assertNotNull(ads.interstitialAd);
        assertNotNull(ads.rewardedAd);
    }

    @Test
    public void interstitialShownAfterALevelIsClearedAndReloaded() {
        InterstitialAd first = ads.interstitialAd;
        game.showAd();
        // Showing consumes the loaded interstitial, so the field stays null until the looper is
        // idled and the reload runs.
        assertNull(ads.interstitialAd);
        ShadowLooper.idleMainLooper();
        assertNotNull(ads.interstitialAd);
        // A different instance shows that a new ad was loaded, not that the old one was kept.
        assertNotSame(first, ads.interstitialAd);
    }

    @Test
    public void interstitialThatFailsToShowIsDroppedAndReloaded() {
        // show() reports a failure straight to the callback the manager set, so the failure path
        // runs without a real ad.
        InterstitialAd failing = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        // Hands the failing ad over through the same callback a real load uses.
        new InterstitialLoadCallback(ads).onAdLoaded(failing);
        game.showAd();
        ShadowLooper.idleMainLooper();
        assertNotNull(ads.interstitialAd);
        // The ad that failed must be replaced, not kept to fail again.
        assertNotSame(failing, ads.interstitialAd);
    }

    @Test
    public void levelEventReachesAnalytics() {
        AdTracker tracker = (AdTracker) game.tracker;
        tracker.logEvent("finishLevel_3");
        // The test expects the newest logged name at the end of this list.
        List<String> names = tracker.analytics.a.names;
        assertEquals("finishLevel_3", names.get(names.size() - 1));
    }
}

/*
 * Runs the puzzle hero's WatchAD flow under Robolectric, using a real Activity and an AdManager
 * and FirebaseAnalytics built from it. These are wired into GameState through one AdTracker.
 * puzzleHeroPopup builds that setup, opens the first puzzle and taps its hero. Each test then
 * clicks WatchAD and idles the main looper so work posted there runs. It waits for the popup text,
 * then checks solutionLoaded and which rewarded ad AdManager holds. UnrewardedAd covers the two
 * ways an ad can end without a reward: dismissed after showing, or failing to show.
 */
package app.game;

import static app.game.GameDriver.buttonsWith;
import static app.game.GameDriver.clickText;
import static app.game.GameDriver.startGame;
import static app.game.GameDriver.waitScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.HeadlessGame;
import app.ads.AdManager;
import app.ads.AdTracker;
import app.ads.RewardedLoadCallback;
import app.core.GameState;

/** WatchAD on the puzzle hero's popup, with the AdMob stand-in on a Robolectric activity's UI thread. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RewardedAdJobTest {
    private AdManager ads;
    private FirebaseAnalytics analytics;
    /**
     * Count of analytics names taken before the puzzle starts, so index eventsBefore points at the
     * first event of this run.
     */
    private int eventsBefore;

    @After
    public void stop() {
        HeadlessGame.stop();
    }

    /** Starts the game with the launcher's ad host, opens puzzle 1 and taps its hero. */
    private PuzzleScreen puzzleHeroPopup() {
        // The Activity is built and set up before the game starts, so AdManager and
        // FirebaseAnalytics can be created from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        startGame();
        ads = new AdManager(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        eventsBefore = analytics.a.names.size();
        final AdTracker tracker = new AdTracker(ads, 1, analytics);
        // One tracker serves as both adHost and tracker in GameState.
        HeadlessGame.run(() -> GameState.instance.adHost = GameState.instance.tracker = tracker);
        // Runs what setup posted to the main looper before the puzzle is opened.
        ShadowLooper.idleMainLooper();
        clickText("Puzzle");
        waitScreen(LevelSelectScreen.class);
        final Button first = buttonsWith(LevelEntryClickListener.class).get(0);
        HeadlessGame.run(() -> HeadlessGame.click(first));
        final PuzzleScreen screen = waitScreen(PuzzleScreen.class);
        clickText("Go");
        HeadlessGame.run(() -> HeadlessGame.click(screen.heroIdle));
        return screen;
    }

    private static void waitText(final String text) {
        // Polls the current stage for a label with this exact text, failing after 5000 and naming
        // the text in the failure.
        HeadlessGame.waitFor(text, () -> HeadlessGame.withText(GameDriver.stage().getRoot(), text) != null, 5000);
    }

    @Test
    public void watchedAdBringsTheSolutionAndTheNextAdLoads() {
        PuzzleScreen screen = puzzleHeroPopup();
        // The first event logged after setup is the puzzle's start.
        assertEquals("startLevel_Puzzle", analytics.a.names.get(eventsBefore));
        RewardedAd watched = ads.rewardedAd;
        assertNotNull(watched);
        clickText("WatchAD");
        // Idling the main looper lets the ad callbacks posted to it run before the popup text is
        // awaited.
        ShadowLooper.idleMainLooper();
        waitText("You have successfully watched the AD and you will get the solution.");
        clickText("OK");
        assertTrue(screen.solutionLoaded);
        assertNotNull(ads.rewardedAd);
        // After a reward, AdManager holds a freshly loaded ad rather than the one just shown.
        assertNotSame(watched, ads.rewardedAd);
    }

    @Test
    public void noLoadedAdSaysSoAndKeepsTheSolutionBack() {
        PuzzleScreen screen = puzzleHeroPopup();
        // Clearing the loaded ad forces the branch where no ad is available.
        ads.rewardedAd = null;
        clickText("WatchAD");
        ShadowLooper.idleMainLooper();
        waitText("The AD has not been loaded. Please check the network and try later.");
        clickText("OK");
        assertFalse(screen.solutionLoaded);
    }

    /** An ad as the SDK hands it over, that the user closes before the reward, or that cannot show. */
    private static final class UnrewardedAd extends RewardedAd {
        final boolean fails;
        /**
         * Set through setFullScreenContentCallback and dereferenced in show, so the code under
         * test must set it before calling show.
         */
        FullScreenContentCallback callback;

        UnrewardedAd(boolean fails) {
            this.fails = fails;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            // The reward listener is never called in either branch, so neither branch earns a
            // reward.
            if (fails) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            } else {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        }
    }

    @Test
    public void anAdClosedEarlyOrNotShownStillAnswersWithoutTheSolutionAndTheNextAdLoads() {
        // The same flow runs twice: first for an ad that is dismissed after showing, then for one
        // that fails to show.
        for (boolean fails : new boolean[] {false, true}) {
            PuzzleScreen screen = puzzleHeroPopup();
            UnrewardedAd ad = new UnrewardedAd(fails);
            // The ad is handed over through the load callback, the way a loaded ad reaches
            // AdManager.
            new RewardedLoadCallback(ads).onAdLoaded(ad);
            clickText("WatchAD");
            ShadowLooper.idleMainLooper();
            // Both unrewarded outcomes end with the same "not loaded" message.
            waitText("The AD has not been loaded. Please check the network and try later.");
            clickText("OK");
            assertFalse(screen.solutionLoaded);
            // In both cases a new ad replaces the one that was used.
            assertNotNull(ads.rewardedAd);
            assertNotSame(ad, ads.rewardedAd);
            // Stops the game inside the loop, so the second pass starts from a fresh launch;
            // @After stops it again at the end.
            HeadlessGame.stop();
        }
    }
}

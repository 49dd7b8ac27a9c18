package app.core;

import java.util.Stack;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.pay.PurchaseManager;

import app.ads.AdTracker;
import app.ads.InterstitialShowTask;
import app.ads.NoopInitCallback;
import app.game.LoadingScreen;

/**
 * The game: loads the settings and sounds, then shows the loading screen, which opens the main
 * menu. The launcher hands in the purchase manager and the ad host, where the platform has them.
 */
public class GameState extends Game {
    /**
     * Set in the constructor so it exists before create runs; holds the last GameState built.
     */
    public static GameState instance;
    public PurchaseManager purchaseManager;
    public AdHost adHost;
    /**
     * Same object as adHost on Android; both stay null on desktop.
     */
    public AdHost tracker;
    /** Screens waiting under the current one. */
    public final Stack<Screen> screenStack = new Stack<>();

    public GameState() {
        instance = this;
    }

    @Override
    public void create() {
        // Settings, SoundManager and SeriesStore read Gdx.app preferences, so they are made here
        // and not in the constructor.
        Assets.settings = new Settings();
        Assets.soundManager = new SoundManager();
        Assets.series = new SeriesStore();
        // Catching Back keeps Android from closing the activity, so screens handle it themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        setScreen(new LoadingScreen(this, new AssetManager()));
    }

    /** Shows the interstitial on the activity's UI thread, where there is an ad host. */
    public void showAd() {
        // instanceof is false for null, so with no ad host nothing happens.
        if (adHost instanceof AdTracker) {
            AdTracker ads = (AdTracker) adHost;
            // Android ad calls must run on the UI thread, not the render thread.
            ads.manager.activity.runOnUiThread(new InterstitialShowTask(ads.manager, new NoopInitCallback()));
        }
    }
}

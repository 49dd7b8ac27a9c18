package app.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdManager;
import app.ads.AdTracker;
import app.core.GameState;

/**
 * Android start: wires ads, analytics and the store's purchase manager into the game and starts it.
 */
public class AndroidLauncher extends AndroidApplication {
    /** Store this build ships to: 8 is the Amazon build (RateScreen opens the Amazon page), any other Google Play. */
    static final int STORE_SLOT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; the AdManager and analytics below take this activity as
        // their context.
        super.onCreate(savedInstanceState);
        AdManager manager = new AdManager(this);
        AdTracker tracker = new AdTracker(manager, STORE_SLOT, FirebaseAnalytics.getInstance(this));
        GameState game = new GameState();
        game.purchaseManager = new PurchaseManagerGoogleBilling(this);
        // The one tracker is both ad host and event tracker; GameState.showAd only acts when
        // adHost is an AdTracker.
        game.adHost = tracker;
        game.tracker = tracker;
        // Starts libGDX, which later calls GameState.create, so the fields above must be set
        // before this call.
        initialize(game, new AndroidApplicationConfiguration());
    }
}

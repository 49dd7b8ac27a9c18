package app.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AdHost;

/**
 * Listener that keeps the ad manager, a slot number and the analytics instance.
 */
public final class AdTracker implements AdHost {
    public final AdManager manager;
    public final int slot;
    public final FirebaseAnalytics analytics;

    public AdTracker(AdManager manager, int slot, FirebaseAnalytics analytics) {
        super();
        this.manager = manager;
        this.slot = slot;
        this.analytics = analytics;
    }

    /** Records the named event with no parameters, the way Board and PuzzleBoard record startLevel_. */
    @Override
    public void logEvent(String name) {
        analytics.logEvent(name, new Bundle());
    }
}

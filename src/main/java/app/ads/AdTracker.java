package app.ads;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.ExploreListener;

/**
 * Listener that keeps the ad manager, a slot number and the analytics instance.
 */
public final class AdTracker implements ExploreListener {
    public final AdManager manager;
    public final int slot;
    public final FirebaseAnalytics analytics;

    public AdTracker(AdManager manager, int slot, FirebaseAnalytics analytics) {
        super();
        this.manager = manager;
        this.slot = slot;
        this.analytics = analytics;
    }
}

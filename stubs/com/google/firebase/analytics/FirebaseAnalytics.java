// Stand-in for Firebase Analytics com.google.firebase.analytics.FirebaseAnalytics. The app logs its events through
// logEvent(name, params); nothing is sent anywhere: the recorder `a` keeps the events it is given (names and parameter
// bundles, in order).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        a.record(name, params);
    }

    /** The events logged so far. */
    public static final class Recorder {
        public final List<String> names = new ArrayList<String>();
        public final List<Bundle> params = new ArrayList<Bundle>();

        public synchronized void record(String name, Bundle bundle) {
            names.add(name);
            params.add(bundle == null ? new Bundle() : new Bundle(bundle));
        }
    }
}

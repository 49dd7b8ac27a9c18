// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.initialization.AdapterStatus: one mediation adapter's start-up state.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State {
        NOT_READY,
        READY
    }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}

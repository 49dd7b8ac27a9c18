package browser;

import android.os.Bundle;

/** Delivers a navigation event to the bridge's callback on the handler thread. */
public final class NavigationEventTask implements Runnable {
    public final CallbackBridge bridge;
    public final int navigationEvent;
    public final Bundle extras;

    public NavigationEventTask(CallbackBridge bridge, int navigationEvent, Bundle extras) {
        this.bridge = bridge;
        this.navigationEvent = navigationEvent;
        this.extras = extras;
    }

    /**
     * The event number is passed on as received; the ExtraCallback implementation gives it its
     * meaning.
     */
    @Override
    public void run() {
        bridge.callback.onNavigationEvent(navigationEvent, extras);
    }
}

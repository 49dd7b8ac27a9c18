package browser;

import android.os.Bundle;

/** Delivers a named browser event to the bridge's callback on the handler thread. */
public final class NamedEventTask implements Runnable {
    public final CallbackBridge bridge;
    public final String callbackName;
    public final Bundle args;

    public NamedEventTask(CallbackBridge bridge, String callbackName, Bundle args) {
        this.bridge = bridge;
        this.callbackName = callbackName;
        this.args = args;
    }

    /**
     * This calls extraCallback, not extraCallbackWithResult, so no answer Bundle goes back through
     * this task.
     */
    @Override
    public void run() {
        bridge.callback.extraCallback(callbackName, args);
    }
}

package browser;

import android.os.Bundle;

/** Delivers a postMessage message to the bridge's callback on the handler thread. */
public final class MessageEventTask implements Runnable {
    public final CallbackBridge bridge;
    public final String message;
    public final Bundle extras;

    public MessageEventTask(CallbackBridge bridge, String message, Bundle extras) {
        this.bridge = bridge;
        this.message = message;
        this.extras = extras;
    }

    /**
     * Runs where the bridge's handler posts it. The message and extras are passed on exactly as
     * received.
     */
    @Override
    public void run() {
        bridge.callback.onPostMessage(message, extras);
    }
}

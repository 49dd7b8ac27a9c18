package browser;

import android.os.Bundle;

/** Tells the bridge's callback, on the handler thread, that the message channel is ready. */
public final class ChannelReadyTask implements Runnable {
    public final CallbackBridge bridge;
    public final Bundle extras;

    public ChannelReadyTask(CallbackBridge bridge, Bundle extras) {
        this.bridge = bridge;
        this.extras = extras;
    }

    /**
     * Runs on the handler's thread; extras is handed on exactly as received.
     */
    @Override
    public void run() {
        bridge.callback.onMessageChannelReady(extras);
    }
}

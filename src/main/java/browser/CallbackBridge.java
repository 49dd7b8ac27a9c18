package browser;

import android.os.Handler;
import android.os.Looper;

import app.customtabs.CustomTabsCallback;

/**
 * The Binder a Custom Tabs session calls back into: CallbackStub reads each event and posts it to
 * the main thread's handler, where its task hands it to the app's ExtraCallback.
 */
public final class CallbackBridge extends CustomTabsCallback.CallbackStub {
    public final ExtraCallback callback;
    public final Handler handler;

    public CallbackBridge(ExtraCallback callback) {
        this.callback = callback;
        // The handler is built on the main looper, so every posted task runs on the main thread,
        // whichever Binder thread received the event.
        this.handler = new Handler(Looper.getMainLooper());
    }
}

package browser;

import android.net.Uri;
import android.os.Bundle;

/**
 * What the app hands to CallbackBridge to hear from a Custom Tabs session: each Binder event of
 * CustomTabsCallback.CallbackStub ends in one of these methods.
 */
public interface ExtraCallback {

    /** A navigation event (started, finished, failed, aborted, tab shown or hidden). */
    void onNavigationEvent(int navigationEvent, Bundle extras);

    /** A named event the browser defines. */
    void extraCallback(String callbackName, Bundle args);

    /** The postMessage channel is ready. */
    void onMessageChannelReady(Bundle extras);

    /** A message sent over the postMessage channel. */
    void onPostMessage(String message, Bundle extras);

    /** The result of validating a relationship with an origin. */
    void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    /** A named event the browser waits on; returns the answer Bundle (may be null). */
    Bundle extraCallbackWithResult(String callbackName, Bundle args);
}

/*
 * Keeps the five arguments in final fields so the event can wait in the handler's queue and be
 * read later; run() forwards them unchanged, so ExtraCallback runs on the main thread rather than
 * on the Binder thread.
 */
package browser;

import android.net.Uri;
import android.os.Bundle;

/** Delivers a relationship validation result to the bridge's callback on the handler thread. */
public final class RelationshipEventTask implements Runnable {
    public final CallbackBridge bridge;
    public final int relation;
    public final Uri requestedOrigin;
    public final boolean result;
    public final Bundle extras;

    public RelationshipEventTask(CallbackBridge bridge, int relation, Uri requestedOrigin,
                                 boolean result, Bundle extras) {
        this.bridge = bridge;
        this.relation = relation;
        this.requestedOrigin = requestedOrigin;
        this.result = result;
        this.extras = extras;
    }

    @Override
    public void run() {
        // Runs on the main looper, because CallbackBridge builds its handler on it.
        bridge.callback.onRelationshipValidationResult(relation, requestedOrigin, result, extras);
    }
}

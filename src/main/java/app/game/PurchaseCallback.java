package app.game;

/**
 * Told on the render thread whether the Pro purchase succeeded.
 */
public interface PurchaseCallback {
    /**
     * Called on the render thread, so it may change actors and screens directly.
     */
    void onResult(boolean succeed);
}

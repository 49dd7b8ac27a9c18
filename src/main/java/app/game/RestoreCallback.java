package app.game;

/**
 * Told on the render thread whether restoring the Pro purchase succeeded.
 */
public interface RestoreCallback {
    /**
     * Runs on the render thread, so screens and actors can be updated here.
     */
    void onResult(boolean succeed);
}

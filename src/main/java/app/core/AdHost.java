package app.core;

/**
 * The platform's ads and analytics, handed to the game by its launcher; null where the platform
 * has none.
 */
public interface AdHost {
    /** Told whether a rewarded ad was watched to the end. */
    interface Callback {
        void onResult(boolean ok);
    }

    /**
     * Callers must check the host for null first, since platforms without ads hand in none.
     */
    void logEvent(String name);
}

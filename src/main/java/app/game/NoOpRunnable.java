package app.game;

/** Runnable that does nothing. */
public final class NoOpRunnable implements Runnable {

    @Override
    public void run() {}

}

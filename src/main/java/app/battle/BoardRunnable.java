/*
 * Holds a Board but does nothing when run; animateFall casts its completion callback to this type,
 * and Board keeps one as idleTask.
 */
package app.battle;

final class BoardRunnable implements Runnable {
    private final Board board;

    public BoardRunnable(Board board) {

        this.board = board;
    }

    @Override
    public void run() {
        // intentionally does nothing
    }
}

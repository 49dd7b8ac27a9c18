package app.battle;

/** Runs after each fall animation of the board; it has nothing to do. */
public final class BoardNoopTask implements Runnable
{
    /**
     * Board this task was made for.
     */
    public final PuzzleBoard board;

    public BoardNoopTask(PuzzleBoard board) {
        this.board = board;
    }

    @Override
    public void run()
    {
    }
}

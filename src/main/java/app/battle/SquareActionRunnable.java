/*
 * Makes one piece flash when run; onExplode uses it as one step of its action sequence.
 */
package app.battle;

public final class SquareActionRunnable implements Runnable
{
    public final ColorPiece piece;

    public SquareActionRunnable(ColorPiece piece)
    {
        this.piece = piece;
    }

    @Override
    public void run()
    {
        piece.flash();
    }
}

/*
 * The same landing step as SettleRunnable, bouncing a vertically moved piece when columnSolid is
 * set, followed by always running next; animateFall passes the board's no-op task.
 */
package app.battle;

public final class SettleThenRunRunnable implements Runnable
{
	@Override
	public void run()
	{
		if (vertical && columnSolid)
		{
			piece.bounce();
		}
		next.run();
	}
	public final boolean vertical;
	public final boolean columnSolid;
	public final ColorPiece piece;
	public final Runnable next;

	public SettleThenRunRunnable(boolean vertical, boolean columnSolid, ColorPiece piece, BoardNoopTask next) {
		this.vertical = vertical;
		this.columnSolid = columnSolid;
		this.piece = piece;
		this.next = next;
	}
}

/*
 * Landing step for a piece's move animation: it bounces the piece only when the move was vertical
 * and columnSolid, taken from isColumnSolidAbove at the target cell, is set.
 */
package app.battle;

public final class SettleRunnable implements Runnable
{
	@Override
	public void run()
	{
		if (vertical && columnSolid)
		{
			piece.bounce();
		}
	}
	public final boolean vertical;
	public final boolean columnSolid;
	public final ColorPiece piece;

	public SettleRunnable(boolean vertical, boolean columnSolid, ColorPiece piece) {
		this.vertical = vertical;
		this.columnSolid = columnSolid;
		this.piece = piece;
	}
}

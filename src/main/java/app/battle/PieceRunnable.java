/*
 * Action step that flashes one piece, run by onExplode before the piece's explosion.
 */
package app.battle;

public final class PieceRunnable implements Runnable
{
	public final ColorPiece piece;

	public PieceRunnable(ColorPiece piece) {
		this.piece = piece;
	}

	@Override
	public void run() {
		piece.flash();
	}
}

/*
 * Action step that calls flash on the target piece when run.
 */
package app.battle;

public final class SquareUpdateRunnable implements Runnable {
	public final ColorPiece target;

	public SquareUpdateRunnable(ColorPiece target) { this.target = target; }
	
	@Override
	public final void run() {
		target.flash();
	}
}

/*
 * Action step that sets the result screen's title label to "TRY AGAIN!" when run.
 */
package app.battle;

public final class TryAgainRunnable implements Runnable {
	public final VsResultScreen screen;

	public TryAgainRunnable(VsResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.titleLabel.setText("TRY AGAIN!");
	}
}

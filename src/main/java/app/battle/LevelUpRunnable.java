/*
 * Action step that sets the result screen's title label to "LEVEL UP!" when run.
 */
package app.battle;

public final class LevelUpRunnable implements Runnable {
	public final VsResultScreen screen;

	public LevelUpRunnable(VsResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.titleLabel.setText("LEVEL UP!");
	}
}

/*
 * Action callback that replaces the result dialog's message with the level-up text.
 */
package app.battle;

public final class LevelUpTextRunnable implements Runnable {
	public final VsResultDialog dialog;
	
	public LevelUpTextRunnable (VsResultDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override public void run () {
		dialog.message.setText("LEVEL UP!");
	}
}

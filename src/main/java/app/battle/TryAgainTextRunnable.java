/*
 * Action callback that replaces the result dialog's message with the try-again text.
 */
package app.battle;

public final class TryAgainTextRunnable implements Runnable {
	public final VsResultDialog dialog;
	
	public TryAgainTextRunnable (VsResultDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override public void run () {
		dialog.message.setText("TRY AGAIN!");
	}
}

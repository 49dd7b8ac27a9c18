/*
 * Reports a failed purchase to the screen's purchaseCallback; ProUpgradeScreen posts it with
 * Gdx.app.postRunnable.
 */
package app.game;

public final class PurchaseFailedRunnable implements Runnable {

	public final ProUpgradeScreen screen;
	
	public PurchaseFailedRunnable(ProUpgradeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {
		screen.purchaseCallback.onResult(false);
	}
	
}

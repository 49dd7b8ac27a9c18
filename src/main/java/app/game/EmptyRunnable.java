/*
 * Runnable whose run does nothing, a no-op callback for delayed actions.
 */
package app.game;

public final class EmptyRunnable implements Runnable 
{
	@Override
	public void run() {
	}	
}

/*
 * Holds a fixed duration in seconds and the time elapsed so far, which starts at zero.
 */
package simulator;

public final class Timer {
	public final float duration;
	public float elapsed;

	public Timer(final float seconds) {
		duration = seconds;
		elapsed = 0;
	}
}

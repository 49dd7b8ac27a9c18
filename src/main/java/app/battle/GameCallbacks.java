/*
 * Callbacks for a game's start, retry, exit and pause events.
 */
package app.battle;

public interface GameCallbacks {
	void onStart();

	void onRetry();

	void onExit();

	void onPause();
}

package simulator;

public interface ResultCallback {

	void onIdle();
	void onEnd();

	/**
	 * The obstacle code is passed as a single int; idle and end carry no data.
	 */
	void onSpawn(int code);
}

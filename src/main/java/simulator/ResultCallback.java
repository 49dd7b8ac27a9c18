package simulator;

public interface ResultCallback {

	void onStart();
	void onEnd();

	/**
	 * Score is passed as a single int named tiles; start and end carry no data.
	 */
	void onScore(int tiles);
}

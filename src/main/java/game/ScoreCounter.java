package game;

/**
 * The score of one board, and the bonus a run longer than three adds, indexed by its length
 * minus three (capped at 5).
 */
public final class ScoreCounter {

	/**
	 * A run of five adds comboBonus[2], 20; runs of eight or longer add 100.
	 */
	public static final int[] comboBonus = {0, 10, 20, 40, 70, 100};

	public int points;
}

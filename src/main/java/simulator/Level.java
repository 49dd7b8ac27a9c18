package simulator;

import java.util.Scanner;

public final class Level {
	public int moves;
	static final int LEVEL_SIZE = 12;

	/** Definition of tiles in the current level. */
	public final int[][] layout;

	public Level() {
		moves = 0;
		layout = new int[LEVEL_SIZE][6];
	}

	/**
	 * Reads the move budget, then 72 ints row by row. Short or non-numeric input makes the Scanner
	 * throw, leaving moves and earlier cells already overwritten.
	 */
	public void load(Scanner scanner) {
		moves = scanner.nextInt();
		for (int i = 0; i < LEVEL_SIZE; i++) {
			for (int k = 0; k < 6; k++) {
				layout[i][k] = scanner.nextInt();
			}
		}
	}
}

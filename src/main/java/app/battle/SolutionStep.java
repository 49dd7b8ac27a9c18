package app.battle;

/**
 * One step of a puzzle's solution: wait (delayKind 1: 0.25 s, 2: 1.75 s, 3: 9 s, any other
 * 0.5 s), then swap the squares at fromX and toX in the given row (row 0 at the top).
 */
public final class SolutionStep {
	public final int delayKind;
	public final int fromX;
	public final int toX;
	public final int row;

	/**
	 * Holds values only; nothing here checks that the columns and row lie on the board.
	 */
	public SolutionStep(int delayKind, int fromX, int toX, int row) {
		this.delayKind = delayKind;
		this.fromX = fromX;
		this.toX = toX;
		this.row = row;
	}
}

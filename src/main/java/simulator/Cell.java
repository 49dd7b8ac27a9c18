package simulator;

public final class Cell {

	public int row;
	public int col;

	public Cell() {
		row = -1;
		col = -1;
	}

	public Cell(final int r, final int c) {
		row = r;
		col = c;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		Cell cell = (Cell) o;
		return row == cell.row && col == cell.col;
	}

	@Override
	public int hashCode() {
		// Equal cells always hash alike; [2, 3] gives 2 + 30 = 32.
		return row + 10 * col;
	}

	@Override
	public String toString() {
		return "[" + row + ", " + col + ']';
	}
}

/*
 * Mutable board coordinate; the no-argument form uses -1, -1 as an unset position.
 */
package simulator;

public final class Cell {

	public int x;
	public int y;

	public Cell() {
		x = -1;
		y = -1;
	}

	public Cell(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		Cell cell = (Cell) o;
		return x == cell.x && y == cell.y;
	}

	@Override
	public int hashCode() {
		// Example: cell [2, 3] hashes to 32.
		return x + 10 * y;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + y + ']';
	}
}

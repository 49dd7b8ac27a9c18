/*
 * Builds a board of 6 columns and 16 rows filled with random colored tiles. Each row is rerolled
 * until it holds no horizontal three and completes no vertical three with the two rows before it.
 * Row indexes are shifted by 2 and wrapped modulo 16 on every read and write.
 */
package simulator;

import com.badlogic.gdx.math.MathUtils;

public final class Grid implements BoardEventSource {

	public int startIndex;

	/** Storage for all tiles. */
	public final SquareType[][] tiles;

	/** Number of columns. */
	public final int columns;
	public BoardEventSource.Listener listener;

	/**
	 * Board constructor.
	 */
	public Grid(final int startRow) {
		startIndex = 0;
		columns = 6;

		tiles = new SquareType[columns][16];
		startIndex = startRow;

		for (int y = 0; y < 16; y++) {
			boolean hasMatch;
			do {
				hasMatch = false;
				for (int x = 0; x < columns; x++) {
					// Only the five colors, indexes 0 to 4, are drawn.
					SquareType tile = SquareType.fromIndex(MathUtils.random(0, 4));
					set(x, y, tile);
				}
				if (hasMatchAt(y)) {
					hasMatch = true;
				}
			} while (hasMatch);
		}
	}

	/**
	 * Whether the row holds a horizontal three or ends a vertical three.
	 */
	public boolean hasMatchAt(final int row) {
		SquareType type;
		int matchCount;
		//Row
		for (int i = 0; i < columns - 2; i++) {
			matchCount = 0;
			// Counts how many tiles to the right of column i repeat its type; two repeats mean
			// three in a row.
			for (int k = i + 1; k < columns; k++) {
				type = get(i, row);
				if (get(k, row).equals(type)) {
					matchCount++;
					if (matchCount >= 2) {
						return true;
					}
				} else
					break;
			}
		}
		//Column
		if (row >= 2) {
			for (int i = 0; i < columns; i++) {
				if (get(i, row - 2).equals(get(i, row - 1))
						&& get(i, row).equals(get(i, row - 1))) {
					return true;
				}
			}
		}
		return false;
	}

	public SquareType get(final int c, final int r) {
		// Row r maps to slot (r+2) mod 16, lifted into 0..15 when negative; row -3 gives -1, which
		// becomes 15.
		return tiles[c][(r + 2) % 16 < 0 ? (r + 2) % 16 + 16 : (r + 2) % 16];
	}

	public void set(final int c, final int r, final SquareType tile) {
		tiles[c][(r + 2) % 16 < 0 ? (r + 2) % 16 + 16 : (r + 2) % 16] = tile;
	}
}

/*
 * Tile kinds of the board, mapped from integer codes and printed as one-letter symbols.
 */
package simulator;

/**
 * Immutable Square element enumeration.
 */
public enum SquareType {
	SQ_RED,
	SQ_YELLOW,
	SQ_GREEN,
	SQ_BLUE,
	SQ_PURPLE,
	SQ_BLUE_LIGHT,
	SQ_EMPTY,
	SQ_EXPLODE,
	SQ_EXCLAIM,
	SQ_NONE;

	/** Convert an Integer index to Square type. */
	public static SquareType fromIndex(int index) {
		// Codes 6 and 7 and any out-of-range value all give SQ_EMPTY, so SQ_EXPLODE cannot come
		// from an index.
		switch (index) {
			case 0: return SQ_RED;
			case 1: return SQ_YELLOW;
			case 2: return SQ_GREEN;
			case 3: return SQ_BLUE;
			case 4: return SQ_PURPLE;
			case 5: return SQ_BLUE_LIGHT;
			case 8: return SQ_EXCLAIM;
			case 9: return SQ_NONE;
			default: return SQ_EMPTY;
		}
	}

	@Override
	public String toString() {
		switch (this) {
			case SQ_BLUE: return "B";
			case SQ_YELLOW: return "Y";
			case SQ_GREEN: return "G";
			case SQ_PURPLE: return "P";
			case SQ_RED: return "R";
			case SQ_BLUE_LIGHT: return "l";
			case SQ_EMPTY: return "M";
			case SQ_EXPLODE: return "E";
			case SQ_NONE: return "N";
			case SQ_EXCLAIM: return "x";
			// Every constant has its own case above, so F is returned only if a constant is added
			// without one.
			default: return "F";
		}
	}
}

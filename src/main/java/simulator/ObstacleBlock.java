package simulator;

public final class ObstacleBlock {

	public static int nextSerial = 0;

	public final int row;
	/** level var */
	public int col;
	public final int length;
	public int serial;
	public boolean removed;
	public boolean visited;

	/** Upward growing direction length cache. */
	public int upSpan;
	public int span;

	public ObstacleBlock(final int r, final int c, final int l) {
		serial = nextSerial++;
		removed = false;
		visited = false;

		// Length is clamped to 3..9; 12 becomes 9.
		int len = l;
		if (len < 3) {
			len = 3;
		} else if (len > 9) {
			len = 9;
		}

		row = r;
		col = c;
		length = len;

		// Past 6 the block spans 6 rows and extends upward by the rest; length 8 gives span 6 and
		// upSpan 3.
		upSpan = 1;
		if (len > 6) {
			upSpan = len - 6 + 1;
		}
		span = len;
		if (len > 6) {
			span = 6;
		}
	}
}

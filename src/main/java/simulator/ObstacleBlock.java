package simulator;

public final class ObstacleBlock {

	public static int nextSerial = 0;

	public final int x;
	/** Row of the block's lowest line. */
	public int bottom;
	public final int length;
	public int id;
	public boolean removed;
	public boolean hit;

	/** Upward growing direction length cache. */
	public int height;
	public int width;

	public ObstacleBlock(final int x, final int bottom, final int requestedLength) {
		id = nextSerial++;
		removed = false;
		hit = false;

		// Length is clamped to 3..9; 12 becomes 9.
		int len = requestedLength;
		if (len < 3) {
			len = 3;
		} else if (len > 9) {
			len = 9;
		}

		this.x = x;
		this.bottom = bottom;
		length = len;

		// Past 6 the block is 6 columns wide and extends upward by the rest; length 8 gives width 6
		// and height 3.
		height = 1;
		if (len > 6) {
			height = len - 6 + 1;
		}
		width = len;
		if (len > 6) {
			width = 6;
		}
	}
}

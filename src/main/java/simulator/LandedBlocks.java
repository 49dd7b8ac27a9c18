package simulator;

import java.util.HashSet;

/**
 * Definition of a landed blocks chain and length.
 */
public final class LandedBlocks {

	/** chain length. */
	public int streak;
	/** tile positions of a match chain. */
	public final HashSet<Cell> cells;

	public LandedBlocks() {
		streak = 0;
		cells = new HashSet<>();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// HashSet iteration order is unspecified, so cells may not appear in insertion order.
		for (Cell cell: cells) {
			builder.append(cell.toString());
			builder.append(' ');
		}
		return "chain:" + builder;
	}
}

package simulator;

import androidx.fragment.app.y_2;

import java.util.HashSet;

/**
 * Definition of a landed blocks chain and length.
 */
public final class LandedBlocks {

	/** chain length. */
	public int chainLength;
	/** tile positions of a match chain. */
	public final HashSet<Cell> links;

	public LandedBlocks() {
		chainLength = 0;
		links = new HashSet<>();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// HashSet iteration order is unspecified, so cells may not appear in insertion order.
		for (Cell link: links) {
			builder.append(link.toString());
			builder.append(' ');
		}
		return y_2.a("chain:", builder.toString());
	}
}

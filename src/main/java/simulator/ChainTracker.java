package simulator;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Keeps matched index sets and chain counts for the listener given at construction; both lists
 * start empty.
 */
public final class ChainTracker {
	/** Stores index sets for tiles that have been matched at the same time. */
	public final ArrayList<HashSet<Integer>> targetIndexes;
	/** Tracking chain counts. */
	public final ArrayList<Integer> chainCounts;

	public final BoardSimulator.BoardListener owner;

	public ChainTracker(final BoardSimulator.BoardListener owner) {
		targetIndexes = new ArrayList<>();
		chainCounts = new ArrayList<>();
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "ChainTracker{" +
				"targetIndexes=" + targetIndexes +
				", chainCounts=" + chainCounts +
				'}';
	}
}

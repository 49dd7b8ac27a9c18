package simulator;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Manage landing of normal obstacles.
 */
public final class ObstacleTracker {
	/** Currently active obstacle blocks. */
	public final ArrayList<ObstacleBlock> blocks;
	public final HashSet<ObstacleBlock> affected;
	public boolean blocked;
	public final BoardSimulator simulator;

	public ObstacleTracker(final BoardSimulator simulator) {
		blocks = new ArrayList<>();
		affected = new HashSet<>();
		blocked = false;
		this.simulator = simulator;
	}

	/**
	 * Remove objects marked for removal (removed == true)
	 * from super sets.
	 */
	public void refresh() {
		// Collected first, because removing from blocks while iterating it would throw
		// ConcurrentModificationException.
		ArrayList<ObstacleBlock> dead = new ArrayList<>();
		for (ObstacleBlock block : blocks) {
			if (block.removed) {
				dead.add(block);
			}
		}
		// Only blocks is pruned; affected keeps its entries.
		blocks.removeAll(dead);
	}

	/** Check for free spot for a new obstacle part.
	 * @param x column
	 * @param y row
	 * @return true when there is not already another obstacle at that spot.
	 */
	public boolean isFree(final int x, final int y) {
		boolean match = false;
		for (ObstacleBlock obstacle : blocks) {
			// A block covers columns x..x+width-1 and rows bottom-height+1..bottom; x 2, width 6,
			// bottom 5, height 3 covers columns 2-7 and rows 3-5.
			if (obstacle.x <= x
					&& x < obstacle.x + obstacle.width) {
				if (y <= obstacle.bottom
						&& y >= obstacle.bottom - obstacle.height + 1) {
					match = true;
					break;
				}
			}
		}
		// With no blocks every spot is free.
		return match == false;
	}
}

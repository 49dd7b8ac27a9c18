package simulator;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Manage landing of normal obstacles.
 */
public final class ObstacleTracker {
	/** Currently active obstacle object links. */
	public final ArrayList<ObstacleBlock> links;
	public final HashSet<ObstacleBlock> linkSet;
	public boolean changed;
	public final BoardSimulator board;

	public ObstacleTracker(final BoardSimulator board) {
		links = new ArrayList<>();
		linkSet = new HashSet<>();
		changed = false;
		this.board = board;
	}

	/**
	 * Remove objects marked for removal (removed == true)
	 * from super sets.
	 */
	public void removeDeadLinks() {
		// Collected first, because removing from links while iterating it would throw
		// ConcurrentModificationException.
		ArrayList<ObstacleBlock> dead = new ArrayList<>();
		for (ObstacleBlock link : links) {
			if (link.removed) {
				dead.add(link);
			}
		}
		// Only links is pruned; linkSet keeps its entries.
		links.removeAll(dead);
	}

	/** Check for free spot for a new obstacle part.
	 * @param r row
	 * @param c level
	 * @return true when there is not already another obstacle at that spot.
	 */
	public boolean isFreeAt(final int r, final int c) {
		boolean match = false;
		for (ObstacleBlock obstacle : links) {
			// A block covers rows row..row+span-1 and cols col-upSpan+1..col; row 2, span 6, col
			// 5, upSpan 3 covers rows 2-7 and cols 3-5.
			if (obstacle.row <= r
					&& r < obstacle.row + obstacle.span) {
				if (c <= obstacle.col
						&& c >= obstacle.col - obstacle.upSpan + 1) {
					match = true;
					break;
				}
			}
		}
		// With no links every spot is free.
		return match == false;
	}
}

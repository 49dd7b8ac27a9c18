/*
 * Sorts obstacle blocks by descending bottom row; for example, bottoms 2 and 7 are ordered 7, then
 * 2.
 */
package simulator;

import java.util.Comparator;

public final class ObstacleComparator implements Comparator {
	@Override
	public int compare(final Object o1, final Object o2) {
		// Orders by bottom, highest first.
		return ((ObstacleBlock) o2).bottom - ((ObstacleBlock) o1).bottom;
	}
}

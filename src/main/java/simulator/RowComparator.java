package simulator;

import java.util.Comparator;

public final class RowComparator implements Comparator {
	@Override
	public int compare(final Object o1, final Object o2) {
		// Orders by col, not row, highest first, the same as ObstacleComparator.
		return ((ObstacleBlock) o2).col - ((ObstacleBlock) o1).col;
	}
}

package simulator;

import java.util.Comparator;

/**
 * Sorts integer indexes from high to low.
 */
public final class IndexComparator implements Comparator {
	@Override
	public int compare(final Object o1, final Object o2) {
		// o2 minus o1 sorts descending; compare(3, 7) is 4, so 7 comes first.
		return (Integer) o2 - (Integer) o1;
	}
}

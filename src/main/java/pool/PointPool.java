package pool;

import simulator.Cell;

/**
 * Hands out the cells the simulators fill with a position; each one is kept by the set it is put
 * in, so every call gives a new cell.
 */
public final class PointPool {

	/**
	 * Never reuses a cell, so callers may keep or change what they get.
	 */
	public Cell obtain() {
		return new Cell();
	}
}

package app.core;

import java.util.Random;

/**
 * The level being played: its index in the list, its title ("Level w-s" counts seven sublevels
 * per world), its speed, and the random numbers its rows are made from.
 */
public final class RandomSource {
    /**
     * Static, so every instance shares it; shuffle swaps in a newly seeded Random.
     */
    public static Random random = new Random();
    public int index;

    /**
     * One-based: index 0 gives "1".
     */
    public String levelName() {
        return String.valueOf(index + 1);
    }

    /** Grows with the index; a fiftieth of it is the rise in pixels a second. */
    public float speed() {
        // Index 0 gives 300, index 10 gives 350.
        return 300 + index * 5;
    }

    /** A new seed for the next board's rows. */
    public void shuffle() {
        random = new Random();
    }

    @Override
    public String toString() {
        // Zero-based index, seven per world: index 9 gives "2-3".
        return (index / 7 + 1) + "-" + (index % 7 + 1);
    }
}

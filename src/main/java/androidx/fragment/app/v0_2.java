package androidx.fragment.app;

/**
 * Compiler helpers for mode values.
 */
public final class v0_2 {
    private v0_2() {
    }

    /** Whether the mode is the given one. */
    public static boolean a(int x, int n) {
        return x == n;
    }

    /** The 0-based ordinal of a 1-based mode. */
    public static int b(int n) {
        return n - 1;
    }
}

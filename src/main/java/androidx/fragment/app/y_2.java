package androidx.fragment.app;

/**
 * Compiler helper for string concatenation.
 */
public final class y_2 {
    private y_2() {
    }

    public static String a(String a, String b) {
        return a + b;
    }
}

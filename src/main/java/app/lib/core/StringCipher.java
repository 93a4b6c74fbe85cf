package app.lib.core;

/**
 * The code's own strings are kept hidden behind {@link #decode}. No decoding is done here:
 * each value is handed back as given.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String s) {
        return s;
    }
}

package android.support.v4.media;

/**
 * The app's own string helper (merged into this package by the build): a builder that starts with the given text.
 */
public final class e_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder().append(text);
    }
}

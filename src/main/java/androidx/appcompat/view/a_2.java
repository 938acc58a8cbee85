package androidx.appcompat.view;

/**
 * The app's own string helper (merged into this package by the build): joins two texts.
 */
public final class a_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}

/*
 * Stand-in for androidx.core.graphics.ColorUtils (AndroidX Core).
 */
package androidx.core.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha byte replaced; alpha runs from 0 to 255. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}

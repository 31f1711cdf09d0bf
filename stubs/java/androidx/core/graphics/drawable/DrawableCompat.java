/*
 * Stand-in for androidx.core.graphics.drawable.DrawableCompat (AndroidX Core), with the letter
 * the app also calls: b(Drawable, int) = setTint.
 */
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    /** setTint */
    public static void b(Drawable drawable, int tint) {
        setTint(drawable, tint);
    }
}

package app.utils;

import android.content.res.Resources;

public final class DensityUtils {

    /**
     * Scales value by system's density value
     *
     * @param dp integer value to scale by system density
     */
    public static final int dpToPx(int dp) {
        // The cast truncates toward zero, e.g. 3 dp at density 1.5 gives 4 px, not 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

/*
 * Stand-in for the AppCompat activity base (androidx.appcompat), under the letter the app's
 * helper takes it by (androidx.appcompat.app.e). It hands out the platform action bar wrapped
 * as an AppCompat ActionBar, or null when the theme has no action bar.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class e extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platform != platform) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }
}

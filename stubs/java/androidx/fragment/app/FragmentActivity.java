/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment library): a platform
 * Activity that owns a FragmentManager and hands its resume, pause and configuration changes on
 * to the fragments that manager has added, and tells it when its state is saved.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;
    /** True between onPostResume and onPause, when added fragments are resumed as well. */
    boolean fragmentsResumed;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportFragmentManager().stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().stateSaved = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentsResumed = true;
        if (fragmentManager != null) {
            fragmentManager.dispatchResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentsResumed = false;
        if (fragmentManager != null) {
            fragmentManager.dispatchPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (fragmentManager != null) {
            fragmentManager.dispatchConfigurationChanged(newConfig);
        }
    }
}

/*
 * Stand-in for androidx.appcompat.app.ActionBar (AndroidX AppCompat) over the platform action
 * bar.
 */
package androidx.appcompat.app;

import android.view.View;

/**
 * This stub is a concrete class that forwards each call to the platform action bar, whereas
 * AndroidX's ActionBar is abstract and implemented by AppCompat itself.
 */
public class ActionBar {
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        platform.setCustomView(view, layoutParams);
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public void hide() {
        platform.hide();
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        platform.setDisplayShowCustomEnabled(showCustom);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        platform.setHomeButtonEnabled(enabled);
    }
}

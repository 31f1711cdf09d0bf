/*
 * Declares the lifecycle every tab page implements: attaching its view to a page container and
 * detaching it, pausing, being shown, refreshing, releasing and reacting to configuration changes,
 * with the hosting activity kept in a shared field.
 */
package com.gardetia.android.gardetia.offers;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public abstract class BaseTab {
    protected BaseActivity hostActivity;

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void detachFrom(ViewGroup pageView);

    public abstract void pause();

    public abstract void attachTo(ViewGroup pageView);

    public abstract void onShown();

    public abstract void release();

    public abstract void refresh();
}

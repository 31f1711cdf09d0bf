/*
 * Base activity that enables the action bar's home button and reports each resume and pause to App
 * as an activity start and stop.
 */
package com.gardetia.android.gardetia.widgets.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences the result directly, so subclasses need a theme that provides an action
        // bar.
        AppHelper.getActionBar(BaseActivity.this).setHomeButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.onActivityStarted(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.onActivityStopped(BaseActivity.this);
    }

}

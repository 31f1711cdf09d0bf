/*
 * An activity that only runs the base creation step and never sets a content view.
 */
package com.gardetia.android.gardetia.InAppTests;

import android.app.Activity;
import android.os.Bundle;

public class SplashTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

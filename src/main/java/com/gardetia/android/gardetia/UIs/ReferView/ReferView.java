/*
 * Screen that puts a ReferWebView into the layout's contents container and reloads the refer page
 * in every onResume, including the first resume after creation, which does the initial load.
 */
package com.gardetia.android.gardetia.UIs.ReferView;

import android.os.Bundle;
import android.view.ViewGroup;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public class ReferView extends BaseActivity {

    private ReferWebView referContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_view);

        ViewGroup contents = findViewById(R.id.contents);
        referContent = new ReferWebView(this, contents);
    }

    @Override
    protected void onResume() {
        super.onResume();
        referContent.refresh();
    }
}

/*
 * Holds the views of the inflated web_app layout. inflate builds the FrameLayout root and finds
 * the WebView by the id from ViewIds.
 */
package com.obmelio.skylysdk.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gardetia.android.gardetia.R;
import com.obmelio.skylysdk.ViewIds;

/**
 * The views of layout web_app, which ObmelioWebAppActivity shows.
 */
public final class WebAppBinding {
    private final FrameLayout rootView;

    public final WebView webView;

    private WebAppBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static WebAppBinding inflate(LayoutInflater inflater) {
        // With a null parent the root stays unattached and gets no layout params until the caller
        // adds it.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.web_app, null, false);
        return new WebAppBinding(root, root.findViewById(ViewIds.webView));
    }
}

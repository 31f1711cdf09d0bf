package com.gardetia.android.gardetia.core.cache;

import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.core.image.ImageLoader;

/**
 * Implementation for clearing hybrid app webview cache data
 */
public class WebViewCache {

    /**
     * Delete the cache folder
     */
    public static boolean clearWebView() {

        //clear image cache
        ImageLoader.clearCache();

        //Clear WebView cache
        WebView tempWebview = new WebView(App.getAppContext());
        tempWebview.clearCache( true );
        tempWebview.destroy();

        return true;
    }
}

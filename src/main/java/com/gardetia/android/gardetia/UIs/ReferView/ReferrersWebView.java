/*
 * Builds a WebView inside a given parent layout to show the server's referrers list page. It works
 * the same way as ReferWebView but has no custom link handling: every URL goes to the shared
 * client, with a debug log line. Nothing loads until refresh is called, which loads
 * App.getSecureBaseUrl() plus "/app/views/referrers.php".
 */
package com.gardetia.android.gardetia.UIs.ReferView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;

public class ReferrersWebView {

    private Activity activity;
    private WebView webView;

    public ReferrersWebView(Activity activity, ViewGroup parentLayout) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        // The root is inflated with no parent and then added to the given container, so the
        // container's default layout params apply.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.webview, null);
        parentLayout.addView(layout);

        View swipeRefresh = layout.findViewById(R.id.swipe_container);
        swipeRefresh.setEnabled(false);

        webView = layout.findViewById(R.id.webview);
        WebViewHelper.setupWebView(webView);

        webView.setWebViewClient(new WebViewHelper.GardetiaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppHelper.logDebug("shouldOverrideUrlLoading: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
    }

    private void loadReferrers() {
        // The full address is rebuilt on every refresh, so it follows whatever
        // App.getSecureBaseUrl() returns at that time.
        String url = App.getSecureBaseUrl() + "/app/views/referrers.php";
        WebViewHelper.loadPage(activity, webView, url, true);
    }

    public void refresh() {
        loadReferrers();
    }
}

/*
 * Builds a WebView inside a given parent layout to show the server's refer page, and intercepts
 * one custom link to open the native share sheet. The constructor only sets up the views and
 * clients; no page loads until the owner calls refresh, which loads App.getSecureBaseUrl() plus
 * "/app/views/refer.php". The activity is kept so that both page loading and the share chooser run
 * in its context.
 */
package com.gardetia.android.gardetia.UIs.ReferView;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;

public class ReferWebView {

    private Activity activity;
    private WebView webView;

    public ReferWebView(Activity activity, ViewGroup parentLayout) {
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent and then added by hand, so the inflated root loses the layout
        // params of its own XML root and the parent's defaults apply instead.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.webview, null);
        parentLayout.addView(layout);

        // The shared webview layout has a swipe container; it is turned off here, so
        // pull-to-refresh does nothing.
        View swipeRefresh = layout.findViewById(R.id.swipe_container);
        swipeRefresh.setEnabled(false);

        webView = layout.findViewById(R.id.webview);
        WebViewHelper.setupWebView(webView);

        webView.setWebViewClient(new WebViewHelper.GardetiaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppHelper.logDebug("shouldOverrideUrlLoading: " + url);
                // the page asks for the native share sheet through this link
                if (url.contains("gardetia-action://openNativeShare")) {
                    shareReferral();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

        });
    }

    /**
     * Sends plain text holding the App.getShareUrl() link through a chooser, so the user picks the
     * target app.
     */
    private void shareReferral() {
        String shareBody = "Earn rewards, bitcoins and gift cards by completing simple tasks. Check this out: " + App.getShareUrl();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Earn Bitcoins & Gift Cards");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }

    private void loadReferLink() {
        String url = App.getSecureBaseUrl() + "/app/views/refer.php";
        WebViewHelper.loadPage(activity, webView, url, true);
    }

    public void refresh() {
        loadReferLink();
    }
}

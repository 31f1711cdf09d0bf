/*
 * Shows a hot-offers tab as a transparent WebView that loads a page whose host depends on
 * App.isTestMode, with the app version in the query. refreshViews reloads the page only when
 * isRefreshDue reports that the cache interval window has changed. It runs at construction and
 * each time onShown finds the tab attached.
 */
package com.gardetia.android.gardetia.offers;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

public class OffersHots extends BaseTab {

    private ViewGroup container;
    private WebView webView;

    /**
     * Seconds since the epoch of the last page load; 0 means the page has never loaded.
     */
    private Long lastRefreshTime = Long.valueOf(0);

    public OffersHots(BaseActivity baseActivity, HomeFragment homeFragment) {
        // The field is inherited from BaseTab and is set before any helper below uses it.
        this.hostActivity = baseActivity;

        // Inflate the layout for this tab
        this.container = (ViewGroup) baseActivity.getLayoutInflater().inflate(
                R.layout.offers_hots, null);

        View v = container.findViewById(R.id.content);
        AppHelper.setPatternBackground(this.hostActivity, v);

        // get the webview and set it
        this.webView = container.findViewById(R.id.webview);
        WebViewHelper.setupWebView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The first load passes resume as false, while later loads from onShown pass true.
        refreshViews(false);
    }

    private void refreshViews(boolean resume) {
        AppHelper.logDebug(">>> OffersHots::refreshViews :: " + lastRefreshTime);
        if (isRefreshDue()) {
            String url = "https://" + (App.isTestMode() ? App.getTestHost("offers-app.example") : "offers-app.example")
                    + "/app/views/hotOffers.php?transparent=1&appVersion="
                    + AppHelper.getAppVersionName();
            WebViewHelper.loadPage(this.hostActivity, webView, url, resume);
            // The time is stored in seconds so that it matches the window arithmetic in
            // isRefreshDue.
            lastRefreshTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Splits time into epoch-aligned windows of cacheIntervalMins minutes and reloads when the
     * current window is later than the last load's. For example, with 30 minutes (1800 s), a load
     * at 3599 s is in window 1, so a check at 3600 s is already due. A non-positive interval
     * always reloads.
     */
    private boolean isRefreshDue() {
        if (lastRefreshTime == 0) return true;
        int cacheIntervalMins = App.getHotsCacheIntervalMins();
        if (cacheIntervalMins <= 0) return true;

        Long lastInstance = lastRefreshTime/ (cacheIntervalMins * 60);
        Long currentInstance = (System.currentTimeMillis() / 1000) / (cacheIntervalMins * 60);
        return currentInstance > lastInstance;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (this.container.getParent() != null) {
        }
    }

    @Override
    public void detachFrom(ViewGroup container) {
        // pause runs while the view is still attached, before it is removed.
        pause();
        container.removeView(this.container);
    }

    @Override
    public void pause() {
        if (this.container.getParent() != null) {
        }
    }

    @Override
    public void attachTo(ViewGroup container) {
        AppHelper.logDebug(">>> OffersHots::showContents");
        container.removeAllViews();
        container.addView(this.container);

        onShown();
    }

    @Override
    public void onShown() {
        AppHelper.logDebug(">>> OffersHots::onResume");
        // The header update and the possible reload happen only while the tab is attached.
        if (this.container.getParent() != null) {
            // update top header
            String title = "Hot Offers";
            ProfileHeader.updateHeader(true, false, title);

            // force refresh on demand
            refreshViews(true);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void refresh() {

    }
}

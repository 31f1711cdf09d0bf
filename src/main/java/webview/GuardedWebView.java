/*
 * Wraps the platform web view so that page loads and JavaScript bridge changes are refused once
 * the view is torn down, and teardown runs at most once. A destroyed flag, set by destroy, gates
 * loadUrl and both interface overrides, which only log once it is set. A set of bridge names
 * mirrors what has been registered, so adds and removes reach the platform only on a real change.
 * The constructor fixes the settings, stopLoading and clearHistory maintain the last cancelled
 * address, and visibility transitions go to an optional callback with the new state.
 */
package webview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * A custom class to limit control over the lifecycle of a web view.
 *
 * [.loadUrl] - calls through only if the web view is not destroyed
 * [.addJavascriptInterface] - only adds javascript interface once by interface name and
 * only if the web view is not destroyed
 * [.removeJavascriptInterface] - only removes interfaces previously added and only if
 * the web view is not destroyed
 * [.destroy] - cleans up everything and posts the final destroy call to the view's message queue
 */
public class GuardedWebView extends WebView {

    /**
     * Set once by destroy and never reset; while true, loads and bridge changes are only logged.
     */
    public boolean destroyed;
    /**
     * Last known visibility, seeded in the constructor so the listener fires only on real
     * transitions.
     */
    public boolean visible;
    /**
     * Names currently registered as JavaScript bridges, kept in step with the platform view by the
     * overrides below.
     */
    public final Set<String> jsInterfaces;

    /**
     * Address the view held when stopLoading last ran; null until then and again after
     * clearHistory.
     */
    public String cancelledUrl;

    public GuardedWebView(Context context, String userAgent) {
        super(context);
        this.userAgent = userAgent;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        // A null or blank agent leaves the platform's default agent in place.
        if (this.userAgent != null && !StringsKt.isBlank(this.userAgent)) {
            getSettings().setUserAgentString(this.userAgent);
        }
        // Set this off for autoplay video
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        //noinspection ConstantConditions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        jsInterfaces = new HashSet<>();
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // Second and later calls only log, so the posted platform destroy is queued at most once.
        if (!destroyed) {
            // Runs before destroyed is set, so the blank page still passes the guard in loadUrl.
            loadUrl("about:blank");
            onPause();
            removeAllViews();
            clearJsInterfaces();
            destroyed = true;
            // Dropping the listener and both clients stops callbacks into the owner while the view
            // winds down.
            setVisibilityChangedListener(null);
            setWebChromeClient(null);
            setWebViewClient(null);
            // The real destroy is posted to the view's message queue, so it runs after the current
            // work on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    GuardedWebView.super.destroy();
                }
            });
        } else {
            HyprMXLog.e("Multiple calls to on HyprMXWebView.destroy().  Ignoring.");
        }
    }

    @Override
    public void stopLoading() {
        HyprMXLog.d("stopLoading called for " + getUrl());
        // Read before the super call, so the recorded address is the page being left.
        cancelledUrl = getUrl();
        super.stopLoading();
    }

    @Override
    public void loadUrl(String url) {
        if (!destroyed) {
            super.loadUrl(url);
        } else {
            HyprMXLog.e("Load URL called when webview destroyed");
        }
    }

    @Override
    public void addJavascriptInterface(Object jsInterface, String jsInterfaceName) {
        if (!destroyed) {
            // Set.add returns false for a known name, so a second registration under that name is
            // ignored even with a different object.
            if (getJsInterfaces().add(jsInterfaceName)) {
                super.addJavascriptInterface(jsInterface, jsInterfaceName);
            }
        } else {
            HyprMXLog.e("addJavascriptInterface called when webview destroyed");
        }
    }

    @Override
    public void removeJavascriptInterface(String jsInterfaceName) {
        if (!destroyed) {
            // Only names added through this class reach the platform; unknown names are dropped
            // without a log.
            if (getJsInterfaces().remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName);
            }
        } else {
            HyprMXLog.e("removeJavascriptInterface called when webview destroyed");
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean newVisibility = visibility == View.VISIBLE;
        // A switch between GONE and INVISIBLE, or a repeat of the same state, does not reach the
        // listener.
        if (newVisibility != visible) {
            visible = newVisibility;
            // Copied to a local so the null check and the call use the same reference.
            Function1<? super Boolean, Unit> visibilityChangedListener = this.visibilityChangedListener;
            if (visibilityChangedListener != null) {
                visibilityChangedListener.invoke(visible);
            }
        }
    }

    public final String getCancelledUrl() {
        return cancelledUrl;
    }

    public final String userAgent;

    public final String getUserAgent() {
        return userAgent;
    }

    @Override
    public void clearHistory() {
        // Forgets the cancelled address together with the back stack.
        cancelledUrl = null;
        super.clearHistory();
    }

    private void clearJsInterfaces() {
        Set<String> jsInterfaces = this.jsInterfaces;
        Iterator<String> iterator = jsInterfaces.iterator();
        while (iterator.hasNext()) {
            String jsInterface = iterator.next();
            // Calls the superclass directly, skipping the destroyed check and set lookup of the
            // override; the set is emptied in one step afterwards.
            super.removeJavascriptInterface(jsInterface);
        }
        jsInterfaces.clear();
    }

    private Set<String> getJsInterfaces() {
        return jsInterfaces;
    }

    public final void setVisibilityChangedListener(Function1<? super Boolean, Unit> visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Boolean, Unit> getVisibilityChangedListener() {
        // The field accepts any consumer of Boolean; the cast only narrows the declared type
        // handed to callers.
        return (Function1<Boolean, Unit>) visibilityChangedListener;
    }

    public Function1<? super Boolean, Unit> visibilityChangedListener;
}

/*
 * Configures app WebViews and supplies a client that substitutes bundled assets for remote
 * scripts, styles, favicons and site images. The client also handles gardetia-action links, hands
 * store, video, phone and mail links to other apps, and appends a native=1 parameter to the app's
 * own pages. loadPage records whether a progress indicator is wanted in static state, and every
 * client created here reads it when a page starts. setupWebViewSettings must run before loadPage
 * so the client is installed.
 */
package com.gardetia.android.gardetia.core.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.io.IOException;
import java.io.InputStream;

public class WebViewHelper {

    /**
     * Static, so it is shared by every WebView using this client, and the most recent loadPage
     * call decides it for all of them.
     */
    private static boolean showLoader = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static Handler mainHandler = new Handler();

    public static class GardetiaWebViewClient extends WebViewClient {

        private WebResourceResponse loadCssAsset(String fileName, String url) {
            return openAssetResponse("text/css", "css/"+fileName, url);
        }

        private WebResourceResponse loadImageAsset(String fileName, String url) {
            // Stays null for names without png, jpg or jpeg, and the response is then built with a
            // null MIME type.
            String mime = null;
            if(fileName.contains(".png")) {
                mime = "image/png";
            }
            else if(fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                mime = "image/jpg";
            }
            return openAssetResponse(mime, "images/"+fileName, url);
        }

        private WebResourceResponse loadSvgAsset(String fileName, String url) {
            return openAssetResponse("image/svg+xml", "svg/"+fileName, url);
        }

        private WebResourceResponse loadFaviconAsset(String fileName, String url) {
            String mime = null;
            if(fileName.contains(".ico")) {
                mime = "image/vnd.microsoft.icon";
            }
            else if(fileName.contains(".png")) {
                mime = "image/png";
            }
            else if(fileName.contains(".jpg")) {
                mime = "image/jpg";
            }
            return openAssetResponse(mime, "favicons/"+fileName, url);
        }

        private WebResourceResponse loadScriptAsset(String fileName, String url) {
            return openAssetResponse("application/javascript", "js/"+fileName, url);
        }

        // Serves a bundled asset in place of the remote resource; null lets the WebView load it normally
        private WebResourceResponse openAssetResponse(String mime, String assetPath, String url) {
            try {
                InputStream stream = App.getAppContext().getAssets().open(assetPath);
                return new WebResourceResponse(mime, "UTF-8", stream);
            } catch (IOException e) {
                AppHelper.logDebug("[WARNING] asset file not found: "+url);
            }
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Returning null makes the WebView fetch the resource from the network as usual.
            if(request == null || request.getUrl() == null) {
                return null;
            }
            String url = request.getUrl().toString();
            String fileName = AppHelper.getFileName(url);
            // Matching is by substring anywhere in the URL, and the checks run in this order, so a
            // URL containing both ".js" and ".css" is served from the js folder.
            if(url.contains(".js")) {
                return loadScriptAsset(fileName, url);
            }
            if(url.contains(".css")) {
                return loadCssAsset(fileName, url);
            }
            if(url.contains("/favicons/")) {
                return loadFaviconAsset(fileName, url);
            }

            // Scripts, styles and favicons are replaced from any origin, but SVG and raster images
            // only when the URL contains gardetia.com.
            if(url.contains("gardetia.com")) {
                if(url.contains(".svg")) {
                    return loadSvgAsset(fileName, url);
                }
                else if(url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg")) {
                    return loadImageAsset(fileName, url);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        public boolean isExternalScheme(String url) {
            return url.startsWith("market://")
                || url.startsWith("https://play.google.com")
                || url.startsWith("http://play.google.com")
                || url.startsWith("vnd.youtube")
                || url.startsWith("tel:")
                || url.startsWith("mailto:");
        }

        @Override  @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppHelper.logDebug("shouldOverrideUrlLoading: " + url);
            // Casts the WebView's context, so this client requires a WebView created with an
            // Activity context.
            final Activity activity = (Activity) view.getContext();

            if(url.contains("gardetia-action://openPage")) {
                String offerUrl = Uri.parse(url).getQueryParameter("url");
                String offerTitle = Uri.parse(url).getQueryParameter("title");
                String action = Uri.parse(url).getQueryParameter("action");

                AppHelper.logDebug(">>>>>> gardetia-action://openPage:: "+action+" :: "+offerTitle+" :: "+offerUrl);

                // With an action, the offer wall opens only for supported actions, but the screen
                // is tracked either way. Without one, the url and title parameters are opened.
                if(!AppHelper.isEmpty(action)) {
                    if(App.isPartnerActionSupported(action)) {
                        AppHelper.openOfferWall(activity, action);
                    }
                    AppHelper.trackScreen("gardetia-action--openPage--"+action);
                }
                else {
                    AppHelper.openUrl(activity, offerUrl, offerTitle);
                    AppHelper.trackScreen("gardetia-action--openPage--"+(AppHelper.isEmpty(offerTitle) ? "NA" : offerTitle));
                }
                return true;
            }
            else if(url.contains("gardetia-action://closeViewAfterSync")) {
                ProfileHeader.refreshUserProfile(null, false, false);
                activity.finish();
                return true;
            }
            else if(url.contains("gardetia-action://closeView")) {
                activity.finish();
                return  true;
            }

            try {
                if(isExternalScheme(url)) {
                    if (url.contains("//play.google.com/store/apps/")) {
                        url = url.replaceAll("^http(s*):" + "//play.google.com/store/apps/", "market://");
                        AppHelper.logDebug("redirect to " + url);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                // After the dialog, execution falls through and the link is loaded inside the
                // WebView instead.
                AppHelper.showStickyDialog(activity, null, "Unable to open this link. Please try again later");
            }

            String finalUrl = appendNativeParam(url);

            // When the native parameter was added, the new URL is loaded and true cancels the
            // original load. Otherwise the default handling applies.
            if(!finalUrl.equals(url)) {
                view.loadUrl(finalUrl);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, finalUrl);
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) { super.onPageStarted(view, url, bitmap);
            // Posted to the handler's thread, and it shows progress only if the last loadPage
            // asked for a loader.
            mainHandler.post(new Runnable() { @Override
                public void run() {
                    if(showLoader) {
                        AppHelper.showProgress(App.getMainActivity());
                    }
                }
            });
        }
        @Override public void onPageFinished(WebView view, String url) { super.onPageFinished(view, url);
            mainHandler.post(new Runnable() {  @Override
                public void run() {
                    AppHelper.dismissProgress();
                }
            });
        }
        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Debug builds continue past certificate errors, while other builds cancel the load.
            if(AppHelper.isDebugBuild()) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppHelper.logDebug("MyWebView Error: "+errorCode+"  "+failingUrl);
        }

    }

    // Marks the app's own pages as opened from the native client
    private static String appendNativeParam(String url) {
        if(url.contains(App.getHost()) && !url.contains("native=1")) {
            char sep = url.contains("?") ? '&' : '?';
            return url + sep + "native=1";
        }
        return url;
    }

    public static void loadPage(Activity activity, WebView webView, String url, boolean showLoader) {
        WebViewHelper.showLoader = showLoader;
        if(WebViewHelper.showLoader) {
            // Shows progress right away; onPageFinished dismisses it once the page has loaded.
            AppHelper.showProgress(activity);
        }
        url = appendNativeParam(url);
        webView.loadUrl(url);
    }

    public static void setupWebView(WebView webView) {
        setupWebViewSettings(webView, false);
    }

    public static void setupWebViewSettings(WebView webview, boolean allowScale) {
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // Zoom settings are applied only when allowScale is false. With true they keep the WebView
        // defaults.
        if(!allowScale) {
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls (false);
        }
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {});
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Each WebView gets its own client instance, but all instances share the static loader
        // flag and handler.
        webview.setWebViewClient(new GardetiaWebViewClient());

    }
}

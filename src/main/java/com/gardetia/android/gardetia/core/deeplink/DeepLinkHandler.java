/*
 * Holds the data URI from the launching intent until the app is ready to act on it, then routes
 * gardetia-scheme links. captureIntentUri stores the URI in shared static state, and a later
 * handlePendingUri consumes it once. Only the invite and openUrl hosts trigger anything, and each
 * does so only when the user is logged in.
 */
package com.gardetia.android.gardetia.core.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.util.AppHelper;

public class DeepLinkHandler {

    /**
     * Shared between the two methods, so captureIntentUri must run before handlePendingUri for a
     * link to be seen.
     */
    private static Uri pendingUri;

    public static boolean captureIntentUri(Activity activity) {

        Intent intent = activity.getIntent();
        // Overwrites any earlier pending URI, even with null when this intent carries no data, so
        // only the latest launch is remembered.
        pendingUri = intent.getData();
        if(pendingUri != null) {
            return true;
        }
        return false;
    }

    public static void handlePendingUri(Activity activity) {
        if(pendingUri == null) {
            return;
        }

        String scheme = pendingUri.getScheme();
        String host = pendingUri.getHost();
        Uri uri = pendingUri;
        // Cleared before dispatch so a link is acted on at most once, even when the user is logged
        // out and nothing opens.
        pendingUri = null;

        if(scheme.equalsIgnoreCase("gardetia")) {
            boolean inviteCase = "invite".equalsIgnoreCase(host);

            boolean openUrlCase = "openUrl".equalsIgnoreCase(host);

            if(inviteCase) {
                if(App.isLoggedIn()) {
                    Intent intent = new Intent(activity, ReferView.class);
                    activity.startActivity(intent);
                }
            } else if(openUrlCase) {
                if(App.isLoggedIn()) {
                    String url = uri.getQueryParameter("url");
                    String title = uri.getQueryParameter("title");
                    String useBrowserStr = uri.getQueryParameter("useBrowser");
                    boolean useBrowser = AppHelper.parseBoolean(useBrowserStr);
                    AppHelper.openUrl(activity, url, title, useBrowser);
                }
            }
        }
    }
}

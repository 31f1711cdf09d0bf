package com.gardetia.android.gardetia.headline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.ReferView.InviteListView;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single static popup that shows queued headline URLs in a WebView over the current activity's
 * content. The same view is reused while the activity stays the same.
 */
public class HeadlinePopup {
    /**
     * Queue of URLs in display order: pollMessage always takes and removes index 0.
     */
    private static ArrayList<String> messages = new ArrayList<>();
    /**
     * Runs the delayed steps: animating in after a page loads, and showing the next headline after
     * one closes.
     */
    private static Handler handler = new Handler();
    /**
     * Root of the inflated pop_headline layout. It stays null until the first show and is reused
     * while its context is the current activity.
     */
    private static View popupView;
    /**
     * The animated msgCore child. It is kept INVISIBLE until the loaded page animates in.
     */
    private static View messageCore;
    /**
     * URL being displayed. isCloseButtonDisabled reads it, so it must be set before the close
     * button and link handlers consult it.
     */
    private static String currentUrl;

    public static void setMessages(ArrayList<String> messages) {
        // Cloning keeps later polling from removing entries from the caller's list.
        HeadlinePopup.messages = (ArrayList<String>) messages.clone();
    }

    /**
     * Plays the out animation, then hides the popup and chains to the next queued headline.
     */
    private static void animateOut(final Activity activity) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_headline_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // If an action link or reset already dismissed the popup, nothing further happens
                // and the next message is not shown.
                if (!isShowing()) {
                    return;
                }
                dismiss();
                // show() returns early when the queue is empty, so this chain stops after the last
                // headline.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, 100);
            }
        });
        messageCore.startAnimation(animation);
    }

    public static boolean hasNoCloseButton() {
        return isCloseButtonDisabled();
    }

    /**
     * Reloads only when the queue is empty, so unshown entries are neither overwritten nor
     * duplicated. For example, a summary with "high": ["a","b"] gives the queue [a, b]. A missing
     * "high" key throws JSONException, which leaves the queue empty; a failing element leaves only
     * the entries before it.
     */
    public static void loadMessagesSnapshot() {
        if (messages != null && messages.size() > 0) {
            AppHelper.logDebug("headline message snapshot existing: " + messages.toString());
            return;
        }

        messages = new ArrayList<>();
        JSONObject summary = App.getMessagesSummary();
        if (summary != null) {
            try {
                JSONArray array = summary.getJSONArray("high");
                for (int i = 0; i < array.length(); i++) {
                    messages.add(array.getString(i));
                }
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        AppHelper.logDebug("headline message snapshot new: " + messages.toString());
    }

    private static void animateIn(final Activity activity) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_headline_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // show() left the core INVISIBLE, so the page appears only when the animation
                // starts.
                messageCore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        messageCore.startAnimation(animation);
    }

    // --------------------------------------------------------------------------
    // Hides the headline popup
    public static void dismiss() {
        // Before the first show there is nothing to hide. GONE keeps the view attached, which is
        // why show() detaches it before adding it again.
        if (popupView == null)
            return;

        messageCore.clearAnimation();
        popupView.setVisibility(View.GONE);
    }

    // --------------------------------------------------------------------------
    // Headlines are only shown on the listed screens
    public static boolean isOnMainScreen() {
        String name = App.getScreenName();
        if (name == null) {
            return false;
        }
        // Only the exact name "MainActivity" matches.
        ArrayList<String> publicScreens = new ArrayList<>(Arrays.asList(
                "MainActivity"
        ));
        return publicScreens.contains(name);
    }

    public static boolean isShowing() {
        return popupView != null && popupView.getVisibility() == View.VISIBLE;
    }

    // --------------------------------------------------------------------------
    // Load message if any and show if necessary
    public static void refreshAndShow() {
        // The snapshot comes first so that show() has entries to take on first use.
        loadMessagesSnapshot();
        show();
    }

    /**
     * Returns the head, or null when the queue is empty; with remove false it only peeks.
     */
    private static String pollMessage(boolean remove) {
        if (messages.isEmpty()) {
            return null;
        }
        String message = messages.get(0);
        if (remove) {
            messages.remove(0);
        }
        return message;
    }


    static boolean isCloseButtonDisabled() {
        return AppHelper.contains(currentUrl, "noCloseBtn");
    }

    // --------------------------------------------------------------------------
    // Shows the next queued headline in a web view popup
    public static void show() {
        if (isShowing()) {
            return;
        }
        if (!isOnMainScreen()) {
            return;
        }

        // The entry is removed before it is checked, so an empty string is dropped and the
        // following entry waits for the next call.
        currentUrl = pollMessage(true);
        if (currentUrl == null) {
            return;
        }
        if (currentUrl.isEmpty()) {
            return;
        }

        final Activity activity = App.getCurrentActivity();

        ViewGroup appViewGroup = activity.findViewById(android.R.id.content);
        // A view is inflated on first use or when the activity changed; otherwise the existing one
        // is reused.
        if (popupView == null || popupView.getContext() != activity) {
            popupView = activity.getLayoutInflater().inflate(R.layout.pop_headline, null);
            messageCore = popupView.findViewById(R.id.msgCore);
        } else {
            // The reused view may still be attached to this activity's content. Adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) popupView.getParent();
            if (parent != null) {
                parent.removeView(popupView);
            }
        }
        appViewGroup.addView(popupView);
        popupView.setVisibility(View.VISIBLE);

        // Hidden until onPageFinished triggers animateIn, so a half-loaded page never shows.
        messageCore.setVisibility(View.INVISIBLE);
        final WebView webView = popupView.findViewById(R.id.msg_webview);
        WebViewHelper.setupWebView(webView);
        webView.setWebViewClient(new WebViewHelper.GardetiaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppHelper.logDebug("shouldOverrideUrlLoading: " + url);
                // Only close goes through animateOut and so chains to the next headline. The other
                // actions call dismiss directly, and nothing further is shown until show is called
                // again.
                if (url.startsWith("gardetia-action://close")) {
                    animateOut(activity);
                    return true;
                }
                if (url.startsWith("gardetia-action://invite")) {
                    dismiss();
                    Intent intent = new Intent(activity, ReferView.class);
                    activity.startActivity(intent);
                    return true;
                }
                if (url.startsWith("gardetia-action://open-inviter")) {
                    dismiss();
                    Intent intent = new Intent(activity, InviteListView.class);
                    activity.startActivity(intent);
                    return true;
                }
                if (url.startsWith("gardetia-action://open-review")) {
                    dismiss();
                    AppHelper.openMarket(activity);
                    return true;
                }
                if (url.startsWith("gardetia-action://open-webview")) {
                    // With the close button disabled, the popup stays visible behind the opened
                    // screen. The "url" query parameter is passed on as the "url" extra.
                    if (!isCloseButtonDisabled()) {
                        dismiss();
                    }
                    String target = Uri.parse(url).getQueryParameter("url");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", target);
                    Intent intent = new Intent(activity, MyWebView.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return true;
                }
                if (url.startsWith("gardetia-action://open-browser")) {
                    if (!isCloseButtonDisabled()) {
                        dismiss();
                    }
                    String target = Uri.parse(url).getQueryParameter("url");
                    // Without a url parameter the link is consumed and nothing is opened.
                    if (target == null) return true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    activity.startActivity(intent);
                    return true;
                }
                // Any other gardetia-action link only hides the popup.
                if (url.startsWith("gardetia-action://")) {
                    dismiss();
                    return true;
                }
                // URLs outside the action scheme go to the base client.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The 100 ms delay runs before the in-animation begins.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateIn(activity);
                    }
                }, 100);
            }
        });

        TextView btnClose = popupView.findViewById(R.id.close);
        AppHelper.setIconText(btnClose, activity.getResources().getString(R.string.fa_times_circle), 20, R.color.white);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                animateOut(activity);
            }
        });
        // The button is hidden when the current URL contains "noCloseBtn".
        btnClose.setVisibility(isCloseButtonDisabled() ? View.GONE : View.VISIBLE);

        // Loading starts last, after the client is installed, so interception and onPageFinished
        // apply to this page.
        webView.loadUrl(currentUrl);
    }

    /**
     * Emptying the queue makes the next loadMessagesSnapshot read the summary again.
     */
    public static void reset() {
        dismiss();
        messages = new ArrayList<>();
    }
}

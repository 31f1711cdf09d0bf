/*
 * Checks the headline queue shown when a session starts. Once MainActivity opens, HeadlinePopup
 * should show its web view on the opt-in page with the close button hidden. The test then drives
 * the page's WebViewClient by hand. A finished load followed by a gardetia-action close link
 * should move to the next queued page, where close is visible. An invite action should dismiss the
 * popup and start ReferView.
 */
package com.gardetia.android.gardetia.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A new session's messages_summary.high queue, shown one by one over MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinePopupTest extends ServerTestBase {

    @Test
    public void newSessionShowsTheQueuedHeadlinesAndFollowsTheirLinks() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Ivy");
        MainActivity main = openMain().get();
        waitFor(HeadlinePopup::isShowing);
        WebView page = main.findViewById(R.id.msg_webview);
        // The client is taken from the Robolectric shadow so the test can call its callbacks
        // directly, in place of a real page load.
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/app/messages/optIn.php?noCloseBtn=1"));
        assertEquals(View.GONE, main.findViewById(R.id.close).getVisibility());

        // The page has loaded and links back to close: the next headline follows.
        client.onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        // One second of looper time lets any work posted by onPageFinished run before the close
        // link is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A true return means the popup handled the action link itself rather than letting the web
        // view load it.
        assertTrue(client.shouldOverrideUrlLoading(page, "gardetia-action://close"));
        // Two seconds of looper time let posted or delayed work for the next headline run before
        // its url is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/app/messages/headline-inviter.php"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.close).getVisibility());

        // The invite action must both dismiss the popup and start ReferView, and the test checks
        // both.
        assertTrue(client.shouldOverrideUrlLoading(page, "gardetia-action://invite"));
        assertFalse(HeadlinePopup.isShowing());
        assertEquals(ReferView.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

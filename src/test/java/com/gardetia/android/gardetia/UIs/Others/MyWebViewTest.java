/*
 * Tests the in-app web page and the video player. The first test opens an offer URL while a
 * profile refresh is running and checks that the WebView loads nothing until App reports ready.
 * With disableCloseButton set, back must show the exit dialog instead of finishing. The second
 * test opens two pages with disableBackButton, destroys the newer one, and checks that back on the
 * older one shows the dialog bound to the older activity. The third test checks that
 * VideoPlayerView starts its VideoView on the url extra.
 */
package com.gardetia.android.gardetia.UIs.Others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest extends UiTestBase {

    /** An offer page opened while the profile is still refreshing waits for it, then loads. */
    @Test
    public void pageWaitsForTheSessionAndBackAsksWhenClosingIsDisabled() throws Exception {
        MainActivity main = startSignedIn("Web User");
        // Starting a refresh here means the page opens while the session is not yet ready.
        ProfileHeader.refreshUserProfile(null, false, false);
        String url = App.getSecureBaseUrl() + "/app/views/history.php";
        // The query flag disables closing, and "Offer" becomes the action bar title.
        AppHelper.openUrl(main, url + "?disableCloseButton=1", "Offer");
        MyWebView web = Robolectric.buildActivity(MyWebView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = web.findViewById(R.id.webview);
        // Nothing has been loaded yet, because the page is waiting for the session.
        assertNull(Shadows.shadowOf(page).getLastLoadedUrl());

        waitFor(App::isReady);
        // After App is ready, a second of main-looper work lets the deferred load run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the prefix is checked, so whatever the app appends to the URL does not matter.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith(url));
        assertEquals("Offer", web.getActionBar().getTitle().toString());

        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(web.getString(R.string.exit_app_title), title.getText().toString());
        // The back press showed the dialog instead of closing the page.
        assertFalse(web.isFinishing());
    }

    /** Back on an older page that asks before closing, after a newer page was closed, asks there. */
    @Test
    public void backAsksOnTheOlderPageAfterANewerOneClosed() {
        // Both activities are built from this one intent, so both ask before closing on back.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class).putExtra("disableBackButton", true)
                .putExtra("url", "http://" + HOST + "/app/views/history.php?skipGardetiaSessionCheck=1");
        MyWebView older = Robolectric.buildActivity(MyWebView.class, open).setup().get();
        // The controller is kept so the newer page can be driven through pause, stop and destroy,
        // as the system would after finish.
        ActivityController<MyWebView> newer = Robolectric.buildActivity(MyWebView.class, open).setup();
        newer.get().finish();
        newer.pause().stop().destroy();
        older.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The dialog's context is a wrapper, and its base must be the older page, not the
        // destroyed newer one.
        assertSame(older, ((ContextWrapper) exit.getContext()).getBaseContext());
    }

    @Test
    public void videoPlayerPlaysTheGivenUrl() {
        String url = "http://" + HOST + "/videos/task.mp4";
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerView.class).putExtra("url", url).putExtra("preroll", true);
        VideoPlayerView player = Robolectric.buildActivity(VideoPlayerView.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // The expected value goes through Uri.parse because the view is given a Uri built from the
        // url extra.
        assertEquals(Uri.parse(url).toString(), Shadows.shadowOf(video).getVideoURIString());
        // Playback is started at once, even though the preroll extra is set.
        assertEquals(ShadowVideoView.START, Shadows.shadowOf(video).getCurrentVideoState());
    }
}

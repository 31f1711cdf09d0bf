/*
 * Drives the video pre-roll end to end. A Play list item opens MyWebView with the preroll extra,
 * the "Ad Videos" dialog starts MyChartboostView, and the reward is checked on the server, in
 * AdVideoManager.totalRewards and on the earned label. The second test grants rewards until the
 * server reports a session cap. It then checks that showAd and the AdColony offer wall both show
 * the cap dialog instead of a video. AdVideoManager keeps static state across tests in one
 * process, so lastAdId is cleared before each test.
 */
package com.gardetia.android.gardetia.Models.VideoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The video pre-roll before a Play page: consent, the server's rotation, Chartboost, the credit. */
@RunWith(RobolectricTestRunner.class)
public class AdVideoPrerollTest extends UiTestBase {

    /** A new process has shown no video yet (the min-gap rule keys on the last one shown). */
    @Before
    public void noVideoShownYet() throws Exception {
        // lastAdId is private and static, so it is reached by reflection.
        java.lang.reflect.Field last = AdVideoManager.class.getDeclaredField("lastAdId");
        last.setAccessible(true);
        // A null receiver is used because the field is static; the null value leaves no last ad
        // for the min-gap rule to measure from.
        last.set(null, null);
    }

    /**
     * The method reads App.getPoints() only after fetchUserProfile's reply has arrived, relying on
     * that fetch to have refreshed App's count from the server.
     */
    private static int serverPoints(MainActivity main) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        UserApi.fetchUserProfile(main, null, false, reply::set);
        waitFor(() -> reply.get() != null);
        return App.getPoints();
    }

    /**
     * The latest dialog must exist and be showing, and a null title skips the title check.
     */
    private static Dialog dialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        if (title != null) {
            assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
        }
        return d;
    }

    @Test
    public void prerollBeforeAPlayPageCreditsTheServersPointsOnThePlayCounter() throws Exception {
        MainActivity main = startSignedIn("Preroll");
        // A second of queued main-thread work runs before the baseline point count is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int before = serverPoints(main);

        main.findViewById(R.id.play).performClick();
        ViewGroup contents = main.findViewById(R.id.contents);
        ListView list = contents.findViewById(R.id.table);
        // Item 1 of the Play table opens a web page whose intent must carry preroll=true.
        Shadows.shadowOf(list).performItemClick(1);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(web.getBooleanExtra("preroll", false));
        MyWebView page = Robolectric.buildActivity(MyWebView.class, web).setup().get();
        // The main looper runs for 100 ms so the pre-roll's question dialog gets posted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The right button accepts the videos, which must start MyChartboostView from the page.
        dialog("Ad Videos").findViewById(R.id.rightBtn).performClick();
        Intent ad = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MyChartboostView.class.getName(), ad.getComponent().getClassName());
        MyChartboostView chartboost = Robolectric.buildActivity(MyChartboostView.class, ad).setup().get();
        // The test waits for both conditions, because the ad activity finishing does not by itself
        // mean the reward has been counted.
        waitFor(() -> chartboost.isFinishing() && AdVideoManager.totalRewards > 0);

        int credited = serverPoints(main) - before;
        assertTrue(credited > 0);
        // totalRewards is a double, so the delta of 0.0 demands an exact match with the integer
        // credit.
        assertEquals(credited, AdVideoManager.totalRewards, 0.0);
        // The clock advances five seconds per credited point plus one, so 30 points gives 151 s.
        // The earned label must then show the credit with one decimal, e.g. "30.0".
        ShadowLooper.idleMainLooper(credited * 5 + 1, TimeUnit.SECONDS);
        assertEquals(String.format("%.1f", (double) credited), ((TextView) contents.findViewById(R.id.earned)).getText().toString());

        // The next page inside the server's ads_min_gap plays no video (Chartboost is the only
        // network) and goes straight on.
        boolean[] shown = {true};
        // shown starts true, so the assertion fails both when the callback reports a video and
        // when it is not called synchronously.
        AdVideoManager.requestAd(page, (adShown, clicked, message) -> shown[0] = adShown);
        assertFalse(shown[0]);
        // No started activity confirms that no ad network was launched.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void serversSessionCapsStopTheVideos() throws Exception {
        MainActivity main = startSignedIn("Capped");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Credits until the server reports the session's video limit (status 2002 with
        // next_session_video_ads); its WebSocket also sends next_session_video_rewards.
        for (int i = 0; i < 30 && App.getNextSessionVideoAds() == null; i++) {
            // The current total is copied into a local so the lambda can compare against it. Each
            // pass waits until the total moves or the cap appears, up to 30 grants.
            double total = AdVideoManager.totalRewards;
            // Each grant is 30 points from the "Chartboost" source.
            AdVideoManager.grantRewards(main, "Chartboost", 30, false);
            waitFor(() -> AdVideoManager.totalRewards != total || App.getNextSessionVideoAds() != null);
        }
        // The loop must have stopped because the server reported the cap, not because it ran out
        // of tries.
        assertNotNull(App.getNextSessionVideoAds());
        // The rewards cap can arrive separately from the video-count cap, so the test waits for it
        // too.
        waitFor(() -> App.getNextSessionVideoRewards() != null);

        boolean[] shown = {true};
        AdVideoManager.showAd(main, (adShown, clicked, message) -> shown[0] = adShown, false);
        // The callback reports that no ad was shown and the cap dialog appears instead.
        assertFalse(shown[0]);
        assertCapDialog();

        // The AdColony tile keys on next_session_video_rewards the same way.
        assertTrue(AppHelper.openOfferWall(main, "adcolony"));
        assertCapDialog();
        waitFor(() -> true);
        // No activity was started for AdColony.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    private static void assertCapDialog() {
        // No title is given, so only the message is checked.
        Dialog d = dialog(null);
        assertTrue(((TextView) d.findViewById(R.id.msg)).getText().toString().contains("maximum video rewards"));
        // The dialog is dismissed so that a later call's isShowing check fails unless a new dialog
        // was shown.
        d.dismiss();
    }
}

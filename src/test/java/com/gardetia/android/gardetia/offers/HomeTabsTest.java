/*
 * Tests Home's tabs in MainActivity for a newly signed-in user. Helpers select a tab by its button
 * and find rows by OfferItem title. They build row views straight from the adapter and tap them as
 * item clicks, then read the next started activity or the latest dialog's title. openHome settles
 * profile fetches and clears activities started during start-up, so later checks see only what a
 * test's own taps caused. The tests compare row counts with the partners JSON and check what each
 * row kind opens. They also cover edits to the saved user, a once-only Twitter reward, pull to
 * refresh and the play task kinds.
 */
package com.gardetia.android.gardetia.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoManager;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Home's four tabs against the server stand-in: the rows it sent, and what a tap on each kind does. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends UiTestBase {

    /**
     * Kept so the Twitter test can pause and resume MainActivity; main is the activity the
     * controller built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Lets the profile fetches still in flight answer, so a later fetch is not dropped. */
    @After
    public void settle() {
        settleFetches();
    }


    /**
     * Runs main-looper tasks due within the given milliseconds. Called after clicks so that posted
     * UI work finishes before the assertions.
     */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A new user signed in, MainActivity started on Home. */
    private void openHome() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Home");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // One second of looper time followed by settleFetches lets the start-up profile fetches
        // answer before the saved user is read.
        idle(1000);
        settleFetches();
        // Start-up may already have started activities; clearing them makes nextStarted return
        // only intents caused by the test.
        Shadows.shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Clicks the tab's button, idles 100 ms, then looks up the list with id table under contents.
     */
    public static ListView selectTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle(100);
        return ((ViewGroup) main.findViewById(R.id.contents)).findViewById(R.id.table);
    }

    /**
     * Scans the adapter in order and matches only OfferItem titles, so header and other item types
     * are skipped and the first match wins. If no row matches it throws AssertionError naming the
     * title.
     */
    public static int positionOf(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OffersBase.OfferItem && title.equals(((OffersBase.OfferItem) item).title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Builds a new row view from the adapter with no view to reuse, so the test can inspect or
     * click it without the list being laid out.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * performItemClick runs the list's item click listener as a tap would, then 100 ms of looper
     * time let its work run.
     */
    public static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle(100);
    }

    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails clearly when no dialog was shown, before the title lookup would throw.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next started activity or
     * null once none remain.
     */
    private Intent nextStarted() {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void surveysTabShowsRowsGridAndNativeSurveysAndEachRowActs() throws Exception {
        openHome();
        ListView list = selectTab(main, R.id.surveys);
        JSONObject partners = App.getPartnersJson(0);
        // The tiles of the grid section are the second offerwalls array of the surveys partners.
        JSONArray grid = partners.getJSONArray("offerwalls").getJSONArray(1);
        // headers, rows, the inBrain native row, then one list row per three grid tiles; the footer
        int gridStart = positionOf(list, "SURVEYS") + 1;
        // Tiles fill rows three at a time, so (n + 2) / 3 rounds up: 7 tiles give 3 rows and 6
        // give 2.
        int gridRows = (grid.length() + 2) / 3;
        // Every row up to and including the SURVEYS header, then the grid rows, then one footer
        // row.
        assertEquals(gridStart + gridRows + 1, list.getAdapter().getCount());
        // The native row sits two places before the first grid row, just above the SURVEYS header.
        assertEquals("inbrain_native", ((OffersBase.OfferItem) list.getAdapter().getItem(gridStart - 2)).title);
        ViewGroup lastRow = (ViewGroup) row(list, gridStart + gridRows - 1);
        // The last grid row holds the remainder: 7 tiles give 7 − 3×2 = 1 child, and 6 tiles give
        // 3.
        assertEquals(grid.length() - 3 * (gridRows - 1), lastRow.getChildCount());
        assertEquals(grid.getJSONObject(grid.length() - 1).getString("name"),
                ((TextView) lastRow.getChildAt(lastRow.getChildCount() - 1).findViewById(R.id.name)).getText().toString());
        // The final row is the footer, which must contain the privacy view.
        assertNotNull(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.privacy));

        // pop row: its dialog
        tap(list, positionOf(list, "Survey tips"));
        assertEquals("Survey tips", dialogTitle());
        // URL row: MyWebView with its url
        tap(list, positionOf(list, "How surveys work"));
        Intent web = nextStarted();
        assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/app/views/tutorials.php"));
        // the SURVEYS section header explains surveys
        row(list, gridStart - 1).performClick();
        assertEquals(App.getSurveyTitle(), dialogTitle());
        // a grid row does nothing by itself; its tile opens the wall through AppHelper.openOfferWall
        tap(list, gridStart);
        // Tapping the grid row itself must start nothing; only a tile inside it acts.
        assertNull(nextStarted());
        ((ViewGroup) row(list, gridStart)).getChildAt(0).performClick();
        idle(100);
        // The first tile's click opens the wall's activity by class name.
        assertEquals("stubs.ads.WallActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void tasksTabShowsInviteHeaderAndRowsAndEachRowActs() throws Exception {
        openHome();
        ListView list = selectTab(main, R.id.others);
        // The invite block is the list's only header view, counted in the adapter total below.
        assertEquals(1, list.getHeaderViewsCount());
        TextView inviteDesc = list.findViewById(R.id.inviteDesc);
        assertTrue(inviteDesc.getText().toString().startsWith("Earn referral bonuses of " + App.getReferBonusPercent() + "%"));
        JSONObject partners = App.getPartnersJson(1);
        int rows = 0;
        for (int i = 0; i < partners.getJSONArray("headers").length(); i++) {
            // Each section adds its header row plus its walls, and the list header adds one more.
            // For example, sections of 3 and 2 walls give 1 + 4 + 3 = 8.
            rows += 1 + partners.getJSONArray("offerwalls").getJSONArray(i).length();
        }
        assertEquals(1 + rows, list.getAdapter().getCount());

        list.findViewById(R.id.inviteBtn).performClick();
        // Both the invite button in the header and the invite row open ReferView.
        assertEquals(ReferView.class.getName(), nextStarted().getComponent().getClassName());
        tap(list, positionOf(list, "Invite friends"));
        assertEquals(ReferView.class.getName(), nextStarted().getComponent().getClassName());
        tap(list, positionOf(list, "Rate the app"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A row whose data carries useBrowser=1 leaves the app with a plain ACTION_VIEW intent.
        assertTrue(browser.getDataString().contains("useBrowser=1"));
        tap(list, positionOf(list, "Hot offers"));
        assertEquals(MyWebView.class.getName(), nextStarted().getComponent().getClassName());
        // the banner row shows its image alone
        assertEquals(View.VISIBLE, row(list, positionOf(list, "Shop")).findViewById(R.id.fullImg).getVisibility());
        // section rows do nothing
        tap(list, positionOf(list, "More ways to earn"));
        // A section row's tap must start nothing.
        assertNull(nextStarted());
        // without the Twitter app the task is refused
        tap(list, positionOf(list, "Follow us on Twitter"));
        // No package named com.twitter.android is installed in this test, unlike the reward test
        // below.
        assertEquals("Not Qualified", dialogTitle());
    }

    /** Rows the server sent without their images; the banner shows empty. */
    @Test
    public void bannerWithoutImageShowsEmpty() throws Exception {
        openHome();
        JSONObject user = App.getUserJson();
        JSONArray walls = user.getJSONObject("partners").getJSONArray("offerwalls");
        for (int i = 0; i < walls.length(); i++) {
            for (int j = 0; j < walls.getJSONArray(i).length(); j++) {
                // Strips image from every wall of every section before the user is saved again.
                walls.getJSONArray(i).getJSONObject(j).remove("image");
            }
        }
        App.saveUser(user);
        // Moving to another tab and back builds the tasks list after the edited user was saved.
        selectTab(main, R.id.surveys);
        ListView list = selectTab(main, R.id.others);
        View banner = row(list, positionOf(list, "Shop")).findViewById(R.id.fullImg);
        assertNull(((android.widget.ImageView) banner).getDrawable());
    }

    /** Tasks that come back after a profile refresh that had none show again. */
    @Test
    public void tasksShowAgainAfterARefreshWithNone() throws Exception {
        openHome();
        ListView list = selectTab(main, R.id.others);
        JSONObject user = App.getUserJson();
        JSONObject partners = user.getJSONObject("partners");
        // partners is kept before being replaced by empty headers and offerwalls, so the original
        // can be restored afterwards.
        App.saveUser(user.put("partners", new JSONObject().put("headers", new JSONArray()).put("offerwalls", new JSONArray())));
        main.onHomeRequested();
        // With no sections the list is hidden as INVISIBLE; restoring the partners and asking for
        // Home again must show it.
        assertEquals(View.INVISIBLE, list.getVisibility());
        App.saveUser(user.put("partners", partners));
        main.onHomeRequested();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void twitterFollowCreditsSnsRewardOnce() throws Exception {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // A package named com.twitter.android is installed before Home opens, so the follow row is
        // expected to start Twitter instead of refusing.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        openHome();
        int before = App.getPoints();
        ListView list = selectTab(main, R.id.others);
        int follow = positionOf(list, "Follow us on Twitter");
        // The reward is read from the row's points string, so the test needs no fixed amount.
        int reward = Integer.parseInt(((OffersBase.OfferItem) list.getAdapter().getItem(follow)).points);

        tap(list, follow);
        assertEquals("twitter", nextStarted().getData().getScheme());
        // back from Twitter: the tab claims the reward; the server's earn message brings it
        controller.pause().resume();
        // The test polls because the credit arrives later, by message, after the resume.
        waitFor(() -> App.getPoints() == before + reward && App.hasFollowedTwitter());

        tap(list, follow);
        controller.pause().resume();
        idle(1000);
        settleFetches();
        // A second follow and resume, given time for fetches to answer, must leave the balance at
        // its value after the first reward.
        assertEquals(before + reward, App.getPoints());
    }

    @Test
    public void pullToRefreshRefetchesTheProfile() throws Exception {
        openHome();
        selectTab(main, R.id.surveys);
        String name = App.getUserName();
        JSONObject user = App.getUserJson();
        user.getJSONObject("profile").put("name", "stale");
        App.saveUser(user);

        View swipe = main.findViewById(R.id.swipe_container);
        long t = SystemClock.uptimeMillis();
        float density = main.getResources().getDisplayMetrics().density;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Distances are multiplied by density so the drag is 40 dp, then 100 dp, down from y 10,
        // whatever the screen density.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + 40 * density, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + 100 * density, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + 100 * density, 0));
        // Passes once a refetched profile has replaced the stale name with the original one.
        waitFor(() -> name.equals(App.getUserName()));
    }

    /** A row of an action this version does not know, and with no name, asks for an upgrade. */
    @Test
    public void unknownActionAsksForAnUpgrade() throws Exception {
        openHome();
        JSONObject user = App.getUserJson();
        // An entry with an unknown action, a desc and no title is appended to the first section of
        // partners_survey.
        user.getJSONObject("partners_survey").getJSONArray("offerwalls").getJSONArray(0)
                .put(new JSONObject().put("action", "futureWall").put("desc", "Coming soon"));
        App.saveUser(user);
        selectTab(main, R.id.others);
        // Switching to another tab and back builds the surveys list from the edited user.
        ListView list = selectTab(main, R.id.surveys);
        int position = -1;
        // The row has no title, so positionOf cannot find it; the scan matches on action, and
        // position stays −1 if no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OffersBase.OfferItem && "futureWall".equals(((OffersBase.OfferItem) item).action)) position = i;
        }
        assertEquals("Coming soon", ((TextView) row(list, position).findViewById(R.id.desc)).getText().toString());
        tap(list, position);
        assertEquals("Need Upgrade", dialogTitle());
    }

    @Test
    public void playTabShowsBoxesAndTasksAndEachKindOpensItsScreen() throws Exception {
        openHome();
        JSONObject user = App.getUserJson();
        JSONArray tasks = user.getJSONArray("play_tasks");
        tasks.put(new JSONObject().put("title", "Clip").put("actionType", "VIDEO").put("actionData", "https://" + HOST + "/v.mp4"));
        tasks.put(new JSONObject().put("title", "Tube").put("actionType", "YOUTUBE").put("actionData", "abc123"));
        // Three tasks are appended after the existing ones: VIDEO, YOUTUBE, and AR, which has no
        // actionData.
        tasks.put(new JSONObject().put("title", "Later").put("actionType", "AR"));
        App.saveUser(user);
        idle(100);
        ListView list = selectTab(main, R.id.play);
        // One row before the tasks, then one row per task, so position k shows task k − 1.
        assertEquals(1 + tasks.length(), list.getAdapter().getCount());
        assertEquals(tasks.getJSONObject(0).getString("title"), ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        TextView earned = list.findViewById(R.id.earned);
        assertEquals("0.0", earned.getText().toString());

        list.findViewById(R.id.guessEarn).performClick();
        assertWebWithPreroll(nextStarted(), "/app/views/guessEarnView.php?timezone=");
        list.findViewById(R.id.dailyLeader).performClick();
        assertWebWithPreroll(nextStarted(), "/app/views/gameDailyLeader.php?timezone=");
        tap(list, 1);
        assertWebWithPreroll(nextStarted(), tasks.getJSONObject(0).getString("actionData"));
        // With n tasks, position n − 2 shows task n − 3, the VIDEO one; n − 1 is YOUTUBE and n is
        // AR.
        tap(list, tasks.length() - 2);
        Intent video = nextStarted();
        assertEquals("com.gardetia.android.gardetia.UIs.Others.VideoPlayerView", video.getComponent().getClassName());
        assertEquals("https://" + HOST + "/v.mp4", video.getStringExtra("url"));
        // YOUTUBE asks about ads first, then opens the video whatever the answer
        tap(list, tasks.length() - 1);
        assertEquals("Ad Videos", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
        assertEquals("vnd.youtube:abc123", nextStarted().getDataString());
        tap(list, tasks.length());
        assertEquals("Need Upgrade", dialogTitle());

        // an ad reward counts up in steps of 0.1 every half second to the total
        AdVideoManager.grantRewards(main, "Chartboost", 30, false);
        // The test waits until the grant has set a positive total before starting the count-up
        // timing.
        waitFor(() -> AdVideoManager.totalRewards > 0);
        idle(1000);
        // Two half-second steps of 0.1 give 0.2. String.format uses the default locale, as the
        // label is expected to.
        assertEquals(String.format("%.1f", 0.2), earned.getText().toString());
        // A minute of looper time at 0.1 per half second covers any total up to 12.0.
        idle(60000);
        assertEquals(String.format("%.1f", AdVideoManager.totalRewards), earned.getText().toString());
    }

    /** A play task sent without an action type asks for an upgrade. */
    @Test
    public void playTaskWithoutActionTypeAsksForAnUpgrade() throws Exception {
        openHome();
        JSONObject user = App.getUserJson();
        user.getJSONArray("play_tasks").put(new JSONObject().put("title", "Soon"));
        App.saveUser(user);
        ListView list = selectTab(main, R.id.play);
        // The new task is the last row, since tasks follow a single leading row in the order they
        // were saved.
        tap(list, list.getAdapter().getCount() - 1);
        assertEquals("Need Upgrade", dialogTitle());
    }

    private static void assertWebWithPreroll(Intent intent, String url) {
        assertEquals(MyWebView.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains(url));
        // The preroll extra defaults to false here, so an intent without it fails.
        assertTrue(intent.getBooleanExtra("preroll", false));
    }

    @Test
    public void hotOffersTabLoadsTheServersPage() throws Exception {
        openHome();
        selectTab(main, R.id.hotOffers);
        WebView web = ((ViewGroup) main.findViewById(R.id.contents)).findViewById(R.id.webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The tab's web view is looked up under contents, and its last url must be the hotOffers
        // page with transparent=1.
        assertTrue(url, url.startsWith("https://" + HOST + "/app/views/hotOffers.php?transparent=1"));
    }
}

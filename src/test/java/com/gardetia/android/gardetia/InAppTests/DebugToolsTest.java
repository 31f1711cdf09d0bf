/*
 * Exercises the app's debug tools under Robolectric against RewardsServer from AppTestBase: the
 * drawer's Test page and its WebSocket echo, the sign-in switch-mode link, and the footer buttons
 * on the main screen, then checks that a release run has none of them. debugBuild sets or clears
 * FLAG_DEBUGGABLE on the shared application info, and releaseBuild clears it after every test, so
 * a test that never calls debugBuild runs as a release build. find locates a view by its exact
 * text, adapter rows included, and the tests click what it returns.
 */
package com.gardetia.android.gardetia.InAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.AppTestBase;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.SignInView.SignInActivity;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.util.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The debug-build test tools: Test page, test footer, splash test, switch mode; none in a release run. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest extends AppTestBase {

    private static void debugBuild(boolean on) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // OR sets only the debuggable bit, and AND with its complement clears only that bit,
        // leaving the other flags as they were.
        info.flags = on ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @After
    public void releaseBuild() {
        debugBuild(false);
    }

    /**
     * Signs in a new account, builds MainActivity, gives its main looper one second for delayed
     * posts and then settles profile fetches, so the screen shows this user before a test clicks
     * anything.
     */
    private MainActivity signedInMain(String name) throws Exception {
        signIn(RuntimeEnvironment.getApplication(), name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settleFetches();
        return main;
    }

    /** The view showing this text: in the tree, or a row of a list's adapter (header/footer rows included). */
    static View find(View view, String text) {
        // contentEquals needs the exact text, so a label with extra characters does not match; the
        // first match in tree order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A ListView is searched through its adapter only, with each row built by getView, so
        // off-screen rows are found too; its attached children are not walked separately.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            // The adapter check in the loop condition skips a list that has no adapter.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = find(adapter.getView(i, null, (ListView) view), text);
                if (row != null) {
                    return row;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void testPageEchoesThroughTheServerWebSocket() throws Exception {
        debugBuild(true);
        MainActivity main = signedInMain("Echo");
        ListView drawer = main.findViewById(R.id.left_drawer);
        // With 9 rows, the footer is index 8 and this picks index 7.
        int row = drawer.getAdapter().getCount() - 2; // the last row above the version footer
        assertNotNull(find(drawer.getAdapter().getView(row, null, drawer), main.getString(R.string.test_page)));
        // performItemClick calls the drawer's item click listener with this position; no row view
        // is needed.
        drawer.performItemClick(null, row, 0);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(TestView.class.getName(), next.getComponent().getClassName());

        TestView test = Robolectric.buildActivity(TestView.class, next).setup().get();
        View root = test.getWindow().getDecorView();
        find(root, test.getString(R.string.ui_ws_connect_test)).performClick();
        // webSocket is private, so it is read by reflection; each read returns the socket current
        // at that moment.
        java.lang.reflect.Field socket = TestView.class.getDeclaredField("webSocket");
        socket.setAccessible(true);
        // Any exception, such as a socket not yet created, counts as not open, so polling goes on.
        waitFor(() -> { try { return ((WebSocketClient) socket.get(test)).isOpen(); } catch (Exception e) { return false; } });
        find(root, test.getString(R.string.ui_ws_send)).performClick();
        TextView echo = test.findViewById(R.id.msgWS);
        // The echo carries the signed-in user's id, which ties the reply to this session.
        waitFor(() -> echo.getText().toString().contains("{\"type\":\"echo\",\"user_id\":\"" + App.getUserId() + "\",\"message\":\"Hello from "));
    }

    /** A send before the handshake is only logged; connecting again keeps the new socket. */
    @Test
    public void testPageSendsOnItsCurrentSocketOnly() throws Exception {
        // No sign-in and no debugBuild here; TestView is built without an intent of its own.
        TestView test = Robolectric.buildActivity(TestView.class).setup().get();
        View root = test.getWindow().getDecorView();
        java.lang.reflect.Field socket = TestView.class.getDeclaredField("webSocket");
        socket.setAccessible(true);
        // Port 0 takes a free port, and the backlog of 1 lets the TCP connection complete, but
        // nothing accepts or reads it, so the WebSocket handshake never finishes.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            test.connectWebSocket("ws://" + HOST + ":" + silent.getLocalPort()); // never answers the handshake
            // Send runs while that socket is still connecting; the test needs it to return without
            // breaking the page.
            find(root, test.getString(R.string.ui_ws_send)).performClick();
        }
        View connect = find(root, test.getString(R.string.ui_ws_connect_test));
        connect.performClick();
        WebSocketClient first = (WebSocketClient) socket.get(test);
        waitFor(first::isOpen);
        // The second click replaces the field while the first socket is still open.
        connect.performClick();
        WebSocketClient second = (WebSocketClient) socket.get(test);
        first.closeBlocking(); // returns once the old socket's onClose has run
        // Closing the first socket must leave the field holding the second one.
        assertEquals(second, socket.get(test));
    }

    @Test
    public void signInSwitchModeLinkTogglesTestMode() {
        debugBuild(true);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // AppTestBase stores test_mode as true before each test, so the first click is expected to
        // turn it off and the second to turn it back on.
        signIn.findViewById(R.id.switchMode).performClick();
        assertFalse(App.isTestMode());
        signIn.findViewById(R.id.switchMode).performClick();
        assertTrue(App.isTestMode());
    }

    @Test
    public void releaseRunShowsNoTestTools() throws Exception {
        // There is no debugBuild call, so this runs as a release build.
        MainActivity main = signedInMain("Release");
        assertNull(find(main.findViewById(R.id.left_drawer), main.getString(R.string.test_page)));
        // Shows that the screen was built, so the absent test entries are not explained by an
        // empty screen.
        assertTrue(((ViewGroup) main.findViewById(R.id.fragment)).getChildCount() > 0); // Home and its Surveys list are built
        assertNull(find(main.getWindow().getDecorView(), "Test Crashlytics"));
        Robolectric.buildActivity(SignInActivity.class).setup().get().findViewById(R.id.switchMode).performClick();
        // In a release run the link leaves test mode as AppTestBase set it, which is true.
        assertTrue(App.isTestMode());
    }

    /** What the WebView engine would do with the page MyWebView opens: fetch it from the server. */
    private static String fetch(String url) throws Exception {
        // A plain HttpURLConnection sends none of the app's cookies or headers, and getInputStream
        // throws for an error status.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String dialogText(int id) {
        // Reads from the most recent dialog only, so an earlier dialog cannot satisfy a check.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** With a push token stored, the forced upgrade reply still reaches the profile fetch. */
    @Test
    public void footerMustUpgradeShowsTheUpgradeDialog() throws Exception {
        debugBuild(true);
        App.setPush("push-token-upgrade");
        MainActivity main = signedInMain("Upgrade");
        find(main.getWindow().getDecorView(), "Test FetchProfile Failure with MustUpgrade").performClick();
        // rightBtn confirms the dialog that the footer button opens; the upgrade dialog comes
        // later from the fetch, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitFor(() -> "Upgrade App".equals(dialogText(R.id.title)));
        assertEquals("a message from server regarding must-upgrade", dialogText(R.id.msg));
    }

    @Test
    public void footerButtonsReachTheServerAndTheAppsHandlers() throws Exception {
        debugBuild(true);
        MainActivity main = signedInMain("Footer");
        View root = main.getWindow().getDecorView();

        // Headline popups, dialogs, the splash test.
        HeadlinePopup.dismiss();
        // The popup was dismissed first, so isShowing proves this click opened it.
        find(root, "Test Headline Unlock Message").performClick();
        assertTrue(HeadlinePopup.isShowing());
        assertEquals(AppHelper.getHeadlineUnlockedUrl(), Shadows.shadowOf((WebView) main.findViewById(R.id.msg_webview)).getLastLoadedUrl());
        find(root, "Test Pop Message").performClick();
        assertEquals("Pop Message", dialogText(R.id.title));
        find(root, "Test BAN Message").performClick();
        // The BAN dialog is told apart by its visible title image.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imageTitle).getVisibility());
        find(root, "Splash View").performClick();
        Intent splash = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(SplashTestActivity.class, splash).setup().get().getWindow() != null);

        // Local push and reminder: an alarm about 10 s ahead whose broadcast posts the notification.
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        String[][] local = {{"Test Local Push With Title (10 secs)", "Title Here", "Local push test message"},
                {"Test Local Push RemindManager (300 points)", "Earn Rewards!", "more points to redeem"}};
        for (String[] l : local) {
            find(root, l[0]).performClick();
            ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
            // The trigger time is compared with now plus 10000 ms, within 2000 ms, to allow for
            // the time between the click and this reading.
            assertEquals(Calendar.getInstance().getTimeInMillis() + 10000, alarm.getTriggerAtMs(), 2000);
            // Sending the PendingIntent at once and idling the looper runs the receiver without
            // waiting out the delay.
            alarm.operation.send();
            ShadowLooper.idleMainLooper();
            // get(0) reads the only notification; cancelAll at the end of each pass keeps the
            // second pass from seeing the first pass's notification.
            Notification n = Shadows.shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(l[1], n.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(l[2]));
            notifications.cancelAll();
        }

        // WebSocket earn / subtract / tokens: the page asks the server to push the command over the app's socket.
        int points = App.getPoints();
        String[][] ws = {{"Test WebSocket Earn (RewardManager)", "points added properly"},
                {"Test WebSocket Subtract (RewardManager)", "points subtracted properly"},
                {"Test WebSocket Tokens", "tokens updated properly"}};
        // Earn adds 15 to the starting points, and subtract then takes 13 away to leave points +
        // 2; tokens are set to 35 outright rather than added.
        int[] expected = {points + 15, points + 2, 35};
        for (int i = 0; i < ws.length; i++) {
            find(root, ws[i][0]).performClick();
            Intent page = Shadows.shadowOf(main).getNextStartedActivity();
            Robolectric.buildActivity(MyWebView.class, page).setup();
            // Robolectric's WebView fetches nothing, so the test requests the page itself with
            // fetch.
            assertTrue(page.getStringExtra("url").startsWith("http://" + HOST + "/api/v1/tester.php?method=testWebSocket"));
            fetch(page.getStringExtra("url"));
            final int n = i;
            // i is copied to an effectively final n for the lambda; pass 2 reads tokens, and the
            // other passes read points.
            waitFor(() -> (n == 2 ? App.getGuessEarnTokens() : App.getPoints()) == expected[n]);
            // Two more seconds of looper time let the result dialog appear before its text is
            // read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(ws[i][1], dialogText(R.id.msg));
        }

        // Remote push: the tester endpoint answers the request.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The only trace of the push request is RewardsServer's request log on standard output, so
        // that output is captured here; finally restores the stream and replays the log so it
        // still shows.
        System.setOut(new PrintStream(log, true));
        try {
            find(root, "Test Remote Push With Title (10 secs)").performClick();
            waitFor(() -> log.toString().contains("POST /api/v1/tester.php?method=testPushSend&command=earn&message="));
        } finally {
            System.setOut(out);
            out.print(log);
        }
        // The logged request carried the title as a form-encoded parameter and got status 200.
        assertTrue(log.toString().contains("&secret=YOUR_TESTER_SECRET&title=Title+Here -> 200"));
        assertTrue(dialogText(R.id.msg).startsWith("Remote Push Scheduled"));

        // Profile-fetch failure: the forced failure ends at the retry dialog.
        find(root, "Test FetchProfile Failure").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitFor(() -> "Profile Update Failed".equals(dialogText(R.id.title)));

        // URL scheme and new session: the test page on the server opens the app's scheme.
        String[][] scheme = {{"Url Scheme (Invite)", "gardetia://invite"}, {"New Session Test From SignInView", "gardetia://main"}};
        for (String[] sc : scheme) {
            find(root, sc[0]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Each button opens a page on the test host whose url parameter is the app's own
            // scheme link.
            Uri page = Shadows.shadowOf(main).getNextStartedActivity().getData();
            assertEquals(HOST, page.getHost());
            assertEquals(sc[1], page.getQueryParameter("url"));
            // fetch shows that the server's page carries the same link back.
            assertTrue(fetch(page.toString()).contains("url=" + sc[1]));
        }
        // After these clicks the user must be signed out.
        assertFalse(App.isLoggedIn());
    }
}

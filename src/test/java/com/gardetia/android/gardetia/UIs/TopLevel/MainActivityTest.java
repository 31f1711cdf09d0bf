/*
 * Robolectric tests for MainActivity as a signed-in user sees it: drawer rows and the pages they
 * show, Back through pages, the page kept across leaving and returning, and sign-out. Most tests
 * begin with startSignedIn() from the shared base, then drive the drawer with tapDrawer(), which
 * waits 500 ms for each page swap. The page() helper returns the fragment in the content container
 * and checks that its view is what the container shows on top.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SignInView.SignInActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.util.AppHelper;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UiTestBase {

    /**
     * Fails, rather than returns, when the fragment's view is not the top child of the container,
     * so a page that was chosen but never drawn is caught.
     */
    private static Fragment page(MainActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        ViewGroup container = main.findViewById(R.id.fragment);
        // The page's own view is what the container shows.
        assertSame(page.getView(), container.getChildAt(container.getChildCount() - 1));
        return page;
    }

    @Test
    public void eachDrawerRowOpensItsPage() throws Exception {
        MainActivity main = startSignedIn("Drawer User");
        assertTrue(page(main) instanceof HomeFragment);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer footer shows the version string with a leading "v".
        assertEquals("v" + AppHelper.getVersionString(), ((TextView) main.findViewById(R.id.versionName)).getText().toString());
        // Row 0 is Home, the page a signed-in start opens on.
        assertTrue(drawer.isItemChecked(0));
        // The action bar's home button opens the drawer; choosing a row closes it.
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // Tapping the action bar's home item opens the drawer.
        Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // rows and pages are parallel, and the list ends on Home, so the loop leaves the activity
        // where it began.
        int[] rows = {R.string.history, R.string.shop, R.string.wallet, R.string.invite_list, R.string.refer, R.string.settings, R.string.home};
        Class<?>[] pages = {HistoryFragment.class, ShopFragment.class, WalletFragment.class, InviteListFragment.class,
                ReferFragment.class, SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tapDrawer(main, rows[i]);
            assertEquals(pages[i], page(main).getClass());
            // Checked after every row, so none of them leaves the drawer open.
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        }

        // Review us opens the store app's page for this app.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        // Registers a handler for market: view intents with the package manager, so the review
        // intent resolves to an activity.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        Shadows.shadowOf(main.getPackageManager()).addActivityIfNotPresent(store);
        Shadows.shadowOf(main.getPackageManager()).addIntentFilterForActivity(store, market);
        tapDrawer(main, R.string.review_us);
        Intent review = Shadows.shadowOf(main).getNextStartedActivity();
        // The store link names this app by its package name.
        assertEquals("market://details?id=" + main.getPackageName(), review.getDataString());

        tapDrawer(main, R.string.email_us);
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body includes the signed-in account's name, here "Drawer User".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Drawer User"));
    }

    @Test
    public void backStepsThroughPagesThenAsksOnHome() throws Exception {
        MainActivity main = startSignedIn("Back User");
        // The new session's headlines come first: the user answers each page's close link.
        while (HeadlinePopup.isShowing()) {
            WebView headline = main.findViewById(R.id.msg_webview);
            Shadows.shadowOf(headline).getWebViewClient().shouldOverrideUrlLoading(headline, "gardetia-action://close");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        tapDrawer(main, R.string.history);
        // These two taps build the history Home, then History, then Shop, which Back must unwind
        // in reverse.
        tapDrawer(main, R.string.shop);
        ListView drawer = main.findViewById(R.id.left_drawer);
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
        // With the drawer open, Back only closes it; the page stays Shop.
        main.onBackPressed();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(page(main) instanceof ShopFragment);

        main.onBackPressed();
        // The page change from Back is posted, so the looper must run before the page is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(page(main) instanceof HistoryFragment);
        // The drawer's checked row follows Back too: History is row 1, Home row 0 below.
        assertTrue(drawer.isItemChecked(1));

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page(main) instanceof HomeFragment);
        assertTrue(drawer.isItemChecked(0));

        // Back on Home, with no earlier page left, opens the exit dialog.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_app_title), ((TextView) exit.findViewById(R.id.title)).getText().toString());
        // Only Cancel: the exit button ends the process (System.exit).
        exit.findViewById(R.id.leftBtn).performClick();
        assertTrue(page(main) instanceof HomeFragment);
    }

    /** A page chosen right before the user leaves the app shows when they come back. */
    @Test
    public void pageChosenBeforeLeavingShowsOnReturn() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Away User");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(App::isReady);
        // Unlike tapDrawer(), this does not idle, so the switch to row 1 (History) is still
        // pending when the activity stops.
        Shadows.shadowOf((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(1);
        // State is saved after stop, as when the user leaves the app.
        controller.pause().stop().saveInstanceState(new Bundle());
        // The pending switch runs while the activity is stopped; the restart must still show
        // History.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        controller.restart().resume();
        assertTrue(page(controller.get()) instanceof HistoryFragment);
    }

    @Test
    public void signOutReturnsToSignIn() throws Exception {
        MainActivity main = startSignedIn("Leaving User");
        // Clears launches made during startup, so the next started activity is the one sign-out
        // makes.
        Shadows.shadowOf(main).clearNextStartedActivities();
        // A person opens the drawer a moment later; resumes within 1 s of the last are ignored.
        Thread.sleep(1100);
        tapDrawer(main, R.string.sign_out);

        assertFalse(App.isLoggedIn());
        // Sign-out removes the page from the container.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen waits for a provider; it does not sign the old account back in.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // Sign-out also clears the stored-token flag, so the new sign-in screen cannot reuse the
        // old login.
        assertFalse(App.shouldLoginWithToken());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Even after 1 s of main-thread work, the sign-in screen is still open and waiting for a
        // provider.
        assertFalse(signIn.isFinishing());
    }
}

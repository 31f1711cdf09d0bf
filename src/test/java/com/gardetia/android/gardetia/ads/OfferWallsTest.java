package com.gardetia.android.gardetia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ads.WallActivity;

/** The offer-wall tiles on Home, from the tap to the wall's screen, as the tabs start the SDKs. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallsTest extends UiTestBase {

    /** Tab, tile name (server stand-in), the screen the wall opens, and what that screen names. */
    private static final Object[][] WALLS = {
        {R.id.surveys, "Pollfish", "stubs.ads.WallActivity", "Pollfish"},
        {R.id.surveys, "TheoremReach", "stubs.ads.WallActivity", "TheoremReach"},
        {R.id.surveys, "BitLabs", "stubs.ads.WallActivity", "BitLabs"},
        {R.id.surveys, "CPX Research", "stubs.ads.WallActivity", "CPX"},
        {R.id.surveys, "RapidoReach", "stubs.ads.WallActivity", "RapidoReach"},
        {R.id.surveys, "inBrain", "stubs.ads.WallActivity", "inBrain"},
        {R.id.surveys, "Adscend Surveys", "com.privinex.sdk.ui.MarketResearchActivity", "SURVEYS"},
        {R.id.surveys, "ObreTro", null, null},
        {R.id.others, "Adscend Offers", "com.privinex.sdk.ui.OffersActivity", "OFFERS"},
        {R.id.others, "Adscend Apps", "com.privinex.sdk.ui.OffersActivity", "APPS"},
        {R.id.others, "ayeT Studios", "stubs.ads.WallActivity", "ayeT"},
        {R.id.others, "Playtime", "stubs.ads.WallActivity", "Adjoe"},
        {R.id.others, "AdGem", "stubs.ads.WallActivity", "AdGem"},
        {R.id.others, "Mobsuccess", "com.obmelio.skylysdk.ObmelioWebAppActivity", "mob4pass"},
        {R.id.others, "Ixtarel Offers", "com.ixtarel.sdk.OfferWallActivity", ""},
        {R.id.others, "HyprMX", "stubs.ads.WallActivity", "HyprMX"},
        {R.id.others, "Video offers", "stubs.ads.WallActivity", "AdColony"},
    };

    /** A new process has no AdColony load still out (an earlier test may end before its fill). */
    @Before
    public void noVideoLoadPending() throws Exception {
        java.lang.reflect.Field requested = AdColonyManager.class.getDeclaredField("requested");
        requested.setAccessible(true);
        requested.set(null, false);
    }

    /** A fresh account on Home, with every tab (and so every SDK manager) started. */
    static MainActivity home(String name) throws Exception {
        MainActivity main = startSignedIn(name);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** Selects a Home tab and returns the row or grid cell that shows the named tile, built by its tab. */
    private static View tile(MainActivity main, int tabId, String name) {
        main.findViewById(tabId).performClick();
        ListView list = ((ViewGroup) main.findViewById(R.id.contents)).findViewById(R.id.table);
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            View row = adapter.getView(p, null, list);
            View found = named(row, name);
            if (found != null) {
                while (found != row && !found.hasOnClickListeners()) {
                    found = (View) found.getParent();
                }
                if (found == row) {
                    row.setTag(R.id.table, p);
                }
                return found;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static View named(View v, String name) {
        if (v.getId() == R.id.name && name.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = named(((ViewGroup) v).getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void tap(MainActivity main, int tabId, String name) {
        View tile = tile(main, tabId, name);
        if (tile.hasOnClickListeners()) {
            tile.performClick();
        } else {
            ListView list = ((ViewGroup) main.findViewById(R.id.contents)).findViewById(R.id.table);
            int p = (Integer) tile.getTag(R.id.table);
            list.performItemClick(tile, p, list.getAdapter().getItemId(p));
        }
    }

    private static Intent next(MainActivity main) {
        waitFor(() -> true);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void everyWallTileOpensItsWallForTheUser() throws Exception {
        MainActivity main = home("Walls");
        waitFor(AdColonyManager::hasAd);
        Shadows.shadowOf(main).clearNextStartedActivities();
        String user = App.getUserId();
        for (Object[] w : WALLS) {
            String name = (String) w[1];
            tap(main, (Integer) w[0], name);
            Intent wall = next(main);
            if (w[2] == null) {
                assertNull(name + " stays off", wall);
                continue;
            }
            assertNotNull(name, wall);
            assertEquals(name, w[2], wall.getComponent().getClassName());
            String shown = String.valueOf(wall.getExtras());
            assertTrue(name + ": " + shown, shown.contains((String) w[3]));
            if (!name.startsWith("Ixtarel")) {
                assertTrue(name + " for the user: " + shown, shown.contains(user));
            }
        }
    }

    @Test
    public void openSurveyOrVideoHoldsTheAppUntilClosed() throws Exception {
        MainActivity main = home("Holds");
        waitFor(AdColonyManager::hasAd);
        Object[][] screens = {{R.id.surveys, "Pollfish"}, {R.id.others, "Video offers"}};
        for (Object[] s : screens) {
            assertEquals(main, App.getCurrentActivity());
            tap(main, (Integer) s[0], (String) s[1]);
            Intent screen = next(main);
            // While the SDK's screen is up, nothing is shown over the app (earn pops wait).
            assertNull((String) s[1], App.getCurrentActivity());
            ActivityController<WallActivity> shown = Robolectric.buildActivity(WallActivity.class, screen).setup();
            shown.get().finish();
            shown.destroy();
            waitFor(() -> App.getCurrentActivity() == main);
        }
    }

    @Test
    public void wallsNotReadyShowNotAvailable() throws Exception {
        MainActivity main = home("NotReady");
        // A profile refresh initialises Adjoe again; a tap before it has finished is refused.
        AdjoeManager.refresh();
        tap(main, R.id.others, "Playtime");
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertDialog("Not Available", "NotInitializedException");
        waitFor(() -> true);
        tap(main, R.id.others, "Playtime");
        assertNotNull(next(main));
        // On a device the SDK turns away, the tap opens nothing and says why.
        set(io.adjoe.sdk.Adjoe.class, "deviceSupported", false);
        try {
            tap(main, R.id.others, "Playtime");
            assertNull(next(main));
            assertDialog("Not Available", "Check permission");
        } finally {
            set(io.adjoe.sdk.Adjoe.class, "deviceSupported", true);
        }

        // HyprMX: the first tap plays the loaded video; a second one before the next has loaded is
        // refused and loads one, which the tap after plays.
        tap(main, R.id.others, "HyprMX");
        tap(main, R.id.others, "HyprMX");
        assertDialog("Not Available", "not available for now");
        assertEquals("HyprMX video", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra(WallActivity.EXTRA_TITLE));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        waitFor(() -> true);
        tap(main, R.id.others, "HyprMX");
        assertNotNull(next(main));
    }

    private static void assertDialog(String title, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.msg)).getText().toString().contains(text));
        d.dismiss();
    }

    @Test
    public void badgesFollowTheSdks() throws Exception {
        MainActivity main = home("Badges");
        waitFor(AdColonyManager::hasAd);
        // AdColony: a profile refresh starts a new load; the tile reads Loading and is greyed until
        // the video is filled, then shows no badge.
        tile(main, R.id.others, "Video offers");
        AdColonyManager.refresh();
        View row = tile(main, R.id.others, "Video offers");
        assertEquals("Loading...", ((TextView) row.findViewById(R.id.special)).getText().toString());
        assertEquals(R.drawable.btn_gray_dark, Shadows.shadowOf(row.findViewById(R.id.wrapper).getBackground()).getCreatedFromResId());
        waitFor(AdColonyManager::hasAd);
        row = tile(main, R.id.others, "Video offers");
        assertEquals("", ((TextView) row.findViewById(R.id.special)).getText().toString());
        assertEquals(R.drawable.btn_gray, Shadows.shadowOf(row.findViewById(R.id.wrapper).getBackground()).getCreatedFromResId());

        // Pollfish: once the survey is received the cell carries its badge (test mode names the
        // manager) and is not covered as unavailable.
        PollfishManager.reinitialize();
        waitFor(PollfishManager::isSurveyAvailable);
        View cell = tile(main, R.id.surveys, "Pollfish");
        assertEquals("Test Mode (Push to Manager)", ((TextView) cell.findViewById(R.id.special)).getText().toString());
        assertEquals(0.6f, cell.findViewById(R.id.specialCover).getAlpha(), 0.001f);
    }
}

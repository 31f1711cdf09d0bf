/*
 * Follows the offer wall from the app's main screen. It finds the task row whose action is
 * "ixtarel", checks that tapping it starts OfferWallActivity, and then builds that activity to
 * read the offer titles the server returns for the default, mobile-app and survey tabs. It checks
 * that the support button shows on the last row only, even after holder reuse. Finally it checks
 * that opening an offer launches a browser click URL carrying the SDK's external IP.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.offers.OffersBase;
import com.ixtarel.sdk.offers.OffersAdapter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The offer wall, from the app's Ixtarel tile to an opened offer. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallJobsTest extends SdkTestBase {

    @Test
    public void tileOpensWallWithServerOffersPerTab() throws Exception {
        // This first instance only supplies a context for signIn; a second one is then set up, so
        // it starts already signed in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        signIn(main, "Wally");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper one second lets delayed startup work run before the tab is
        // clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(com.gardetia.android.gardetia.R.id.others).performClick();
        ListView tasks = main.findViewById(com.gardetia.android.gardetia.R.id.table);
        // The loop keeps the last matching position and skips null items; if no row has that
        // action, tile stays -1.
        int tile = -1;
        for (int i = 0; i < tasks.getCount(); i++) {
            Object item = tasks.getItemAtPosition(i);
            if (item != null && "ixtarel".equals(((OffersBase.OfferItem) item).action)) {
                tile = i;
            }
        }
        // Clearing earlier started activities makes the next read return the activity launched by
        // this tile click.
        Shadows.shadowOf(main).clearNextStartedActivities();
        tasks.performItemClick(null, tile, 0);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OfferWallActivity.class.getName(), started.getComponent().getClassName());

        OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, started).setup().get();
        ViewGroup rows = wall.findViewById(R.id.offers_recycler_view);
        // Offers load asynchronously, so the test polls until the RecyclerView has rows before
        // reading titles.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(Arrays.asList("Travel Club", "Movie Quiz", "Music Streaming", "Book Shop", "Follow Our Page", "Bingo Night"),
                texts(rows, R.id.offer_title));
        wall.findViewById(R.id.action_mobile_apps).performClick();
        waitFor(() -> texts(rows, R.id.offer_title).equals(Arrays.asList("Puzzle Quest", "Fitness Tracker")));
        wall.findViewById(R.id.action_surveys).performClick();
        waitFor(() -> texts(rows, R.id.offer_title).equals(Arrays.asList("Daily Opinion Poll", "Shopping Habits Survey")));
        assertEquals(Arrays.asList("25 Koins", "90 Koins"), texts(rows, R.id.offer_koins_reward));
        // Only the last row leads to support.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.offers_support_button).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.offers_support_button).getVisibility());
        // The last row's holder, reused for the first row as a scrolled list does.
        OffersAdapter offers = (OffersAdapter) ((RecyclerView) rows).getAdapter();
        // A fresh holder bound to position 1 and then to position 0 must end with the button GONE,
        // so the adapter has to set visibility both ways.
        OffersAdapter.OfferViewHolder reused = offers.onCreateViewHolder(rows, 0);
        offers.onBindViewHolder(reused, 1);
        offers.onBindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.supportButton.getVisibility());

        // Tapping the second survey row opens a detail dialog with its reward and conversion text.
        rows.getChildAt(1).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("+ 90 Koins", ((TextView) detail.findViewById(R.id.offer_header_reward_text)).getText().toString());
        assertEquals("Complete the survey.", ((TextView) detail.findViewById(R.id.offer_conversion_point)).getText().toString());
        detail.findViewById(R.id.offer_detail_open_button).performClick();
        Intent browser = Shadows.shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String ip = IxtarelSdk.getInstance().getExternalIp();
        // The IP is then placed into the expected URL pattern, where sub_id may be any run of
        // digits.
        assertTrue(ip, ip.matches("[0-9.]+"));
        assertTrue(browser.getDataString(), browser.getDataString().matches(
                "http://" + HOST + "/wall/click\\?offer=10&api_key=YOUR_IXTAREL_APP_ID&sub_id=\\d+&subId2=" + ip + "&og=sdk-offerwall"));
        // Opening the offer also dismisses the detail dialog.
        assertFalse(detail.isShowing());

        // The support button on the last row starts SupportActivity.
        rows.getChildAt(1).findViewById(R.id.offers_support_button).performClick();
        assertEquals(SupportActivity.class.getName(), Shadows.shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }
}

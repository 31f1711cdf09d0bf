package com.gardetia.android.gardetia.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.network.ServerTestBase;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The profile header shows the stored user, and its tap refreshes it from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileHeaderTest extends ServerTestBase {

    @Test
    public void headerShowsNameProviderPointsAndAfterAnOrderThePending() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Jo Ray");
        openMain();
        View header = ProfileHeader.getHeaderView();
        assertEquals("Jo", text(header, R.id.name));
        assertEquals("0", text(header, R.id.points));
        ImageView provider = header.findViewById(R.id.src_img);
        assertEquals(R.drawable.google_icon, Shadows.shadowOf(provider.getDrawable()).getCreatedFromResId());

        // An order in the shop leaves its cost pending; tapping the header fetches the profile again.
        push("earn", 6000);
        post(App.getBaseUrl() + "/app/views/shop.php", Collections.singletonMap("item", "giftcard5"));
        header.findViewById(R.id.profile_core).performClick();
        waitFor(() -> header.findViewById(R.id.pending).getVisibility() == View.VISIBLE);
        assertEquals("Pending: " + AppHelper.formatNumber(5000) + " pts", text(header, R.id.points_pending));
        assertEquals(View.GONE, header.findViewById(R.id.src_name).getVisibility());
        assertEquals(AppHelper.formatNumber(1000), text(header, R.id.points));
    }

    /** Home asks for the alerts in place of the page title; the profile bound after it keeps them. */
    @Test
    public void homeShowsAlertsInPlaceOfTheTitle() throws Exception {
        startSignedIn("Al Erts");
        View header = ProfileHeader.getHeaderView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.alerts).getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.page_title).getVisibility());
    }

    /** The rewards button shows; a tap hides it, and a second later it is back. */
    @Test
    public void rewardsButtonShowsAgainASecondAfterATap() throws Exception {
        startSignedIn("Re Wards");
        View button = ProfileHeader.getHeaderView().findViewById(R.id.rewardsBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }
}

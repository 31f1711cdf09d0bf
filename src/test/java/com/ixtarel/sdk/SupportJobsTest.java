/*
 * Checks that the support screen lists the user's offer clicks with their claim state, and that
 * its tabs filter them. The test puts four clicks into distinct states, opens SupportActivity and
 * reads each row's title and status text. It then rebinds one holder from the last row to the
 * first, to show that status views set for one click do not carry over to another. Finally it
 * follows the missing-points button into the form for the open click and switches to the pending
 * and accredited tabs.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.claims.ClicksAdapter;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The support screen: the user's clicks, pending claims and accredited claims, from the server. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest extends SdkTestBase {

    @Test
    public void supportShowsClicksPendingAndAccreditedClaims() throws Exception {
        initSdk();
        // Offers 1 to 4 end opened only, credited without a claim, claimed only, and claimed then
        // credited; the statuses asserted below follow the same order.
        String open = openOffer(1);
        credit(openOffer(2));
        String pending = openOffer(3);
        claim(pending);
        String approved = openOffer(4);
        claim(approved);
        credit(approved);

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ViewGroup rows = support.findViewById(R.id.offers_recycler_view);
        // Rows arrive from the server after the screen starts, so the test waits until all four
        // are laid out before reading them.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals(Arrays.asList("Travel Club", "Movie Quiz", "Music Streaming", "Book Shop"), texts(rows, R.id.offer_title));
        // A claimed click that is also credited reads Approved, while credit without a claim reads
        // Credited and a bare click shows no status.
        assertEquals(Arrays.asList("", "Credited", "Claim pending", "Approved"), texts(rows, R.id.claim_Status));
        // Only the opened-only row offers the missing-points button; the credited row hides it.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.missing_points_button).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.missing_points_button).getVisibility());
        // The last row's holder, reused for the first (claimable) row as a scrolled list does.
        ClicksAdapter clicks = (ClicksAdapter) ((RecyclerView) rows).getAdapter();
        // Binding the Approved row and then row 0 into one holder mirrors recycling, so binding
        // must reset every status view and not merely set some.
        ClicksAdapter.ClickViewHolder reused = clicks.onCreateViewHolder(rows, 0);
        clicks.onBindViewHolder(reused, 3);
        clicks.onBindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.claimStatusText.getVisibility());
        assertEquals(View.GONE, reused.missingPointsMessage.getVisibility());

        rows.getChildAt(0).findViewById(R.id.missing_points_button).performClick();
        Intent form = Shadows.shadowOf(support).getNextStartedActivity();
        assertEquals(MissingPointsActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the click itself as a Serializable extra, so its uuid must equal the
        // one returned when offer 1 was opened.
        assertEquals(open, ((IxtarelClick) form.getSerializableExtra("ARG_IXTAREL_CLICK")).getUuid());

        // Each tab replaces the list: pending keeps only the claim without credit, accredited only
        // the credited claim, and the credited but unclaimed click appears in neither.
        support.findViewById(R.id.action_pending_claims).performClick();
        waitFor(() -> texts(rows, R.id.offer_title).equals(Arrays.asList("Music Streaming")));
        support.findViewById(R.id.action_accredited_claims).performClick();
        waitFor(() -> texts(rows, R.id.offer_title).equals(Arrays.asList("Book Shop")));
        // The empty-state view stays hidden while the tab still has a row.
        assertEquals(View.GONE, support.findViewById(R.id.no_offers_view).getVisibility());
    }

}

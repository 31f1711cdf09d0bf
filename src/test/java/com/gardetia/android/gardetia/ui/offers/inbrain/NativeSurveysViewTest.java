/*
 * Checks the native survey row on the Surveys tab after sign-in. It locates the row just above the
 * SURVEYS header and expects its card count to equal the size of InBrainManager.surveys. It
 * matches the second card's points text to the second survey, then taps that card and checks that
 * the wall activity started with that survey's id in its detail extra.
 */
package com.gardetia.android.gardetia.ui.offers.inbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.ads.InBrainManager;
import com.gardetia.android.gardetia.offers.HomeTabsTest;
import com.inbrain.sdk.model.Survey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Surveys tab's inBrain row: one card per native survey InBrainManager holds; a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class NativeSurveysViewTest extends UiTestBase {

    @Test
    public void surveysRowShowsEachNativeSurveyAndATapOpensIt() throws Exception {
        MainActivity main = startSignedIn("Surveyor");
        ListView list = HomeTabsTest.selectTab(main, R.id.surveys);
        // the row sits right above the grid's SURVEYS header
        int position = HomeTabsTest.positionOf(list, "SURVEYS") - 1;
        ViewGroup cards = HomeTabsTest.row(list, position).findViewById(R.id.inbrain_native_list);
        assertEquals(InBrainManager.surveys.size(), cards.getChildCount());
        // The second survey is used, so InBrainManager.surveys must hold at least two entries;
        // with fewer, get(1) throws before any card is checked.
        Survey second = InBrainManager.surveys.get(1);
        TextView points = cards.getChildAt(1).findViewById(R.id.inbrain_survey_points);
        // contains rather than equals, since the points view may wrap the number in other text.
        assertTrue(points.getText().toString().contains(String.valueOf(second.points)));

        cards.getChildAt(1).performClick();
        HomeTabsTest.idle(100);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("stubs.ads.WallActivity", opened.getComponent().getClassName());
        // contains again, so the detail extra only has to include the survey id somewhere.
        assertTrue(opened.getStringExtra("stubs.ads.detail").contains(second.id));
    }
}

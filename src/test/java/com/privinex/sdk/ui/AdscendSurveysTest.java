/*
 * Tests the three questions that precede the Adscend offers wall: name, email and relationship
 * status, each a screen inside MarketResearchActivity with continue and previous buttons. The wall
 * is opened as the offers list opens it, through AdscendManager.setup and AppHelper.openOfferWall,
 * and the helpers look up views in that activity by id. Answers land in the shared SurveyProfile
 * singleton, which is reset before each test. The last continue finishes the activity and starts
 * OffersActivity, which names the wall, publisher and user ids.
 */
package com.privinex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.AppTestBase;
import com.gardetia.android.gardetia.ads.AdscendManager;
import com.gardetia.android.gardetia.util.AppHelper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sdk.res.values.ViewIds;
import sdk.res.values.profile.SurveyProfile;

/** The Adscend surveys wall, opened as the offers list opens it: profile questions, then the offers wall. */
@RunWith(RobolectricTestRunner.class)
public class AdscendSurveysTest extends AppTestBase {
    /**
     * Set by openSurveysWall, and every view helper reads from it, so each test must open the wall
     * first.
     */
    private MarketResearchActivity wall;

    @Before
    public void resetProfile() {
        // The singleton outlives each test, so answers left by one would otherwise prefill the
        // next; -1 clears the status, whose answers are 0-based indexes.
        SurveyProfile profile = SurveyProfile.getInstance();
        profile.firstname = profile.lastname = profile.email = null;
        profile.maritalAnswerIndex = -1;
    }

    /** Opens the surveys wall as a tile of the offers list does (setup, then openOfferWall). */
    private void openSurveysWall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdscendManager.setup(null, host);
        // The tile key adscendSurveys must be recognised, or the call returns false and nothing is
        // started.
        assertTrue(AppHelper.openOfferWall(host, "adscendSurveys"));
        wall = Robolectric.buildActivity(MarketResearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling runs the work the activity posted while starting, before any view is looked up.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walksQuestionsThenOpensOffersWall() throws Exception {
        // Signing in gives App.getUserId the value that the offers screen shows at the end.
        signIn(RuntimeEnvironment.getApplication(), "Ann");
        openSurveysWall();
        assertEquals("Questions answered: 0", text(ViewIds.adscend_fragment_your_name_questionno));
        Button next = view(ViewIds.adscend_fragment_your_name_continuebtn);
        // Continue stays disabled until both names are filled in.
        assertFalse(next.isEnabled());
        type(ViewIds.adscend_fragment_your_name_first, "Ann");
        assertFalse(next.isEnabled());
        type(ViewIds.adscend_fragment_your_name_last, "Lee");
        click(next);

        next = view(ViewIds.adscend_fragment_your_email_continuebtn);
        assertFalse(next.isEnabled());
        type(ViewIds.adscend_fragment_your_email_input, "ann@example.org");
        click(next);

        assertEquals("What is your relationship status?", text(ViewIds.adscend_fragment_what_relationship_question));
        next = view(ViewIds.adscend_fragment_what_relationship_continuebtn);
        assertFalse(next.isEnabled());
        // The third radio, index 2, is Married, and that index is what the profile stores.
        RadioButton married = (RadioButton) this.<RadioGroup>view(ViewIds.adscend_fragment_what_relationship_radiogroup).getChildAt(2);
        assertEquals("Married", married.getText().toString());
        married.performClick();
        click(next);

        SurveyProfile profile = SurveyProfile.getInstance();
        // Names and email are stored as entered, and the status as the chosen radio's index.
        assertEquals("Ann|Lee|ann@example.org|2", profile.firstname + "|" + profile.lastname + "|" + profile.email + "|" + profile.maritalAnswerIndex);
        // The last continue starts OffersActivity and finishes the wall; the offers screen's
        // single text child names the wall id, publisher id and user id.
        Intent offers = shadowOf(wall).getNextStartedActivity();
        assertTrue(wall.isFinishing());
        ViewGroup content = Robolectric.buildActivity(OffersActivity.class, offers).setup().get().findViewById(android.R.id.content);
        assertEquals("Offer wall YOUR_ADSCEND_SURVEYS_OFFERWALL_ID of publisher YOUR_ADSCEND_PUBLISHER_ID for user " + App.getUserId(),
                ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void previousGoesBackWithAnswersKeptAndLeavesFromTheFirstQuestion() {
        openSurveysWall();
        type(ViewIds.adscend_fragment_your_name_first, "Ann");
        type(ViewIds.adscend_fragment_your_name_last, "Lee");
        click(view(ViewIds.adscend_fragment_your_name_continuebtn));
        type(ViewIds.adscend_fragment_your_email_input, "ann@example.org");
        click(view(ViewIds.adscend_fragment_your_email_continuebtn));
        // The counter reads 2, one for each question already answered.
        assertEquals("Questions answered: 2", text(ViewIds.adscend_fragment_what_relationship_questionno));
        ((RadioGroup) view(ViewIds.adscend_fragment_what_relationship_radiogroup)).getChildAt(1).performClick();

        // Going back keeps answers: the email field is refilled with continue enabled, and moving
        // forward again finds radio 1 still checked.
        click(view(ViewIds.adscend_fragment_what_relationship_previousbtn));
        assertEquals("ann@example.org", text(ViewIds.adscend_fragment_your_email_input));
        assertTrue(view(ViewIds.adscend_fragment_your_email_continuebtn).isEnabled());
        click(view(ViewIds.adscend_fragment_your_email_continuebtn));
        assertTrue(((RadioButton) ((RadioGroup) view(ViewIds.adscend_fragment_what_relationship_radiogroup)).getChildAt(1)).isChecked());
        assertTrue(view(ViewIds.adscend_fragment_what_relationship_continuebtn).isEnabled());

        click(view(ViewIds.adscend_fragment_what_relationship_previousbtn));
        click(view(ViewIds.adscend_fragment_your_email_previousbtn));
        assertEquals("Ann Lee", text(ViewIds.adscend_fragment_your_name_first) + " " + text(ViewIds.adscend_fragment_your_name_last));
        assertTrue(view(ViewIds.adscend_fragment_your_name_continuebtn).isEnabled());
        assertFalse(wall.isFinishing());
        // Previous on the first question leaves the flow, finishing the wall without starting
        // another activity.
        click(view(ViewIds.adscend_fragment_your_name_previousbtn));
        assertTrue(wall.isFinishing());
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void continueStaysOffForBlankNamesAndMalformedEmail() {
        openSurveysWall();
        type(ViewIds.adscend_fragment_your_name_first, "Ann");
        // A last name of only spaces keeps continue disabled, while " Lee" with a leading space is
        // accepted.
        type(ViewIds.adscend_fragment_your_name_last, "   ");
        assertFalse(view(ViewIds.adscend_fragment_your_name_continuebtn).isEnabled());
        type(ViewIds.adscend_fragment_your_name_last, " Lee");
        click(view(ViewIds.adscend_fragment_your_name_continuebtn));

        // "ann@" is rejected; an address with surrounding spaces is accepted and stored trimmed.
        type(ViewIds.adscend_fragment_your_email_input, "ann@");
        assertFalse(view(ViewIds.adscend_fragment_your_email_continuebtn).isEnabled());
        type(ViewIds.adscend_fragment_your_email_input, " ann@example.org ");
        click(view(ViewIds.adscend_fragment_your_email_continuebtn));
        assertEquals("ann@example.org", SurveyProfile.getInstance().email);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) wall.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * A click on a disabled button would do nothing without any error, so click asserts the button
     * is enabled first, then idles so the next screen is in place.
     */
    private static void click(View button) {
        assertTrue(button.isEnabled());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }
}

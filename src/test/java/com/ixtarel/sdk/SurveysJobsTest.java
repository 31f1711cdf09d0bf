/*
 * Drives the SDK's survey flow through its activities under Robolectric. Small helpers type into
 * the profile's single input, click a list option, pick a birth date and read the current question
 * or error, so each test reads as a user's answers step by step. One test walks from welcome
 * through the eight profile steps to the survey wall, a survey's detail dialog and its outgoing
 * click URL. Another checks each step's empty and invalid-answer errors, one checks that a
 * recycled survey row redraws its stars, and one checks that a panelist the server already knows
 * skips the profile.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.survey.SurveyListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The survey flow: welcome, the eight-step panelist profile, and the survey wall. */
@RunWith(RobolectricTestRunner.class)
public class SurveysJobsTest extends SdkTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every text step uses the same profile_input view, and setText replaces whatever the previous
     * step left in it.
     */
    private static void type(Activity a, String value) {
        ((EditText) a.findViewById(R.id.profile_input)).setText(value);
    }

    private static void next(Activity a) {
        a.findViewById(R.id.next_button).performClick();
    }

    /**
     * option is a 0-based index among the list's laid-out children; clicking that row selects the
     * answer.
     */
    private static void choose(Activity a, int option) {
        ((ViewGroup) a.findViewById(R.id.profile_recycler_view)).getChildAt(option).performClick();
    }

    /**
     * month is 0-based, as Calendar.MAY shows; the date goes through the picker dialog because a
     * date typed into the field is not accepted.
     */
    private static void pickBirthDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.profile_age_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by confirming the dialog before the caller presses next.
        ShadowLooper.idleMainLooper();
    }

    private static String question(Activity a) {
        return text(a, R.id.profile_question_title);
    }

    /** The error the step shows, or null while it shows none. */
    private static String error(Activity a) {
        TextView error = a.findViewById(R.id.profile_input_error);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private SurveysWelcomeActivity welcome() {
        return Robolectric.buildActivity(SurveysWelcomeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SurveysWelcomeActivity.class)).setup().get();
    }

    @Test
    public void welcomeProfileAndSurveyWall() throws Exception {
        initSdk();
        SurveysWelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.start_button).performClick();
        // The profile is started for a result, so its intent is taken from the for-result queue
        // and the result is later handed back to welcome by hand.
        ShadowActivity.IntentForResult launch = Shadows.shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(SurveysProfileActivity.class.getName(), launch.intent.getComponent().getClassName());

        SurveysProfileActivity profile = Robolectric.buildActivity(SurveysProfileActivity.class, launch.intent).setup().get();
        // Answers in step order: email, option 1, postal code, birth date, then four list steps
        // answered with options 3, 1, 0 and 2.
        type(profile, "ann@example.org");
        next(profile);
        choose(profile, 1);
        next(profile);
        type(profile, "28001");
        next(profile);
        pickBirthDate(profile, 1990, Calendar.MAY, 17);
        next(profile);
        for (int option : new int[]{3, 1, 0, 2}) {
            choose(profile, option);
            next(profile);
        }
        // The activity finishes some time after the last next, so the test waits rather than
        // checking at once.
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(profile).getResultCode());
        // The user record fetched from the server must now carry a positive sub_id, showing that
        // the profile reached it.
        assertTrue(new JSONObject(http("GET", "v2/user?" + keys(), null)).getLong("sub_id") > 0);

        // Robolectric does not return results by itself, so RESULT_OK is delivered to welcome,
        // which must then finish and open the survey wall.
        Shadows.shadowOf(welcome).receiveResult(launch.intent, Activity.RESULT_OK, new Intent());
        assertTrue(welcome.isFinishing());
        Intent started = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(SurveysOfferWallActivity.class.getName(), started.getComponent().getClassName());

        // Surveys of the providers that serve the SDK ("sdk" and "both"), fetched by provider key.
        SurveysOfferWallActivity wall = Robolectric.buildActivity(SurveysOfferWallActivity.class, started).setup().get();
        ViewGroup list = wall.findViewById(R.id.surveys_list);
        waitFor(() -> {
            // Each poll advances the main looper's clock by 400 ms, so tasks posted with a delay
            // can run before the row count is checked.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            return list.getChildCount() == 3;
        });
        List<String> rewards = new ArrayList<>(texts(list, R.id.survey_reward_value));
        // Sorting makes the check fix which rewards appear but not their order.
        Collections.sort(rewards);
        assertEquals(Arrays.asList("30.00", "45.00", "80.00"), rewards);
        assertEquals(View.GONE, wall.findViewById(R.id.no_surveys_view).getVisibility());

        // The row is found by its reward because row order is not fixed.
        int row = texts(list, R.id.survey_reward_value).indexOf("30.00");
        list.getChildAt(row).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("5 min", ((TextView) detail.findViewById(R.id.survey_duration)).getText().toString());
        detail.findViewById(R.id.survey_detail_continue_button).performClick();
        String url = Shadows.shadowOf(wall).getNextStartedActivity().getDataString();
        // matches treats the expected string as a regex: the escaped ? is literal, while the dots
        // in HOST and in the IP match any character.
        assertTrue(url, url.matches("http://" + HOST + "/wall/click\\?survey=103&api_key=" + apiKey + "&sub_id=" + subId
                + "&subId2=" + IxtarelSdk.getInstance().getExternalIp() + "&og=sdk-surveywall"));
    }

    @Test
    public void eachProfileStepRejectsMissingOrBadAnswers() {
        initSdk();
        // titles and empty hold one entry per step, indexed 0 to 7 in step order.
        SurveysProfileActivity p = Robolectric.buildActivity(SurveysProfileActivity.class).setup().get();
        String[] titles = p.getResources().getStringArray(R.array.surveys_profile_question_titles);
        String[] empty = p.getResources().getStringArray(R.array.surveys_profile_question_empty_error);

        // next on an unanswered step shows that step's empty error and stays on the step.
        next(p);
        assertEquals(empty[0], error(p));
        type(p, "ann@example");
        next(p);
        assertEquals(p.getString(R.string.invalid_email_error), error(p));
        type(p, "ann@example.org");
        next(p);

        assertEquals(titles[1], question(p));
        next(p);
        assertEquals(empty[1], error(p));
        choose(p, 0);
        next(p);

        assertEquals(titles[2], question(p));
        next(p);
        assertEquals(empty[2], error(p));
        // Two digits fail the length check; SW1A1AA passes length and reaches the pattern check,
        // giving the distinct unknown-code error.
        type(p, "28");
        next(p);
        assertEquals(p.getString(R.string.postal_code_length_error), error(p));
        // The server's pattern for its country: five digits.
        type(p, "SW1A1AA");
        next(p);
        assertEquals(p.getString(R.string.postal_code_unknown_error), error(p));
        type(p, "28001");
        next(p);

        assertEquals(titles[3], question(p));
        next(p);
        assertEquals(empty[3], error(p));
        // A typed date is not a picked one.
        type(p, "17/05/1990");
        next(p);
        assertEquals(empty[3], error(p));
        // Today minus 17 years makes the user 17, which the step rejects as under age.
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -17);
        pickBirthDate(p, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DATE));
        next(p);
        assertEquals(p.getString(R.string.under_age_error), error(p));
        pickBirthDate(p, 1990, Calendar.MAY, 17);
        next(p);

        // Steps 4 to 7 are lists: each shows its empty error until option 0 is chosen, and next is
        // not pressed on step 7 so the activity stays open for the last check.
        for (int step = 4; step < 8; step++) {
            assertEquals(titles[step], question(p));
            next(p);
            assertEquals(empty[step], error(p));
            choose(p, 0);
            if (step < 7) {
                next(p);
                assertEquals(null, error(p));
            }
        }
        // On the last step the next button reads as Finish.
        assertEquals(p.getString(R.string.finish), text(p, R.id.next_button));
    }

    @Test
    public void reusedSurveyRowShowsOnlyItsOwnStars() {
        SurveyListAdapter adapter = new SurveyListAdapter(new ArrayList<>(), survey -> { });
        SurveyListAdapter.SurveyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        IxtarelSurvey survey = new IxtarelSurvey();
        survey.setScore(5);
        // One holder is bound with score 5 and then 3, as recycling would; star3 must stay filled
        // and star4 return to the ring, so binding has to reset stars above the score.
        adapter.bindSurvey(row, survey);
        survey.setScore(3);
        adapter.bindSurvey(row, survey);
        assertEquals(R.drawable.ic_star, Shadows.shadowOf(row.star3.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ixtarel_ring, Shadows.shadowOf(row.star4.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void panelistKnownToServerGoesStraightToWall() throws Exception {
        // Registers the panelist on the server before the SDK starts, sending the eight answers as
        // URL-encoded answers[0] to answers[7] form fields.
        http("POST", "api/panelist", "api_key=" + apiKey + "&api_secret=secret&user_id=" + subId
                + "&answers%5B0%5D=ann%40example.org&answers%5B1%5D=f&answers%5B2%5D=28001"
                + "&answers%5B3%5D=1990-05-17T23%3A00%3A00.000Z&answers%5B4%5D=3&answers%5B5%5D=1&answers%5B6%5D=0&answers%5B7%5D=2");
        initSdk();
        // The SDK learns of the registration only after init, so the test waits for
        // isUserRegistered before opening welcome.
        waitFor(() -> IxtarelSdk.getInstance().isUserRegistered());
        SurveysWelcomeActivity welcome = welcome();
        // For a registered user, start opens the wall directly and finishes welcome.
        welcome.findViewById(R.id.start_button).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(SurveysOfferWallActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the missing-points claim form against the HTTP server the base class talks to. One helper
 * opens an offer, reads the user's clicks from the SDK and starts MissingPointsActivity with the
 * newest click as an intent extra. Other helpers fill the text fields, answer the radio questions
 * and attach a picked PNG. The tests check three outcomes: a complete claim is sent and listed as
 * pending, incomplete or blocking answers show errors without sending, and a claim the server
 * refuses shows an error and leaves the form open.
 */
package com.ixtarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtarel.sdk.entities.IxtarelClick;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The missing-points claim form, started for a click as the support screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class MissingPointsJobsTest extends SdkTestBase {

    /**
     * Radio group ids in form order; answer() indexes this array, so question numbers run from 0
     * to 4.
     */
    private static final int[] QUESTIONS = {R.id.question_group_1, R.id.question_group_2, R.id.question_group_3,
            R.id.question_group_4, R.id.question_group_5};
    /**
     * Error views paired by index with QUESTIONS, so QUESTION_ERRORS[4] belongs to the fifth
     * question.
     */
    private static final int[] QUESTION_ERRORS = {R.id.question_group_1_error, R.id.question_group_2_error,
            R.id.question_group_3_error, R.id.question_group_4_error, R.id.question_group_5_error};

    /** The user's clicks as the SDK reads them for the support screen. */
    private IxtarelClick click(int offer) throws Exception {
        // Opening the offer records a click on the server before the SDK is asked for the user's
        // clicks.
        openOffer(offer);
        AtomicReference<IxtarelClick[]> clicks = new AtomicReference<>();
        // getClicks hands its result to a callback, so the array is stored in an AtomicReference
        // and polled by waitFor until it is set.
        SdkManager.getInstance().getClicks(clicks::set);
        waitFor(() -> clicks.get() != null);
        // The last element is taken as the click just opened; an empty array would throw here.
        return clicks.get()[clicks.get().length - 1];
    }

    private MissingPointsActivity form(IxtarelClick click) {
        // The click travels in the ARG_IXTAREL_CLICK extra, and setup() takes the activity through
        // create, start and resume so its views exist for the helpers.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MissingPointsActivity.class)
                .putExtra("ARG_IXTAREL_CLICK", click);
        return Robolectric.buildActivity(MissingPointsActivity.class, intent).setup().get();
    }

    /**
     * Checks the option-th RadioButton in the question-th group; the fills use option 0, and one
     * test later uses option 1 to block the claim.
     */
    private static void answer(Activity a, int question, int option) {
        ((RadioButton) ((RadioGroup) a.findViewById(QUESTIONS[question])).getChildAt(option)).setChecked(true);
    }

    /** Fills in a valid form except for the last unanswered questions. */
    private static void fillValid(MissingPointsActivity a, int answered) {
        ((EditText) a.findViewById(R.id.claim_user_name)).setText("Ann");
        ((EditText) a.findViewById(R.id.claim_user_email)).setText("ann@example.org");
        ((EditText) a.findViewById(R.id.claim_description)).setText("I finished the offer but got no points.");
        // Questions from index answered up to 4 stay unchecked: with 5 every question is answered,
        // with 4 the fifth is left empty.
        for (int q = 0; q < answered; q++) {
            answer(a, q, 0);
        }
        attachImage(a);
    }

    /** Picks an image in the gallery that the attachment button opens. */
    private static void attachImage(MissingPointsActivity a) {
        // The attachment button starts an activity for result; the test reads that request, checks
        // its code and the wrapped ACTION_PICK intent, and then answers it itself.
        a.findViewById(R.id.attachment_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri image = Uri.parse("content://media/internal/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 ARGB bitmap compressed to PNG gives real image bytes to register under the picked
        // content URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(a.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI as data completes the pick; registration comes first so
        // the stream is in place whenever the form reads the URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    private JSONArray pendingClaims() throws Exception {
        // Pending claims are fetched with this test's own key, secret and sub_id, parsed as a JSON
        // array.
        return new JSONArray(http("GET", "v2/claims/pending?" + keys(), null));
    }

    @Test
    public void filledClaimIsSentAndStoredByServer() throws Exception {
        initSdk();
        MissingPointsActivity form = form(click(3));
        fillValid(form, 5);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.attachment_image_error).getVisibility());
        form.findViewById(R.id.send_button).performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.missing_points_claim_sent), Shadows.shadowOf(sent).getMessage().toString());
        JSONArray pending = pendingClaims();
        // Exactly one pending claim is expected because each test has its own api_key, so claims
        // from other tests are not counted.
        assertEquals(1, pending.length());
        assertEquals("Music Streaming", pending.getJSONObject(0).getJSONArray("offer").getJSONObject(0).getString("title"));
        // Confirming the sent dialog should close the form; waitFor polls until the activity is
        // finishing.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
    }

    @Test
    public void incompleteFormShowsItsErrorsAndSendsNothing() throws Exception {
        initSdk();
        MissingPointsActivity form = form(click(1));
        View sending = form.findViewById(R.id.progress_screen);
        form.findViewById(R.id.send_button).performClick();
        // Only the first and last question errors are checked, alongside the text fields and the
        // missing attachment.
        for (int id : new int[]{R.id.claim_user_name_error, R.id.email_error, R.id.claim_description_error,
                R.id.attachment_image_error, QUESTION_ERRORS[0], QUESTION_ERRORS[4]}) {
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        }
        // The incomplete-form message is read from the last child under android.R.id.content.
        ViewGroup content = form.findViewById(android.R.id.content);
        assertEquals(form.getString(R.string.claim_form_incomplete_error),
                ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // The progress screen staying GONE shows that no send began.
        assertEquals(View.GONE, sending.getVisibility());

        // Everything filled in but one question left unanswered.
        fillValid(form, 4);
        form.findViewById(R.id.send_button).performClick();
        // A valid email and an answered first question clear their errors to INVISIBLE, while the
        // unanswered fifth question keeps its error and no dialog appears.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.email_error).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(QUESTION_ERRORS[0]).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(QUESTION_ERRORS[4]).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, sending.getVisibility());

        // A "no" answer blocks the claim with its own message; a bad address is marked too.
        answer(form, 4, 1);
        ((EditText) form.findViewById(R.id.claim_user_email)).setText("ann@example");
        form.findViewById(R.id.send_button).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.email_error).getVisibility());
        assertEquals(View.INVISIBLE, form.findViewById(QUESTION_ERRORS[4]).getVisibility());
        // Option 1 on the fifth question counts as answered, clearing its error, but it brings up
        // the answers-error dialog instead of a send.
        assertEquals(form.getString(R.string.missing_points_claim_answers_error),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, sending.getVisibility());
    }

    @Test
    public void refusedClaimShowsErrorAndKeepsForm() throws Exception {
        initSdk();
        IxtarelClick click = click(2);
        // A claim for the same click is posted straight to the server first, so the form's own
        // claim for that click is refused.
        claim(click.getUuid());
        MissingPointsActivity form = form(click);
        fillValid(form, 5);
        form.findViewById(R.id.send_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(form.getString(R.string.missing_points_claim_send_error),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the refusal the progress screen is GONE again and the activity is not finishing,
        // so the filled form stays on screen.
        assertEquals(View.GONE, form.findViewById(R.id.progress_screen).getVisibility());
        assertFalse(form.isFinishing());
    }
}

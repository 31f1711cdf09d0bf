/*
 * Collects a missing-points claim for one click and submits it through SdkManager. onCreate reads
 * the click from the launching intent. bindViews then looks up every input, error marker and
 * button and wires the attachment and send buttons, and applyTheme colours them with SdkManager's
 * colours. Picking an image goes through onActivityResult, which decodes it and keeps an encoded
 * copy in attachmentData. Send runs validateForm; when it passes, submitClaim builds a ClaimForm
 * from the inputs, the click and the attachment, shows the progress overlay and reports the
 * server's answer in a dialog.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.util.FormUtils;
import com.ixtarel.sdk.entities.ClaimForm;
import com.ixtarel.sdk.entities.ClaimResponse;
import com.ixtarel.sdk.entities.IxtarelClick;

import java.io.InputStream;

import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;
import sdk.ui.res.Strings;

/**
 * Claim form for points missing from one click. The screen needs the IxtarelClick passed by
 * start() and closes itself without it. A claim is sent only after every check in validateForm
 * passes.
 */
public class MissingPointsActivity extends Activity {

    /**
     * Set once in onCreate from the intent extra; submitClaim reads its uuid and sub id from it.
     */
    private IxtarelClick click;

    /**
     * Overlay that is shown while sendClaim runs and hidden in its callback.
     */
    private View progressScreen;

    private ProgressBar progressBar;

    private EditText nameInput;
    private View nameError;
    private EditText emailInput;
    private View emailError;
    private EditText descriptionInput;
    private View descriptionError;
    private View attachmentError;

    private RadioGroup questionGroup1;
    private RadioGroup questionGroup2;
    private RadioGroup questionGroup3;
    private RadioGroup questionGroup4;
    private RadioGroup questionGroup5;
    /**
     * The five groups are indexed in step with questionErrors, so index i in one matches index i
     * in the other in validateForm. Each group is read as two RadioButtons at child positions 0
     * and 1.
     */
    private RadioGroup[] questionGroups;

    private View questionError1;
    private View questionError2;
    private View questionError3;
    private View questionError4;
    private View questionError5;
    private View[] questionErrors;

    private TextView attachmentButton;
    private TextView sendButton;

    /**
     * The click travels as a Serializable extra under the key that onCreate reads back.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity launch the screen.
     */
    public static void start(IxtarelClick ixtarelClick, Context context) {
        Intent intent = new Intent(context, MissingPointsActivity.class);
        intent.putExtra("ARG_IXTAREL_CLICK", ixtarelClick);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Encoded copy of the picked image, set by onActivityResult. It stays null until a pick
     * succeeds, and validateForm treats null as a missing attachment.
     */
    private String attachmentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.missing_points_activity);
        // Without the extra, the activity finishes before any view is bound or themed, so no
        // listener is wired that could reach submitClaim with no click.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("ARG_IXTAREL_CLICK") != null) {
            click = (IxtarelClick) getIntent().getExtras().getSerializable("ARG_IXTAREL_CLICK");
            bindViews();
            applyTheme();
        } else {
            finish();
        }
    }

    /**
     * Relies on bindViews having run first, because every field used here is assigned there.
     */
    private void applyTheme() {
        tintRadioGroup(questionGroup1);
        tintRadioGroup(questionGroup2);
        tintRadioGroup(questionGroup3);
        tintRadioGroup(questionGroup4);
        tintRadioGroup(questionGroup5);
        attachmentButton.setBackgroundColor(SdkManager.getInstance().getConfirmButtonColor());
        sendButton.setBackgroundColor(SdkManager.getInstance().getConfirmButtonColor());
        DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), SdkManager.getInstance().getPrimaryColor());
    }

    /**
     * Only children 0 and 1 are tinted, since each group is read as exactly two RadioButtons.
     * setButtonTintList needs API 21, so older devices get only the highlight colour.
     */
    private void tintRadioGroup(RadioGroup radioGroup) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((RadioButton) radioGroup.getChildAt(0)).setButtonTintList(ColorStateList.valueOf(SdkManager.getInstance().getPrimaryColor()));
            ((RadioButton) radioGroup.getChildAt(1)).setButtonTintList(ColorStateList.valueOf(SdkManager.getInstance().getPrimaryColor()));
        }
        ((RadioButton) radioGroup.getChildAt(0)).setHighlightColor(SdkManager.getInstance().getPrimaryColor());
        ((RadioButton) radioGroup.getChildAt(1)).setHighlightColor(SdkManager.getInstance().getPrimaryColor());
    }

    private void bindViews() {
        progressScreen = findViewById(Ids.progress_screen);
        progressBar = findViewById(Ids.progress_bar);
        nameInput = findViewById(Ids.claim_user_name);
        emailInput = findViewById(Ids.claim_user_email);
        descriptionInput = findViewById(Ids.claim_description);
        questionGroup1 = findViewById(Ids.question_group_1);
        questionGroup2 = findViewById(Ids.question_group_2);
        questionGroup3 = findViewById(Ids.question_group_3);
        questionGroup4 = findViewById(Ids.question_group_4);
        questionGroup5 = findViewById(Ids.question_group_5);
        questionGroups = new RadioGroup[]{
                questionGroup1,
                questionGroup2,
                questionGroup3,
                questionGroup4,
                questionGroup5,
        };
        questionError1 = findViewById(Ids.question_group_1_error);
        questionError2 = findViewById(Ids.question_group_2_error);
        questionError3 = findViewById(Ids.question_group_3_error);
        questionError4 = findViewById(Ids.question_group_4_error);
        questionError5 = findViewById(Ids.question_group_5_error);
        questionErrors = new View[]{
                questionError1,
                questionError2,
                questionError3,
                questionError4,
                questionError5,
        };
        nameError = findViewById(Ids.claim_user_name_error);
        emailError = findViewById(Ids.email_error);
        descriptionError = findViewById(Ids.claim_description_error);
        attachmentError = findViewById(Ids.attachment_image_error);
        attachmentButton = findViewById(Ids.attachment_button);
        sendButton = findViewById(Ids.send_button);

        findViewById(Ids.attachment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks a system picker for an image. The result returns to onActivityResult under
                // request code 100, the same value that method checks.
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                i.setType("image/*");
                i.putExtra("return-data", true);
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 100);
            }
        });

        findViewById(Ids.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    submitClaim();
                } else {
                    // questionGroup1 serves as the anchor view from which Snackbar finds its
                    // parent.
                    Snackbar.make(questionGroup1, Strings.claim_form_incomplete_error, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submitClaim() {

        ClaimForm claimForm = new ClaimForm();
        claimForm.setName(nameInput.getText().toString());
        // The subject is a fixed string, not user input.
        claimForm.setSubject("no-obtuve-puntos");
        claimForm.setClick_uuid(click.getUuid());
        claimForm.setSub_id(click.getSub_id());
        claimForm.setEmail(emailInput.getText().toString());
        claimForm.setDescription(descriptionInput.getText().toString());
        // Always a one-element array holding the encoded image that validateForm required to be
        // non-empty.
        claimForm.setAttachments(new String[]{attachmentData});
        // The overlay stays up until sendClaim's callback calls hideProgress.
        showProgress();

        SdkManager.getInstance().sendClaim(claimForm, new ResultCallback<ClaimResponse>() {
            @Override
            public void onResult(ClaimResponse value) {
                hideProgress();

                // A null response or an id of 0 or less counts as failure. For example, id 42
                // shows the success dialog and id 0 shows the error dialog.
                if (value != null && value.getId() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MissingPointsActivity.this);
                    builder.setMessage(Strings.missing_points_claim_sent);
                    // The dialog cannot be cancelled, so the only way out is OK, which finishes
                    // the activity.
                    builder.setCancelable(false);
                    builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MissingPointsActivity.this);
                    builder.setMessage(Strings.missing_points_claim_send_error);
                    // On failure the dialog only closes, so the form keeps its input for another
                    // send.
                    builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    private void hideProgress() {
        progressScreen.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Every check runs instead of stopping at the first, so all failing fields show their markers
     * at once. Markers are reset to INVISIBLE first so that fields fixed since the last send lose
     * their marker. Returns true only if no check set res to false.
     */
    private boolean validateForm() {

        boolean res = true;

        nameError.setVisibility(View.INVISIBLE);
        emailError.setVisibility(View.INVISIBLE);
        descriptionError.setVisibility(View.INVISIBLE);
        attachmentError.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameError.setVisibility(View.VISIBLE);
            res = false;
        }

        // Validity is decided entirely by FormUtils.isValidEmail.
        if (!FormUtils.isValidEmail(emailInput.getText().toString())) {
            emailError.setVisibility(View.VISIBLE);
            res = false;
        }

        if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
            descriptionError.setVisibility(View.VISIBLE);
            res = false;
        }

        // TextUtils.isEmpty treats both null (no image picked yet) and an empty encoding as
        // missing.
        if (TextUtils.isEmpty(attachmentData)) {
            attachmentError.setVisibility(View.VISIBLE);
            res = false;
        }

        // Checking the second option of any question makes the claim invalid
        boolean answersOk = true;
        // For question i, the marker shows when neither option is checked, and a checked option 1
        // clears answersOk. Example: questions 0 to 3 pick option 0 and question 4 picks option 1.
        // No marker appears, but res becomes false and the answers dialog is shown.
        for (int i = 0; i < questionGroups.length; i++) {
            questionErrors[i].setVisibility(View.INVISIBLE);
            if (!isQuestionAnswered(i)) {
                questionErrors[i].setVisibility(View.VISIBLE);
                res = false;
            }
            if (((RadioButton)questionGroups[i].getChildAt(1)).isChecked()) {
                answersOk = false;
                res = false;
            }
        }

        // A single dialog covers all questions, however many have option 1 checked. The
        // incomplete-form Snackbar also appears, because res is false too.
        if (!answersOk) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Strings.missing_points_claim_answers_error);
            builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        return res;
    }

    /**
     * Answered means either of the two buttons is checked; a group with nothing checked gives
     * false.
     */
    private boolean isQuestionAnswered(int i) {
        return ((RadioButton)questionGroups[i].getChildAt(0)).isChecked() || ((RadioButton)questionGroups[i].getChildAt(1)).isChecked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes and cancelled picks are ignored, so attachmentData keeps its earlier
        // value.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                Uri selectedImageUri = intent.getData();
                InputStream imageStream = getContentResolver().openInputStream(selectedImageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                ((ImageView) findViewById(Ids.attachment_image)).setImageBitmap(selectedImage);
                attachmentData = FormUtils.encodeImage(selectedImage);
                Logger.log(attachmentData);
                // Clears the attachment marker left by an earlier failed validateForm.
                attachmentError.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError("onActivityResult");
            }
        }
    }
}

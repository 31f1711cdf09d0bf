/*
 * Runs a step-by-step profile questionnaire keyed by ProfileField, beginning at MAIL and ending at
 * MARITAL_STATUS, then submits the collected answers. onCreate loads the option sets, binds the
 * views and shows MAIL. The next button runs validateAnswer, which stores the accepted answer in
 * answers at the field's ordinal, and goToNextQuestion then shows the following ordinal or calls
 * submitSurvey after the last field. The back button steps one ordinal down, or closes the screen
 * from MAIL. showQuestion resets the shared widgets, reveals the text input or option grid and
 * animates the progress line; only an "OK" reply from the SDK sets RESULT_OK for the caller.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.survey.AnswerAdapter;
import com.ixtarel.sdk.survey.AnswerOption;
import com.ixtarel.sdk.survey.ProfileAnswerOptions;
import com.ixtarel.sdk.survey.ProfileAnswerOptions.ProfileField;
import com.ixtarel.sdk.util.FormUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import survey.sdk.res.id;
import survey.sdk.res.layout;
import survey.sdk.res.string;

public class SurveysProfileActivity extends AppCompatActivity  {

  /**
   * Field on screen; null only before the first showQuestion call, which compares ordinals against
   * it to tell backward moves from forward ones.
   */
  private ProfileField currentQuestion;

  private View progressScreen;

  private TextView questionTitle;
  private EditText inputField;
  private View ageButton;
  private RecyclerView recyclerView;
  private TextView errorText;
  private TextView nextButton;
  private TextView backButton;
  private ProgressBar progressBar;

  private View progressLine;
  private View progressStepMarker;
  private TextView progressText;
  private ImageView progressFlag;
  private ImageView progressIndicator;

  private AnswerOption[] sexOptions;
  private AnswerOption[] educationOptions;
  private AnswerOption[] occupationOptions;
  private AnswerOption[] childrenOptions;
  private AnswerOption[] maritalStatusOptions;

  /**
   * Set only by the date picker and kept across navigation, so returning to BIRTH_DATE refills the
   * text field and validateAnswer can format it.
   */
  private Date birthDate;


  /**
   * Answer strings indexed by ProfileField ordinal; validateAnswer writes a slot only when the
   * answer passes, and submitSurvey sends the whole array.
   */
  private String[] answers = new String[8];

  /**
   * Replaced by every showOptions call, so validateAnswer reads the selection of whichever option
   * question is currently shown.
   */
  private AnswerAdapter optionAdapter;

  /**
   * Moves the step marker and stretches the line between two fractions of screen width. Example:
   * width 1080 px, 0.4 to 0.6, and the 50 dp offset coming to 150 px gives a marker translation
   * from 282 to 498 px, while the line scales from 40% to 60% of its width.
   */
  private void animateProgress(float from, float to) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;

    float clipEnd = width * from - FormUtils.dpToPx(50f, this);
    float clipTo = width * to - FormUtils.dpToPx(50f, this);
    // A fraction of 0 would put the marker at a negative offset, so both ends are pinned to 0 px
    // there.
    if (from == 0) {
      clipEnd = 0;
    }
    if (to == 0) {
      clipTo = 0;
    }
    // Only X moves; Y stays at a constant 1 px offset.
    Animation clipAnimation = new TranslateAnimation(clipEnd, clipTo, 1, 1);
    clipAnimation.setDuration(1000);
    // Keeping the end state leaves the marker and line where the next call's from value expects
    // them, since each case's from matches the neighbouring step's to.
    clipAnimation.setFillAfter(true);
    progressStepMarker.startAnimation(clipAnimation);

    // Default pivot is the left edge, so the line grows or shrinks to the right; height is
    // unchanged.
    Animation lineAnimation = new ScaleAnimation(from, to, 1, 1);
    lineAnimation.setDuration(1000);
    lineAnimation.setFillAfter(true);
    progressLine.startAnimation(lineAnimation);
  }

  /**
   * Starts the profile screen for a result with request code 100; the welcome screen finishes and
   * opens the offer wall when this returns RESULT_OK.
   */
  public static void launch(Activity parent) {
    Intent intent = new Intent(parent, SurveysProfileActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    parent.startActivityForResult(intent, 100);
  }

  private void animateRecyclerView(RecyclerView rv) {
    // Reloading the layout animation and notifying the adapter makes the grid replay its entrance;
    // getAdapter must already be set, which showOptions does first.
    rv.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(rv.getContext(), survey.sdk.res.anim.layout_fall_down_animation));
    rv.getAdapter().notifyDataSetChanged();
    rv.scheduleLayoutAnimation();
  }

  /**
   * Reconfigures the shared widgets for one field. Forward moves animate from the previous step's
   * fraction and backward moves from the next step's, e.g. SEX goes 0.0 to 0.2 forward and 0.3 to
   * 0.2 back.
   */
  private void showQuestion(ProfileField profileField) {
    FormUtils.hideKeyboard(this, inputField);

    boolean previousQuestion = false;
    // Must be decided before currentQuestion is overwritten below.
    if (currentQuestion != null && profileField.ordinal() < currentQuestion.ordinal()) {
      previousQuestion = true;
    }
    currentQuestion = profileField;

    // The title, countdown and empty-answer string arrays are all indexed by ordinal, so their
    // entries must follow the enum order.
    questionTitle.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_titles)[profileField.ordinal()]);

    // Clears the previous field's text, input type, error and widgets so each case only has to
    // enable what it needs.
    inputField.setText("");
    inputField.setInputType(InputType.TYPE_CLASS_TEXT);
    inputField.setVisibility(View.GONE);
    errorText.setVisibility(View.INVISIBLE);
    ageButton.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    nextButton.setText(string.next);

    // MARITAL_STATUS gets no countdown text because it hides the indicator and text below.
    if (profileField.ordinal() < ProfileField.MARITAL_STATUS.ordinal()) {
      progressText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_countdown)[profileField.ordinal()]);
    }
    progressIndicator.setVisibility(View.VISIBLE);
    progressText.setVisibility(View.VISIBLE);
    // Resets the flag to the default progress colour; only MARITAL_STATUS switches it to the SDK
    // primary colour.
    DrawableCompat.setTint(progressFlag.getDrawable(), getResources().getColor(survey.sdk.res.color.survey_progress_bar_color));

    switch (profileField) {
      case EDUCATION:
        showOptions(educationOptions);
        if (previousQuestion) {
          animateProgress(0.7f,0.6f);
        } else {
          animateProgress(0.4f,0.6f);
        }
        break;
      case SEX:
        showOptions(sexOptions);
        if (previousQuestion) {
          animateProgress(0.3f,0.2f);
        } else {
          animateProgress(0.0f,0.2f);
        }
        break;
      case BIRTH_DATE:
        if (birthDate != null) {
          inputField.setText(DateFormat.getDateInstance().format(birthDate));
        }
        inputField.setVisibility(View.VISIBLE);
        ageButton.setVisibility(View.VISIBLE);
        if (previousQuestion) {
          animateProgress(0.6f,0.4f);
        } else {
          animateProgress(0.3f,0.4f);
        }
        break;
      case CHILDREN:
        showOptions(childrenOptions);
        if (previousQuestion) {
          animateProgress(1f,0.8f);
        } else {
          animateProgress(0.7f,0.8f);
        }
        break;
      // Last field, so there is no backward case; it always animates 0.8 to 1 and the next button
      // becomes finish.
      case MARITAL_STATUS:
        progressIndicator.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        DrawableCompat.setTint(progressFlag.getDrawable(), SurveySdk.getInstance().getPrimaryColor());
        nextButton.setText(string.finish);
        showOptions(maritalStatusOptions);
        animateProgress(0.8f,1f);
        break;
      case OCCUPATION:
        showOptions(occupationOptions);
        if (previousQuestion) {
          animateProgress(0.8f,0.7f);
        } else {
          animateProgress(0.6f,0.7f);
        }
        break;
      case POSTAL_CODE:
        // Restores the previously accepted postal code when coming back to this field.
        if (!TextUtils.isEmpty(answers[currentQuestion.ordinal()])) {
          inputField.setText(answers[currentQuestion.ordinal()]);
        }
        inputField.setVisibility(View.VISIBLE);
        if (previousQuestion) {
          animateProgress(0.4f,0.3f);
        } else {
          animateProgress(0.2f,0.3f);
        }
        break;
      // No forward animation here: MAIL is shown first from onCreate, while the line still carries
      // the scale_to_0 animation started in bindViews.
      case MAIL:
        if (!TextUtils.isEmpty(answers[currentQuestion.ordinal()])) {
          inputField.setText(answers[currentQuestion.ordinal()]);
        }
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputField.setVisibility(View.VISIBLE);
        if (previousQuestion) {
          animateProgress(0.2f,0.0f);
        }
        break;
    }
  }

  /**
   * Builds a fresh adapter over the given options in a two-column grid and replays the entrance
   * animation.
   */
  private void showOptions(AnswerOption[] optionSet) {
    optionAdapter = new AnswerAdapter(this, optionSet);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    recyclerView.setAdapter(optionAdapter);
    recyclerView.setVisibility(View.VISIBLE);
    animateRecyclerView(recyclerView);
  }

  /**
   * Tints the toolbar, indicator, input border, progress line and spinner with the SDK primary
   * colour, in that order; any exception, such as the input background not being a
   * GradientDrawable, is logged and skips the remaining tints.
   */
  private void applyCustomizedColors() {
    try {
      DrawableCompat.setTint(findViewById(id.profile_toolbar).getBackground(), SurveySdk.getInstance().getPrimaryColor());

      DrawableCompat.setTint(progressIndicator.getDrawable(), SurveySdk.getInstance().getPrimaryColor());
      GradientDrawable drawable = (GradientDrawable)inputField.getBackground();
      drawable.setStroke(1, SurveySdk.getInstance().getPrimaryColor());

      DrawableCompat.setTint(progressLine.getBackground(), SurveySdk.getInstance().getPrimaryColor());
      DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), SurveySdk.getInstance().getPrimaryColor());

    } catch (Exception e) {
      Logger.logError("applyCustomizedColors");
    }
  }

  /**
   * Must run before the first showQuestion, whose option cases read these arrays.
   */
  private void loadOptions() {
    sexOptions = ProfileAnswerOptions.getGenderOptions(getResources());
    educationOptions = ProfileAnswerOptions.getEducationOptions(getResources());
    occupationOptions = ProfileAnswerOptions.getEmploymentOptions(getResources());
    childrenOptions = ProfileAnswerOptions.getChildrenOptions(getResources());
    maritalStatusOptions = ProfileAnswerOptions.getMaritalStatusOptions(getResources());
  }

  private void bindViews() {

    questionTitle = findViewById(id.profile_question_title);
    inputField = findViewById(id.profile_input);
    ageButton = findViewById(id.profile_age_button);
    recyclerView = findViewById(id.profile_recycler_view);
    errorText = findViewById(id.profile_input_error);
    nextButton = findViewById(id.next_button);
    backButton = findViewById(id.back_button);
    progressStepMarker = findViewById(id.progress_step_marker);
    progressIndicator = findViewById(id.progress_indicator);
    progressText = findViewById(id.progress_indicator_text);
    progressFlag = findViewById(id.progress_flag);
    progressLine = findViewById(id.progress_line);
    progressScreen = findViewById(id.progress_screen);
    progressBar = findViewById(id.progress_bar);

    // Starts the scale_to_0 animation on the line before any question is shown; the first
    // animateProgress call replaces it.
    Animation animation = AnimationUtils.loadAnimation(this, survey.sdk.res.anim.scale_to_0);
    progressLine.startAnimation(animation);

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The next step is only reached when the current answer passes and has been stored.
        if (validateAnswer()) {
          goToNextQuestion();
        }
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goToPreviousQuestion();
      }
    });
    ageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showBirthDatePicker();
      }
    });
  }

  private void hideLoading() {
    progressScreen.setVisibility(View.GONE);
  }

  /**
   * Checks the shown answer, stores its string form in answers and returns true; on failure it
   * shows a message in errorText and returns false. Option fields store the selected option's
   * value, text fields the trimmed-free raw text.
   */
  private boolean validateAnswer() {
    errorText.setVisibility(View.INVISIBLE);
    switch (currentQuestion) {
      case MAIL:
        if (TextUtils.isEmpty(inputField.getText().toString())) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        } else if (!FormUtils.isValidEmail(inputField.getText().toString())) {
          errorText.setText(string.invalid_email_error);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = inputField.getText().toString();
        return true;
      case SEX:
        AnswerOption genderAnswer = optionAdapter.getSelectedAnswer();
        if (genderAnswer == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = genderAnswer.getValue();
        return true;
      case POSTAL_CODE:
        if (TextUtils.isEmpty(inputField.getText().toString())) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // Accepts 3 to 12 characters inclusive: "12" fails, "12345" passes.
        if (inputField.getText().toString().length() < 3 || inputField.getText().toString().length() > 12) {
          errorText.setText(string.postal_code_length_error);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // The SDK pattern is optional; when present, String.matches requires the whole code to
        // match it.
        if (!TextUtils.isEmpty(SurveySdk.getInstance().getPostaCodeRegex())) {
          if (!inputField.getText().toString().matches(SurveySdk.getInstance().getPostaCodeRegex())) {
            errorText.setText(string.postal_code_unknown_error);
            errorText.setVisibility(View.VISIBLE);
            return false;
          }
        }

        answers[currentQuestion.ordinal()] = inputField.getText().toString();
        return true;
      case BIRTH_DATE:
        // Needs both the displayed text and a picked date; birthDate is only set through the
        // picker.
        if (TextUtils.isEmpty(inputField.getText().toString()) || birthDate == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // Rejection here keeps the user on the field, showing the under-age message instead of the
        // empty-answer one.
        if (!FormUtils.isOldEnough(birthDate)) {
          errorText.setText(string.under_age_error);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        // Birth date is sent as an ISO-8601 timestamp
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formats with the default time zone and appends a fixed time, e.g. a picked 14 May 1990
        // becomes "1990-05-14T23:00:00.000Z".
        answers[currentQuestion.ordinal()] = dateFormat.format(birthDate)+"T23:00:00.000Z";
        return true;
      case EDUCATION:
        AnswerOption educationAnswer = optionAdapter.getSelectedAnswer();
        if (educationAnswer == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = educationAnswer.getValue();
        return true;
      case OCCUPATION:
        AnswerOption occupationAnswer = optionAdapter.getSelectedAnswer();
        if (occupationAnswer == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = occupationAnswer.getValue();
        return true;
      case CHILDREN:
        AnswerOption childrenAnswer = optionAdapter.getSelectedAnswer();
        if (childrenAnswer == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = childrenAnswer.getValue();
        return true;
      case MARITAL_STATUS:
        AnswerOption maritalStatusAnswer = optionAdapter.getSelectedAnswer();
        if (maritalStatusAnswer == null) {
          errorText.setText(getResources().getStringArray(survey.sdk.res.array.surveys_profile_question_empty_error)[currentQuestion.ordinal()]);
          errorText.setVisibility(View.VISIBLE);
          return false;
        }
        answers[currentQuestion.ordinal()] = maritalStatusAnswer.getValue();
        return true;
    }
    // Reached only for a field with no case above, which is accepted without storing anything.
    return true;
  }

  /**
   * Shows the loading overlay, sends the answers and hides the overlay in the callback.
   * TextUtils.equals returns false for a null result, so a null reply takes the error path.
   */
  private void submitSurvey() {
    showLoading();
    SurveySdk.getInstance().submitProfileAnswers(answers, new ResultCallback<String>() {
      @Override
      public void onResult(String result) {
        hideLoading();
        if (TextUtils.equals("OK", result)) {
          // The empty result Intent plus RESULT_OK is what the welcome screen's onActivityResult
          // checks before opening the offer wall.
          setResult(RESULT_OK, new Intent());
          SurveySdk.getInstance().setUserRegistered();
          finish();

        } else {

          // On failure the screen stays on MARITAL_STATUS with its answer kept, so pressing finish
          // resubmits.
          AlertDialog.Builder builder = new AlertDialog.Builder(SurveysProfileActivity.this);
          builder.setMessage(string.survey_profile_save_error);
          builder.create().show();
        }
      }
    });
  }

  /**
   * Opens on the stored birth date if one was picked, otherwise on today.
   */
  private void showBirthDatePicker() {
    final Calendar calendar = Calendar.getInstance();
    if (birthDate != null) {
      calendar.setTimeInMillis(birthDate.getTime());
    }
    DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // A fresh Calendar keeps the current time of day with the picked year, month and day; both
        // Calendar and DatePicker use zero-based months, so month passes through unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        birthDate = calendar.getTime();
        inputField.setText(DateFormat.getDateInstance().format(birthDate));
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    // Caps selection at the current moment, so no future date can be picked.
    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    dialog.show();
  }


  /**
   * Advances by one ordinal; after MARITAL_STATUS the answers are submitted instead.
   */
  private void goToNextQuestion() {
    if (currentQuestion != ProfileField.MARITAL_STATUS) {
      showQuestion(ProfileField.values()[currentQuestion.ordinal() + 1]);
    } else {
      submitSurvey();
    }
  }

  /**
   * From MAIL the screen closes without setResult, so the caller receives RESULT_CANCELED and does
   * not advance.
   */
  private void goToPreviousQuestion() {
    if (currentQuestion != ProfileField.MAIL) {
      showQuestion(ProfileField.values()[currentQuestion.ordinal() - 1]);
    } else {
      finish();
    }
  }

  private void showLoading() {
    progressScreen.setVisibility(View.VISIBLE);
  }

  /**
   * Order matters: the layout must be set before bindViews, and loadOptions and bindViews must
   * both finish before showQuestion uses options and views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout.surveys_profile_activity);

    try {
      // A missing action bar throws here; the failure is logged and setup continues.
      getSupportActionBar().hide();
    } catch (Exception e) {
      Logger.logError("getSupportActionBar().hide() - ERROR");
    }

    loadOptions();
    bindViews();
    applyCustomizedColors();
    showQuestion(ProfileField.MAIL);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reports this screen to the SDK on every resume, using the simple class name.
    SurveySdk.getInstance().trackScreen(SurveysProfileActivity.class.getSimpleName());
  }
}

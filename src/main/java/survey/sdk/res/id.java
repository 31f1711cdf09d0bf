/*
 * Copies each view id from com.ixtarel.sdk.R.id into a constant of the same name when the class
 * initialises, so renaming an id there breaks compilation here.
 */
package survey.sdk.res;

/**
 * View ids of the SDK's survey welcome and profile screens, from the generated R.
 */
public final class id {

    public static final int back_button = com.ixtarel.sdk.R.id.back_button;
    public static final int next_button = com.ixtarel.sdk.R.id.next_button;
    public static final int profile_age_button = com.ixtarel.sdk.R.id.profile_age_button;
    public static final int profile_input = com.ixtarel.sdk.R.id.profile_input;
    public static final int profile_input_error = com.ixtarel.sdk.R.id.profile_input_error;
    public static final int profile_question_title = com.ixtarel.sdk.R.id.profile_question_title;
    public static final int profile_recycler_view = com.ixtarel.sdk.R.id.profile_recycler_view;
    public static final int profile_toolbar = com.ixtarel.sdk.R.id.profile_toolbar;
    /**
     * Reads the same R fields as the progress_bar and progress_screen constants of sdk.ui.res.Ids,
     * so both classes give the same ids for these views.
     */
    public static final int progress_bar = com.ixtarel.sdk.R.id.progress_bar;
    public static final int progress_flag = com.ixtarel.sdk.R.id.progress_flag;
    public static final int progress_indicator = com.ixtarel.sdk.R.id.progress_indicator;
    public static final int progress_indicator_text = com.ixtarel.sdk.R.id.progress_indicator_text;
    public static final int progress_line = com.ixtarel.sdk.R.id.progress_line;
    public static final int progress_screen = com.ixtarel.sdk.R.id.progress_screen;
    public static final int progress_step_marker = com.ixtarel.sdk.R.id.progress_step_marker;
    public static final int start_button = com.ixtarel.sdk.R.id.start_button;
    public static final int terms_and_conditions_button = com.ixtarel.sdk.R.id.terms_and_conditions_button;
    public static final int welcome_logo = com.ixtarel.sdk.R.id.welcome_logo;
    /**
     * There are three welcome tips, each with a text id and an _icon id of the same number.
     */
    public static final int welcome_tip_1 = com.ixtarel.sdk.R.id.welcome_tip_1;
    public static final int welcome_tip_1_icon = com.ixtarel.sdk.R.id.welcome_tip_1_icon;
    public static final int welcome_tip_2 = com.ixtarel.sdk.R.id.welcome_tip_2;
    public static final int welcome_tip_2_icon = com.ixtarel.sdk.R.id.welcome_tip_2_icon;
    public static final int welcome_tip_3 = com.ixtarel.sdk.R.id.welcome_tip_3;
    public static final int welcome_tip_3_icon = com.ixtarel.sdk.R.id.welcome_tip_3_icon;
}

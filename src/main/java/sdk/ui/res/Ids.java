/*
 * Each constant copies the same-named field of com.ixtarel.sdk.R.id when the class initialises, so
 * an id renamed or removed there stops this class from compiling instead of failing at run time.
 */
package sdk.ui.res;

/**
 * View ids of the SDK's offer, support, claim and survey-wall screens, from the generated R.
 */
public final class Ids {

    /**
     * The constants are listed in alphabetical order of their names.
     */
    public static final int action_accredited_claims = com.ixtarel.sdk.R.id.action_accredited_claims;
    public static final int action_clicks = com.ixtarel.sdk.R.id.action_clicks;
    public static final int action_mobile_apps = com.ixtarel.sdk.R.id.action_mobile_apps;
    public static final int action_offers = com.ixtarel.sdk.R.id.action_offers;
    public static final int action_pending_claims = com.ixtarel.sdk.R.id.action_pending_claims;
    public static final int action_surveys = com.ixtarel.sdk.R.id.action_surveys;
    public static final int attachment_button = com.ixtarel.sdk.R.id.attachment_button;
    public static final int attachment_image = com.ixtarel.sdk.R.id.attachment_image;
    public static final int attachment_image_error = com.ixtarel.sdk.R.id.attachment_image_error;
    public static final int bottom_navigation = com.ixtarel.sdk.R.id.bottom_navigation;
    public static final int claim_description = com.ixtarel.sdk.R.id.claim_description;
    public static final int claim_description_error = com.ixtarel.sdk.R.id.claim_description_error;
    public static final int claim_user_email = com.ixtarel.sdk.R.id.claim_user_email;
    public static final int claim_user_name = com.ixtarel.sdk.R.id.claim_user_name;
    public static final int claim_user_name_error = com.ixtarel.sdk.R.id.claim_user_name_error;
    public static final int email_error = com.ixtarel.sdk.R.id.email_error;
    public static final int no_offers_view = com.ixtarel.sdk.R.id.no_offers_view;
    public static final int no_surveys_view = com.ixtarel.sdk.R.id.no_surveys_view;
    public static final int offers_progress_bar = com.ixtarel.sdk.R.id.offers_progress_bar;
    public static final int offers_recycler_view = com.ixtarel.sdk.R.id.offers_recycler_view;
    /**
     * progress_bar and progress_screen hold the same values as the constants of those names in
     * survey.sdk.res.id, because both read the same R fields.
     */
    public static final int progress_bar = com.ixtarel.sdk.R.id.progress_bar;
    public static final int progress_screen = com.ixtarel.sdk.R.id.progress_screen;
    /**
     * The question groups are numbered 1 to 5, and each pairs with the _error id of the same
     * number.
     */
    public static final int question_group_1 = com.ixtarel.sdk.R.id.question_group_1;
    public static final int question_group_1_error = com.ixtarel.sdk.R.id.question_group_1_error;
    public static final int question_group_2 = com.ixtarel.sdk.R.id.question_group_2;
    public static final int question_group_2_error = com.ixtarel.sdk.R.id.question_group_2_error;
    public static final int question_group_3 = com.ixtarel.sdk.R.id.question_group_3;
    public static final int question_group_3_error = com.ixtarel.sdk.R.id.question_group_3_error;
    public static final int question_group_4 = com.ixtarel.sdk.R.id.question_group_4;
    public static final int question_group_4_error = com.ixtarel.sdk.R.id.question_group_4_error;
    public static final int question_group_5 = com.ixtarel.sdk.R.id.question_group_5;
    public static final int question_group_5_error = com.ixtarel.sdk.R.id.question_group_5_error;
    public static final int send_button = com.ixtarel.sdk.R.id.send_button;
    public static final int surveys_list = com.ixtarel.sdk.R.id.surveys_list;
    public static final int surveys_progress_bar = com.ixtarel.sdk.R.id.surveys_progress_bar;
    public static final int surveys_recycler_view = com.ixtarel.sdk.R.id.surveys_recycler_view;
    public static final int surveys_support_button = com.ixtarel.sdk.R.id.surveys_support_button;
}

package survey.sdk.res;

/**
 * Text lists of the SDK's survey profile screen, from the generated R.
 */
public final class array {

    public static final int surveys_profile_question_countdown = com.ixtarel.sdk.R.array.surveys_profile_question_countdown;
    public static final int surveys_profile_question_empty_error = com.ixtarel.sdk.R.array.surveys_profile_question_empty_error;
    public static final int surveys_profile_question_titles = com.ixtarel.sdk.R.array.surveys_profile_question_titles;
}

package sdk.res.values;

import sdk.res.R;

/**
 * The string arrays of the Adscend survey questions.
 */
public final class ArrayIds {
    public static final int survey_profile_questions = R.array.survey_profile_questions;
    public static final int survey_profile_marital_answers = R.array.survey_profile_marital_answers;
}

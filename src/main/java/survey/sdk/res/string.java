/*
 * Holds R.string ids from com.ixtarel.sdk, so each value needs getString to become text; the
 * finish and next labels sit beside the error messages.
 */
package survey.sdk.res;

/**
 * Texts of the SDK's survey profile screen, from the generated R.
 */
public final class string {

    public static final int finish = com.ixtarel.sdk.R.string.finish;
    public static final int invalid_email_error = com.ixtarel.sdk.R.string.invalid_email_error;
    public static final int next = com.ixtarel.sdk.R.string.next;
    public static final int postal_code_length_error = com.ixtarel.sdk.R.string.postal_code_length_error;
    public static final int postal_code_unknown_error = com.ixtarel.sdk.R.string.postal_code_unknown_error;
    public static final int survey_profile_save_error = com.ixtarel.sdk.R.string.survey_profile_save_error;
    public static final int under_age_error = com.ixtarel.sdk.R.string.under_age_error;
}

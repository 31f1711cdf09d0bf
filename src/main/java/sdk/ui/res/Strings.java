/*
 * Holds string resource ids, not texts: each value is an R.string id from com.ixtarel.sdk and has
 * to go through getString or a similar lookup to give the message.
 */
package sdk.ui.res;

/**
 * Texts of the SDK's claim form, from the generated R.
 */
public final class Strings {

    public static final int claim_form_incomplete_error = com.ixtarel.sdk.R.string.claim_form_incomplete_error;
    public static final int missing_points_claim_answers_error = com.ixtarel.sdk.R.string.missing_points_claim_answers_error;
    public static final int missing_points_claim_send_error = com.ixtarel.sdk.R.string.missing_points_claim_send_error;
    public static final int missing_points_claim_sent = com.ixtarel.sdk.R.string.missing_points_claim_sent;
    public static final int ok = com.ixtarel.sdk.R.string.ok;
}

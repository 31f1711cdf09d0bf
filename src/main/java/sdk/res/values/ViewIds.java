/*
 * Gathers layout view ids from sdk.res.R into one final class so survey screens can refer to them
 * through ViewIds. Each constant copies the matching R.id value when the class is initialized.
 */
package sdk.res.values;

import sdk.res.R;

/**
 * The view ids of the Adscend survey question layouts.
 */
public final class ViewIds {
    /**
     * Name question: the number label, the first and last name fields, and the continue and
     * previous buttons.
     */
    public static final int adscend_fragment_your_name_questionno = R.id.adscend_fragment_your_name_questionno;
    public static final int adscend_fragment_your_name_first = R.id.adscend_fragment_your_name_first;
    public static final int adscend_fragment_your_name_last = R.id.adscend_fragment_your_name_last;
    public static final int adscend_fragment_your_name_continuebtn = R.id.adscend_fragment_your_name_continuebtn;
    public static final int adscend_fragment_your_name_previousbtn = R.id.adscend_fragment_your_name_previousbtn;

    /**
     * Email question: the number label, a single input field, and the two navigation buttons.
     */
    public static final int adscend_fragment_your_email_questionno = R.id.adscend_fragment_your_email_questionno;
    public static final int adscend_fragment_your_email_input = R.id.adscend_fragment_your_email_input;
    public static final int adscend_fragment_your_email_continuebtn = R.id.adscend_fragment_your_email_continuebtn;
    public static final int adscend_fragment_your_email_previousbtn = R.id.adscend_fragment_your_email_previousbtn;

    /**
     * Relationship question: the number label, the question text, a radio group for the answer,
     * and the navigation buttons.
     */
    public static final int adscend_fragment_what_relationship_questionno = R.id.adscend_fragment_what_relationship_questionno;
    public static final int adscend_fragment_what_relationship_question = R.id.adscend_fragment_what_relationship_question;
    public static final int adscend_fragment_what_relationship_radiogroup = R.id.adscend_fragment_what_relationship_radiogroup;
    public static final int adscend_fragment_what_relationship_continuebtn = R.id.adscend_fragment_what_relationship_continuebtn;
    public static final int adscend_fragment_what_relationship_previousbtn = R.id.adscend_fragment_what_relationship_previousbtn;
}

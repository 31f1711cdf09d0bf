/*
 * Gives the layouts of the three profile questions (name, email and relationship) fixed names
 * taken from the generated R, one constant per screen.
 */
package sdk.res.values;

import sdk.res.R;

/**
 * The layouts of the Adscend survey questions.
 */
public final class LayoutIds {
    public static final int adscend_fragment_your_name = R.layout.adscend_fragment_your_name;
    public static final int adscend_fragment_your_email = R.layout.adscend_fragment_your_email;
    public static final int adscend_fragment_what_relationship = R.layout.adscend_fragment_what_relationship;
}

package survey.sdk.res;

/**
 * Colours of the SDK's survey profile screen, from the generated R.
 */
public final class color {

    public static final int survey_progress_bar_color = com.ixtarel.sdk.R.color.survey_progress_bar_color;
}

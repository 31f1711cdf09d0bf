package sdk.ui.res;

/**
 * Layouts of the SDK's offer, support, claim and survey-wall screens, from the generated R.
 */
public final class Layouts {

    public static final int missing_points_activity = com.ixtarel.sdk.R.layout.missing_points_activity;
    public static final int offer_wall_activity = com.ixtarel.sdk.R.layout.offer_wall_activity;
    public static final int support_activity = com.ixtarel.sdk.R.layout.support_activity;
    public static final int surveys_list_item = com.ixtarel.sdk.R.layout.surveys_list_item;
    public static final int surveys_offer_wall_activity = com.ixtarel.sdk.R.layout.surveys_offer_wall_activity;
}

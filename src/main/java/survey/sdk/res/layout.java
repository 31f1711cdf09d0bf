package survey.sdk.res;

/**
 * Layouts of the SDK's survey welcome and profile screens, from the generated R.
 */
public final class layout {

    public static final int surveys_profile_activity = com.ixtarel.sdk.R.layout.surveys_profile_activity;
    public static final int surveys_welcome_activity = com.ixtarel.sdk.R.layout.surveys_welcome_activity;
}

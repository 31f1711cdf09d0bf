package sdk.res.values.profile;

/**
 * The answers given to the Adscend profile questions. One instance lives as long as the app, so an
 * answer is still there when the user goes back to its question.
 */
public class SurveyProfile {
    private static SurveyProfile instance;

    public String firstname;
    public String lastname;
    public String email;
    /** Position of the chosen marital status answer; -1 while none is chosen. */
    public int maritalAnswerIndex = -1;

    public static synchronized SurveyProfile getInstance() {
        if (instance == null) {
            instance = new SurveyProfile();
        }
        return instance;
    }
}

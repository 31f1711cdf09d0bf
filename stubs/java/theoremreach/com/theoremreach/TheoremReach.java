/*
 * Stand-in for the TheoremReach survey SDK: init keeps the user and activity; surveys are
 * available once initialised; the reward centre is the stand-in wall screen, titled with the
 * navigation bar text.
 */
package theoremreach.com.theoremreach;

import android.app.Activity;

import stubs.ads.WallActivity;

public class TheoremReach {
    private static final TheoremReach instance = new TheoremReach();

    private Activity activity;
    private String userId;
    private String navigationBarText = "TheoremReach";

    public static void initWithApiKeyAndUserIdAndActivityContext(String apiKey, String uid, Activity act) {
        instance.userId = uid;
        instance.activity = act;
    }

    public static TheoremReach getInstance() {
        return instance;
    }

    public void setNavigationBarText(String text) {
        navigationBarText = text;
    }

    public boolean isSurveyAvailable() {
        return userId != null && activity != null;
    }

    public void showRewardCenter() {
        if (!isSurveyAvailable()) return;
        WallActivity.open(activity, "TheoremReach " + navigationBarText, "user " + userId, null);
    }
}

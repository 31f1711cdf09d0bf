/*
 * Stand-in for the CPX Research survey SDK's main class, under the name the app calls it by
 * (init through its companion l; a(Activity) opens the survey list). Its configuration classes
 * are the project's app.model ones. The survey list is the stand-in wall screen.
 */
package r.j.a;

import android.app.Activity;

import app.model.SurveyBuilder;
import app.model.SurveyConfig;

import stubs.ads.WallActivity;

public class a {
    public static final Companion l = new Companion();

    private final SurveyConfig config;

    private a(SurveyConfig config) {
        this.config = config;
    }

    /** open the survey list */
    public void a(Activity activity) {
        WallActivity.open(activity, "CPX Research surveys", "user " + config.getExtUserId(), null);
    }

    public static final class Companion {
        /** init */
        public a a(Activity activity, SurveyBuilder builder) {
            return new a(builder.getConfig());
        }
    }
}

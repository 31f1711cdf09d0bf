/*
 * Exercises UserApi and HttpRequester against the test server. It covers reward credits from earn
 * calls, and refusal of a form changed after signing and of a bad login token. It also covers null
 * replies for failed requests with their connections returned to the pool, and the dialogs raised
 * by profile statuses. The last two cases are a refresh from a profile holding a reference id, and
 * the progress dialog after its screen was destroyed. Each request goes through
 * ServerTestBase.call, which blocks until the callback has run.
 */
package com.gardetia.android.gardetia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.HashMap;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's network jobs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest extends ServerTestBase {

    @Test
    public void adVideoAndSnsCreditsComeBackFromTheServer() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Cy");
        MainActivity main = openMain().get();
        // Each earn reply carries the credited points as a string under data.points. The second
        // SNS earn, sent with the same flags, is expected to credit "0", so that reward counts
        // once.
        JSONObject video = call(cb -> UserApi.earnAdVideoRewards(main, "chartboost", 30, true, cb));
        assertEquals("11", video.getJSONObject("data").getString("points"));
        JSONObject sns = call(cb -> UserApi.earnSnsRewards(main, true, false, cb));
        assertEquals("50", sns.getJSONObject("data").getString("points"));
        JSONObject again = call(cb -> UserApi.earnSnsRewards(main, true, false, cb));
        assertEquals("0", again.getJSONObject("data").getString("points"));
        // 61 is the sum of the two credits, 11 plus 50. The test polls because the stored balance
        // and the Twitter flag are updated after the replies arrive.
        waitFor(() -> App.getPoints() == 61 && App.hasFollowedTwitter());
    }

    @Test
    public void serverRefusesATamperedSignAndAForeignToken() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Di");
        String endpoint = "mobile.php?method=earnAdVideoRewards";
        HashMap<String, String> form = new HashMap<>();
        form.put("period", "30");
        form.put("token", App.getToken());
        // Common params are added before signing so the sign covers them too. Period is then
        // changed from 30 to 3000 after signing, so the sent fields no longer match the sign.
        UserApi.addCommonParams(form);
        form.put("sign", AppHelper.signParams(endpoint, form));
        form.put("period", "3000");
        assertEquals("1001", UserApi.getStatus(post(App.getApiBase() + endpoint, form)));

        // After logout, a login with a malformed google token must report a status not below the
        // limit, and no mobile token preference may be saved.
        App.logout();
        JSONObject login = call(cb -> UserApi.login(RuntimeEnvironment.getApplication(), "google", "not-a-jwt", cb));
        assertFalse(UserApi.isStatusBelowLimit(login));
        assertNull(AppHelper.getPref("mobile_app_mobile_token"));
    }

    @Test
    public void failedRequestsAnswerNull() throws Exception {
        // The first request targets port 1 on the test host and is expected to fail to connect.
        // The second asks for a path the server lacks. The third runs with skipResponses set to 1.
        // All three must hand null to their callback.
        assertNull(post("http://" + HOST + ":1/api/v1/mobile.php?method=getUserProfile", new HashMap<>()));
        assertNull(post(App.getBaseUrl() + "/nowhere", new HashMap<>()));
        HttpRequester.skipResponses = 1;
        assertNull(post(App.getApiBase() + "mobile.php?method=getUserProfile", new HashMap<>()));
        // The refused and the skipped replies are closed, so no connection stays taken.
        java.lang.reflect.Field client = HttpRequester.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) client.get(null)).connectionPool();
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
    }

    @Test
    public void profileStatusesShowTheirDialogs() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Ed");
        MainActivity main = openMain().get();
        // An unknown token should raise Profile update failed. After saveUpgradeMessage, even a
        // fetch with the valid token should show Upgrade App.
        call(cb -> UserApi.fetchUserProfile(main, "no-such-token", false, cb));
        assertEquals("Profile update failed", dialogTitle());

        HttpRequester.saveUpgradeMessage("Please upgrade");
        call(cb -> UserApi.fetchUserProfile(main, App.getToken(), false, cb));
        assertEquals("Upgrade App", dialogTitle());
    }

    /** A saved profile that has a reference id in place of its token still refreshes. */
    @Test
    public void profileWithOnlyAReferenceIdStillRefreshes() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Fay");
        JSONObject user = App.getUserJson();
        // remove returns the token value, which is stored again under user_ref_id, so the saved
        // profile keeps only the reference id. The fetch below passes a null token, and the
        // refreshed profile's token must equal that id.
        user.getJSONObject("profile").put("user_ref_id", user.getJSONObject("profile").remove("token"));
        App.saveUser(user);
        call(cb -> UserApi.fetchUserProfile(RuntimeEnvironment.getApplication(), null, false, cb));
        assertEquals(user.getJSONObject("profile").getString("user_ref_id"), App.getProfileJson().getString("token"));
    }

    /** A progress dialog whose screen is gone still lets the next request show its own. */
    @Test
    public void progressShowsAgainAfterItsScreenWasDestroyed() {
        // Dismissing first clears any progress dialog left over from an earlier test.
        AppHelper.dismissProgress();
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        AppHelper.showProgress(gone.get());
        Dialog stale = ShadowDialog.getLatestDialog();
        // As the system does at destroy: the screen's leftover windows are removed.
        gone.get().getWindowManager().removeViewImmediate(stale.getWindow().getDecorView());
        gone.destroy();
        AppHelper.dismissProgress();
        AppHelper.showProgress(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog shown = ShadowDialog.getLatestDialog();
        AppHelper.dismissProgress();
        assertNotSame(stale, shown);
    }

    /**
     * Reads the title of the latest dialog; a null dialog or a layout without R.id.title makes
     * this throw.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }
}

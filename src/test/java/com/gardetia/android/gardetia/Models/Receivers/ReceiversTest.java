/*
 * Checks two paths against the test server through ServerTestBase helpers. In the first, the
 * token-refresh service hands off to RegistrationIntentService, which stores a push token in App.
 * Opening the main screen then lets the server learn that token, which a tester endpoint reports
 * back. In the second, an install-referrer broadcast carries the signed-in user's own refer code.
 * A second user then signs in on the same device, and the first user's points show the invite was
 * credited.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.network.ServerTestBase;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The push token reaches the server; the install referrer reaches the login. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends ServerTestBase {

    @Test
    public void refreshedPushTokenIsStoredByTheServer() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Max");
        // The listener service does not fetch the token itself; it is expected to start
        // RegistrationIntentService, read here off the application shadow.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent registration = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // The service is built with the captured intent so it sees the same extras the listener
        // sent.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // The token is stored asynchronously, so the test polls App until it is set.
        waitFor(() -> App.getPushToken() != null);

        // The next profile refresh registers the device with its token.
        openMain();
        String tester = App.getApiBase() + "tester.php?method=testPushSend&message=Hi&secret=YOUR_TESTER_SECRET";
        // The tester reply has no data until the device registration reaches the server after the
        // profile refresh, so the test polls it.
        waitFor(() -> post(tester, new HashMap<>()).optJSONObject("data") != null);
        // The first entry of push_tokens must be the exact token App holds.
        assertEquals(App.getPushToken(), post(tester, new HashMap<>()).getJSONObject("data").getJSONArray("push_tokens").getString(0));
    }

    @Test
    public void installReferrerCreditsTheInviterAtSignUp() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Ned");
        // The inviter's token is kept so the inviter's profile can still be fetched after another
        // user signs in.
        String inviterToken = App.getToken();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", App.getReferCode()));
        // The test waits until the receiver has stored the referrer, or the next sign-in would
        // carry no referrer.
        waitFor(() -> AppHelper.getInstallReferrer() != null);

        App.logout();
        signIn(RuntimeEnvironment.getApplication(), "Ola");
        // The inviter's saved token is passed, so the reply is Ned's profile rather than the
        // current user Ola's.
        JSONObject inviter = call(cb -> UserApi.fetchUserProfile(RuntimeEnvironment.getApplication(), inviterToken, false, cb));
        // Points come back as a string, and exactly "100" is expected after one referred sign-up.
        assertEquals("100", inviter.getJSONObject("data").getJSONObject("profile").getString("points"));
    }
}

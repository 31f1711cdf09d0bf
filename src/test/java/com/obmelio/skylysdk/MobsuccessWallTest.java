/*
 * Checks how the app opens the Mobsuccess offer wall. MobsuccessManager is set up on a host
 * activity, the wall is opened either through AppHelper.openOfferWall or
 * MobsuccessManager.showOfferwall, and the web-app activity that gets started is built so the URL
 * its WebView loaded can be parsed. The first test checks the base URL, app id, uid, advertising
 * id and signature with no profile fields. The second adds gender and age from a saved survey
 * profile and checks that nothing opens after logout.
 */
package com.obmelio.skylysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.AppTestBase;
import com.gardetia.android.gardetia.ads.MobsuccessManager;
import com.gardetia.android.gardetia.util.AppHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mobsuccess tile: the offers list's MobsuccessManager opens the SDK's web app on the signed wall URL. */
@RunWith(RobolectricTestRunner.class)
public class MobsuccessWallTest extends AppTestBase {

    @Test
    public void tileOpensWebAppOnWallUrlBuiltFromRequest() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(host, "Mo");
        MobsuccessManager.setup(null, host);
        assertTrue(AppHelper.openOfferWall(host, "mobsuccess"));

        Uri url = openedWall(host);
        String uid = App.getUserId();
        assertEquals("https://www.mob4pass.com/wall", url.getScheme() + "://" + url.getHost() + url.getPath());
        assertEquals("YOUR_MOBSUCCESS_APP_ID", url.getQueryParameter("app_id"));
        assertEquals(uid, url.getQueryParameter("uid"));
        // ad_id must appear exactly once, hence getQueryParameters rather than getQueryParameter.
        assertEquals(Collections.singletonList(AppHelper.getAdvertisingId()), url.getQueryParameters("ad_id"));
        // Without a survey profile, gender and age are left out of the URL entirely rather than
        // sent empty.
        assertNull(url.getQueryParameter("gender"));
        assertNull(url.getQueryParameter("age"));
        // The signature is the lowercase hex MD5 of app id, uid and secret key joined in that
        // order.
        assertEquals(md5("YOUR_MOBSUCCESS_APP_ID" + uid + "YOUR_MOBSUCCESS_SECRET_KEY"), url.getQueryParameter("sign"));
    }

    @Test
    public void wallCarriesKnownGenderAndAgeAndStaysShutWhenLoggedOut() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(host, "Fay");
        JSONObject user = App.getUserJson();
        // The profile is saved on the user before setup, so the wall URL built afterwards can read
        // it.
        user.put("survey_profile", new JSONObject().put("gender", "f").put("birthday", "2000-01-01"));
        App.saveUser(user);
        MobsuccessManager.setup(null, host);
        MobsuccessManager.showOfferwall();
        Uri url = openedWall(host);
        assertEquals("f", url.getQueryParameter("gender"));
        // Age is compared with App.getAge rather than a fixed number, so the check does not depend
        // on today's date.
        assertEquals(String.valueOf(App.getAge()), url.getQueryParameter("age"));

        App.logout();
        MobsuccessManager.showOfferwall();
        // After logout no activity is started at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static Uri openedWall(Activity host) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next wall
        // launch only once.
        ObmelioWebAppActivity web = Robolectric.buildActivity(ObmelioWebAppActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return Uri.parse(shadowOf((WebView) web.findViewById(ViewIds.webView)).getLastLoadedUrl());
    }

    private static String md5(String text) throws Exception {
        // %032x pads the digest to 32 hex digits, so leading zero bytes are not lost.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}

/*
 * Feeds a push message into MyGcmListenerService as a start intent and checks that it posts a
 * notification with the message's title and text. The userData JSON carries an openUrl action with
 * an encoded url. The notification's content intent is then used to build MainActivity, which must
 * start MyWebView with the decoded url and the title.
 */
package com.gardetia.android.gardetia.notifications;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.Receivers.MyGcmListenerService;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A pushed message becomes a notification whose tap opens MainActivity on its userData link. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest extends ServerTestBase {

    @Test
    public void pushedMessageNotifiesAndItsTapOpensTheLink() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Kim");
        String url = App.getBaseUrl() + "/app/views/shop.php";
        // The url is URL-encoded inside the JSON so its separators survive. The later assertion
        // compares against the raw url, so the app is expected to decode it.
        String userData = new JSONObject().put("action", "openUrl").put("url", URLEncoder.encode(url, "UTF-8"))
                .put("title", "Shop").put("useBrowser", 0).toString();
        Intent push = new Intent().putExtra("from", "sender").putExtra("title", "New gifts")
                .putExtra("message", "Redeem now").putExtra("peek", "true").putExtra("userData", userData);
        // create followed by startCommand delivers the intent as the service's start, with flags 0
        // and start id 1.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        assertEquals("Redeem now", lastNotificationText(Notification.EXTRA_TEXT));
        assertEquals("New gifts", lastNotificationText(Notification.EXTRA_TITLE));

        // getSavedIntent unwraps the PendingIntent into the intent that a tap on the notification
        // would deliver.
        Intent tap = Shadows.shadowOf(lastNotification().contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The same always-true waitFor as the deep-link test runs before the started intent is
        // read.
        waitFor(() -> true);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals("Shop", opened.getStringExtra("title"));
    }
}

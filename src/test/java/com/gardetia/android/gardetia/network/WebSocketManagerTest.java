/*
 * Sends each WebSocket command through the tester push and waits for the app's state to follow.
 * Earn 100 then subtract 30 should leave 70 both in App and in the profile header. Tokens sets the
 * guess-earn token count, and config sets the next-session video reward to the value the server
 * reports sending. Refresh refetches the stored profile. A second test stops MainActivity and
 * expects an earn to post a notification.
 */
package com.gardetia.android.gardetia.network;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's WebSocket commands, each as WebSocketManager applies it. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest extends ServerTestBase {

    @Test
    public void subtractTokensConfigAndRefreshEachDoTheirPart() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Fay");
        openMain();
        push("earn", 100);
        waitFor(() -> App.getPoints() == 100);
        push("subtract", 30);
        TextView points = ProfileHeader.getHeaderView().findViewById(R.id.points);
        // Both the stored balance and the header text must reach 70, that is 100 minus 30.
        waitFor(() -> App.getPoints() == 70 && points.getText().toString().equals("70"));

        push("tokens", 7);
        waitFor(() -> App.getGuessEarnTokens() == 7);
        // data.sent in the tester reply holds the value actually sent, so the test compares
        // against it rather than a fixed string.
        String next = push("config", 60).getJSONObject("data").getJSONObject("sent").getString("next_session_video_rewards");
        waitFor(() -> next.equals(App.getNextSessionVideoRewards()));

        // The stored profile still says 3 tokens until the refresh command fetches it again.
        push("refresh", 0);
        waitFor(() -> App.getGuessJson().optJSONObject("guess_earn").optInt("tokens_active") == 7);
    }

    @Test
    public void earnInTheBackgroundPostsANotification() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Gus");
        // pause and stop take MainActivity out of the foreground before the earn arrives.
        openMain().pause().stop();
        push("earn", 30);
        waitFor(() -> "Congrats! You just earned 30 points.".equals(lastNotificationText(Notification.EXTRA_TEXT)));
    }
}

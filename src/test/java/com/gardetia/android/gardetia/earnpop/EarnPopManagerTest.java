/*
 * Sends an earn command through the WebSocket and checks what appears over MainActivity. After
 * sign-in and openMain, a tester push of 40 points should add a pop as the newest child of the
 * activity's content frame, showing those points. Robolectric's media player hooks record every
 * player built for the coin sound, and each must reach END. A tap on the sound toggle must set
 * EarnPopManager's static sound flag and change the toggle's label.
 */
package com.gardetia.android.gardetia.earnpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A WebSocket earn shows the earn pop over MainActivity, with its sound toggle. */
@RunWith(RobolectricTestRunner.class)
public class EarnPopManagerTest extends ServerTestBase {

    @Test
    public void earnShowsThePopWithPointsAndSoundToggle() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "Hal");
        MainActivity main = openMain().get();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is installed before the push, so every player built while the pop
        // opens is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every media source reports a 300 ms duration with no preparation delay, so one second of
        // main-looper time is enough for playback to end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        push("earn", 40);
        ViewGroup content = main.findViewById(android.R.id.content);
        // push returns only the tester's reply and the pop arrives later over the socket. So the
        // test polls until the last child of the content frame contains closeBigBtn.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1).findViewById(R.id.closeBigBtn) != null);
        View pop = content.getChildAt(content.getChildCount() - 1);
        assertEquals("40", ((TextView) pop.findViewById(R.id.points)).getText().toString());
        assertEquals(View.VISIBLE, pop.getVisibility());
        // The coin sound's player is released once it has played.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }

        TextView sound = pop.findViewById(R.id.sound);
        // The label is read before the click so the change can be checked without depending on
        // either text.
        String on = sound.getText().toString();
        sound.performClick();
        assertTrue(EarnPopManager.isSoundDisabled());
        assertNotEquals(on, sound.getText().toString());
    }
}

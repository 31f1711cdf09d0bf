/*
 * Runs the reminder path end to end under Robolectric: a signed-in main screen opens Settings, and
 * picking the daily period schedules an alarm. Firing that alarm's pending intent by hand makes
 * the app post the reminder notification, whose title and text are then checked.
 */
package com.gardetia.android.gardetia.reminders;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Notification;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder period chosen in Settings sets the alarm, and the alarm posts the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest extends ServerTestBase {

    /**
     * Robolectric's shadow of the application's AlarmManager records scheduled alarms instead of
     * waiting for them, so the test can read back what the Settings click set.
     */
    private static ShadowAlarmManager alarms() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void settingsPeriodSetsTheAlarmThatPostsTheReminder() throws Exception {
        MainActivity main = startSignedIn("Lea");
        tapDrawer(main, R.string.settings);

        main.findViewById(R.id.reminderDaily).performClick();
        // Sending the next scheduled alarm's PendingIntent runs what the alarm would run when it
        // fires; the notification comes later, hence the wait before reading it.
        alarms().getNextScheduledAlarm().operation.send();
        waitFor(() -> lastNotification() != null);
        assertEquals("You have new offers in gardetia. Would you like to check it out?", lastNotificationText(Notification.EXTRA_TEXT));
        assertEquals("Earn Rewards!", lastNotificationText(Notification.EXTRA_TITLE));
    }
}

package com.gardetia.android.gardetia.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.network.ServerTestBase;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** Issue 11: the reminder period chosen in Settings sets the alarm, and the alarm posts the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest extends ServerTestBase {

    private static ShadowAlarmManager alarms() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void settingsPeriodSetsTheAlarmThatPostsTheReminder() throws Exception {
        MainActivity main = startSignedIn("Lea");
        tapDrawer(main, R.string.settings);

        main.findViewById(R.id.reminderDaily).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(16, at.get(Calendar.HOUR_OF_DAY));

        main.findViewById(R.id.reminderWeekly).performClick();
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().interval);
        main.findViewById(R.id.reminderWeekly).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        main.findViewById(R.id.reminderDaily).performClick();
        alarms().getNextScheduledAlarm().operation.send();
        waitFor(() -> lastNotification() != null);
        assertEquals("You have new offers in gardetia. Would you like to check it out?", lastNotificationText(Notification.EXTRA_TEXT));
        assertEquals("Earn Rewards!", lastNotificationText(Notification.EXTRA_TITLE));
    }
}

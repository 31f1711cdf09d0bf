/*
 * Robolectric tests for the settings page: the reminder switches and time that drive one repeating
 * alarm, and the cache and profile rows. openSettings() signs in and opens Settings from the
 * drawer. assertReminder() checks that the two switches, App's saved reminder flags and the alarm
 * scheduled on the shadow AlarmManager all agree.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Switch;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.Receivers.MyAlarmReceiver;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SettingsView.EditProfileView;
import com.gardetia.android.gardetia.UIs.UiTestBase;
import com.gardetia.android.gardetia.core.image.ImageLoader;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends UiTestBase {

    private MainActivity openSettings(String name) throws Exception {
        MainActivity main = startSignedIn(name);
        tapDrawer(main, R.string.settings);
        return main;
    }

    /**
     * The shadow records every alarm the app schedules, so the tests can read them back without a
     * device.
     */
    private static ShadowAlarmManager alarms(Context context) {
        return Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The switches show the saved period, and the one reminder alarm follows it. */
    private static void assertReminder(MainActivity main, boolean daily, boolean weekly, long interval) {
        assertEquals(daily, ((Switch) main.findViewById(R.id.dailySwitch)).isChecked());
        assertEquals(weekly, ((Switch) main.findViewById(R.id.weeklySwitch)).isChecked());
        assertEquals(daily, App.isRemindDaily());
        assertEquals(weekly, App.isRemindWeekly());
        // An interval of 0 stands for no reminder: no alarm may be scheduled.
        if (interval == 0) {
            assertTrue(alarms(main).getScheduledAlarms().isEmpty());
        } else {
            // Exactly one alarm: changing the period must replace the old alarm, not add a second
            // one.
            assertEquals(1, alarms(main).getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).getNextScheduledAlarm();
            assertEquals(interval, alarm.interval);
            // The alarm must fire the reminder receiver.
            assertEquals(MyAlarmReceiver.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void reminderRowsAndTimeSetTheReminder() throws Exception {
        MainActivity main = openSettings("Reminder User");
        // A new account starts with weekly reminders: 7 × 86,400,000 ms = 604,800,000 ms.
        assertReminder(main, false, true, AlarmManager.INTERVAL_DAY * 7);

        // Turning daily on also turns weekly off, and the alarm interval drops to one day.
        main.findViewById(R.id.reminderDaily).performClick();
        assertReminder(main, true, false, AlarmManager.INTERVAL_DAY);
        // Tapping daily again leaves both switches off and cancels the alarm.
        main.findViewById(R.id.reminderDaily).performClick();
        assertReminder(main, false, false, 0);
        main.findViewById(R.id.reminderWeekly).performClick();
        assertReminder(main, false, true, AlarmManager.INTERVAL_DAY * 7);

        main.findViewById(R.id.reminderTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens at 16:00, the time the saved reminder starts with.
        assertEquals(16, Shadows.shadowOf(picker).getHourOfDay());
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label uses 12-hour time, so 9:30 reads "9:30 AM".
        assertEquals("9:30 AM", ((TextView) main.findViewById(R.id.remindHour)).getText().toString());
        Calendar at = Calendar.getInstance();
        // The repeating alarm's first trigger time must fall at the picked time, 9:30 local time.
        at.setTimeInMillis(alarms(main).getNextScheduledAlarm().triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void clearCacheAsksFirstAndProfileRowOpensTheEditor() throws Exception {
        MainActivity main = openSettings("Cache User");

        main.findViewById(R.id.clearCache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.clear_cache_confirm), ((TextView) ask.findViewById(R.id.msg)).getText().toString());
        // The left button cancels: the dialog closes and nothing else is checked.
        ask.findViewById(R.id.leftBtn).performClick();
        assertFalse(ask.isShowing());

        // As in a process that has loaded no image yet.
        set(ImageLoader.class, "picassoInstance", null);
        set(ImageLoader.class, "httpCache", null);
        main.findViewById(R.id.clearCache).performClick();
        // The right button confirms, and a success dialog must follow even though no image cache
        // was ever created.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.success_cap), ((TextView) done.findViewById(R.id.title)).getText().toString());
        assertTrue(done.isShowing());

        main.findViewById(R.id.changeProfile).performClick();
        // The profile row starts the profile editor activity.
        assertEquals(EditProfileView.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

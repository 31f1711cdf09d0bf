/*
 * Schedules local reminder alarms and builds the reminder text. scheduleReminders reads the stored
 * hour, minute and daily or weekly choice, cancels both alarms, sets the custom message and, when
 * daily or weekly is on, calls scheduleAlarm, which cancels again and sets one alarm on the
 * primary intent. getMessage prefers a pending message set by setPendingMessage and otherwise
 * words the text from the point balance.
 */
package com.gardetia.android.gardetia.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.Receivers.MyAlarmReceiver;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.Calendar;

public class ReminderScheduler {
    private static String customMessage;
    private static String pendingMessage;
    private static int pendingPoints;

    public static String getMessage() {
        if (pendingMessage != null) return pendingMessage;

        // A nonzero pending point count takes the place of the stored balance.
        int balance = pendingPoints != 0 ? pendingPoints : App.getPoints();
        String message;

        if (balance <= 100) {
            message = "You have new offers in gardetia. Would you like to check it out?";
        } else if (balance < App.getMinRedeemPoints()) {
            int diff = App.getMinRedeemPoints() - balance;
            // Gaps of 1000 or more round up to the next hundred: with a minimum of 5000 and
            // balance 1234, 3766 becomes 3800, while a gap of 500 stays exact.
            if (diff >= 1000) diff = ((int)Math.ceil(diff / 100.0))*100;
            message = "You have new offers in gardetia. Earn " + AppHelper.formatNumber(diff) + " more points to redeem for gifts. Would you like to check it out?";
        } else { // balance >= App.getMinRedeemPoints()
            message = "You have new offers in gardetia. Would you like to check it out? ";
        }

        return message;
    }

    public static void cancelAlarms(Context context) {
        AlarmManager mgr = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
        mgr.cancel(buildPrimaryAlarmIntent(context));
        mgr.cancel(buildSecondaryAlarmIntent(context));
    }

    public static void scheduleAlarm(Context context, int hourOfDay, int minute, boolean daily, boolean weekly, boolean debug) {
        // When reminders are hidden this returns before cancelling, so alarms set earlier stay in
        // place.
        if (App.isLocalReminderHidden()) return;

        cancelAlarms(context);

        final Calendar updateTime = Calendar.getInstance();
        long intervalMillis = 0;
        AlarmManager mgr = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
        PendingIntent alarmIntent = buildPrimaryAlarmIntent(context);

        if (debug && AppHelper.isDebugBuild()) {
            // Debug intervals are 10 s for daily and 60 s for weekly; with neither, the alarm is
            // one-shot.
            intervalMillis = daily ? 10000 : (weekly ? 60000 : 0);
            // in debug mode the hour value is used as a delay in seconds
            updateTime.add(Calendar.SECOND, hourOfDay);
        } else {
            // Any case that is not daily gets the weekly interval; a one-shot alarm ignores it.
            intervalMillis = daily ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7;

            updateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            updateTime.set(Calendar.MINUTE, minute);
            updateTime.set(Calendar.SECOND, 0);

            // The first alarm falls two days out at the chosen time, so a call on Monday at 15:00
            // for 10:00 fires on Wednesday at 10:00.
            updateTime.add(Calendar.DAY_OF_MONTH, 2);
        }

        if (daily || weekly) {
            // RTC alarms do not wake the device; a due alarm is delivered when it next wakes.
            mgr.setRepeating(AlarmManager.RTC, updateTime.getTimeInMillis(), intervalMillis, alarmIntent);
        } else {
            mgr.set(AlarmManager.RTC, updateTime.getTimeInMillis(), alarmIntent);
        }

    }

    private static PendingIntent buildPrimaryAlarmIntent(Context context) {
        return buildAlarmIntent(context, false);
    }

    private static PendingIntent buildSecondaryAlarmIntent(Context context) {
        return buildAlarmIntent(context, true);
    }

    private static PendingIntent buildAlarmIntent(Context context, boolean nightly) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // Both intents target the same receiver, so the request codes 101 and 102 keep them apart
        // for cancelling.
        return (PendingIntent.getBroadcast(context, nightly ? 102 : 101, new Intent(context, MyAlarmReceiver.class),
            flags));
    }

    public static String getCustomMessage() {
        return customMessage;
    }

    public static void setCustomMessage(String message) {
        customMessage = message;
    }

    public static void setPendingMessage(String pendingMessage, int pendingPoints) {
        ReminderScheduler.pendingMessage = pendingMessage;
        ReminderScheduler.pendingPoints = pendingPoints;
    }

    public static void scheduleDefaultReminders(Context context) {
        scheduleReminders(context, false);
    }

    public static void scheduleReminders(Context context, boolean debug) {
        int remindHour = App.getRemindHour();
        int remindMinute = App.getRemindMinute();
        boolean remindDaily = App.isRemindDaily();
        boolean remindWeekly = App.isRemindWeekly();

        // In a release build the debug flag is dropped, so the stored settings are always used.
        if (AppHelper.isDebugBuild()) {
            if (debug) {
                remindHour = 10;
                remindMinute = 0;
                remindDaily = true;
                remindWeekly = false;
            }
        } else {
            if (debug) {
                debug = false;
            }
        }

        cancelAlarms(context);

        setCustomMessage("Earn Rewards!");

        // With neither daily nor weekly on, the alarms are only cancelled.
        if (remindDaily || remindWeekly) scheduleAlarm(context, remindHour, remindMinute, remindDaily, remindWeekly, debug);

        onRemindersScheduled(context);
    }

    public static void onRemindersScheduled(Context context) {
  }
}

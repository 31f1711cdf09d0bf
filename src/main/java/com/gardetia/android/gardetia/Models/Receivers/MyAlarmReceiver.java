/*
 * Turns an alarm broadcast into a silent notification whose text comes from the static reminder
 * strings held by ReminderScheduler; the intent's extras are not read.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardetia.android.gardetia.notifications.NotificationHelper;
import com.gardetia.android.gardetia.reminders.ReminderScheduler;

public class MyAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {        
        final String message = ReminderScheduler.getMessage();
        final String customMessage = ReminderScheduler.getCustomMessage();
        // customMessage goes in the title position and message in the body position, with no user
        // data attached.
        NotificationHelper.showSilentNotification(context, customMessage, message, null);
    }
}

/*
 * Receives push messages from Google Cloud Messaging, logs the sender and payload, and shows a
 * notification when the message text is non-empty. The peek flag picks between a regular and a
 * silent notification, and title and userData are passed through unchanged.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import android.os.Bundle;

import com.gardetia.android.gardetia.notifications.NotificationHelper;
import com.gardetia.android.gardetia.util.AppHelper;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService
{
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        final String title = data.getString("title");
        final String message = data.getString("message");
        final String peek = data.getString("peek");
        final String userData = data.getString("userData");

        AppHelper.logDebug("From: " + from);
        AppHelper.logDebug("Data: " + data.toString());
        
        // Topic and direct messages are told apart here but handled the same way; both fall
        // through to the notification step.
        if (from.startsWith("/topics/"))
        {
            // message received from some topic.
        }
        else
        {
            // normal downstream message.
        }
        
        if(!AppHelper.isEmpty(message))
        {
            // peek arrives as a string in the bundle, so it is parsed first; true gives the
            // regular notification, anything else the silent one.
            if(AppHelper.parseBoolean(peek))
                NotificationHelper.showNotification(this, title, message, userData);
            else
                NotificationHelper.showSilentNotification(this, title, message, userData);
        }
    }
}

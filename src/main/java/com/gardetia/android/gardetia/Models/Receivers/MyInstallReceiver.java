/*
 * Takes the install referrer string from the broadcast and stores it through AppHelper unless it
 * contains a utm_source parameter; each call logs the referrer, including a null one.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardetia.android.gardetia.util.AppHelper;

public class MyInstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String referrer = intent.getStringExtra("referrer");
        if (referrer != null)
        {
            // Referrers containing utm_source are logged but not saved.
            if (!AppHelper.contains(referrer, "utm_source"))
            {
                AppHelper.setInstallReferrer(referrer);
            }
        }
        AppHelper.logDebug("referrer received: " + referrer);
    }
}

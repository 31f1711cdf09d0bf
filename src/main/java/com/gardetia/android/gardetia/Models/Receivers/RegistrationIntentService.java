/*
 * Fetches a GCM registration token for the sender ID in the app resources and hands it to
 * App.setPush. As an IntentService, it runs the blocking getToken call on a worker thread, not the
 * main thread.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import android.app.IntentService;
import android.content.Intent;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.util.AppHelper;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService
{
    public RegistrationIntentService()
    {
        // The string names the worker thread.
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {    
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

            AppHelper.logDebug("GCM Registration Token: " + token);
            App.setPush(token);
        } catch (Exception e) {
            // Any exception is only logged; App.setPush is not called and nothing retries.
            AppHelper.logDebug("Failed to complete token refresh");
        }
    }
}

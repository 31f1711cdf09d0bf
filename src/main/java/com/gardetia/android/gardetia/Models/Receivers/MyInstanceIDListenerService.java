/*
 * Reacts to an Instance ID token refresh by starting RegistrationIntentService, which fetches the
 * new token on a worker thread and stores it.
 */
package com.gardetia.android.gardetia.Models.Receivers;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService
{
    @Override
    public void onTokenRefresh()
    {
        // Fetch the updated Instance ID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}

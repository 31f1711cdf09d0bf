package com.gardetia.android.gardetia.core.session;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.location.LocationHelper;
import com.gardetia.android.gardetia.network.HttpRequester;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class to handle server session-related magic.. kind of black box
 *
 */
public class SessionSetup {

    /**
     * Store the client's country as a session cookie
     */
    public static void invalidateSession() {
        // Only refreshes the country cookie; if no country is known, existing cookies stay as they
        // are.
        storeClientCountry(LocationHelper.getCountry());
    }

    /**
     * Short-term solution to ensuring cookie is set in server session
     */
    public static void invalidateSessionCookies(final ResponseCallback callback) {
        // Sends an empty parameter map; the outer callback is optional.
        HttpRequester.sendRequest(App.getApiBase() + "mobile.php?method=invalidateSessionCookies", true, new HashMap<>(), null, new ResponseCallback() {
            @Override
            public void onResponse(final JSONObject response) {
                // With a null callback the response is simply dropped.
                if (null != callback) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Send special cookie to our webview with the client's country
     */
    public static void storeClientCountry(String country) {

        // Without a country nothing is written, so any earlier client_country cookie stays.
        if (!AppHelper.isEmpty(country)) {
            AppHelper.logDebug("set cookie for client location (country): "+country);
            AppHelper.setCookie("client_country", country);
        } else {
            AppHelper.logDebug("set cookie for client location (country) failed - not available");
        }
    }

    /**
     * Store device information as cookies
     */
    public static void storeDeviceInfo() {

        //Get the device's ad id
        AppHelper.setCookie("mobile_app_device_id", AppHelper.getAdvertisingId());

        //configure application-specific device ID
        AppHelper.setCookie("mobile_app_duid", AppHelper.getDeviceId());

        //store device os
        AppHelper.setCookie("mobile_app_device_os", "ANDROID");

        //store device osversion
        AppHelper.setCookie("mobile_app_device_os_version", AppHelper.getOsVersion());

        //App version name
        AppHelper.setCookie("mobile_app_version", AppHelper.getAppVersionName());

        //App name
        AppHelper.setCookie("mobile_app_name", AppHelper.getAppName());
    }

    /**
     * Send special cookie to our webview with the install referrer
     */
    public static void storeReferrer() {
        String referrer = AppHelper.getInstallReferrer();
        // An empty referrer writes nothing, leaving any earlier referrer cookie in place.
        if (!AppHelper.isEmpty(referrer)) {
            AppHelper.setCookie("referrer", referrer);
        }
    }
}

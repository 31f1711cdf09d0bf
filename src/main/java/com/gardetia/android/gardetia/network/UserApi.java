/*
 * Builds the app's API calls: each public request method fills a parameter map, often adds device
 * and app fields with addCommonParams, and sends it through HttpRequester.sendRequest as a form
 * POST. Callbacks arrive on the main thread, where methods dismiss progress, act on the reply and
 * then pass it to the caller's ResponseCallback. Replies are read with getStatus, getMessage and
 * getDataObject, and numeric status strings are compared with the STATUS constants.
 * fetchUserProfile routes upgrade and profile-failure statuses to dialogs, stores a good profile
 * and opens the websocket, and otherwise offers a retry that calls it again.
 */
package com.gardetia.android.gardetia.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.core.session.SessionSetup;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.reminders.ReminderScheduler;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /**
     * isStatusBelowLimit tests a status against this bound; the three app codes below all lie
     * above it.
     */
    public static int STATUS_LIMIT = 1000;
    /**
     * Also written into replies by buildUpgradeResponse when HttpRequester holds a saved upgrade
     * message.
     */
    public static int STATUS_UPGRADE_REQUIRED = 2001;
    public static int STATUS_MUST_LOGOUT = 2002;
    public static int STATUS_PROFILE_FAILED = 2004;
    /**
     * Keeps fetchUserProfile to one request in flight; cleared in its response callback, which
     * runs even on network failure because HttpRequester then delivers null.
     */
    private static boolean profileFetchInProgress;

    /**
     * context must be an Activity, since the dialog action casts it to exit the app; data is
     * marked pending before the dialog appears.
     */
    static void showProfileUpdateFailedDialog(final Context context, String message) {
        App.setDataPending();
        AppHelper.showAlertDialog(context, "Profile update failed", message, false, null, null, "Continue", new ActionCallback() {
            @Override
            public void execute() {
                AppHelper.exitApp((Activity) context);
            }
        });
    }

    /**
     * Shows a progress indicator that the response callback dismisses, whether the reply is null
     * or not.
     */
    public static void earnAdVideoRewards(Context context, String sessionId, int videoDuration, boolean interacted, final ResponseCallback callback) {
        String endpoint = "mobile.php?method=earnAdVideoRewards";
        String url = App.getApiBase() + endpoint;
        HashMap<String, String> data = new HashMap<>();
        // source is sent only when a session id is given, and clicked is sent as 1 or 0.
        if (sessionId != null) {
            data.put("source", sessionId);
        }
        data.put("period", String.valueOf(videoDuration));
        data.put("clicked", interacted ? "1" : "0");
        data.put("token", App.getToken());
        addCommonParams(data);
        // signParams receives the map after the common params are added, so a parameter put after
        // this line is not part of what it was given.
        data.put("sign", AppHelper.signParams(endpoint, data));
        AppHelper.showProgress(context);
        HttpRequester.sendRequest(url, true, data, null, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                AppHelper.dismissProgress();
                // response is null on network errors or non-2xx replies, so it is checked before
                // reading its status; with status 2002 the next-session video-ads text from data
                // is stored.
                if (response != null && UserApi.isMustLogoutStatus(getStatus(response))) {
                    JSONObject dataObj = getDataObject(response);
                    if (dataObj != null) {
                        try {
                            // A missing key throws JSONException, which is logged, and the
                            // caller's callback still runs.
                            String message = dataObj.getString("next_session_video_ads");
                            App.saveNextSessionVideoAds(message);
                            AppHelper.logDebug("Got ad-video-limit message: " + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (callback != null) {
                    callback.onResponse(response);
                }

            }
        });
    }

    /**
     * endpoint is used as the full URL, not joined to App.getApiBase. The empty map still yields
     * an empty form body, so the request is a POST with no fields.
     */
    public static void postToEndpoint(Context context, String endpoint, final ResponseCallback callback) {
        String url = endpoint;
        HashMap<String, String> data = new HashMap<>();
        HttpRequester.sendRequest(url, true, data, null, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {

                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
   }

    /**
     * Login resets local session state first, sends src and token with the common params, and
     * afterwards copies the session cookie into preferences.
     */
    public static void login(Context context, String src, String token, final ResponseCallback callback) {
        String loginEndpoint = "/cep.php?method=login";
        String url = App.getApiBase() + loginEndpoint;
        HashMap<String, String> data = new HashMap<>();
        data.put("src", src);
        data.put("token", token);
        addCommonParams(data);

        // Runs before sendRequest is called, so the cookies are cleared and the session
        // invalidated ahead of the login request.
        refreshLocalState();
        HttpRequester.sendRequest(url, true, data, null, response -> {
            // Runs for every outcome, including a null reply, copying whatever the
            // mobile_app_mobile_token cookie then holds into a preference of the same name.
            AppHelper.putStringPref("mobile_app_mobile_token", AppHelper.getCookie("mobile_app_mobile_token"));
            if (callback != null) {
                callback.onResponse(response);
            }

        });
    }

    private static void refreshLocalState() {
        AppHelper.clearCookies();

        AppHelper.logDebug("reading google aid saved: " + AppHelper.getAdvertisingId());

        SessionSetup.storeDeviceInfo();

        SessionSetup.invalidateSession();

        // Only a debug build running unit tests can force the client country from
        // AppHelper.testCountry, and only when one is set.
        if (AppHelper.isDebugBuild() && AppHelper.isUnitTest()) {
            String country = AppHelper.testCountry;
            if (country != null) {
                SessionSetup.storeClientCountry(country);
            }
        }

        SessionSetup.storeReferrer();
    }

    /**
     * Falls back to App.getToken when no token is passed; with no token at all, or while an
     * earlier fetch is still pending, it returns without calling callback.
     */
    public static void fetchUserProfile(final Context context, String userToken, final boolean refreshUI, final ResponseCallback callback) {
        if (userToken == null) {
            userToken = App.getToken();
            if (userToken == null) {
                return;
            }
        }
        if (profileFetchInProgress) {
            return;
        }
        profileFetchInProgress = true;

        String endpoint = "mobile.php?method=getUserProfile";
        String url = App.getApiBase() + endpoint;
        HashMap<String, String> data = new HashMap<>();
        data.put("token", userToken);
        // newSession=1 is sent only when refreshUI is true.
        if (refreshUI) {
            data.put("newSession", "1");
        }
        addCommonParams(data);
        data.put("deviceExtra", AppHelper.getDeviceInfo());
        final String finalToken = userToken;
        HttpRequester.sendRequest(url, true, data, null, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                profileFetchInProgress = false;
                // With a null reply (network failure or non-2xx) status and data are null, so the
                // retry dialog is shown. Example: {"status":"2001","message":"m"} shows the
                // upgrade dialog with text m.
                String status = getStatus(responseData);
                String message = getMessage(responseData);
                JSONObject data = getDataObject(responseData);

                // Order matters: upgrade (2001) is checked before profile failure (2004), then a
                // data object with a profile id is accepted, and anything else offers a retry. A
                // non-numeric status makes Integer.parseInt throw.
                if (isUpgradeStatus(status)) {
                    showUpgradeDialog(context, message);
                } else if (isProfileFailureStatus(status)) {
                    showProfileUpdateFailedDialog(context, message);
                } else if (data != null && App.getProfileId(data) != null) {
                    handleFetchedUserData(context, refreshUI, data);
                } else {
                    showProfileRetryDialog(context, finalToken, callback);
                }
                // callback gets the raw reply after whichever branch ran, including after a dialog
                // was shown.
                if (callback != null) {
                    callback.onResponse(responseData);
                }
            }
        });
    }

    /**
     * Saves the profile and connects the websocket, forcing a new socket when refreshUI is true;
     * only then are device info, the headline popup and reminder alarms refreshed.
     */
    static void handleFetchedUserData(Context context, boolean refreshUI, JSONObject data) {
        AppHelper.logDebug("User data fetched: " + data.toString());

        // Update local data
        App.saveUser(data);

        // Connect to websocket
        WebSocketManager.connect(context, refreshUI);

        if (refreshUI) {

            SessionSetup.storeDeviceInfo();

            HeadlinePopup.refreshAndShow();

            // Alarms are cancelled when App reports local reminders hidden; otherwise they are
            // left as they are.
            if (App.isLocalReminderHidden()) {
                ReminderScheduler.cancelAlarms(context);
            }
        }
    }

    /**
     * Shows progress and dismisses it in the callback; twitter and facebook are sent as 1 only
     * when requested and omitted otherwise.
     */
    public static void earnSnsRewards(Context context, boolean earnTwitter, boolean earnFacebook, final ResponseCallback callback) {
        String endpoint = "mobile.php?method=earnSNSRewards";
        String url = App.getApiBase() + endpoint;
        HashMap<String, String> data = new HashMap<>();
        data.put("token", App.getToken());
        if (earnTwitter) {
            data.put("twitter", "1");
        }
        if (earnFacebook) {
            data.put("facebook", "1");
        }
        addCommonParams(data);
        data.put("sign", AppHelper.signParams(endpoint, data));
        AppHelper.showProgress(context);
        HttpRequester.sendRequest(url, true, data, null, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                AppHelper.dismissProgress();
                if (callback != null) {
                    callback.onResponse(response);
                }

            }
        });
    }

    /*
     * Create common params
     */
    public static void addCommonParams(HashMap<String, String> data) {
        // Optional fields (deviceId, pushToken, timezone, timezoneCode, serverTimestamp) are left
        // out when null instead of being sent empty.
        data.put("appName", AppHelper.getPackageName());
        data.put("appVersion", AppHelper.getAppVersionName());
        data.put("deviceOS", "ANDROID");
        String aid = AppHelper.getAdvertisingId();
        if (aid != null) {
            data.put("deviceId", aid);
        }
        data.put("DUID", AppHelper.getDeviceId());
        data.put("deviceModel", AppHelper.getModel());
        data.put("deviceOSVersion", AppHelper.getOsVersion());
        // Raw screen size, sent as two integer strings such as 1080 and 2340.
        Point screenSize = AppHelper.getRawScreenSize();
        data.put("deviceWidth", Integer.toString(screenSize.x));
        data.put("deviceHeight", Integer.toString(screenSize.y));
        String pushToken = App.getPushToken();
        if (pushToken != null) {
            data.put("pushToken", pushToken);
        }

        String timezone = AppHelper.getTimeZoneId();
        if (timezone != null) {
            data.put("timezone", timezone);
        }
        String timezoneCode = AppHelper.getTimeZoneName();
        if (timezoneCode != null) {
            data.put("timezoneCode", timezoneCode);
        }

        // Local clock time converted by AppHelper.toUnixTime; serverTimestamp below is sent
        // alongside when App has one.
        data.put("timestamp", String.valueOf(AppHelper.toUnixTime(new Date())));

        String serverTimestamp = App.getServerTimestamp();
        if (serverTimestamp != null) {
            data.put("serverTimestamp", serverTimestamp);
        }
    }

    /**
     * True only for 2004; a null status gives false, and a non-numeric one makes parseInt throw
     * NumberFormatException.
     */
    public static boolean isProfileFailureStatus(String status) {
        return status != null && Integer.parseInt(status) == STATUS_PROFILE_FAILED;
    }

    /**
     * Example: status "5" gives true, "2001" gives false, and a missing status gives false.
     */
    public static boolean isStatusBelowLimit(JSONObject data) {
        String status = UserApi.getStatus(data);
        return status != null && Integer.parseInt(status) < UserApi.STATUS_LIMIT;
    }

    /**
     * Get status from json payload
     *
     * @param data json payload
     * @return status, or null if missing
     */
    public static String getStatus(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            // getString throws when the key is absent; the exception is logged and mapped to null.
            return data.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get message from json payload
     *
     * @param data json payload
     * @return message, or null if missing
     */
    public static String getMessage(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            // A missing message is mapped to null without logging.
            return data.getString("message");
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Get main data object from json payload.
     *
     * @param data original json payload
     * @return data object
     */

    public static JSONObject getDataObject(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            // Returns null when data is absent or not a JSON object, including replies rewritten
            // by buildUpgradeResponse or buildProfileFailureResponse, because put with null
            // removes the key.
            return data.getJSONObject("data");
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Mutates and returns the same object, replacing status with 2001 and message with the saved
     * text and dropping data, so callers see an upgrade reply whatever the server sent.
     */
    public static JSONObject buildUpgradeResponse(JSONObject data, String message) {
        try {
            data.put("status", String.valueOf(UserApi.STATUS_UPGRADE_REQUIRED));
            data.put("message", message);
            data.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same rewrite as buildUpgradeResponse but with status 2004; HttpRequester uses it when a
     * logout message is pending.
     */
    public static JSONObject buildProfileFailureResponse(JSONObject data, String message) {
        try {
            data.put("status", String.valueOf(UserApi.STATUS_PROFILE_FAILED));
            data.put("message", message);
            data.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Return true for status considered upgrade-required status
     *
     * @param status status received in response
     * @return whether the status requires an upgrade
     */
    public static boolean isUpgradeStatus(String status) {
        // True only for 2001; null gives false and a non-numeric status throws
        // NumberFormatException.
        return status != null && Integer.parseInt(status) == STATUS_UPGRADE_REQUIRED;
    }

    /**
     * Marks data pending before showing the dialog; its action opens the store through
     * AppHelper.openPlayStore.
     */
    static void showUpgradeDialog(Context context, String message) {
        App.setDataPending();
        AppHelper.showAlertDialog(context, "Upgrade App", message, false, "Dismiss", null, "Upgrade Now", new ActionCallback() {
            @Override
            public void execute() {
                AppHelper.openPlayStore();
            }
        });
    }

    /**
     * The Cancel-TestOnly label is passed only in debug builds; otherwise that argument is null.
     */
    static void showProfileRetryDialog(final Context context, final String token, final ResponseCallback callback) {
        AppHelper.showAlertDialog(context, "Profile Update Failed",
                "Try again to update your profile data.\n\nIf it fails again, please check your internet connection and try again.",
                false, AppHelper.isDebugBuild() ? "Cancel-TestOnly" : null,
                null, "Try Again", new ActionCallback() {
                    @Override
                    public void execute() {
                        // Refetches with refreshUI true and the same token and callback, so a
                        // successful retry runs the full refresh path in handleFetchedUserData.
                        UserApi.fetchUserProfile(context, token, true, callback);
                    }
                });
    }


    /**
     * Unlike the earning calls, no token or sign is added; a null webUserId returns before any
     * progress is shown and without calling callback.
     */
    public static void registerDevice(Context context, String webUserId, final ResponseCallback callback) {
        if (webUserId == null) {
            AppHelper.logDebug("registerDeviceData not launched because of missing webUserId");
            return;
        }

        String endpoint = "mobile.php?method=registerMobileDevice";
        String url = App.getApiBase() + endpoint;

        HashMap<String, String> params = new HashMap<>();
        params.put("ref", webUserId);
        addCommonParams(params);
        AppHelper.showProgress(context);
        HttpRequester.sendRequest(url, true, params, null, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                AppHelper.dismissProgress();
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * True only for 2002; earnAdVideoRewards uses it to find the next-session video-ads text.
     */
    public static boolean isMustLogoutStatus(String status) {
        return status != null && Integer.parseInt(status) == STATUS_MUST_LOGOUT;
    }
}

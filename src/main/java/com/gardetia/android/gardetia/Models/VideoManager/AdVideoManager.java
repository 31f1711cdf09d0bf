/*
 * Coordinates ad videos under a per-session consent model, all through static state. requestAd
 * asks the user once; startSession or skipAdsForSession records the answer, and showAd rotates
 * through the configured networks, honouring a session cap and a minimum gap before the same
 * network repeats. setAdNetwork saves the activity, callback and network ID, then launches the
 * network's screen, which later calls forwardResult; notifyResult records the display and posts a
 * reward request before informing the callback.
 */
package com.gardetia.android.gardetia.Models.VideoManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoManager
{

    /**
     * Activity and callback from the latest setAdNetwork call, read by forwardResult; they stay
     * referenced until the next call.
     */
    private static Activity activity;
    private static AdVideoCallback callback;
    /**
     * Advances once per network tried and is never reset, so each showAd continues the rotation
     * where the previous search stopped.
     */
    private static int turnIndex = 0;
    /**
     * Points granted since the last resetSession; grantRewards adds to it asynchronously as server
     * responses arrive.
     */
    public static double totalRewards = 0;
    private static String currentAdId;
    /**
     * Network and wall-clock time of the last ad reported as shown, used by the min-gap check in
     * showAd.
     */
    private static String lastAdId;
    private static long lastDisplayTime;
    /**
     * Time of the current ad request; the watched seconds sent for rewards are measured from it.
     */
    private static long requestTime;
    /**
     * Both flags false means the user has not been asked yet; sessionActive true means ads play;
     * adsAllowed true with sessionActive false means declined or capped, so requestAd reports no
     * ad without asking again.
     */
    private static boolean adsAllowed;
    private static boolean sessionActive;
    
    static String getCurrentAdId()
    {
        return currentAdId;
    }
    
    /**
     * Returns to the unasked state and clears totalRewards, so the next requestAd shows the
     * consent dialog again.
     */
    public static void resetSession(Activity activity)
    {
        adsAllowed = false;
        sessionActive = false;
        totalRewards = 0;
    }

    public static void showAd(Activity activity, AdVideoCallback callback, boolean skipLimitChecks)
    {
        if(!skipLimitChecks)
        {
            // The cap time is a unix timestamp string; if it lies in the future, the user sees
            // when ads resume and the session switches to no-ads mode. A non-numeric value makes
            // Long.parseLong throw.
            String nextAdsTime = App.getNextSessionVideoAds();
            if(nextAdsTime != null)
            {
                if(Long.parseLong(nextAdsTime)-AppHelper.toUnixTime(new Date()) > 0)
                {
                    AppHelper.showStickyDialog(activity, null, "You have reached the maximum video rewards for a session.\nPlease continue without ads or try again after:\n\n" + AppHelper.formatUnixTime(Long.parseLong(nextAdsTime)));
                    skipAdsForSession(activity, callback);
                    return;
                }
            }
        }
        
        ArrayList<String> ads = App.getAdsSrcList();

        if(ads != null && ads.size() != 0)
        {
            // Each network is tried at most once per call. For example, with 3 networks and
            // turnIndex 4, the order is index 1, 2, 0. If none qualifies, the callback hears that
            // no ad was shown.
            for(int i = 0; i < ads.size(); i++)
            {
                final String adId = ads.get(turnIndex++ % ads.size());
                AppHelper.logDebug("Ad Video turn: " + adId);

                if (isAdAvailable(adId, activity))
                {
                    requestTime = System.currentTimeMillis();
                    // Example: with a min gap of 30 and the last ad shown 20 seconds ago, the same
                    // network is skipped, while any other network may still play.
                    int lastDisplayTimeSecondsAgo = (int)((requestTime - lastDisplayTime) / 1000);
                    
                    if (!adId.equals(lastAdId) || lastDisplayTimeSecondsAgo >= App.getAdsMinGap())
                    {
                        AppHelper.logDebug("Ad video (" + adId + ") display requested");
                        setAdNetwork(adId, activity, callback);
                        // Returning here defers the callback until the ad screen reports back
                        // through forwardResult.
                        return;
                    }
                    else
                    {
                        AppHelper.logDebug("Ad video (" + adId + ") available but cannot be displayed due to min gap constraints: " + App.getAdsMinGap());
                    }
                }
                else
                {
                    AppHelper.logDebug("Ad video (" + adId + ") display failed: video not available");
                }
            }
        }
        // Reached when the list is null or empty or no network qualified.
        notifyNoAd(activity, callback);
    }

    private static void notifyNoAd(Activity activity, AdVideoCallback callback)
    {
        if(callback != null)
            callback.onAdResult(false, false, null);
        
    }

    /**
     * Only a shown ad updates lastAdId and lastDisplayTime and earns rewards, while the callback
     * hears every result.
     */
    private static void notifyResult(final Activity activity, final AdVideoCallback callback, boolean adShown, final boolean clicked, String message)
    {
        if(adShown)
        {
            lastAdId = currentAdId;
            lastDisplayTime = System.currentTimeMillis();
            
            // Counting from the request means the watched time includes any loading before
            // display.
            final int watchedSeconds = (int)((System.currentTimeMillis() - requestTime) / 1000);
            
            // The reward request starts on the main thread whichever thread reported the result;
            // getCurrentAdId is read when the runnable runs, not now.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable()
            {
                public void run()
                {
                    grantRewards(activity, getCurrentAdId(), watchedSeconds, clicked);
                }
            });
        }
        
        if(callback != null)
            callback.onAdResult(adShown, clicked, message);
    }

    /**
     * Sends the network ID, watched seconds and click flag to the server; on a response that
     * passes isStatusBelowLimit, the points field is parsed as an integer and added to
     * totalRewards. A missing field is only printed, while a non-integer value throws
     * NumberFormatException inside the callback.
     */
    public static void grantRewards(Context context, String adId, final int seconds, final boolean clicked)
    {
        UserApi.earnAdVideoRewards(context, adId, seconds, clicked, new ResponseCallback()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                if(UserApi.isStatusBelowLimit(response))
                {
                    JSONObject dataObj = UserApi.getDataObject(response);
                    try
                    {
                        String rewards = dataObj.getString("points");
                        AppHelper.logDebug("AdVideo: earned rewards: " + rewards + " (watched for " + seconds + ")");
                        totalRewards += Integer.parseInt(rewards);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppHelper.logDebug("AdVideo: earned rewards FAILED: " + UserApi.getMessage(response));
                }
            }
        });
    }

    /**
     * Saves the state forwardResult needs before launching; only the Chartboost ID with the flag
     * on opens a screen, and any other ID launches nothing here.
     */
    public static void setAdNetwork(String adNetworkId, Activity activity, AdVideoCallback callback)
    {
        AdVideoManager.activity = activity;
        AdVideoManager.callback = callback;
        AdVideoManager.currentAdId = adNetworkId;
        
        if(adNetworkId.equals("Chartboost") && chartboostEnabled)
            activity.startActivity(new Intent(activity, MyChartboostView.class));
    }
    
    private static boolean chartboostEnabled = true;

    /**
     * Entry point for ad screens; it pairs their result with the activity and callback saved by
     * setAdNetwork.
     */
    public static void forwardResult(boolean adShown, boolean clicked, String message)
    {
        notifyResult(activity, callback, adShown, clicked, message);
    }
    
    /**
     * User accepted: mark the session active and try an ad at once.
     */
    private static void startSession(Activity activity, AdVideoCallback callback)
    {
        adsAllowed = true;
        sessionActive = true;
        
        showAd(activity, callback, false);
    }

    /**
     * User declined or the cap was reached: remember it so later requests skip the dialog, then
     * report no ad.
     */
    private static void skipAdsForSession(Activity activity, AdVideoCallback callback)
    {
        adsAllowed = true;
        sessionActive = false;
        
        notifyNoAd(activity, callback);
    }

    public static void onResume(Activity activity)
    {
    }

    /**
     * Three cases on the consent state: an active session tries an ad, a declined session reports
     * no ad at once, and a first request asks through a dialog whose buttons lead to
     * skipAdsForSession or startSession.
     */
    public static void requestAd(final Activity activity, final AdVideoCallback callback)
    {
        if(sessionActive)
        {
            showAd(activity, callback, false);
        }
        else if(adsAllowed)
        {
            notifyNoAd(activity, callback);
        }
        else
        {
            AppHelper.showAlertDialog(activity, "Ad Videos", "Do you allow to play ad videos for the current session?\n\nThe main contents will be presented after a short video from a sponsor if allowed.", false, "No Ads", new ActionCallback()
            {
                @Override public void execute()
                {
                    AdVideoManager.skipAdsForSession(activity, callback);
                }
            },
            "Show Ads", new ActionCallback() {
                @Override public void execute()
                {
                    AdVideoManager.startSession(activity, callback);
                }
            }
            );
        }
    }

    // Every ad network is treated as ready.
    private static boolean isAdAvailable(String adUnitId, Activity activity)
    {
        return true;
    }
}

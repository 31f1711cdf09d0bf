/*
 * Opens a YouTube video, optionally after an ad video. openYouTube tries the vnd.youtube scheme
 * first, which a YouTube app can handle, and falls back to the web watch page when no activity
 * handles it.
 */
package com.gardetia.android.gardetia.Models.VideoManager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public class YouTubeLauncher
{
    public static void openYouTube(Activity activity, final String videoId)
    {
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        }
        catch (ActivityNotFoundException ex)
        {
            // This fallback call is not inside the try, so an ActivityNotFoundException here
            // reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
        }
    }

    public static void playVideo(final BaseActivity activity, final String videoId, final boolean showAdVideo)
    {
        if(showAdVideo)
        {
            // The video opens whatever the ad outcome, including declined consent or no available
            // network, once the callback fires.
            AdVideoManager.requestAd(activity, new AdVideoCallback()
            {
                @Override
                public void onAdResult(boolean adShown, boolean clicked, String message)
                {
                    openYouTube(activity, videoId);
                }
            });
        }
        else
        {
            openYouTube(activity, videoId);
        }
    }
}

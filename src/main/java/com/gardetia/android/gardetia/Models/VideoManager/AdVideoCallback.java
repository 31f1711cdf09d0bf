/*
 * Callback reporting whether an ad video was shown, whether it was clicked, and an optional
 * message.
 */
package com.gardetia.android.gardetia.Models.VideoManager;

public interface AdVideoCallback
{
    void onAdResult(boolean adShown, boolean clicked, String message);
}

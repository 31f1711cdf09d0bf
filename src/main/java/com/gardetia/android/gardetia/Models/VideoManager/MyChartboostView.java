/*
 * Full-screen activity that plays one Chartboost interstitial for AdVideoManager and reports the
 * outcome. onCreate starts the SDK and installs the delegate, and each onResume requests an
 * interstitial at the default location. The delegate records display and click in two flags; a
 * load failure or a close passes those flags to AdVideoManager.forwardResult and finishes the
 * activity, while dismiss only logs.
 */
package com.gardetia.android.gardetia.Models.VideoManager;

import android.os.Bundle;

import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class MyChartboostView extends BaseActivity
{
    /**
     * Set by the delegate callbacks and read when the result is forwarded; a load failure leaves
     * both false.
     */
    private boolean interstitialShown = false;
    private boolean interstitialClicked = false;

    /**
     * Lets the SDK consume the back key while an ad is open; otherwise the activity closes
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    private void showInterstitial()
    {
        Chartboost.showInterstitial("Default");
    }

    /**
     * The result sent is built from the two flags, so a close without a prior display callback
     * reports adShown false.
     */
    private void finishWithResult(boolean success)
    {
        AdVideoManager.forwardResult(interstitialShown, interstitialClicked, null);
        finish();
    }
    
    private ChartboostDelegate delegate = new ChartboostDelegate()
    {
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            AppHelper.logDebug("Chartboost: DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
            finishWithResult(false);
        }

        @Override
        public void didDismissInterstitial(String location) {
            AppHelper.logDebug("Chartboost: DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
        }

        @Override
        public void didCloseInterstitial(String location) {
            AppHelper.logDebug("Chartboost: DID CLOSE INTERSTITIAL: " + (location == null ? "null" : location));
            finishWithResult(true);
        }

        @Override
        public void didClickInterstitial(String location) {
            AppHelper.logDebug("Chartboost: DID CLICK INTERSTITIAL: " + (location == null ? "null" : location));
            interstitialClicked = true;
        }

        @Override
        public void didDisplayInterstitial(String location) {
            AppHelper.logDebug("Chartboost: DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
            interstitialShown = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        // The SDK is started and the delegate set here, before onResume requests the interstitial.
        Chartboost.setDelegate(delegate);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Because the request is made in onResume, coming back to this screen asks for another
        // interstitial.
        showInterstitial();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

/*
 * Static helpers for the app: device and screen queries, dp/px conversion, date and number
 * formatting, shared preferences, WebView cookies, hashing and request signing, custom dialogs,
 * and routing offer-wall names to their manager classes. Nearly every method reaches Android
 * through getContext, which returns App.getAppContext, so the App context must exist before these
 * are called. The default SharedPreferences file is the shared store behind keys such as "GUID",
 * "googleAid" and "install_referrer". The progressDialog field is shared state: showProgress sets
 * it and dismissProgress clears it, so at most one progress dialog is tracked at a time. Signing
 * runs signParams, then getPlatformHash and md5 for the key, then hmacSha256 and toHex for the hex
 * signature.
 */
package com.gardetia.android.gardetia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.ads.AdColonyManager;
import com.gardetia.android.gardetia.ads.AdGemManager;
import com.gardetia.android.gardetia.ads.AdjoeManager;
import com.gardetia.android.gardetia.ads.AdscendManager;
import com.gardetia.android.gardetia.ads.AyetManager;
import com.gardetia.android.gardetia.ads.BitlabsManager;
import com.gardetia.android.gardetia.ads.CpxManager;
import com.gardetia.android.gardetia.ads.HyprMxManager;
import com.gardetia.android.gardetia.ads.InBrainManager;
import com.gardetia.android.gardetia.ads.MobsuccessManager;
import com.gardetia.android.gardetia.ads.PollfishManager;
import com.gardetia.android.gardetia.ads.RapidoReachManager;
import com.gardetia.android.gardetia.ads.ObreTroOffers;
import com.gardetia.android.gardetia.ads.TheoremReachOffers;
import com.gardetia.android.gardetia.ads.IxtarelOffers;
import com.gardetia.android.gardetia.location.LocationHelper;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class consists of some helper functions specific to this app.
 */
public class AppHelper {

    /**
     * When true, logDebug writes to standard output instead of the Android log; isUnitTest reads
     * this flag.
     */
    public static boolean unitTestMode = false;

    public static String testCountry;

    /**
     * Read only by dismissProgress, which logs the calling class and method when this flag and
     * isDebugBuild are both true.
     */
    private static boolean traceEnabled;	// display stack trace on requests

    /**
     * The one tracked progress dialog. It is non-null while one is showing, showProgress will not
     * replace it, and dismissProgress sets it back to null.
     */
    private static Dialog progressDialog;


    /**
     * Returns true if any one test matches: a substring of Build.MODEL or an exact value of
     * Build.PRODUCT.
     */
    public static boolean isEmulator() {
        return Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || "sdk_x86".equals(Build.PRODUCT)
                ;
    }

    /**
     * The width from getScreenSize is in dp for the current orientation. For example, 1080 px at
     * density 3.0 gives 360 dp, which is not a tablet, while 1600 px at density 2.0 gives 800 dp,
     * which is.
     */
    public static boolean isTablet() {
        Point pt = getScreenSize();
        return (pt.x >= 600);
    }

    /**
     * Compares this device's ANDROID_ID against a fixed list. In debug builds it also logs the ID
     * so it can be read off a device.
     */
    public static boolean isBlockedDevice() {
        String myId = getAndroidId();
        if(isDebugBuild())
            logDebug("My Device AndroidID: " + myId);
        // Matches are exact and case-sensitive, so an entry must be the full ID string exactly as
        // getAndroidId returns it.
        String[] blockedIds = {"1b18a7f59f634237"};
        for(int i = 0; i < blockedIds.length; i++) {
            if(myId.equals(blockedIds[i]))
                return true;
        }
        return false;
    }

    public static boolean isUnitTest() {
        return unitTestMode;
    }

    /**
     * Tries the market: URI first and falls back to the web store page only if no app handles it.
     * NEW_TASK is required because the start uses the application context rather than an Activity.
     */
    public static void openPlayStore() {
        Context context = getContext();
        String appPackageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void dismissProgress() {
        if (isDebugBuild() && traceEnabled) {
            // Stack frame 1 is the method that called dismissProgress and frame 2 is that method's
            // caller. Both are used only for this debug trace.
            String stopMethodName = new Throwable().getStackTrace()[1].getMethodName();
            String stopClassName = new Throwable().getStackTrace()[1].getClassName();

            String methodName = new Throwable().getStackTrace()[2].getMethodName();
            String className = new Throwable().getStackTrace()[2].getClassName();
            logDebug("stopSharedProgress: " + className + ":" + methodName + "  " + stopClassName + ":" + stopMethodName);
        }

        // dismiss() throws IllegalArgumentException if the dialog's window is already detached,
        // for example after its Activity was destroyed. The dialog is dropped either way, so the
        // next showProgress can show a new one.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (IllegalArgumentException ignored) {
            progressDialog = null;
        }
    }

    /**
     * The version name is concatenated directly, so the text "null" ends up in the URL if
     * getAppVersionName fails.
     */
    public static String getHeadlineInviterUrl() {
        return "https://rewardapp.example/app/messages/headline-inviter.php?native=1&deviceOS=IOS&appVersion=" + getAppVersionName();
    }

    public static String getOptInUrl() {
        return "https://rewardapp.example/app/messages/optIn.php?noCloseBtn=1&native=1";
    }

    public static String getOptInTestUrl() {
        return "https://rewardapp.example/app/messages/optInTestPage.php?native=1";
    }

    public static String getHeadlineUnlockedUrl() {
        return "https://rewardapp.example/app/messages/headline-unlocked.php?native=1&deviceOS=IOS&appVersion=" + getAppVersionName();
    }

    /**
     * Divides by the display density and rounds up. For example, 100 px at density 2.75 gives
     * 36.36, which becomes 37 dp.
     */
    public static int pxToDp(float px) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float logicalDensity = metrics.density;
        int dp = (int) Math.ceil(px / logicalDensity);
        return dp;

    }

    public static ActionBar getActionBar(AppCompatActivity activity) {
        return activity.getSupportActionBar();
    }

    public static String getPackageName() {
        Context context = getContext();
        return context.getPackageName();
    }

    /**
     * The pattern groups digits by threes using the locale's grouping separator, so 1234567
     * becomes "1,234,567" in a locale that uses commas.
     */
    public static String formatNumber(int number) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(number);
    }

    /**
     * Uses a 12-hour pattern with an AM/PM marker, so (14, 5) gives "2:05 PM" in an English
     * locale. Seconds are always zero.
     */
    public static String formatTime(int hour, int minute) {
        Time time = new Time(hour, minute, 0);
        Format formatter = new SimpleDateFormat("h:mm a");
        return formatter.format(time);
    }

    /**
     * Starts from totalString, appends "|key|value" for each non-empty parameter in sorted key
     * order, then signs the result. For example, "abc" with {b=2, A=1, c=""} becomes "abc|A|1|b|2"
     * before signing. The return value is the hex HMAC, or null if hmacSha256 fails.
     */
    public static String signParams(String totalString, HashMap<String, String> params) {
        ArrayList<String> sortedKeys = new ArrayList<String>(params.keySet());
        // Keys are sorted ascending while ignoring case. Keys that are equal apart from case are
        // ordered by a reversed case-sensitive comparison, so "id" comes before "ID". The
        // signature depends on this exact order.
        Collections.sort(sortedKeys, new Comparator<String>() {       // sorting by key
            @Override
            public int compare(String s1, String s2) {
                try {
                    // Ascending order
                    int value = s1.compareToIgnoreCase(s2);
                    if (value == 0) {
                        return s2.compareTo(s1);
                    }
                    return value;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        // build string pipe separated
        for (int i = 0; i < sortedKeys.size(); i++) {
            String key = sortedKeys.get(i);
            String value = params.get(key);
            // isEmpty also treats blank text and the literal "null" as empty, so such keys are
            // left out of the signed string entirely.
            if (isEmpty(value)) {
                continue;
            }
            totalString += "|" + key + "|" + value;
        }

        // sign with an HMAC keyed by the platform hash
        String hash = getPlatformHash();
        // The HMAC key is the 32-character hex MD5 string taken as UTF-8 bytes, not the raw 16
        // digest bytes.
        totalString = hmacSha256(hash, totalString);

        return totalString;

    }

    /**
     * The output has a two-digit month and day, a four-digit year, a two-digit 12-hour hour,
     * minutes and an AM/PM marker, all in the default time zone.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        return f.format(date);
    }

    /**
     * Masking with 0xFF maps negative bytes into 0–255. Each byte then yields two lowercase hex
     * characters, high nibble first; for example -1 becomes 255, which gives "ff".
     */
    public static String toHex(byte[] bytes) {
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i != bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hash.append("0123456789abcdef".charAt(v >> 4));
            hash.append("0123456789abcdef".charAt(v & 0xF));
        }
        return hash.toString();
    }

    public static Date unixToDate(long unixSeconds) {
        // The multiplication is done in long, so large second counts do not overflow int.
        return new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
    }

    public static void exitApp(Activity activity) {
        // The flag is set first because the next two lines finish every activity in the task and
        // end the process. Nothing after a call to exitApp runs.
        App.setSkipTimeoutCheck();

        activity.finishAffinity();
        System.exit(0);
    }

    public static void setPatternBackground(Activity activity, View view) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.survey_large_rotated);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Alpha 20 out of 255 draws the tiled pattern at about 8% opacity.
        bitmapDrawable.setAlpha(20);
        view.setBackgroundDrawable(bitmapDrawable);
    }

    public static void openUrl(Activity activity, String url, String title) {
        // Both flags are read from the URL text itself and matched case-insensitively.
        // containsText lower-cases its input, so url must not be null.
        boolean useBrowser = AppHelper.containsText(url, "useBrowser=1");
        boolean disableBack = AppHelper.containsText(url, "disableCloseButton=1");
        openWebView(activity, url, title, useBrowser, disableBack);
    }

    public static void openUrl(Activity activity, String url, String title, boolean useBrowser) {
        openWebView(activity, url, title, useBrowser, false);
    }

    /**
     * The browser branch hands the URL to any app that can view it. Otherwise MyWebView gets
     * extras "url" and "disableBackButton", plus "title" only when the title is not blank per
     * isEmpty.
     */
    public static void openWebView(Activity activity, String url, String title, boolean useBrowser, boolean disableBack) {
        if (useBrowser) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Intent it = new Intent(activity, MyWebView.class);
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putBoolean("disableBackButton", disableBack);
            if (!AppHelper.isEmpty(title))
                b.putString("title", title);
            it.putExtras(b);
            activity.startActivity(it);
        }
    }

    /**
     * Unlike openPlayStore, there is no web fallback: if no app resolves the market: URI, nothing
     * happens.
     */
    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(goToMarket);
        }
    }

    // --- DIALOGS

    public static void showSuccessDialog(Context context, String msg) {
        String title = context.getResources().getString(R.string.success_cap);
        showDialog(context, title, msg);
    }

    public static void showErrorDialog(Context context, String msg) {
        String title = context.getResources().getString(R.string.error_cap);
        showDialog(context, title, msg);
    }

    public static void showDialog(Context context, String title, String msg) {
        // The dismiss text goes on the left button and the right button is hidden because its text
        // is null. The message is left-aligned.
        showAlertDialog(context, title, msg, false, context.getResources().getString(R.string.dismiss), null, null, null);
    }

    public static void showErrorDialogSticky(Context context, String msg) {
        String title = context.getResources().getString(R.string.error_cap);
        showStickyDialog(context, title, msg);
    }

    public static void showSuccessDialogSticky(Context context, String msg) {
        String title = context.getResources().getString(R.string.success_cap);
        showStickyDialog(context, title, msg);
    }

    public static void showStickyDialog(Context context, String title, String msg) {
        // The only difference from showDialog is that the message is centred horizontally.
        showAlertDialog(context, title, msg, true, context.getResources().getString(R.string.dismiss), null, null, null);
    }


    public static void showExitDialog(final Context context) {
        String title = context.getResources().getString(R.string.exit_app_title);
        String msg = context.getResources().getString(R.string.exit_app_message);
        // The right button calls exitApp, which casts context to Activity, so this must be called
        // with an Activity.
        showAlertDialog(context, title, msg, false, context.getResources().getString(R.string.cancel), null, context.getResources().getString(R.string.exit_app), new ActionCallback() {
            @Override
            public void execute() {
                exitApp((Activity) context);
            }
        });
    }

    public static void showUpgradeDialog(final Context context) {
        String title = "Need Upgrade";
        String msg = "This item is not supported by the version that you have.\n\nPlease upgrade to the lastest version and try again";
        // The texts are hard-coded in English rather than taken from resources. The right button
        // opens the store via openMarket.
        showAlertDialog(context, title, msg, false, "Cancel", null, "Upgrade Now", new ActionCallback() {
            @Override
            public void execute() {
                openMarket(context);
            }
        });
    }

    /**
     * Returns silently for a null context or a finishing Activity. A null title hides the header,
     * the sentinel "SHOW_BAN_IMAGE" shows a red ban icon instead of text, and any other title is
     * shown as text. A null button text hides that button. The message is parsed as HTML when it
     * contains "<div" in any case, and msg must not be null.
     */
    public static void showAlertDialog(Context context, String title, String msg, boolean centerText, String leftBtnText, final ActionCallback leftCallback, String rightBtnText, final ActionCallback rightCallback) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removing the title bar and making the window background transparent lets the layout's
        // own shaped background be the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.my_dialog);
        LinearLayout header = dialog.findViewById(R.id.header);

        LinearLayout textTitle = dialog.findViewById(R.id.textTitle);
        final LinearLayout imageTitle = dialog.findViewById(R.id.imageTitle);
        TextView titleTv = dialog.findViewById(R.id.title);
        TextView titleImg = dialog.findViewById(R.id.titleImg);

        if (title != null) {
            if (title.equals("SHOW_BAN_IMAGE")) {
                textTitle.setVisibility(View.GONE);
                imageTitle.setVisibility(View.VISIBLE);
                setIconText(titleImg, R.string.fa_ban, 30, R.color.theme_red);
            } else {
                textTitle.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.GONE);
                titleTv.setText(title);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        // messages containing a div are shown as html
        CharSequence cleanText = containsText(msg, "<div") ? Html.fromHtml(msg) : msg;
        TextView msgTv = dialog.findViewById(R.id.msg);
        msgTv.setText(cleanText);
        if (centerText) {
            msgTv.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        Button leftBtn = dialog.findViewById(R.id.leftBtn);
        if (leftBtnText == null) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftBtnText);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another dialog or finishes the activity sees this one already closed.
                    dialog.dismiss();
                    if (leftCallback != null)
                        leftCallback.execute();
                }
            });
        }

        Button rightBtn = dialog.findViewById(R.id.rightBtn);
        if (rightBtnText == null) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setText(rightBtnText);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (rightCallback != null)
                        rightCallback.execute();
                }
            });
        }

        dialog.show();
    }


    /**
     * Resolves the string resource through the application context, then delegates to the String
     * overload.
     */
    public static void setIconText(TextView iconTv, int resourceId, int fontSize, int colorResourceId) {
        String text = getContext().getString(resourceId);
        setIconText(iconTv, text, fontSize, colorResourceId);
    }

    public static void setIconText(TextView iconTv, String text, int fontSize, int colorResourceId) {
        Context context = getContext();
        // Parsing as HTML turns entity escapes in the text into the actual glyph characters that
        // the icon font maps.
        String ss = Html.fromHtml(text).toString();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "ttf/fontawesome-webfont.ttf");
        iconTv.setTypeface(font);
        // A font size of 0 or less, or a colour resource ID of 0 or less, keeps the view's current
        // value.
        if (fontSize > 0)
            iconTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (colorResourceId > 0) {
            iconTv.setTextColor(context.getResources().getColor(colorResourceId));
        }
        iconTv.setText(ss);
    }

    // -- end dialogs

    public static void logDebug(String s) {
        if (isUnitTest()) {
            System.out.println("UNIT TEST: bitlog :: " + s);
        } else {
            // All debug output uses the tag "bitlog".
            Log.d("bitlog", s);
        }
    }

    /**
     * Matches name exactly and case-sensitively, then calls the matching manager or opens the
     * referral screen. Returns false for unknown names so the caller can handle them. name must
     * not be null, and only the pollfish and invite branches use activity.
     */
    public static boolean openOfferWall(Activity activity, String name) {
        if (name.equals("adscendOffers")) {
            AdscendManager.showOffers();
            return true;
        } else if (name.equals("adscendSurveys")) {
            AdscendManager.showSurveys();
            return true;
        } else if (name.equals("adscendApps")) {
            AdscendManager.showApps();
            return true;
        } else if (name.equals("theorem")) {
            TheoremReachOffers.showSurveysIfAvailable();
            return true;
        } else if (name.equals("bitlabs")) {
            BitlabsManager.showOfferwall();
            return true;
        } else if (name.equals("pollfish")) {
            PollfishManager.show(activity);
            return true;
        } else if (name.equals("aye")) {
            AyetManager.showOfferwall();
            return true;
        } else if (name.equals("obretro")) {
            ObreTroOffers.showOfferwall();
            return true;
        } else if (name.equals("adjoe")) {
            AdjoeManager.showOfferwall();
            return true;
        } else if (name.equals("adgem")) {
            AdGemManager.showOfferwall();
            return true;
        } else if (name.equals("mobsuccess")) {
            MobsuccessManager.showOfferwall();
            return true;
        } else if (name.equals("rapidoreach")) {
            RapidoReachManager.showSurveys();
            return true;
        } else if (name.equals("ixtarel")) {
            IxtarelOffers.showOfferwall();
            return true;
        } else if (name.equals("inbrain")) {
            InBrainManager.showSurveys();
            return true;
        } else if (name.equals("cpx")) {
            CpxManager.showOfferwall();
            return true;
        } else if (name.equals("hyprmx")) {
            HyprMxManager.showPlacement();
            return true;
        } else if (name.equals("adcolony")) {
            AdColonyManager.showAd();
            return true;
        } else if (name.equals("invite")) { // referrals
            Intent i = new Intent(activity, ReferView.class);
            activity.startActivity(i);
            return true;
        } else {
            return false;
        }
    }

    public static boolean containsText(String strToCheck, String keyword) {
        // This is a case-insensitive substring test, and both arguments must be non-null.
        return contains(strToCheck, keyword);
    }

    public static boolean getBooleanPref(String name, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppHelper.getContext());
        return sp.getBoolean(name, defaultValue);
    }

    /**
     * Multiplies by density and rounds up. For example, 10 dp at density 1.5 gives 15 px, and 3 dp
     * at 2.75 gives 8.25, which becomes 9 px.
     */
    public static int dpToPx(float dp) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float scale = metrics.density;
        int px = (int) Math.ceil(dp * scale);

        return px;
    }

    public static long toUnixTime(Date date) {
        // Integer division drops the millisecond remainder rather than rounding.
        return date.getTime() / 1000L; // getTime() returns milliseconds
    }

    /**
     * Returns null if any step throws.
     */
    public static String getAppName() {
        try {
            Context context = getContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatUnixTime(long unixSeconds) {
        Date date = AppHelper.unixToDate(unixSeconds);
        return AppHelper.formatDate(date);
    }

    /**
     * Returns a file:///android_asset url for the image named in the given url.
     * Returns null if the url has no /app/images/ part or the asset does not exist.
     */
    public static String getImageAssetUrl(String fileUrl) {
        String file = extractImageName(fileUrl);
        if (file != null) {
            String assetPath = "file:///android_asset/images/" + file;

            try {
                AssetManager am = App.getAppContext().getAssets();
                // The asset is opened only to prove it exists, and the stream is closed
                // immediately.
                InputStream is = am.open("images/" + file);
                if (is != null)
                    is.close();
                return assetPath;
            } catch (IOException ignore) {
                AppHelper.logDebug("[WARNING] asset file not exists: " + fileUrl);
                return null;
            }
        }
        return null;
    }

    public static String extractImageName(String fileUrl) {
        // Succeeds only when the marker occurs once with text after it. Two occurrences give three
        // parts, and a trailing marker gives one part because trailing empty strings are dropped;
        // both return null.
        String[] strs = fileUrl.split("/app/images/");
        if (strs.length != 2)
            return null;
        return strs[1];
    }

    public static void putStringPref(String name, String value) {
        // A null value is ignored rather than stored, so this method cannot clear a key; use
        // removePref for that. commit writes synchronously.
        if (value == null)
            return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(name, value);
        spe.commit();
    }

    /**
     * The result is the hex MD5 of a fixed string, so it is the same on every call. signParams
     * uses it as the HMAC key.
     */
    public static String getPlatformHash() {
        String rnd = "YOUR_PLATFORM_SECRET";
        return AppHelper.md5(rnd);
    }

    public static String getFileName(String url) {
        try {
            String file = url.substring(url.lastIndexOf('/') + 1);
            file = file.split("\\?")[0]; // remove query parameters
            file = file.split("#")[0]; // remove anchor
            return file;
        } catch (Exception e) {
            return url;
        }
    }

    // Set global cookie that works for all web pages on this server
    public static void setCookie(String key, String value) {
        // Null values are skipped. The cookie is written as "key=value; domain=host" for the App
        // host, and flush persists it to storage.
        if (value == null)
            return;
        String host = App.getHost();
        String params = key + "=" + value + "; domain=" + host;
        CookieManager.getInstance().setCookie(host, params);
        CookieManager.getInstance().flush();
    }

    /**
     * Splits the host's cookie string on ';' and takes the text between the first and second '='
     * of every segment that contains key as a substring. If several segments match, the last one
     * wins. For example, "uid=42; lang=en" with key "lang" gives "en".
     */
    public static String getCookie(String key) {
        String theValue = null;
        String host = App.getHost();
        String cookies = CookieManager.getInstance().getCookie(host);
        if (cookies == null)
            return null;
        String[] ss = cookies.split(";");
        for (String s : ss) {
            if (s.contains(key)) {
                String[] subSt = s.split("=");
                if (subSt.length > 1)
                    theValue = subSt[1];
            }
        }
        return theValue;
    }


    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing a null callback means the removal finishes asynchronously; flush then persists
        // the cleared state.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static String[] splitString(String str, String delimiter) {
        // The delimiter is a regular expression, so characters such as "|" or "." must be escaped.
        return str.split(delimiter);
    }

    public static String getPref(String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        return sp.getString(name, null);
    }

    public static void removePref(String name) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor spe = sp.edit();
        spe.remove(name);
        spe.commit();
    }

    public static void clearInstallReferrer() {
        removePref("install_referrer");
    }

    public static void setGoogleAid(String googleAid, boolean limitedValue) {
        AppHelper.putStringPref("googleAid", googleAid);
        // The limited flag is stored as the string "1" or "0". A null googleAid is not stored, so
        // any previous value stays in place.
        AppHelper.putStringPref("googleAidEnabled", limitedValue ? "1" : "0");
    }

    /**
     * Prefers the stored advertising ID and falls back to the salted ANDROID_ID hash from
     * getDeviceId.
     */
    public static String getAdvertisingId() {
        String aid = getGoogleAid();
        if (aid != null)
            return aid;
        else
            return getDeviceId();
    }

    public static boolean isEmpty(String value) {
        // Besides null and whitespace-only strings, the literal text "null" also counts as empty.
        return value == null || value.equals("null") || value.trim().length() == 0;
    }


    public static String getAndroidId() {
        Context context = getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. If MD5
     * is unavailable, it returns an empty string.
     */
    public static String md5(final String s) {
        StringBuffer hexString = new StringBuffer();
        try {
            final String MD5 = "MD5";

            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            for (int i = 0; i < messageDigest.length; i++) {
                int b = (0xFF & messageDigest[i]);
                // Integer.toHexString drops leading zeros, so bytes below 0x10 are padded; for
                // example 0x0A becomes "0a" rather than "a". This keeps the result at 32
                // characters.
                if (b < 0x10)
                    hexString.append('0' + Integer.toHexString(0xFF & messageDigest[i]));
                else
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hexString.toString();
    }

    private static Context getContext() {
        return App.getAppContext();
    }

    public static void trackScreen(String screenName) {
        // setScreenName stays on the shared tracker, so later hits sent through it also carry this
        // screen name.
        final Tracker tracker = App.getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static int currentUnixTime() {
        // Seconds since the epoch are narrowed to int.
        return (int) (new Date().getTime() / 1000);
    }

    public static String orNotAvailable(String str) {
        return orDefault(str, "NA");
    }

    public static String getDeviceId() {
        // Hashing ANDROID_ID with a fixed suffix gives a 32-character hex ID that stays stable for
        // as long as ANDROID_ID does.
        return AppHelper.md5(AppHelper.getAndroidId() + "DEVICE_ID_SALT");
    }

    public static void setInstallReferrer(String value) {
        putStringPref("install_referrer", value);
    }

    public static String getDeviceInfo() {
        // The fields are joined by "--", and any null GUID or Build field becomes "NA".
        return LocationHelper.getCountryOrStatus()
                + "--" + orNotAvailable(AppHelper.getGuid())
                + "--" + orNotAvailable(Build.BOARD)
                + "--" + orNotAvailable(Build.FINGERPRINT) //finger print
                + "--" + orNotAvailable(Build.HARDWARE) // hardware shell
                + "--" + orNotAvailable(Build.HOST);   // host
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;   // RELEASE
    }

    public static String getGuid() {
        // On first use, the first 8 characters of a random UUID are stored under "GUID", and later
        // calls return that same value until preferences are cleared. A UUID string is always 36
        // characters, so the substring branch is the one taken.
        String value = getPref("GUID");
        if (value == null) {
            value = UUID.randomUUID().toString();
            if (value != null && value.length() > 8) {
                value = value.substring(0, 8);
            } else {
                value = "NA";
            }
            AppHelper.putStringPref("GUID", value); // keep it fixed for each device
        }
        return value;
    }

    public static String getGoogleAid() {
        return getPref("googleAid");
    }

    public static String getInstallReferrer() {
        return getPref("install_referrer");
    }

    /**
     * Only null is replaced; empty and blank strings pass through unchanged.
     */
    public static String orDefault(String str, String defaultValue) {
        if (str == null) {
            return defaultValue;
        } else {
            return str;
        }
    }

    /**
     * Both dimensions are converted from pixels to dp by dividing by density and rounding up, and
     * they follow the current orientation.
     */
    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float density = metrics.density;
        width = (int) Math.ceil(metrics.widthPixels / density);
        height = (int) Math.ceil(metrics.heightPixels / density);

        return new Point(width, height);
    }


    /**
     * Returns the same metrics as getScreenSize but left in physical pixels.
     */
    public static Point getRawScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new Point(width, height);
    }


    public static String getTimeZoneName() {
        TimeZone timezone = TimeZone.getDefault();
        if (timezone == null)
            return null;
        // The arguments ask for the standard-time, short display name, such as "GMT+01:00", even
        // while daylight time is in effect.
        return timezone.getDisplayName(false, TimeZone.SHORT);
    }

    public static String getTimeZoneId() {
        TimeZone timezone = TimeZone.getDefault();
        if (timezone == null)
            return null;
        return timezone.getID();
    }

    public static boolean isFacebookInstalled() {
        Context context = AppHelper.getContext();
        boolean app_installed = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the named package is not
            // installed, and that exception alone decides the result.
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static boolean isTwitterInstalled() {
        Context context = AppHelper.getContext();
        boolean app_installed = false;
        try {
            // Same approach as isFacebookInstalled, using a different fixed package name.
            context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // HMAC  SHA256
    public static String hmacSha256(String secret, String value) {
        try {
            // Get an hmac_sha256 key from the raw key bytes
            byte[] keyBytes = secret.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");

            // Get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            return AppHelper.toHex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) { // from getBytes
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isDebugBuild() {
        // Reads FLAG_DEBUGGABLE from the installed app's info, so the result follows the
        // debuggable setting the build was packaged with.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Dialog showProgressDialog(Context context) {
        // context is cast to Activity, so any other non-null Context throws ClassCastException
        // here. A null or finishing context returns null, and a returned dialog is already
        // showing.
        if (context == null || ((Activity) context).isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
        return dialog;
    }

    public static void showProgress(Context context) {
        if (progressDialog != null) return; // prevents multiple showing

        // If showProgressDialog returns null, the field stays null, so the next call tries again.
        progressDialog = showProgressDialog(context);
    }

    public static int getAppVersionCode() {
        try {
            Context context = getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns 0 if the package lookup fails.
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppVersionName() {
        try {
            Context context = getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionString() {
        String v = AppHelper.getAppVersionName();
        if (v == null)
            return "0.0.0";
        else
            return v + " (" + (AppHelper.getAppVersionCode() % 1000) + ")";
    }

    /**
     * Only the exact lowercase "true" and "false" are matched as words. Anything else is parsed as
     * an integer: "1" gives true, "0" or "-3" give false, and "yes" throws NumberFormatException.
     */
    public static boolean parseBoolean(String value) {
        if (value == null)
            return false;
        if (value.equals("true"))
            return true;
        else if (value.equals("false"))
            return false;
        else if (Integer.parseInt(value) > 0)
            return true;
        else
            return false;
    }

    public static boolean contains(String strToCheck, String keyword) {
        // Both strings are lower-cased with the default locale before the substring test.
        strToCheck = strToCheck.toLowerCase();
        keyword = keyword.toLowerCase();
        return strToCheck.contains(keyword);
    }

    public static void putBooleanPref(String name, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppHelper.getContext());
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(name, value);
        // commit writes synchronously and returns only after the value is stored.
        spe.commit();
    }

}

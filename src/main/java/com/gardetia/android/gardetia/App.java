/*
 * Serves as the process-wide hub that every screen reads through static calls. It holds session
 * timing and one-shot flags, tracks which activity is in front, and reads the signed-in user's
 * profile, game, partner and config data from a JSON string kept in default SharedPreferences.
 * Lifecycle callbacks set the current activity and refresh the last-session time.
 * checkSessionTimeout compares that time against an interval to raise flags that screens read and
 * clear through the consume methods. Every user getter re-parses the stored string, so a change
 * only sticks once it is written back through saveUser, which also reschedules reminders and
 * refreshes the guess-earn token count.
 */
package com.gardetia.android.gardetia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.earnpop.EarnPopManager;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.gardetia.android.gardetia.reminders.ReminderScheduler;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.adjoe.sdk.Adjoe;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
	/**
	 * Set true on start and false on stop; it is not touched on resume, so it reflects start/stop
	 * pairs only.
	 */
	private static boolean inForeground;
	/**
	 * Assigned in onCreate unless the process belongs to the Adjoe SDK, in which case it stays
	 * null and getAppContext would fail there.
	 */
	private static Application app;
	/**
	 * Follows the activity last resumed or started, and is cleared on stop; it may be null between
	 * screens.
	 */
	private static Activity currentActivity;

	private static Tracker analyticsTracker;
	/**
	 * Lazily filled cache of partner action names, built by isPartnerActionSupported from both
	 * partner lists.
	 */
	private static List<String> supportedPartnerActions = new ArrayList<>();
	/**
	 * Action names recorded by registerAction; duplicates are kept, and lookups are linear.
	 */
	private static ArrayList<String> seenActions = new ArrayList<>();
	/**
	 * This flag and sessionFresh are set together by checkSessionTimeout and cleared separately by
	 * their consume methods, so two readers can each see the timeout once.
	 */
	private static boolean sessionTimedOut;
	private static boolean sessionFresh;
	private static boolean ready;
	private static boolean profileChanged;
	private static boolean guessEarnChanged;
	private static boolean dataPending;
	private static boolean skipTimeoutCheck;
	/**
	 * Time of the last session activity, in the units of AppHelper.currentUnixTime; 0 forces the
	 * next interval check to report a timeout.
	 */
	private static int lastSessionTime;
	private static MainActivity mainActivity;

	@Override public void onCreate() {
		super.onCreate();

		// The Adjoe SDK runs its own process, and the app-level setup is skipped there.
		if (Adjoe.isAdjoeProcess()) {
			return;
		}

		app = this;
	}

	public static void updateLastSessionTime() {
		lastSessionTime = AppHelper.currentUnixTime();
	}

	public static void setSkipTimeoutCheck() {
		skipTimeoutCheck = true;
	}

	/**
	 * Runs when an activity stops: it hides any progress dialog and records when the app left the
	 * foreground. That time is the starting point for the next session-timeout check.
	 */
	public static void onActivityStopped(Activity activity) {
		AppHelper.dismissProgress();
		inForeground = false;
		clearCurrentActivity();
		// A pending skip request is used up here, and lastSessionTime is set to 0. With 0 as the
		// base, the expiry works out to 600 (or 60) and any real current time is past it, so the
		// next checkSessionTimeout reports a timeout.
		if (skipTimeoutCheck) {
			skipTimeoutCheck = false;
			lastSessionTime = 0;
		} else {
			updateLastSessionTime();
		}
	}

	public static void onActivityStarted(Activity activity) {
		inForeground = true;
		// Delegates so that currentActivity and the earn-pop flush are set even when only onStart
		// is reported.
		onActivityResumed(activity);
	}

	public static void onActivityResumed(Activity activity) {
		currentActivity = activity;
		if (activity != null) {
			AppHelper.logDebug("Activity Resumed: " + currentActivity.getClass().getSimpleName());
		}

		// The flush scheduling is left out under unit tests.
		if (!AppHelper.isUnitTest()) {
			EarnPopManager.scheduleFlush();
		}
	}

	/**
	 * Depends on the stored profile having an "id"; a missing or unparsable user gives false.
	 */
	public static boolean isLoggedIn() {
		return getUserId() != null;
	}

	/**
	 * Uses the default interval (0). When it has elapsed, it raises both one-shot flags. It does
	 * not move lastSessionTime, so the check keeps returning true until resetSession runs.
	 */
	public static boolean checkSessionTimeout() {
		boolean isTimeout = false;
		if (App.isIntervalElapsed(0)) {
			AppHelper.logDebug("Session timeout detected - starting a new session fresh");
			isTimeout = true;
			sessionTimedOut = true;
			sessionFresh = true;
		}
		return isTimeout;
	}

	public static void setReady(boolean ready) {
		App.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}

	/**
	 * Starts a new session window from now and drops any unread timeout flags.
	 */
	public static void resetSession() {
		updateLastSessionTime();
		sessionTimedOut = false;
		sessionFresh = false;
	}

	/**
	 * Sign-in has just fetched the profile, so the new session starts now and the next resume
	 * does not fetch it again.
	 */
	public static void onUserLoggedIn() {
		resetSession();
	}

	/**
	 * True while a login reply has left a mobile token but no user is stored yet.
	 */
	public static boolean shouldLoginWithToken() {
		return !isLoggedIn() && AppHelper.getPref("mobile_app_mobile_token") != null;
	}

	/**
	 * Returns true if at least the given interval has passed since the last session.
	 * An interval of 0 uses the default: 60 for debug builds, 600 otherwise.
	 */
	public static boolean isIntervalElapsed(int interval) {
		// Example: lastSessionTime 1000 in a release build with interval 0 gives expiresAt 1600;
		// at 1599 the result is false and at 1600 it is true. A non-zero interval replaces the
		// default outright.
		int expiresAt = lastSessionTime + (interval == 0 ? (AppHelper.isDebugBuild() ? 60 : 600) : interval);
		return AppHelper.currentUnixTime() >= expiresAt;
	}

	/**
	 * Read-and-clear: it returns true at most once per timeout detection.
	 */
	public static boolean consumeSessionTimedOut() {
		boolean result = sessionTimedOut;
		sessionTimedOut = false;
		return result;
	}

	public static boolean consumeSessionFresh() {
		boolean result = sessionFresh;
		sessionFresh = false;
		return result;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void clearCurrentActivity() {
		if (currentActivity != null) {
			AppHelper.logDebug("Activity Paused " + currentActivity.getClass().getSimpleName());
			currentActivity = null;
		}
	}

	public static Application getApplication() {
		return app;
	}

	public static Context getAppContext() {
		return getApplication().getApplicationContext();
	}

	public static boolean isInForeground() {
		return inForeground;
	}

	/**
	 * Returns false right away whenever Play Services is not ready, even while the error dialog is
	 * still showing. For a recoverable status it shows the platform error dialog with request code
	 * 1001; otherwise it only logs. The context is cast to Activity, so callers must pass an
	 * activity.
	 */
	public static boolean checkPlayServices(Context context) {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

		if (status != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, (Activity)context, 1001);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {// ask whether to retry or exit when the dialog is cancelled
						// Pressing cancel runs checkPlayServices again, which can show the error
						// dialog once more. Pressing exit finishes the calling activity.
						AppHelper.showAlertDialog(context, null, "Google Play Services must be installed to use this app.\n\nDo you want to exit?", false, context.getResources().getString(R.string.cancel), new ActionCallback() {
							@Override
							public void execute() {
								checkPlayServices(context);
							}
						}, context.getResources().getString(R.string.exit_app), new ActionCallback() {
							@Override
							public void execute() {
								((Activity)context).finish();
							}
						});
					}
				});

				dialog.show();

				AppHelper.logDebug("---> GooglePlayService Error: should be updated: " + status);
			} else {
				AppHelper.logDebug("---> GooglePlayService Error: This device is not supported: " + status);
			}
			return false;
		}
		return true;
	}

	/**
	 * Parses the "user" preference each time, so every caller gets its own JSONObject. Edits to it
	 * are lost unless passed to saveUser. An unparsable value is logged and gives null.
	 */
	public static JSONObject getUserJson() {
		String userString = PreferenceManager.getDefaultSharedPreferences(getAppContext()).getString("user", null);
		if (userString != null) {
			try {
				return new JSONObject(userString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes with commit() so the data is on disk before the follow-up steps read it back.
	 * Rescheduling reminders and recomputing guess-earn tokens run on every save, including
	 * points-only saves from setPointsInProfile.
	 */
	public static void saveUser(JSONObject user) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit();
		editor.putString("user", user.toString());
		editor.putInt("userUpdatedAt", AppHelper.currentUnixTime());
		editor.commit();

		ReminderScheduler.scheduleDefaultReminders(getAppContext());
		updateGuessEarnTokens();
	}

	/**
	 * Removes only the user blob and its timestamp; other preferences such as the push token and
	 * reminder settings stay.
	 */
	public static void clearUser() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit();
		editor.remove("user");
		editor.remove("userUpdatedAt");
		editor.commit();
	}

	/**
	 * Every profile-based getter below goes through here, so a user string without a "profile"
	 * object makes them all return null, false or 0.
	 */
	public static JSONObject getProfileJson() {
		JSONObject userJson = getUserJson();
		if (userJson != null) {
			try {
				return userJson.getJSONObject("profile");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static JSONObject getSurveyProfile() {
		JSONObject userJson = getUserJson();
		if (userJson != null) {
			try {
				return userJson.getJSONObject("survey_profile");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * optString with a null fallback returns null for a missing key, which moves the lookup to
	 * "user_ref_id". If both are absent, getString throws and the result is null.
	 */
	public static String getToken() {
		JSONObject profileJson = getProfileJson();
		if (profileJson != null) {
			try {
				String token = profileJson.optString("token", null);
				if (token == null) {
					token = profileJson.getString("user_ref_id");
				}
				return token;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getSrc() {
		JSONObject userProfileJson = getProfileJson();
		if (userProfileJson != null) {
			try {
				return userProfileJson.getString("src");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getSrcImageUrl() {
		JSONObject userProfileJson = getProfileJson();
		if (userProfileJson != null) {
			try {
				return userProfileJson.getString("src_image_url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getUserId() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return user.getString("id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean isTestMode() {
		return AppHelper.getBooleanPref("test_mode", false);
	}

	public static void toggleTestMode() {
		AppHelper.putBooleanPref("test_mode", !isTestMode());
	}

	/**
	 * In test mode, the "test_host" preference overrides the built-in default test address.
	 */
	public static String getHost() {
		return App.isTestMode() ? getTestHost("192.168.1.3") : "rewards.example";
	}

	/**
	 * The test server's host: the "test_host" setting, else the given default.
	 */
	public static String getTestHost(String defaultHost) {
		return AppHelper.orDefault(AppHelper.getPref("test_host"), defaultHost);
	}

	/**
	 * Always HTTPS, unlike getBaseUrl, so the web-view pages built on it keep HTTPS even in test
	 * mode.
	 */
	public static String getSecureBaseUrl() {
		return "https://" + App.getHost();
	}

	public static String getBaseUrl() {
		// Test mode switches the API scheme to plain HTTP; the host also comes from getHost.
		return (isTestMode() ? "http://" : "https://") + App.getHost();
	}

	public static String getApiBase() {
		return getBaseUrl() + "/api/v1/";
	}

	/**
	 * False when the games or guess section is missing, or when its "enabled" value cannot be
	 * read.
	 */
	public static boolean isGuessEarnEnabled() {
		JSONObject guessJson = getGuessJson();
		if (guessJson != null) {
			try {
				return AppHelper.parseBoolean(guessJson.getString("enabled"));
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static boolean isInbrainNativeShown() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				String value = configs.getString("show_inbrain_native");
				if (value != null) {
					return AppHelper.parseBoolean(value);
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static boolean isLeadersEnabled() {
		JSONObject leadersJson = getLeadersJson();
		if (leadersJson != null) {
			try {
				return AppHelper.parseBoolean(leadersJson.getString("enabled"));
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Falls back to the fixed shop page when configs or the "shop_url" key are missing.
	 */
	public static String getShopUrl() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				return configs.getString("shop_url");
			} catch (Exception e) {
			}
		}
		return "https://rewards.example/app/views/shop.php";
	}

	public static JSONObject getGamesJson() {
		JSONObject user = getUserJson();
		if (user != null) {
			try {
				return user.getJSONObject("games");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static JSONObject getGuessJson() {
		JSONObject gamesJson = getGamesJson();
		if (gamesJson != null) {
			try {
				return gamesJson.getJSONObject("guess");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static JSONObject getLeadersJson() {
		JSONObject gamesJson = getGamesJson();
		if (gamesJson != null) {
			try {
				return gamesJson.getJSONObject("leaders");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getReferCode() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return user.getString("refer_code");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean hasReferCode() {
		return !AppHelper.isEmpty(getReferCode());
	}

	public static String getUserEmail() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return user.getString("email");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getUserName() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return user.getString("name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static boolean hasLikedFacebook() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return Integer.parseInt(user.getString("facebook_like")) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean hasFollowedTwitter() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				return Integer.parseInt(user.getString("twitter_follow")) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Calls updatePoints with a zero delta. A value of 0 or below is therefore not stored as
	 * given: the current balance is kept.
	 */
	public static void setPoints(int points) {
		updatePoints(points, 0);
	}

	public static void addPoints(int pointsDelta) {
		updatePoints(0, pointsDelta);
	}

	/**
	 * The profile came from its own parse, so it is put back into a fresh parse of the user before
	 * saving; otherwise the change would not be persisted.
	 */
	public static void setPointsInProfile(int newPoints) {
		JSONObject profileJson = getProfileJson();
		if (profileJson != null) {
			try {
				profileJson.put("points", String.valueOf(newPoints));

				JSONObject userJson = getUserJson();
				if (userJson != null) {
					userJson.put("profile", profileJson);
					saveUser(userJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Points are stored as a string; a missing key or non-numeric text gives 0.
	 */
	public static int getPoints() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				String pointsRaw = user.getString("points");
				return pointsRaw != null ? Integer.parseInt(pointsRaw) : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static int getPointsPending() {
		JSONObject user = getProfileJson();
		if (user != null) {
			try {
				String pointsRaw = user.getString("points_pending");
				return pointsRaw != null ? Integer.parseInt(pointsRaw) : 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static String getReferLink() {
		return "https://rewards.example/r/" + App.getUserId();
	}

	/**
	 * Prefers the code-based link; with no refer_code yet it falls back to the ID-based link.
	 */
	public static String getShareUrl() {
		if (hasReferCode()) {
			return getReferUrl();
		} else {
			return getReferLink(); //Must return the ID based refer URL, in case there is no refer_code yet
		}
	}

	/**
	 * Returns null, not the ID link, when there is no refer code.
	 */
	public static String getReferUrl() {
		if (!hasReferCode()) {
			return null;
		}
		return "https://rewards.example/r/" + getReferCode();
	}

	public static String getTutorialsUrl() {
		return getSecureBaseUrl() + "/app/views/tutorials.php?noHeader=1&skipGardetiaSessionCheck=1";
	}

	public static String getPrivacyUrl() {
		return getSecureBaseUrl() + "/app/views/privacy.php?noHeader=1&skipGardetiaSessionCheck=1";
	}

	public static String getTermsUrl() {
		return getSecureBaseUrl() + "/app/views/terms.php?noHeader=1&skipGardetiaSessionCheck=1";
	}

	public static String getWebSocketUrl() {
		return "ws://" + App.getHost() + ":8080";
	}

	/**
	 * An empty or null token removes the stored value instead of saving it; the two video setters
	 * below follow the same rule.
	 */
	public static void setPush(String token) {
		if (!AppHelper.isEmpty(token)) {
			AppHelper.putStringPref("push_token", token);
		} else {
			AppHelper.removePref("push_token");
		}
	}

	public static String getPushToken() {
		return AppHelper.getPref("push_token");
	}

	public static void saveNextSessionVideoAds(String vid) {
		if (!AppHelper.isEmpty(vid)) {
			AppHelper.putStringPref("next_session_video_ads", vid);
		} else {
			AppHelper.removePref("next_session_video_ads");
		}
	}

	public static String getNextSessionVideoAds() {
		return AppHelper.getPref("next_session_video_ads");
	}

	public static void saveNextSessionVideoRewards(String vid) {
		if (!AppHelper.isEmpty(vid)) {
			AppHelper.putStringPref("next_session_video_rewards", vid);
		} else {
			AppHelper.removePref("next_session_video_rewards");
		}
	}

	public static String getNextSessionVideoRewards() {
		return AppHelper.getPref("next_session_video_rewards");
	}

	/**
	 * All five fields must be present; if any getString call throws, the whole result is null
	 * rather than a partial map.
	 */
	public static HashMap<String, String> getGuessEarnLastWinner() {
		JSONObject guessJson = getGuessJson();
		if (guessJson != null) {
			try {
				JSONObject lastWinnerJson = guessJson.getJSONObject("guess_earn_last_winner");
				if (lastWinnerJson != null) {
					String guessEarnLastName = lastWinnerJson.getString("name");
					String guessEarnLastPrize = lastWinnerJson.getString("prize");
					String guessEarnLastUserId = lastWinnerJson.getString("winner");
					String guessEarnLastHasImage = lastWinnerJson.getString("has_image");
					String guessEarnLastSrcImageUrl = lastWinnerJson.getString("src_image_url");
					HashMap<String, String> guessEarnLastWinner = new HashMap<>();
					guessEarnLastWinner.put("winner", guessEarnLastUserId);
					guessEarnLastWinner.put("has_image", guessEarnLastHasImage);
					guessEarnLastWinner.put("src_image_url", guessEarnLastSrcImageUrl);
					guessEarnLastWinner.put("name", guessEarnLastName);
					guessEarnLastWinner.put("prize", guessEarnLastPrize);
					return guessEarnLastWinner;
				}
			} catch (Exception e) {
			}

		}
		return null;
	}

	public static JSONObject getMessagesSummary() {
		JSONObject user = getUserJson();
		if (user != null) {
			try {
				return user.getJSONObject("messages_summary");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static JSONArray getPlayTasks() {
		JSONObject user = getUserJson();
		if (user != null) {
			try {
				return user.getJSONArray("play_tasks");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Type 0 selects the survey partners and 1 the offerwall partners. Any other value logs an
	 * error and returns null.
	 */
	public static JSONObject getPartnersJson(int partnersProviderType) {
		JSONObject user = getUserJson();

		if (user != null) {
			try {
				switch (partnersProviderType) {
					case 0: // surveys
						return user.getJSONObject("partners_survey");
					case 1: // offerwalls
						return user.getJSONObject("partners");
					default:
						AppHelper.logDebug("ERROR: invalid pageType");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static JSONObject getConfigs() {
		JSONObject user = getUserJson();
		if (user != null) {
			try {
				return user.getJSONObject("configs");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Config values arrive as strings. A missing key or non-numeric text falls back to 10000; the
	 * other integer config getters below follow the same pattern with their own defaults.
	 */
	public static int getMinRedeemPoints() {
		JSONObject configs = getConfigs();
		final int defaultValue = 10000;
		if (configs != null) {
			try {
				String value = configs.getString("min_redeem_points");
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static int getAdsMinGap() {
		JSONObject configs = getConfigs();
		final int defaultValue = 0;
		if (configs != null) {
			try {
				String value = configs.getString("ads_min_gap");
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Only the exact strings "1" or "true" count as on, unlike the AppHelper.parseBoolean used by
	 * the other flags. Any read error is logged and gives false.
	 */
	public static Boolean isPollfishOfferwallMode() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				String value = configs.getString("pollfish_offerwall_mode_android");
				return (value != null) && (value.equals("1") || value.equals("true"));
			} catch (Exception e) {
				AppHelper.logDebug("pollfish_offerwall_mode_android in wrong format (expected string): " + e.toString());
			}
		}
		return false;
	}

	public static int getHotsCacheIntervalMins() {
		JSONObject configs = getConfigs();
		final int defaultValue = 0;
		if (configs != null) {
			try {
				String value = configs.getString("hots_cache_interval_mins");
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Returns null for both a missing and an empty array, so callers must check for null rather
	 * than for an empty list.
	 */
	public static ArrayList getAdsSrcList() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				JSONArray adsSourcesJson = configs.getJSONArray("ads_src_android");
				if (adsSourcesJson != null && adsSourcesJson.length() > 0) {
					ArrayList<Object> adsSrcList = new ArrayList<Object>();
					for (int i = 0; i < adsSourcesJson.length(); i++) {
						adsSrcList.add(adsSourcesJson.get(i));
					}
					return adsSrcList;
				}

			} catch (Exception e) {
			}
		}
		return null;
	}

	public static boolean isLocalReminderHidden() {
		final boolean defaultValue = false;
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				String value = configs.getString("hide_local_reminder");
				if (value != null) {
					return AppHelper.parseBoolean(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static boolean isPulldownRefreshDisabled() {
		final boolean defaultValue = false;
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				String value = configs.getString("disable_pulldown_refresh");
				if (value != null) {
					return AppHelper.parseBoolean(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * With no saved period, daily reads false and weekly reads true, so weekly is the default.
	 */
	public static boolean isRemindDaily() {
		String setRemindPeriod = AppHelper.getPref("config_remind_period");
		return setRemindPeriod != null ? setRemindPeriod.equals("daily") : false;
	}

	public static boolean isRemindWeekly() {
		String setRemindPeriod = AppHelper.getPref("config_remind_period");
		return setRemindPeriod != null ? setRemindPeriod.equals("weekly") : true;
	}

	/**
	 * Each period setter reschedules the default reminders straight away so the new setting takes
	 * effect without a restart.
	 */
	public static void setRemindDaily() {
		AppHelper.putStringPref("config_remind_period", "daily");
		ReminderScheduler.scheduleDefaultReminders(getAppContext());
	}

	public static void setRemindWeekly() {
		AppHelper.putStringPref("config_remind_period", "weekly");
		ReminderScheduler.scheduleDefaultReminders(getAppContext());
	}

	public static void setRemindNever() {
		AppHelper.putStringPref("config_remind_period", "never");
		ReminderScheduler.scheduleDefaultReminders(getAppContext());
	}

	public static void saveRemindTime(int hour, int minute) {
		AppHelper.putStringPref("config_remind_hour", String.valueOf(hour));
		AppHelper.putStringPref("config_remind_min", String.valueOf(minute));
		ReminderScheduler.scheduleDefaultReminders(getAppContext());
	}

	/**
	 * Defaults to 16:00 when no time has been saved. The hour and minute are stored as strings and
	 * parsed back here.
	 */
	public static int getRemindHour() {
		String setRemindHour = AppHelper.getPref("config_remind_hour");
		return setRemindHour != null ? Integer.parseInt(setRemindHour) : 16;
	}

	public static int getRemindMinute() {
		String setRemindMin = AppHelper.getPref("config_remind_min");
		return setRemindMin != null ? Integer.parseInt(setRemindMin) : 0;
	}

	public static String getSurveyTitle() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				return configs.getString("survey_title");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getSurveyDesc() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				return configs.getString("survey_desc");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Read-and-clear, like the other consume methods: a caller acting on true will not see it
	 * again until setDataPending runs.
	 */
	public static boolean consumeDataPending() {
		boolean value = dataPending;
		dataPending = false;
		return value;
	}

	public static void setDataPending() {
		dataPending = true;
	}

	/**
	 * Clears the stored user, headline state, the Facebook login and the mobile token. Setting
	 * lastSessionTime to 0 makes the next checkSessionTimeout report a timeout.
	 */
	public static void logout() {
		App.clearUser();
		HeadlinePopup.reset();
		LoginManager.getInstance().logOut();
		AppHelper.removePref("mobile_app_mobile_token");
		lastSessionTime = 0;
	}

	public static void setMainActivity(MainActivity mainActivity) {
		App.mainActivity = mainActivity;
	}

	public static MainActivity getMainActivity() {
		return App.mainActivity;
	}

	public static void setGuessEarnChanged() {
		guessEarnChanged = true;
	}

	public static boolean consumeGuessEarnChanged() {
		boolean changed = guessEarnChanged;
		guessEarnChanged = false;
		return changed;
	}

	public static boolean consumeProfileChanged() {
		boolean changed = profileChanged;
		profileChanged = false;
		return changed;
	}

	/**
	 * A positive newPoints is stored as given; otherwise the delta is applied to the current
	 * balance and floored at 0. Example: with 120 stored, addPoints(50) stores 170 and
	 * addPoints(-200) stores 0. The profile header is rebound after saving.
	 */
	public static void updatePoints(int newPoints, int pointsChange) {
		if (newPoints <= 0) {
			newPoints = getPoints() + pointsChange;
			if (newPoints < 0) {
				newPoints = 0;
			}
		}

		setPointsInProfile(newPoints);
		ProfileHeader.bindProfileData();
	}

	/**
	 * Saves the count as a string preference, then refreshes the home screen if a main activity is
	 * registered.
	 */
	public static void saveGuessEarnTokens(int tokens) {
		AppHelper.putStringPref("guessEarnTokens", String.valueOf(tokens));

		if (mainActivity != null) {
			mainActivity.refreshHome();
		}
	}

	public static int getGuessEarnTokens() {
		return Integer.parseInt(AppHelper.getPref("guessEarnTokens"));
	}

	/**
	 * Reads tokens_active from games.guess.guess_earn and saves 0 when any level is missing, so a
	 * user without guess data resets the count.
	 */
	public static void updateGuessEarnTokens() {
		int tokensActive = 0;
		JSONObject guessJson = getGuessJson();
		if (guessJson != null) {
			try {

				JSONObject guessEarnJson = guessJson.getJSONObject("guess_earn");
				if (guessEarnJson != null) {
					tokensActive = guessEarnJson.getInt("tokens_active");
				}
			} catch (Exception e) {
			}
		}
		saveGuessEarnTokens(tokensActive);
	}

	/**
	 * The Play Services check must pass first. The ID lookup blocks, and the Google library
	 * rejects it on the main thread, so it runs on a new background thread. Failures are only
	 * logged.
	 */
	public static void fetchAdvertisingId(Context context) {
		if (App.checkPlayServices(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						String debugString;
						if (adInfo != null) {
							String googleAid = adInfo.getId();
							boolean googleDoNotTrack = adInfo.isLimitAdTrackingEnabled();
							AppHelper.setGoogleAid(googleAid, googleDoNotTrack);

							debugString = "google aid saved: " + googleAid;
						} else {
							debugString = "ERROR: no google aid - adInfo not available";
						}
						AppHelper.logDebug(debugString);
					} catch (Exception e) {
						AppHelper.logDebug("ERROR: cannot get google aid: " + e.toString());
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public static void registerAction(String action) {
		seenActions.add(action);
	}

	public static boolean isActionSeen(String action) {
		return seenActions.contains(action);
	}

	/**
	 * Merges the actions of both partner types: surveys (0) first, then offerwalls (1).
	 */
	public static List<String> getAllPartnerActions() {
		List<String> actions = new ArrayList<String>();
		for (Integer pageType : Arrays.asList(0, 1)) {
			List<String> pageActions = App.getPartnerActions(pageType);
			actions.addAll(pageActions);
		}
		return actions;
	}

	/**
	 * Always returns a list, empty when there is no partner data. A JSON error keeps whatever
	 * actions were collected before it.
	 */
	public static List<String> getPartnerActions(int pageType) {
		List<String> actions = new ArrayList<String>();
		JSONObject partners = App.getPartnersJson(pageType);

		if (partners == null) {
			return actions;
		}

		String actionRaw = null;
		try {
			JSONArray headersJson = partners.getJSONArray("headers");
			JSONArray offerwallsJson = partners.getJSONArray("offerwalls");

			// The loop length comes from the headers, and offerwalls[h] is read for each header h.
			// Only entries that have an "action" key add a name.
			if (headersJson != null && headersJson.length() > 0) {
				for (int h = 0; h < headersJson.length(); h++) {
					JSONArray offerwallsByProviderJson = offerwallsJson.getJSONArray(h);
					for (int p = 0; p < offerwallsByProviderJson.length(); p++) {
						JSONObject providerOfferwallJson = offerwallsByProviderJson.getJSONObject(p);
						if (providerOfferwallJson.has("action")) {
							actionRaw = providerOfferwallJson.getString("action");
							if (actionRaw != null) {
								actions.add(actionRaw);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return actions;
	}

	/**
	 * The cache is rebuilt whenever it is empty, so a user with no partner actions triggers a
	 * rebuild on every call. Once filled, it is not refreshed when the user data changes.
	 */
	public static boolean isPartnerActionSupported(String action) {
		if (supportedPartnerActions.isEmpty()) {
			supportedPartnerActions = App.getAllPartnerActions();
		}
		Log.v("rewards", "allSupportedPartnerActions: " + supportedPartnerActions.toString());
		Log.v("rewards", "action: " + action + " is supported: " + (supportedPartnerActions.contains(action) ? "true" : "false"));

		return supportedPartnerActions.contains(action);
	}

	public static String getBirthday() {
		JSONObject surveyUserProfile = getSurveyProfile();
		if (surveyUserProfile != null) {
			try {
				return surveyUserProfile.getString("birthday");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Returns null below API 26 because java.time needs it. The birthday must be ISO yyyy-MM-dd
	 * for LocalDate.parse; other text throws DateTimeParseException to the caller. Period.between
	 * counts only whole years, so a birthday later in the year than today gives one year less.
	 */
	public static Integer calculateAge(String birthdayRaw) {
		if (birthdayRaw == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT < 26) {
			return null;
		}
		LocalDate now = LocalDate.now();
		LocalDate bday = LocalDate.parse(birthdayRaw);
		Period p = Period.between(bday, now);
		return p.getYears();
	}

	public static Integer getAge() {
		return App.calculateAge(App.getBirthday());
	}

	public static String getGender() {
		JSONObject surveyUserProfile = getSurveyProfile();
		if (surveyUserProfile != null) {
			try {
				return surveyUserProfile.getString("gender");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Matches only the exact codes "f" and "m"; any other value makes both checks false.
	 */
	public static boolean isGenderFemale() {
		String gender = App.getGender();
		if (gender == null) {
			return false;
		}
		return gender.equals("f");
	}

	public static boolean isGenderMale() {
		String gender = App.getGender();
		if (gender == null) {
			return false;
		}
		return gender.equals("m");
	}

	public static String getScreenName() {
		if (currentActivity != null) {
			return currentActivity.getClass().getSimpleName();
		} else {
			return null;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one tracker.
	 */
	public static synchronized Tracker getTracker() {
		if (analyticsTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(getAppContext());
			analyticsTracker = analytics.newTracker("UA-XXXXXXXX-X");
			analyticsTracker.a(true);
		}
		return analyticsTracker;
	}

	/**
	 * Reads games.leaders.daily. As with the last-winner map, one missing field makes the whole
	 * result null.
	 */
	public static HashMap<String, String> getDailyWinner() {
		JSONObject leaders = App.getLeadersJson();
		if (leaders != null) {
			try {
				JSONObject dailyJson = leaders.getJSONObject("daily");
				String dailyName = dailyJson.getString("name");
				String dailyPoints = dailyJson.getString("points");
				String dailyUserId = dailyJson.getString("user_id");
				String dailyHasImage = dailyJson.getString("has_image");
				String dailySrcImageUrl = dailyJson.getString("src_image_url");
				HashMap<String, String> dailyWinner = new HashMap<>();
				dailyWinner.put("user_id", dailyUserId);
				dailyWinner.put("has_image", dailyHasImage);
				dailyWinner.put("src_image_url", dailySrcImageUrl);
				dailyWinner.put("name", dailyName);
				dailyWinner.put("points", dailyPoints);
				return dailyWinner;
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getImageUrl() {
		return App.getSrcImageUrl();
	}

	/**
	 * Reads the user blob's top level, not the profile, so it is present only when the saved user
	 * carries it.
	 */
	public static String getServerTimestamp() {
		JSONObject user = getUserJson();
		if (user != null) {
			try {
				return user.getString("server_timestamp");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getReferBonusMessage() {
		JSONObject configs = getConfigs();
		if (configs != null) {
			try {
				return configs.getString("refer_bonus_message");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static int getReferBonusOnInstall() {
		JSONObject configs = getConfigs();
		final int defaultValue = 0;
		if (configs != null) {
			try {
				String value = configs.getString("refer_bonus_on_install");
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Defaults to 10 when the config is missing or not numeric.
	 */
	public static int getReferBonusPercent() {
		JSONObject configs = getConfigs();
		final int defaultValue = 10;
		if (configs != null) {
			try {
				String value = configs.getString("refer_bonus_percent");
				if (value != null) {
					return Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Works on the JSON passed in rather than the stored user, so it can check a login reply
	 * before it is saved.
	 */
	public static String getProfileId(JSONObject userJson) {
		if (userJson == null) return null;
		try {
			JSONObject profileJson = userJson.getJSONObject("profile");
			if (profileJson == null) return null;
			return profileJson.getString("id");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

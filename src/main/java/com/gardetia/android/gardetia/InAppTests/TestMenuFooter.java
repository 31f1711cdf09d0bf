/*
 * Builds a horizontally scrolling row of tappable test buttons, attaches it as a footer of a
 * ListView, and runs the matching manual test when a button is tapped. The constructor inflates
 * the footer and then calls addTestItems, which calls addTestItem once per button. Each button
 * stores a test id, a url and an extras map as view tags under three fixed resource-id keys.
 * onClick reads those tags back and branches on the test id, or opens the stored url when the id
 * is null. Several tests go through openAppUrl, which routes an app-scheme url through a redirect
 * page on the test host, and some use main-thread Handlers to check results or relaunch after a
 * delay.
 */
package com.gardetia.android.gardetia.InAppTests;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoManager;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.Others.MyWebView;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.network.ActionCallback;
import com.gardetia.android.gardetia.network.HttpRequester;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.reminders.ReminderScheduler;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the single click listener for every button, so all button behavior lives in onClick and
 * each button's data is carried only by its view tags.
 */
public class TestMenuFooter implements View.OnClickListener{
	Activity activity;
	LinearLayout contentLayout;
	
	/**
	 * Row height and button width in dp. The constructor converts them into the Px fields before
	 * addTestItems runs, and addTestItem reads only the Px values.
	 */
	int rowHeightDp = 100;
	int itemWidthDp = 100;
	int rowHeightPx = 0;
	int itemWidthPx = 0;
	
	/**
	 * Three distinct keys are needed so the id, url and extras tags don't overwrite one another.
	 * View.setTag(int, Object) requires an application resource id as the key, which is why string
	 * resources serve as keys here.
	 */
	private int tagKeyTestId = R.string.home; // just a tag-key, any id resource is ok
	/**
	 * This key stores the url passed to addTestItem.
	 */
	private int tagKeyUrl = R.string.shop; // just a tag-key, any id resource is ok
	/**
	 * Holds the extras HashMap or null; onClick casts it back to HashMap<String, Object>.
	 */
	private int tagKeyExtras = R.string.wallet; // just a tag-key, any id resource is ok

	/**
	 * listView is cast to ListView for addFooterView, so any other ViewGroup throws
	 * ClassCastException. Field initializers such as appBase run before this body, so addTestItems
	 * can already use them.
	 */
	public TestMenuFooter(Activity activity, ViewGroup listView, boolean isPasteUrl) {
		this.activity = activity;
		rowHeightPx = AppHelper.dpToPx(rowHeightDp);
		itemWidthPx = AppHelper.dpToPx(itemWidthDp);
		// The false argument to addFooterView makes the footer row itself non-selectable, so taps
		// are handled only by the individual buttons inside it.
		LinearLayout footer = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.tester, null);
		((ListView)listView).addFooterView(footer, null, false);
		
		// set height programmatically
		HorizontalScrollView scrollView = footer.findViewById(R.id.scrollview);
		// Fixes the scroll view to rowHeightPx, the same height every button gets, so the buttons
		// fill the row exactly.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			rowHeightPx
		);
		scrollView.setLayoutParams(lp);
		
		// Buttons are appended to this container in call order, so the order in addTestItems is
		// the on-screen order from left to right.
		contentLayout = footer.findViewById(R.id.content);
		
		// add test items
		addTestItems();
	}

	// -------------------------------------------------------------------------------------------------------------------
	// PRIVATE METHODS
	// -------------------------------------------------------------------------------------------------------------------
	private void addTestItem(String testId, String message, String url, HashMap<String, Object> extras, int colorId) {
		// Inflated without a parent and then added to contentLayout. The text view inside it gets
		// the fixed item size and acts as the clickable button.
		View testItemBox = activity.getLayoutInflater().inflate(R.layout.tester_item, null);
		contentLayout.addView(testItemBox);
		
		TextView textView = testItemBox.findViewById(R.id.text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			itemWidthPx,
			rowHeightPx
		);
		textView.setLayoutParams(lp);
		
		textView.setText(message);
		// All three tags are set even when their value is null, because onClick uses a null id to
		// tell a url item from a test item.
		textView.setTag(tagKeyTestId, testId);
		textView.setTag(tagKeyUrl, url);
	    textView.setTag(tagKeyExtras, extras);
	    // A colorId of 0 keeps the background from tester_item; every call in addTestItems passes
	    // a color resource.
	    if (colorId > 0) {
	    	textView.setBackgroundResource(colorId);
	    }
	    // The shared listener sees only the view, so the tags above are the only way it can tell
	    // which button was tapped.
	    textView.setOnClickListener(this);
	}
	
	// In test mode the test pages and tester endpoints are on the app's own (test) host.
	private String appBase = App.isTestMode() ? App.getBaseUrl() : "https://app.example";
	/**
	 * Field initializers run in declaration order, so appBase must stay declared above this line
	 * or baseUrl would be built from null.
	 */
	private String baseUrl = appBase + "/app/views/test.php";
	/**
	 * Opens the test host's redirect page with the target url and a delay of 5, instead of opening
	 * the app-scheme url directly. The target is URL-encoded so its own ? and & stay inside the
	 * url parameter; for example an &title= in the target becomes %26title%3D and does not end the
	 * outer query. On an encoding failure the stack trace is printed and nothing is opened.
	 */
	private void openAppUrl(String testUrl) {
		try {
			String encodedUrl = URLEncoder.encode(testUrl, "UTF-8");
			String url = baseUrl + "?method=redirect&delay=5&url=" + encodedUrl;
			AppHelper.openUrl(activity, url, "TEST", true);
		}
		catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Registers every button in display order. Ids may repeat, as headline, pushLocal, pushRemote
	 * and scheduleReminder do; for those buttons only the extras map makes them behave
	 * differently, since onClick never reads the label.
	 */
	private void addTestItems() {
		addTestItem(
			"forceCrash",
			"Test Crashlytics",
			null,
			null,
			R.color.green
		);
		
		// Three urls in one list make the headline popup show several messages in turn. The
		// single-url lists further down reuse the same headline id with one message each.
		ArrayList<String> messages = new ArrayList<String>();
		messages.add(AppHelper.getOptInUrl());
		messages.add(AppHelper.getHeadlineInviterUrl());
		messages.add(AppHelper.getHeadlineUnlockedUrl());
		HashMap<String, Object> extras3 = new HashMap<String, Object>();
		extras3.put("messages", messages);
		addTestItem(
			"headline",
			"Test Headline Multi Messages",
			null,
			extras3,
			R.color.blue
		);
		
		addTestItem(
			"testFetchProfileFail",
			"Test FetchProfile Failure",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
			"testFetchProfileFailWithMustLogout",
			"Test FetchProfile Failure with MustLogout",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
			"testFetchProfileFailWithMustLogoutAfterTerminate",
			"Test FetchProfile Failure with MustLogout after app termination",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
			"testFetchProfileFailWithMustUpgrade",
			"Test FetchProfile Failure with MustUpgrade",
			null,
			null,
			R.color.red
		);

		addTestItem(
			"gdpr",
			"GDPR Opt-In",
			null,
			null,
			R.color.theme_green
		);

		addTestItem(
			"gdprOptInTest",
			"GDRP Out-In Test",
			null,
			null,
			R.color.theme_green
		);

		addTestItem(
			"splash",
			"Splash View",
			null,
			null,
			R.color.blue
		);
		
		// onClick reads both title and message from this map for pop and popBan, so both keys must
		// be present.
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("title", "Pop Message");
		extras.put("message", "This is a test pop-up message, which will be used to show warning message about offer");
		addTestItem(
			"pop",
			"Test Pop Message",
			null,
			extras,
			R.color.blue
		);
		
		HashMap<String, Object> extras2 = new HashMap<String, Object>();
		extras2.put("title", "SHOW_BAN_IMAGE");
		extras2.put("message", "Show BAN message from server - title should be shown as BAN image");
		addTestItem(
			"popBan",
			"Test BAN Message",
			null,
			extras2,
			R.color.blue
		);
		
		addTestItem(
			"playAd",
			"Play Ad Video",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
			"playAdAOL",
			"Play Ad Video (AOL)",
			null,
			null,
			R.color.red
		);
		
		ArrayList<String> messages10 = new ArrayList<String>();
		messages10.add(AppHelper.getHeadlineInviterUrl());
		HashMap<String, Object> extras10 = new HashMap<String, Object>();
		extras10.put("messages", messages10);
		addTestItem(
			"headline",
			"Test Headline Welcome Message",
			null,
			extras10,
			R.color.blue
		);
		
		ArrayList<String> messages11 = new ArrayList<String>();
		messages11.add(AppHelper.getHeadlineUnlockedUrl());
		HashMap<String, Object> extras11 = new HashMap<String, Object>();
		extras11.put("messages", messages11);
		addTestItem(
			"headline",
			"Test Headline Unlock Message",
			null,
			extras11,
			R.color.blue
		);
		
		// Point (Balance)
		addTestItem(
			"webSocketEarn",
			"Test WebSocket Earn (RewardManager)",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
			"webSocketSubtract",
			"Test WebSocket Subtract (RewardManager)",
			null,
			null,
			R.color.red
		);
		
		addTestItem(
				"webSocketTokens",
				"Test WebSocket Tokens",
				null,
				null,
				R.color.red
			);
		
		// No branch in onClick matches this id, so tapping it falls to the final else and shows
		// the upgrade dialog.
		addTestItem(
			"anyInvalidAction",
			"Test Invalid Action",
			null,
			null,
			R.color.gray
		);
		
		// The only item with a null test id, so onClick opens its url directly. appBase is already
		// set here because field initializers run before the constructor body.
		addTestItem(
			null,
			"Test AppStore Redirect Page",
			appBase + "/app/views/appstore.php?useBrowser=1",
			null,
			R.color.gray
		);
		
		// With extras null, onClick treats both repeat flags as false and the title as null.
		addTestItem(
			"pushLocal",
			"Test Local Push (10 secs)",
			null,
			null,
			R.color.blue
		);
		
		HashMap<String, Object> extras6 = new HashMap<String, Object>();
		extras6.put("title", "Title Here");
		addTestItem(
			"pushLocal",
			"Test Local Push With Title (10 secs)",
			null,
			extras6,
			R.color.blue
		);
		
		// Values are stored as strings because onClick casts them to String before parsing them.
		HashMap<String, Object> extras12 = new HashMap<String, Object>();
		extras12.put("repeatDaily", "1");
		extras12.put("title", "Repeat Daily");
		addTestItem(
			"pushLocal",
			"Test Local Push Repeat-Daily (10secs)",
			null,
			extras12,
			R.color.blue
		);
		
		HashMap<String, Object> extras4 = new HashMap<String, Object>();
		extras4.put("repeatWeekly", "1");
		extras4.put("title", "Repeat Weekly");
		addTestItem(
			"pushLocal",
			"Test Local Push Repeat-Weekly (Min)",
			null,
			extras4,
			R.color.blue
		);
		
		addTestItem(
			"pushRemote",
			"Test Remote Push (10 secs)",
			null,
			null,
			R.color.blue
		);
		
		HashMap<String, Object> extras5 = new HashMap<String, Object>();
		extras5.put("title", "Title Here");
		addTestItem(
			"pushRemote",
			"Test Remote Push With Title (10 secs)",
			null,
			extras5,
			R.color.blue
		);
		
		// points is a decimal string parsed with Integer.parseInt in onClick, so a non-numeric
		// value would throw NumberFormatException there.
		HashMap<String, Object> extras7 = new HashMap<String, Object>();
		extras7.put("points", "50");
		addTestItem(
			"scheduleReminder",
			"Test Local Push RemindManager (50 points)",
			null,
			extras7,
			R.color.gray
		);
		
		HashMap<String, Object> extras8 = new HashMap<String, Object>();
		extras8.put("points", "300");
		addTestItem(
			"scheduleReminder",
			"Test Local Push RemindManager (300 points)",
			null,
			extras8,
			R.color.gray
		);
		
		HashMap<String, Object> extras9 = new HashMap<String, Object>();
		extras9.put("points", "2000");
		addTestItem(
			"scheduleReminder",
			"Test Local Push RemindManager (2000 points)",
			null,
			extras9,
			R.color.gray
		);
		
		addTestItem(
			"openBySchemeMain",
			"Url Scheme (Main)",
			null,
			null,
			R.color.blue
		);
		
		addTestItem(
			"openBySchemeInvite",
			"Url Scheme (Invite)",
			null,
			null,
			R.color.blue
		);
		
		addTestItem(
			"openBySchemeOpenUrl",
			"Url Scheme (OpenUrl)",
			null,
			null,
			R.color.blue
		);
		
		// exits the app after calling the url scheme
		addTestItem(
			"openBySchemeMainScratch",
			"Url Scheme From Scratch (Main)",
			null,
			null,
			R.color.theme_blue
		);
		
		addTestItem(
			"openBySchemeInviteScratch",
			"Url Scheme From Scratch (Invite)",
			null,
			null,
			R.color.theme_blue
		);
		
		addTestItem(
			"openBySchemeOpenUrlScratch",
			"Url Scheme From Scratch (OpenUrl)",
			null,
			null,
			R.color.theme_blue
		);

		// startNewSession reopens the app 20 seconds after the tap; startNewSessionFromSignIn logs
		// out first and reopens after 1 second.
		addTestItem(
			"startNewSession",
			"New Session Test (General)",
			null,
			null,
			R.color.blue
		);

        addTestItem(
			"startNewSessionFromSignIn",
			"New Session Test From SignInView",
			null,
			null,
			R.color.blue
		);
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// IMPLEMENT EVENT-HANDLERS
	// -------------------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View view) {
		// Tags come back as Object and are cast to the types addTestItem stored. A view carrying
		// tags of other types under these keys would throw ClassCastException.
		String testId = (String)view.getTag(tagKeyTestId);
		String url = (String)view.getTag(tagKeyUrl);
		HashMap<String, Object> extras = (HashMap<String, Object>)view.getTag(tagKeyExtras);
		// A null id marks a url item. Any other id is compared with equals down this chain, and
		// the first match wins.
		if (testId != null) {
			if (testId.equals("testFetchProfileFail")) {
				// test profile update failure
				String message =
				    ("This tests user-profile-update failure for a new session.\n" +
					 "Old profile data is there, but PHP server session cookie expires.\n\n" +
					 "So, all webview-based pages (Wallet, History, ...) will fail as signed out. " +
					 "Check out Wallet/History/InviteFriends pages."
					);
				// The Cancel button is paired with a null callback; the forced failure below runs
				// only from the Force Failure button's callback.
				AppHelper.showAlertDialog(
					this.activity,
					"FetchProfile Failure",
					message,
					false,
					"Cancel",
					null,
					"Force Failure",
					new ActionCallback() {
						@Override
						public void execute() {
							// A normal token-based refresh runs first, and the failure is set up
							// only inside its response callback, so the two fetches happen
							// strictly one after the other.
							ProfileHeader.refreshUserProfileWithToken(null, false, false, new ResponseCallback() {
								@Override
								public void onResponse(JSONObject json) {
									// This is set only after the first profile fetch has
									// answered, so that request is unaffected and only the forced
									// fetch that follows sees the flag.
									HttpRequester.skipResponses = 3;
									UserApi.fetchUserProfile(activity, null, true, null);
								}
							});
						}
					}
				);
			}
			else if (testId.equals("testFetchProfileFailWithMustLogout")) {
				// test profile update failure with MustLogout
				String message =
					("This tests user-profile-update failure with MustLogout response.\n" +
					 "When mobileToken to userId conversion fails, this can happen."
					);
				AppHelper.showAlertDialog(
					this.activity,
					"FetchProfile Failure with MustLogout",
					message,
					false,
					"Cancel",
					null,
					"Force Failure",
					new ActionCallback() {
						@Override
						public void execute() {
							// Same two-step pattern: after the first refresh answers, the logout
							// message is saved and only then is a second refresh started.
							ProfileHeader.refreshUserProfileWithToken(null, false, false, new ResponseCallback() {
								@Override
								public void onResponse(JSONObject json) {
									HttpRequester.saveLogoutMessage("a message from server regarding must-logout");
									ProfileHeader.refreshUserProfile(null, true, false);
								}
							});
						}
					}
				);
			}
			else if (testId.equals("testFetchProfileFailWithMustLogoutAfterTerminate")) {
				// test profile update failure with MustLogout after terminate
				String message =
					("This is same as 'testFetchProfileFailWithMustLogout'.\n\n" +
					 "The only difference is that app is terminated after setting error-flag.\n\n" +
					 "DONT FORGET to continue to login again after logout for complete testing."
					);
				AppHelper.showAlertDialog(
					this.activity,
					"FetchProfile Failure with MustLogout",
					message,
					false,
					"Cancel",
					null,
					"Force Failure",
					new ActionCallback() {
						@Override
						public void execute() {
							// The scheme reopen is requested and the logout message saved before
							// exitApp is called, so both run while the process is still alive.
							ProfileHeader.refreshUserProfileWithToken(null, false, false, new ResponseCallback() {
								@Override
								public void onResponse(JSONObject json) {
									openAppUrl("gardetia://main");
									HttpRequester.saveLogoutMessage("a message from server regarding must-logout");
									AppHelper.exitApp(activity);
								}
							});
						}
					}
				);
			}
			else if (testId.equals("testFetchProfileFailWithMustUpgrade")) {
				// test profile update failure with MustUpgrade
				String message =
					("This tests user-profile-update failure with MustUpgrade response."
					);
				AppHelper.showAlertDialog(
					this.activity,
					"FetchProfile Failure with MustUpgrade",
					message,
					false,
					"Cancel",
					null,
					"Force Failure",
					new ActionCallback() {
						@Override
						public void execute() {
							// Mirrors the MustLogout case, but saves the upgrade message before
							// the second refresh.
							ProfileHeader.refreshUserProfileWithToken(null, false, false, new ResponseCallback() {
								@Override
								public void onResponse(JSONObject json) {
									HttpRequester.saveUpgradeMessage("a message from server regarding must-upgrade");
									ProfileHeader.refreshUserProfile(null, true, false);
								}
							});
						}
					}
				);
			}
			else if (testId.equals("splash")) {
				// Starts SplashTestActivity on top of the current activity; nothing is passed in
				// the intent.
				Intent loginIntent = new Intent(activity, SplashTestActivity.class);
				activity.startActivity(loginIntent);
			}
			else if (testId.equals("gdpr")) {
				// Both GDPR buttons show a one-message headline list. They differ only in which
				// AppHelper url is placed in it.
				ArrayList<String> messages = new ArrayList<String>();
				messages.add(AppHelper.getOptInUrl());
				HeadlinePopup.setMessages(messages);
				HeadlinePopup.show();
			}
			else if (testId.equals("gdprOptInTest")) {
				ArrayList<String> messages = new ArrayList<String>();
				messages.add(AppHelper.getOptInTestUrl());
				HeadlinePopup.setMessages(messages);
				HeadlinePopup.show();
			}
			else if (testId.equals("pop")) {
				// title and message come from the extras set in addTestItems; popBan uses the same
				// call and differs only in its title value.
				AppHelper.showDialog(
					this.activity,
					(String)extras.get("title"),
					(String)extras.get("message")
				);
			}
			else if (testId.equals("popBan")) {
				AppHelper.showDialog(
					this.activity,
					(String)extras.get("title"),
					(String)extras.get("message")
				);
			}
			else if (testId.equals("playAd")) {
				// Only playAd has a branch; any id without one, playAdAOL included, reaches the
				// final else.
				AdVideoManager.showAd(this.activity, null, true);
			}
			else if (testId.equals("forceCrash")) {
				// Force a crash
				throw new RuntimeException("Test Crash");
			}
			else if (testId.equals("headline")) {
				// Every headline button is registered with a messages list, so extras is read here
				// without a null check.
				ArrayList<String> messages = (ArrayList<String>)extras.get("messages");
				HeadlinePopup.setMessages(messages);
				HeadlinePopup.show();
			}
			else if (testId.equals("webSocketEarn")) {
				// start from this
				final int startPoints = App.getPoints();
				
				// adds new points to the given userId
				int amount = 15;
				// Asks the tester endpoint to add amount points for the current user. Two seconds
				// later App.getPoints must equal startPoints + 15; for example a balance of 100
				// must read 115. The literal 15 in the check has to match amount.
				String eventUrl = appBase + "/api/v1/tester.php?method=testWebSocket&command=earn&amount=" + amount + "&userId=" + App.getUserId();
				AppHelper.openUrl(activity, eventUrl, "TEST", false);
				
				// check the result after a delay
				Handler mainHandler = new Handler(activity.getMainLooper());
				// Posted to a Handler on the main looper, so finishing the activity and showing
				// dialogs happen on the UI thread after the 2000 ms delay.
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						// Closes the activity held in MyWebView.currentActivity before the result
						// dialog is shown.
						MyWebView.currentActivity.finish();
						if (App.getPoints() == (startPoints + 15)) {
							// success
							AppHelper.showSuccessDialogSticky(activity, "points added properly");
						}
						else {
							// Error
							AppHelper.showErrorDialogSticky(activity, "points not added properly");
						}
					} 
				};
				mainHandler.postDelayed(myRunnable, 2000);
			}
			else if (testId.equals("webSocketSubtract")) {
				// start
				final int startPoints = App.getPoints();
				
				// subtracts points from the given userId
				int amount = 13;
				// Same flow as earn with 13 points removed: a balance of 100 must read 87 after 2
				// seconds, and the literal 13 in the check must match amount.
				String eventUrl = appBase + "/api/v1/tester.php?method=testWebSocket&command=subtract&amount=" + amount + "&userId=" + App.getUserId();
				AppHelper.openUrl(activity, eventUrl, "TEST", false);
				
				// check the result after a delay
				Handler mainHandler = new Handler(activity.getMainLooper());
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						MyWebView.currentActivity.finish();
						if (App.getPoints() == (startPoints - 13)) {
							// success
							AppHelper.showSuccessDialogSticky(activity, "points subtracted properly");
						}
						else {
							// Error
							AppHelper.showErrorDialogSticky(activity, "points not subtracted properly");
						}
					} 
				};
				mainHandler.postDelayed(myRunnable, 2000);
			}
			else if (testId.equals("webSocketTokens")) {
				// sets tokens for the given userId
				final int targetTokens = 35;
				// Tokens are set rather than added, so the check compares App.getGuessEarnTokens
				// with targetTokens directly and needs no starting value.
				String eventUrl = appBase + "/api/v1/tester.php?method=testWebSocket&command=tokens&amount=" + targetTokens + "&userId=" + App.getUserId();
				AppHelper.openUrl(activity, eventUrl, "TEST", false);
				
				// check the result after a delay
				Handler mainHandler = new Handler(activity.getMainLooper());
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						MyWebView.currentActivity.finish();
						if (App.getGuessEarnTokens() == targetTokens) {
							// success
							AppHelper.showSuccessDialogSticky(activity, "tokens updated properly");
						}
						else {
							// Error
							AppHelper.showErrorDialogSticky(activity, "tokens not updated properly");
						}
					} 
				};
				mainHandler.postDelayed(myRunnable, 2000);
			}
			else if (testId.equals("pushLocal")) {
				// Without extras both repeat flags are false and the title is null, which is the
				// case for the plain Test Local Push button.
				boolean repeatDaily = (extras == null) ? false : AppHelper.parseBoolean((String)extras.get("repeatDaily"));
				boolean repeatWeekly = (extras == null) ? false : AppHelper.parseBoolean((String)extras.get("repeatWeekly"));
				String title = (extras == null) ? null : (String)extras.get("title");
				
				// Fire local push (in 10 secs)
				int sec = 10;
				// Either repeat flag selects the short repeat text, naming daily when repeatDaily
				// is true and weekly otherwise. With neither flag set, the long text checks line
				// wrapping.
				String localPushMessage = (repeatDaily || repeatWeekly)
				    ? "Local push test message - repeat " + ((repeatDaily) ? "daily" : "weekly")
					: "Local push test message: send a long message to check if multiple lines are supported with proper line breaking";
				// The pending message and custom title are stored before scheduleAlarm is called
				// with the 10-second delay and both repeat flags.
				ReminderScheduler.setPendingMessage(localPushMessage, 0);
				ReminderScheduler.setCustomMessage(title);
				ReminderScheduler.scheduleAlarm(activity, sec, 0, repeatDaily, repeatWeekly, true);
				AppHelper.showSuccessDialog(this.activity, "Local Push Scheduled. Close the app and wait for local push");
			}
			else if (testId.equals("pushRemote")) {
				String title = (extras == null) ? null : (String)extras.get("title");
				
				// Fire remote push (in 10 secs)
				try {
					int messageDelay = 10;
					String message = "Remote push test message: send a long message to check if multiple lines are supported with proper line breaking";
					// Message and title are URL-encoded so spaces and punctuation survive as query
					// values. The server is asked to send the push after messageDelay seconds, and
					// the title is added only when the extras provide one.
					String eventUrl = appBase + "/api/v1/tester.php?method=testPushSend&command=earn&message=" + URLEncoder.encode(message, "UTF-8") + "&delay=" + messageDelay + "&secret=YOUR_TESTER_SECRET";
					if (title != null) {
						eventUrl += "&title=" + URLEncoder.encode(title, "UTF-8");
					}
					UserApi.postToEndpoint(this.activity, eventUrl, null);
				}
				catch (UnsupportedEncodingException e) {
				    e.printStackTrace();
				}
				// Sits outside the try, so this dialog appears even if encoding threw and nothing
				// was posted.
				AppHelper.showDialog(this.activity, null, "Remote Push Scheduled. Dismiss it now and wait for the message");
			}
			else if (testId.equals("scheduleReminder")) {
				// Schedules (will fire in 10 secs and every minute)
				ReminderScheduler.setPendingMessage(null, Integer.parseInt((String)extras.get("points")));
				// Called only after the parsed points, for example 300 for the middle button, have
				// been passed to setPendingMessage along with a null message.
				ReminderScheduler.scheduleReminders(this.activity, true);
				AppHelper.showStickyDialog(this.activity, "Press Home Now", "This will schedule reminder local push fired after 10 secs and every minute");
			}
			else if (testId.equals("openBySchemeMain")) {
				openAppUrl("gardetia://main");
			}
			else if (testId.equals("openBySchemeInvite")) {
				openAppUrl("gardetia://invite");
			}
			else if (testId.equals("openBySchemeOpenUrl")) {
				// The web url is encoded once here and the whole scheme url again inside
				// openAppUrl, so after the redirect page decodes its parameter the inner url is
				// still encoded for the scheme handler. useBrowser=0 is the only difference from
				// the Scratch variant.
				try {
					// encode url
					String openUrl = URLEncoder.encode("https://google.com", "UTF-8");
					
					// open via url scheme
					String schemeUrl = "gardetia://openUrl?url=" + openUrl + "&title=OpenByUrl&useBrowser=0";
					openAppUrl(schemeUrl);
				}
				catch (UnsupportedEncodingException e) {
				    e.printStackTrace();
				}
			}
			else if (testId.equals("openBySchemeMainScratch")) {
				// Opens the redirect first and then exits the app, so the scheme url arrives after
				// the app has been closed.
				openAppUrl("gardetia://main");
				AppHelper.exitApp(this.activity);
			}
			else if (testId.equals("openBySchemeInviteScratch")) {
				openAppUrl("gardetia://invite");
				AppHelper.exitApp(this.activity);
			}
			else if (testId.equals("openBySchemeOpenUrlScratch")) {
				try {
					// encode url
					String openUrl = URLEncoder.encode("https://google.com", "UTF-8");
					
					// open via url scheme
					String schemeUrl = "gardetia://openUrl?url=" + openUrl + "&title=OpenByUrl&useBrowser=1";
					openAppUrl(schemeUrl);
					// Exits only when encoding succeeded, since exitApp is inside the try.
					AppHelper.exitApp(this.activity);
				}
				catch (UnsupportedEncodingException e) {
				    e.printStackTrace();
				}
			}
			else if (testId.equals("startNewSession")) {
				AppHelper.showDialog(
				    this.activity,
				    "Test New Session",
				    "This will open url and close the app (suspended state), and launch the app from Safari after 30 seconds.\n\nJump now to the test page (SignIn, ...) that you want to make it before closing."
				);
				// The reopen is posted 20000 ms later, leaving time to move to the screen under
				// test and send the app to the background.
				Handler mainHandler = new Handler(this.activity.getMainLooper());
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						openAppUrl("gardetia://main");
					} 
				};
				mainHandler.postDelayed(myRunnable, 20000);
			}
			else if (testId.equals("startNewSessionFromSignIn")) {
			    // simulate logout
                App.logout();

                // reopen via url scheme after a short delay
                Handler mainHandler = new Handler(this.activity.getMainLooper());
                // Logout happens at once; the scheme reopen follows 1000 ms later on the main
                // thread.
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        openAppUrl("gardetia://main");
                    }
                };
                mainHandler.postDelayed(myRunnable, 1000);
			}
			else if (testId.equals("")) {
			}
			else if (testId.equals("")) {
			}
			else if (testId.equals("")) {
			}
			else {
				// Reached by any id without a matching branch, such as anyInvalidAction.
				AppHelper.showUpgradeDialog(this.activity);
			}
		}
		else {
			// Uses the three-argument openUrl, unlike openAppUrl, and is reached only by items
			// registered with a null test id.
			AppHelper.openUrl(this.activity, url, "TEST");
		}
	}

}

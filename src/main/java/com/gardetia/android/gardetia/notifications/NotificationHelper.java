/*
 * Posts the app's notifications and later acts on the data a tapped notification carried. Both
 * show methods go through showNotificationWithPriority and differ only in whether the priority is
 * raised. On the receiving side hasPendingUserData must run first: it copies the launch intent's
 * userData extra into a static field, which handlePendingAction then consumes once, parsing it as
 * JSON and opening the URL for an openUrl action.
 */
package com.gardetia.android.gardetia.notifications;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.MainActivity;
import com.gardetia.android.gardetia.util.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
	private static String pendingUserData;

	public static void showNotification(Context context, String title, String body, String userData) {
		showNotificationWithPriority(context, title, body, userData, true);
	}
	public static void showSilentNotification(Context context, String title, String body, String userData) {
		showNotificationWithPriority(context, title, body, userData, false);
	}
	public static void showNotificationWithPriority(Context context, String title, String body, String userData, boolean raisePriority) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (userData != null) {
			intent.putExtra("userData", userData);
		}

		PendingIntent pendingIntent;
		if (App.isInForeground()) {
			// While the app is in front the tap intent is replaced by an empty one, dropping
			// MainActivity and the userData extra.
			intent = new Intent();
		}

		// With request code 0 and FLAG_UPDATE_CURRENT, each new notification updates the extras of
		// the one PendingIntent shared with earlier notifications.
		int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		pendingIntent = PendingIntent.getActivity(context, 0, intent, piFlags);

		if (title == null) {
			title = "gardetia";
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(body);
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pendingIntent);
		if (raisePriority)
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
		notificationStyle.setBigContentTitle(title);
		notificationStyle.bigText(body);
		builder.setStyle(notificationStyle);

		Notification notification;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.logo_red_circle);
		} else {
			builder.setSmallIcon(R.drawable.logo_white_circle_mono);
			builder.setColor(16711680);
			builder.setCategory(NotificationCompat.CATEGORY_PROMO);
		}
		notification = builder.build();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 123 makes each notification replace the previous one rather than stack.
		nm.notify(123, notification);
	}

	public static boolean hasPendingUserData(Activity activity) {
		// Overwrites the field every call, clearing it when the intent has no extra.
		pendingUserData = activity.getIntent().getStringExtra("userData");

		return pendingUserData != null;
	}

	public static void handlePendingAction(Activity activity) {
		if (pendingUserData == null) return;

		String userData = pendingUserData;

		// Cleared before parsing so the action runs at most once, even if parsing fails.
		pendingUserData = null;

		String action = null;
		String url = null;
		String urlTitle = null;
		boolean useInnerWebView = false;
		JSONObject jobj = null;
		try {
			// Keys are read in order and a missing one throws, so the rest stay unset: without
			// title, action and url are kept but useInnerWebView stays false.
			jobj = new JSONObject(userData);
			action = jobj.getString("action");
			url = jobj.getString("url");
			urlTitle = jobj.getString("title");
			useInnerWebView = jobj.getInt("useBrowser") == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (url != null)
				url = URLDecoder.decode(url, "UTF-8");
			if (urlTitle != null)
				urlTitle = URLDecoder.decode(urlTitle, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Only openUrl, in any letter case, is acted on, and only with a non-empty URL.
		if (action != null && action.equalsIgnoreCase("openUrl")) {
			if (!AppHelper.isEmpty(url))
				AppHelper.openUrl(activity, url, urlTitle, useInnerWebView);
		}
	}
}

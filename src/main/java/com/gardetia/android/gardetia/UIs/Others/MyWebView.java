/*
 * Activity that shows one web page, taken from the intent's "url" extra, in a WebView, with extras
 * that control the action bar, orientation, back key, a preroll ad request and closing after an
 * external link. The page loads right away if the URL contains "skipGardetiaSessionCheck" or
 * App.isReady() is true; otherwise a progress indicator shows and waitForSession polls once a
 * second. Each loadUrl sets urlChanged to false and clearHistoryOnLoad to true, so the next
 * onPageFinished wipes the history and the start page becomes the root. Menu items are visible
 * only while the WebView has back history.
 */
package com.gardetia.android.gardetia.UIs.Others;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoCallback;
import com.gardetia.android.gardetia.Models.VideoManager.AdVideoManager;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;

public class MyWebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set to the newest instance in onCreate.
	 */
	public static Activity currentActivity;

	private SwipeRefreshLayout swipeRefresh;

	protected WebView webView;
	protected String url;
	protected String title;
	/**
	 * When true, each loadUrl also requests an ad 100 ms after the page load starts.
	 */
	private boolean preroll;
	/**
	 * Derived from the URL, not from an extra; it selects the list menu, which reloads the start
	 * page, instead of the close menu.
	 */
	private boolean useWebOfferView;
	private boolean hideActionBar;
	private boolean closeOnOpenOtherApp;

	private boolean disableBackButton;
	/**
	 * One-shot flag: set by loadUrl and cleared by the next onPageFinished, which also clears the
	 * WebView history.
	 */
	private boolean clearHistoryOnLoad;
	private boolean portraitOnly;

	/**
	 * Becomes true once navigation reaches any URL other than the start URL, so that a later link
	 * back to the start URL does a full loadUrl.
	 */
	private boolean urlChanged;

	private Handler handler;

	/**
	 * Stays null until onCreateOptionsMenu runs; page callbacks can fire before that, so
	 * hideMenuItems and showMenuItems return early on null.
	 */
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		currentActivity = this;

		handler = new Handler();

		// Remote debugging of web contents is switched on only for debug builds, and only on API
		// 19 and above, where the call exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			if (AppHelper.isDebugBuild()) {
				WebView.setWebContentsDebuggingEnabled(true);
			} else {
				WebView.setWebContentsDebuggingEnabled(false);
			}
		}

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
			preroll = bundle.getBoolean("preroll");
			closeOnOpenOtherApp = bundle.getBoolean("closeOnOpenOtherApp");
			hideActionBar = bundle.getBoolean("hideActionBar");
			useWebOfferView = AppHelper.contains(url, "useWebOfferView=1");
			portraitOnly = bundle.getBoolean("portraitOnly");
			disableBackButton = bundle.getBoolean("disableBackButton");
		} else {
			url = null;
			title = null;
			preroll = false;
			closeOnOpenOtherApp = false;
			hideActionBar = false;
			useWebOfferView = false;
			portraitOnly = false;
			disableBackButton = false;
		}

		// Hiding the action bar takes precedence; a title is set only when the action bar stays
		// visible and the title is non-empty.
		if (hideActionBar) {
			AppHelper.getActionBar(this).hide();
		} else if (!AppHelper.isEmpty(title)) {
			AppHelper.getActionBar(this).setTitle(title);
		}

		if (portraitOnly) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		webView = findViewById(R.id.webview);
		WebViewHelper.setupWebView(webView);
		// Turns off the swipe gesture and also assigns swipeRefresh, which stopRefreshing needs.
		disableSwipeRefresh();

		webView.setWebViewClient(new WebViewHelper.GardetiaWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (clearHistoryOnLoad) {
					clearHistoryOnLoad = false;
					view.clearHistory();
				}
				// Right after a loadUrl the history was just cleared, so canGoBack is false and
				// the items are hidden; after following one link they are shown.
				if (webView.canGoBack()) {
					showMenuItems();
				} else {
					hideMenuItems();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (isForceLoadingPage()) {
					AppHelper.showProgress(MyWebView.this);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppHelper.logDebug("WebView Error: error ("+errorCode+") "+description + " :: " + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// navigating back to the start url after leaving it reloads it cleanly
				if (url.equals(MyWebView.this.url)) {
					if (urlChanged) {
						loadUrl();
						return true;
					}
				} else {
					urlChanged = true;
				}
				// The navigation still goes through the superclass handling; the finish call runs
				// one second later.
				if (isExternalScheme(url) && closeOnOpenOtherApp) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			private boolean isForceLoadingPage() {
				return AppHelper.contains(MyWebView.this.url, "forceLoadingSign")
						|| AppHelper.contains(MyWebView.this.url, "trialpay.com");
			}

		});


		if (AppHelper.contains(url, "skipGardetiaSessionCheck") || App.isReady()) {
			loadUrl();
		} else {
			AppHelper.showProgress(MyWebView.this);
			waitForSession();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// when this activity will go to background, we'll dismiss progress, if present
		AppHelper.dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView != null) {
			// Back is consumed whenever the WebView is visible, whatever handleBackKey then does.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.getVisibility() == View.VISIBLE) {
				handleBackKey(keyCode, event);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		this.menu = menu;
		// All items start hidden until a page finishes with back history.
		inflater.inflate(useWebOfferView ? R.menu.list : R.menu.close, menu);
		hideMenuItems();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_close:
				this.finish();
				return true;

			case R.id.action_list:
				// Reloads the start URL, not the current page, and resets the history.
				loadUrl();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRefresh() {
		// Reloads the page currently shown, not the start URL.
		stopRefreshing();
		webView.reload();
	}

	public void stopRefreshing() {
		swipeRefresh.setRefreshing(false);
	}

	private void disableSwipeRefresh() {
		swipeRefresh = findViewById(R.id.swipe_container);
		swipeRefresh.setEnabled(false);
	}

	private void loadUrl() {
		// Both flags are reset before the null check, so they change even when nothing loads.
		urlChanged = false;
		clearHistoryOnLoad = true;

		if (url == null) return;

		AppHelper.logDebug("MyWebView load url: " + url);
		WebViewHelper.loadPage(this, webView, url, true);
		if (preroll) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AdVideoManager.requestAd(MyWebView.this, new AdVideoCallback() {
						@Override
						public void onAdResult(boolean show, boolean skip, String videoId) {
							// result is not used
						}
					});
				}
			}, 100);
		}
	}

	private void hideMenuItems() {
		if (menu == null) {
			return;
		}
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
		}
	}

	private void showMenuItems() {
		if (menu == null) {
			return;
		}
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(true);
		}
	}

	private void handleBackKey(int keyCode, KeyEvent event) {
		if (webView != null) {
			// The exit dialog has priority over web history; only when neither the dialog nor
			// WebView history handles back does the default activity handling run.
			if (disableBackButton) {
				AppHelper.showExitDialog(this);
				return;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}
		super.onKeyDown(keyCode, event);
	}

	// polls every second until the app session is ready, then loads the page
	private void waitForSession() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops the polling chain once the activity is destroyed, so no page loads into a
				// dead activity.
				if (isDestroyed()) return;
				if (App.isReady()) {
					loadUrl();
				} else {
					waitForSession();
				}
			}
		}, 1000);
	}
}

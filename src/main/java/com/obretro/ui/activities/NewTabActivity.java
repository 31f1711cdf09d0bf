/*
 * Sets up a WebView with caching, DOM storage and JavaScript, loads the address given by the
 * launching intent, and inspects each navigation request. A request matching the marker is also
 * fetched in the background, and its response headers feed a running float total kept in private
 * shared preferences. The background fetch and the page-load callback both show and hide the same
 * progress bar.
 */
package com.obretro.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.res.R;
import app.res.config.Constants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * In-app browser. When a page whose URL contains the view marker is opened,
 * that URL is requested again and the earnings reported in the response
 * headers are added to the stored total before the activity closes.
 */
public class NewTabActivity extends Activity {

	/**
	 * Private preferences file named ObreTro; the editor is created once in onCreate and reused
	 * for every earnings write, which is saved with apply.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	
	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.obretro_webview);
		
    	prefs = getSharedPreferences("ObreTro", MODE_PRIVATE);
    	prefsEditor = prefs.edit();

		final WebView webView = findViewById(R.id.ObretroWebView);
		ProgressBar progressBar =  findViewById(R.id.ObretroProgressBar);
		
		// The home button closes the activity without changing the stored total.
		ImageView home = findViewById(R.id.Saysohome);
		home.setVisibility(View.VISIBLE);		
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Read from the URL extra but loaded only at the end of onCreate, so the clients set below
		// already handle the first page.
		final String Url = getIntent().getStringExtra("URL");
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setAppCacheEnabled(true);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        	
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSaveFormData(true);
		
		webView.getSettings().setEnableSmoothTransition(true);
		webView.getSettings().setLightTouchEnabled(true);
		
        webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Because this method returns false, the WebView also loads a matching URL itself,
				// so the marker page is requested twice: once by the view and once by this client.
				if (request.getUrl().toString().contains(Constants.VIEW_URL)) {
					
					progressBar.setVisibility(View.VISIBLE);
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(request.getUrl().toString(), new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// A failed background request closes the activity without touching the
							// stored total.
							progressBar.setVisibility(View.GONE);
							finish();
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							progressBar.setVisibility(View.GONE);
							
							// Header names are lowercased before comparison, so a match needs
							// EARNINGS_KEY to be lowercase. If no header matches, nothing is
							// stored and the activity stays open.
							for (Header header : headers) {
								if (header.getName().toLowerCase().equals(Constants.EARNINGS_KEY)) {
									try {
										float earnings = Float.parseFloat(header.getValue());
										
										// Example: a header value of 0.25 with 1.5 already stored
										// gives 1.75; with nothing stored, 0.25 is saved as is.
										if (prefs.contains(Constants.EARNINGS_KEY))
											earnings = earnings + prefs.getFloat(Constants.EARNINGS_KEY, 0);
										
								    	prefsEditor.putFloat(Constants.EARNINGS_KEY, earnings);
								    	prefsEditor.apply();
										
										finish();
									}
									catch (NumberFormatException ex) {
										// A header value that is not a float closes the activity
										// and stores nothing.
										finish();
									}
								}
							}
						}
					});
				}
				
				return false;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
		    @Override
		    public void onProgressChanged(WebView view, int progress) {
		    	// Only a progress of exactly 100 hides the bar; any lower value shows it.
		    	if (progress < 100)
		    		progressBar.setVisibility(View.VISIBLE);
		    	
		        if (progress == 100)
		    		progressBar.setVisibility(View.GONE);
		    }
		});
		
		webView.loadUrl(Url);
	}
	
}

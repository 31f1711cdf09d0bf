/*
 * Shows the profile-editing web page in a WebView and lets that page pick an image from the
 * device. When the page asks for a file, the chrome client stores the WebView's callback and opens
 * a content chooser with request code 1. onActivityResult then passes the picked Uri, or null, to
 * the stored callback and clears it. A close item in the options menu finishes the activity.
 */
package com.gardetia.android.gardetia.UIs.SettingsView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;

public class EditProfileView extends BaseActivity {

    private WebView webView;

    /**
     * Filled by the chrome client while a chooser is open and cleared once onActivityResult has
     * answered it, so each callback is answered at most once.
     */
    private ValueCallback<Uri> singleUploadCallback;
    private ValueCallback<Uri[]> multiUploadCallback;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the close item is handled here; any other item falls through to the base class.
        switch(menuItem.getItemId()) {
            case R.id.action_close : {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close, menu);
        // Returning true makes the inflated close menu visible.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is the code openFileChooser passes to startActivityForResult, so results
        // from other launches are ignored here.
        if (requestCode == 1) {
            Uri singleUri = null;
            // A cancelled pick or a missing intent leaves singleUri null, and null is passed on,
            // which tells the page that nothing was picked.
            if (intent != null && resultCode == Activity.RESULT_OK)
                singleUri = intent.getData();

            // The single-Uri callback is checked first; the array callback is only answered when
            // it is unset.
            if (singleUploadCallback != null) {
                singleUploadCallback.onReceiveValue(singleUri);

                singleUploadCallback = null;
            } else {
                if (multiUploadCallback != null) {
                    // A picked file is wrapped in a one-element array; a cancelled pick passes
                    // null rather than an empty array.
                    multiUploadCallback.onReceiveValue(singleUri != null ? new Uri[]{singleUri} : null);
                    multiUploadCallback = null;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        webView = findViewById(R.id.webview);

        WebViewHelper.setupWebView(webView);
        // Each time the page opens a file input, it lands in onShowFileChooser below.
        webView.setWebChromeClient(new WebChromeClient() {
            // For Android Version 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                AppHelper.logDebug("onShowFileChooser");
                // The callback is kept until onActivityResult answers it.
                multiUploadCallback = filePathCallback;

                openFileChooser();
                // Returning true tells the WebView that the app has taken over the chooser and
                // will answer the callback itself.
                return true;
            }

            // Opens a chooser for picking an image; the result arrives in onActivityResult.
            private void openFileChooser() {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Only images are offered, whatever the page's file input asks for, because
                    // fileChooserParams is not read.
                    intent.setType("image/*");

                    Intent destIntent = Intent.createChooser(intent, "Image Chooser");
                    startActivityForResult(destIntent, 1);
                }catch (Exception e){
                    // If the chooser cannot start, only a toast is shown and the stored callback
                    // stays unanswered.
                    Toast.makeText(getBaseContext(), "Exception:"+e, Toast.LENGTH_LONG).show();
                }
            }
        });

        // The page path is appended to the configured base URL.
        String url = App.getBaseUrl() + "/app/views/editProfile.php";

        WebViewHelper.loadPage(this, webView, url, true);
    }
}

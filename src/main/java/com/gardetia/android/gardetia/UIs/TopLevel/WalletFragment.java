package com.gardetia.android.gardetia.UIs.TopLevel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SettingsView.EditProfileView;
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

/**
 * Wallet Fragment.
 */
public class WalletFragment extends Fragment {

    private WebView webView;
    private MainActivity activity;

    /**
     * Load wallet tab content
     */
    private void loadWallet() {

        // The path is concatenated directly, so a base URL ending in "/" yields a doubled slash
        // before "app".
        String url = App.getSecureBaseUrl()+"/app/views/wallet.php";

        //load wallet url
        WebViewHelper.loadPage(activity, webView,  url, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so webView and
        // activity are already set; returning to the tab always reloads the page.
        loadWallet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_web, null);

        // update profile header
        ProfileHeader.updateHeader(false, false, getResources().getString(R.string.wallet));

        webView = view.findViewById(R.id.fragment_webview);

        // assign custom settings to webview
        WebViewHelper.setupWebView(webView);

        //handle custom app links
        webView.setWebViewClient(new WebViewHelper.GardetiaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                AppHelper.logDebug("shouldOverrideUrlLoading: "+url);

                //handle editProfileUrl
               if (url.contains("mobile://editProfile")) {

                    Intent intent = new Intent(activity, EditProfileView.class);
                    activity.startActivity(intent);

                    return true;
                }
                // Every other URL is handled by the helper client's logic.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        return view;
    }

}

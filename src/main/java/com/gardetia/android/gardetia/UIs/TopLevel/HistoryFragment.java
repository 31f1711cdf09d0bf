/*
 * Shows the history web page: each onCreateView inflates the shared web layout, sets the profile
 * header to a titled non-home state, prepares the web view through WebViewHelper and loads the
 * history path under the app's secure base URL.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.core.web.WebViewHelper;

public class HistoryFragment extends Fragment {
    private MainActivity mainActivity;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();

        // Inflated without a parent, so the root's layout params are not resolved against the
        // container; the fragment framework attaches the returned view itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_web, null);

        ProfileHeader.updateHeader(true, false, getResources().getString(R.string.history));

        webView = v.findViewById(R.id.fragment_webview);
        WebViewHelper.setupWebView(webView);

        String url = App.getSecureBaseUrl() + "/app/views/history.php";
        WebViewHelper.loadPage(mainActivity, webView, url, true);

        return v;
    }
}

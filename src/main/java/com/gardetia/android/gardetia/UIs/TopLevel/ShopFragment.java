/*
 * Shows the shop in a WebView: the web layout is inflated, the shared WebViewHelper settings are
 * applied, and the URL from App.getShopUrl() is loaded once at view creation. Unlike the wallet
 * tab, nothing reloads on resume, so the page stays as the user left it.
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
import com.gardetia.android.gardetia.core.web.WebViewHelper;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

/**
 * Shop Fragment.
 */
public class ShopFragment extends Fragment {

    private WebView webView;
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_web, null);

        // update profile header
        ProfileHeader.updateHeader(true, false, getResources().getString(R.string.shop));

        // The WebView comes from the shared fragment_web layout, which this fragment and the
        // wallet fragment both inflate.
        webView = view.findViewById(R.id.fragment_webview);

        // assign custom settings to webview
        WebViewHelper.setupWebView(webView);

        // load shop url
        String url = App.getShopUrl();
        // The load happens only here, so a new URL from App takes effect only when the view is
        // recreated.
        WebViewHelper.loadPage(activity, webView, url, true);

        return view;
    }

}

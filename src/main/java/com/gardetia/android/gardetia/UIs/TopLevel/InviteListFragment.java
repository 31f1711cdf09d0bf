/*
 * Shows the referrers list: onCreateView inflates a wrapper layout, hands its contents container
 * to a new ReferrersWebView and titles the profile header, and each resume refreshes that view.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.ReferView.ReferrersWebView;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

public class InviteListFragment extends Fragment {
    private static MainActivity mainActivity;
    private ReferrersWebView referView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_wrapper, null);
        ViewGroup wrapper = v.findViewById(R.id.contents);

        referView = new ReferrersWebView(mainActivity, wrapper);

        ProfileHeader.updateHeader(true, false, getResources().getString(R.string.invite_list_short));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so coming back
        // from another screen refreshes the list again.
        referView.refresh();
    }
}

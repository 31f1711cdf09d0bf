/*
 * Hosts the refer screen: it inflates a wrapper layout and gives its contents container to a
 * ReferWebView, which fills it. It then sets the profile header to the short refer title. Each
 * time the fragment resumes, the refer view is refreshed.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.ReferView.ReferWebView;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

/**
 * Refer Fragment.
 */
public class ReferFragment  extends Fragment {

    /**
     * Static, so every instance shares whichever activity the most recent onCreateView assigned.
     */
    private static MainActivity activity;
    private ReferWebView referView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_wrapper, null);

        ViewGroup contents = view.findViewById(R.id.contents);

        // The ReferWebView builds its content inside the passed container, not in the returned
        // root.
        referView = new ReferWebView(activity, contents); //inflate tabContents

        // update ProfileHeader fragment
        ProfileHeader.updateHeader(true, false, getResources().getString(R.string.refer_short));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // referView is assigned in onCreateView, which the fragment lifecycle runs before
        // onResume, so it is set here.
        referView.refresh(); //refresh always when fragment resumed
    }

}

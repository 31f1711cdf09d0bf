/*
 * Runs the home screen's four-tab bar. setupTabs binds four tab labels to one click listener and
 * builds tab objects in matching index order, and selectTab attaches the chosen tab's content to
 * the contents container and restyles the labels. Only the first tab object is created
 * immediately; the other three are appended by a handler task 100 ms later, so tabViews can
 * briefly be longer than tabItems, and every loop is bounded by both. Lifecycle callbacks and the
 * public notify and refresh methods fan out to every created tab.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.offers.BaseTab;
import com.gardetia.android.gardetia.offers.OffersHots;
import com.gardetia.android.gardetia.offers.OffersListTab;
import com.gardetia.android.gardetia.offers.OffersOthers;
import com.gardetia.android.gardetia.offers.PlayTab;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Tab labels by index: 0 surveys, 1 others, 2 play, 3 hots. Indexes must line up with
     * tabItems; this initial list is replaced in setupTabs.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Tab objects by index: 0 OffersListTab, then after 100 ms OffersOthers, PlayTab and
     * OffersHots, matching tabViews 0 to 3.
     */
    private ArrayList<BaseTab> tabItems;
    /**
     * Index of the attached tab, or -1 before the first selectTab call.
     */
    private int selectedTab;
    private static MainActivity mainActivity;
    private ViewGroup contents;
    private View tabBar;
    private Handler handler;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppHelper.logDebug(">>> FragmentHome::onConfigurationChanged");

        super.onConfigurationChanged(newConfig);

        // Bounded by both lists because during the first 100 ms after setup tabItems holds only
        // the first tab.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i < tabItems.size()) {
                tabItems.get(i).onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        handler = new Handler();

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, null);
        contents = view.findViewById(R.id.contents);
        tabBar = view.findViewById(R.id.tabbar);

        ProfileHeader.updateHeader(true, true, null);
        setupTabs();

        return view;
    }

    @Override
    public void onPause() {
        AppHelper.logDebug(">>> FragmentHome::onPause");
        super.onPause();

        for (int i = 0; i < tabViews.size(); i++) {
            if (i < tabItems.size()) {
                tabItems.get(i).pause();
            }
        }
    }

    @Override
    public void onResume() {
        AppHelper.logDebug(">>> FragmentHome::onResume");
        super.onResume();

        // Picks up a profile change that MainActivity.onHomeRequested recorded while Home was not
        // showing, and releases the tabs just as a direct notification would.
        if (App.consumeGuessEarnChanged()) {
            notifyProfilesUpdated();
        }

        // Every created tab is told it is shown, not only the selected one.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i < tabItems.size()) {
                tabItems.get(i).onShown();
            }
        }
    }

    /**
     * Finds the index of the tapped label by identity and selects it.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < tabViews.size(); i++) {
                if (tabViews.get(i) == view) {
                    selectTab(i);
                    break;
                }
            }
        }
    };

    /**
     * Does nothing when the tab is already selected or not created yet. The new tab is attached
     * before the old one is detached, and old is -1 only on the first call.
     */
    private void selectTab(int selector) {
        int old = selectedTab;

        // A tap on tabs 1 to 3 within 100 ms of setup is dropped here, because tabItems.size() is
        // still 1.
        if (old == selector || selector >= tabItems.size()) {
            return;
        }

        selectedTab = selector;
        tabItems.get(selectedTab).attachTo(contents);

        if (old >= 0) {
            tabItems.get(old).detachFrom(contents);
        }

        // The selected label turns red at 16sp and every other label gray at 13sp, all in normal
        // weight.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = (TextView) tabViews.get(i);
            tv.setTypeface(null, Typeface.NORMAL);
            Resources res = HomeFragment.this.getResources();
            if (i == selector) {
                tv.setTextColor(res.getColor(R.color.theme_red));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            } else {
                tv.setTextColor(res.getColor(R.color.gray));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
        }
    }

    /**
     * Releases every created tab; MainActivity calls this while Home is current, and onResume does
     * when the changed flag is set.
     */
    public void notifyProfilesUpdated() {
        AppHelper.logDebug(">>> FragmentHome::onUserProfilesUpdated");

        for (int i = 0; i < tabViews.size(); i++) {
            if (i < tabItems.size()) {
                tabItems.get(i).release();
            }
        }
    }

    /**
     * Reached through MainActivity.refreshHome, which calls it only while Home is current.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i < tabItems.size()) {
                tabItems.get(i).refresh();
            }
        }
    }

    public void setupTabs() {
        // create tab views
        TextView others       = tabBar.findViewById(R.id.others);
        TextView surveys       = tabBar.findViewById(R.id.surveys);
        TextView play         = tabBar.findViewById(R.id.play);
        TextView hots         = tabBar.findViewById(R.id.hotOffers);

        others.setOnClickListener(tabClickListener);
        surveys.setOnClickListener(tabClickListener);
        play.setOnClickListener(tabClickListener);
        hots.setOnClickListener(tabClickListener);

        // The add order sets the index mapping: surveys is index 0 though declared second, so it
        // pairs with OffersListTab.
        tabViews = new ArrayList<>();
        tabViews.add(surveys);
        tabViews.add(others);
        tabViews.add(play);
        tabViews.add(hots);


        // create tab items
        tabItems = new ArrayList<>();

        // add visible tab first
        OffersListTab offerListTab = new OffersListTab(mainActivity, HomeFragment.this);
        tabItems.add(offerListTab);

        // add remaining tabs after a small delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OffersOthers otherTab = new OffersOthers(mainActivity, HomeFragment.this);
                tabItems.add(otherTab);

                PlayTab playTab = new PlayTab(mainActivity, HomeFragment.this);
                tabItems.add(playTab);

                OffersHots hotsTab = new OffersHots(mainActivity, HomeFragment.this);
                tabItems.add(hotsTab);
            }
        }, 100);

        // select offers tab initially
        selectedTab = -1;
        selectTab(0);
    }
}

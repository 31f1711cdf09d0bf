/*
 * Hosts the signed-in top-level screens through a navigation drawer whose rows map, by displayed
 * title, either to a fragment swapped into the fragment container or to an action such as review,
 * feedback email, sign-out or a debug test page. Drawer clicks go through selectDrawerItem to
 * showFragment, which posts a delayed replace that is pushed on the back stack under the
 * fragment's name. onResume throttles repeat resumes, sends signed-out users to sign-in, and
 * forces Home when selectHomeOnResume is set. Back presses pop the back stack and flag
 * pendingDrawerSync so the back-stack listener re-highlights the matching drawer row.
 */
package com.gardetia.android.gardetia.UIs.TopLevel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.InAppTests.TestView;
import com.gardetia.android.gardetia.Models.Receivers.RegistrationIntentService;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.SignInView.SignInActivity;
import com.gardetia.android.gardetia.core.deeplink.DeepLinkHandler;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.location.LocationHelper;
import com.gardetia.android.gardetia.notifications.NotificationHelper;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set only by onBackPressed after a successful pop and cleared by the back-stack listener, so
     * the drawer highlight is re-synced after back navigation but not after forward drawer
     * transactions.
     */
    private boolean pendingDrawerSync;
    /**
     * Requests a forced switch to Home on the next full onResume; set by checkSessionState, by the
     * signed-out branch and by a session timeout, and cleared when onResume acts on it.
     */
    private boolean selectHomeOnResume;
    private Handler handler;
    /**
     * Epoch milliseconds of the last resume that passed the one-second throttle; its initial 0
     * lets the first resume through.
     */
    private long lastResumeTime;

    private ArrayList<DrawerItem> drawerItems;

    /**
     * Row model for the drawer list. Section rows are separators, and a section with a null title
     * renders as a blank spacer; the section constructor leaves icon and highlighted at their
     * defaults.
     */
    private class DrawerItem {
        public String title;
        public int icon;
        public int iconColor;
        public boolean isSection;
        public boolean highlighted;

        public DrawerItem(String title, int icon, int iconColor) {
            this(title, icon, iconColor, false);
        }

        public DrawerItem(String title, int icon, int iconColor, boolean highlighted) {
            this.title = title;
            this.icon = icon;
            this.iconColor = iconColor;
            this.highlighted = highlighted;
            isSection = false;
        }


        public DrawerItem(String title, boolean isSection) {
            this.title = title;
            this.isSection = isSection;
        }
    }

    /**
     * Inflates a new row on every call, choosing the section layout or the item layout by
     * isSection.
     */
    private class DrawerAdapter extends ArrayAdapter<DrawerItem> {
        public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrawerItem item = getItem(position);

            if (item.isSection) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_list_section, parent, false);
                // Untitled sections, as setupDrawer adds between groups, hide the title and show
                // the dummy spacer instead.
                if (item.title == null) {
                    TextView titleView = view.findViewById(R.id.title);
                    TextView dummyView = view.findViewById(R.id.dummySection);
                    titleView.setVisibility(View.GONE);
                    dummyView.setVisibility(View.VISIBLE);
                } else {
                    TextView titleView = view.findViewById(R.id.title);
                    titleView.setText(item.title);
                }
                return view;
            }

            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_list_item, parent, false);

            TextView titleView = view.findViewById(R.id.title);
            TextView iconView = view.findViewById(R.id.icon);
            TextView expanderView = view.findViewById(R.id.expander);

            // Icons are string resources passed to setIconText with the item's color; the expander
            // always gets the right-angle icon in gray.
            AppHelper.setIconText(iconView, item.icon, 0, item.iconColor);
            AppHelper.setIconText(expanderView, R.string.fa_angle_right, 0, R.color.gray);

            // Only the sign-out row is built with highlighted set, which puts the round red
            // background behind its white icon.
            if (item.highlighted) {
                iconView.setBackground(getResources().getDrawable(R.drawable.round_red_24));
            }

            titleView.setText(item.title);

            return view;
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The footer was added as non-selectable after all items, so click positions map
            // directly onto drawerItems; section rows are ignored.
            DrawerItem item = drawerItems.get(position);
            if (!item.isSection) {
                selectDrawerItem(position, false);
            }
        }
    }

    /**
     * Dispatches on the row's displayed title compared with string resources, so reordering
     * setupDrawer doesn't change the mapping, though onResume relies on Home staying at position
     * 0. The position must be a non-section row because its title is dereferenced. force is passed
     * on to showFragment to rebuild a page that is already showing.
     */
    private void selectDrawerItem(int position, boolean force) {
        AppHelper.dismissProgress();

        drawerLayout.closeDrawer(Gravity.START);
        String title = drawerItems.get(position).title;

        if (title.equals(getResources().getString(R.string.home))) {
            showFragment("FragmentHome", force);
        } else if (title.equals(getResources().getString(R.string.refer))) {
            showFragment("FragmentRefer", force);
        } else if (title.equals(getResources().getString(R.string.invite_list))) {
            showFragment("FragmentInviteList", force);
        } else if (title.equals(getResources().getString(R.string.history))) {
            showFragment("FragmentHistory", force);
        } else if (title.equals(getResources().getString(R.string.shop))) {
            showFragment("FragmentShop", force);
        } else if (title.equals(getResources().getString(R.string.wallet))) {
            showFragment("FragmentWallet", force);
        } else if (title.equals(getResources().getString(R.string.settings))) {
            showFragment("FragmentSettings", force);
        } else if (title.equals(getResources().getString(R.string.review_us))) {
            openReviewPage();
        } else if (title.equals(getResources().getString(R.string.email_us))) {
            sendFeedbackEmail();
        } else if (title.equals(getResources().getString(R.string.sign_out))) {
            signOut();
        } else if (title.equals(getResources().getString(R.string.test_page))) {
            startActivity(new Intent(MainActivity.this, TestView.class));
        }

        // Tracked for every selection, actions included; the screen name is "TOP-" plus the
        // localized title.
        AppHelper.trackScreen("TOP-" + title);
    }

    private void showFragment(final String fragmentName, final boolean force) {
        // The tag compared here is the fragmentName given to replace below, so tapping the row of
        // the page already shown does nothing unless force is true.
        if (!force && getCurrentFragment() != null && getCurrentFragment().getTag().equals(fragmentName)) {
            return;
        }

        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();

        if (fragmentName.equals("FragmentHome")) {
            fragment = new HomeFragment();
        } else if (fragmentName.equals("FragmentRefer")) {
            fragment = new ReferFragment();
        } else if (fragmentName.equals("FragmentInviteList")) {
            fragment = new InviteListFragment();
        } else if (fragmentName.equals("FragmentShop")) {
            fragment = new ShopFragment();
        } else if (fragmentName.equals("FragmentWallet")) {
            fragment = new WalletFragment();
        } else if (fragmentName.equals("FragmentHistory")) {
            fragment = new HistoryFragment();
        } else if (fragmentName.equals("FragmentSettings")) {
            fragment = new SettingsFragment();
        } else {
            // An unknown name is only logged, and the current page stays in place.
            AppHelper.logDebug("Illegal fragment name: " + fragmentName);
        }

        if (fragment != null) {
            final Fragment target = fragment;

            // The swap runs 500 ms later on the main-thread handler. The check inside drops it if
            // the activity is finishing or destroyed by then; if the app went to the background
            // meanwhile, it still commits, and the page shows on return.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.fragment, target, fragmentName);
                        // Each navigation pushes one back-stack entry named after the page, which
                        // onBackPressed pops to return to the previous page.
                        transaction.addToBackStack(fragmentName);
                        // Commits even if the activity state was saved during the 500 ms delay;
                        // executePendingTransactions then runs the transaction at once, so
                        // getCurrentFragment sees the new page immediately.
                        transaction.commitAllowingStateLoss();
                        fm.executePendingTransactions();
                    }
                }
            }, 500);
        }
    }

    /* returns -1 if not found */
    private int indexOfTitle(int stringId) {
        // Compares each non-null title with the resource string and skips section rows. With
        // setupDrawer's order, R.string.refer yields 6: home 0, history 1, shop 2, wallet 3,
        // section 4, invite list 5, refer 6.
        for (int i = 0; i < drawerItems.size(); i++) {
            String title = drawerItems.get(i).title;
            if (title != null && title.equals(getResources().getString(stringId))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns whatever occupies the R.id.fragment container, or null before the first delayed
     * transaction commits and after clearFragment.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return null;
        }
        return fm.findFragmentById(R.id.fragment);
    }

    private void sendFeedbackEmail() {
        try {
            // Subject and body carry the app name and version, the user's name, id and email, the
            // OS release, device model and maker, and the location country or status.
            String subject = AppHelper.getAppName() + " Android : " + AppHelper.getAppVersionName();
            String body = "Reported by \"" + App.getUserName() + "\"\n" + "#" + App.getUserId() + ", " + App.getUserEmail() + "\n" +
                    Build.VERSION.RELEASE + " : " + Build.MODEL + " : " + Build.MANUFACTURER + " (" + LocationHelper.getCountryOrStatus() + ") " + "\n\n\n";

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setType("text/plain");

            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            AppHelper.showErrorDialog(this, getString(R.string.no_email_client_msg));
        }
    }

    private void checkSessionState() {
        // If a deep link is captured from the intent or notification data is pending, the next
        // full onResume forces Home, and refreshAccounts then passes the pending items on. Runs
        // from onCreate, and from onNewIntent after setIntent.
        if (DeepLinkHandler.captureIntentUri(this) ||
                NotificationHelper.hasPendingUserData(this)) {
            selectHomeOnResume = true;
        }
    }

    private boolean popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // FragmentManager.popBackStack is asynchronous, so the pop completes after this returns;
        // that is why onBackPressed re-syncs the drawer through the back-stack listener rather
        // than here.
        if (fm.getBackStackEntryCount() > 0) {
            AppHelper.logDebug("back stack entry: " + fm.getBackStackEntryCount());
            fm.popBackStack();
            return true;
        }

        return false;
    }

    private void refreshAccounts() {
        // Runs at the end of every full onResume, after any forced switch to Home, and hands over
        // a deep link or notification action captured earlier.
        DeepLinkHandler.handlePendingUri(this);
        NotificationHelper.handlePendingAction(this);
    }

    private void clearFragment() {
        if (getCurrentFragment() != null) {
            // Only removes the current fragment, and back-stack entries remain.
            // executePendingTransactions runs even when nothing was removed, so the container is
            // empty before signOut logs out.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getCurrentFragment());
            ft.commit();
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    private void openReviewPage() {
        AppHelper.openMarket(this);
    }

    private void setupDrawer() {
        // Order matters for position 0, because onResume forces Home through selectDrawerItem(0,
        // true) and setItemChecked(0, true); null-title sections split the groups.
        drawerItems = new ArrayList<>();
        drawerItems.add(new DrawerItem(getResources().getString(R.string.home), R.string.fa_home, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.history), R.string.fa_calendar, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.shop), R.string.fa_gift, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.wallet), R.string.fa_credit_card, R.color.solid_gray));
        drawerItems.add(new DrawerItem(null, true));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.invite_list), R.string.fa_users, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.refer), R.string.fa_user_plus, R.color.solid_gray));
        drawerItems.add(new DrawerItem(null, true));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.review_us), R.string.fa_check, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.email_us), R.string.fa_envelope, R.color.solid_gray));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.settings), R.string.fa_cog, R.color.solid_gray));
        drawerItems.add(new DrawerItem(null, true));
        drawerItems.add(new DrawerItem(getResources().getString(R.string.sign_out), R.string.fa_sign_out, R.color.solid_white, true));

        // Debug builds append a separator and the test page row after sign-out.
        if (AppHelper.isDebugBuild()) {
            drawerItems.add(new DrawerItem(null, true));
            drawerItems.add(new DrawerItem(getResources().getString(R.string.test_page), R.string.fa_code_fork, R.color.solid_gray));
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.drawer_footer, null);
        // Non-selectable, so the version footer never reaches the click listener and item
        // positions still match drawerItems.
        drawerList.addFooterView(footerView, null, false);
        TextView tv = footerView.findViewById(R.id.versionName);

        tv.setText("v" + AppHelper.getVersionString());

        drawerList.setAdapter(new DrawerAdapter(this, drawerItems));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Redraws the options menu whenever the drawer opens or closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
    }

    private void registerBackStackListener() {
        FragmentManager fm = getSupportFragmentManager();
        // Fires on every back-stack change, forward transactions included, but acts only when
        // onBackPressed has flagged a pop.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (pendingDrawerSync) {
                    pendingDrawerSync = false;
                    syncDrawerSelection();
                }
            }
        });
    }

    private void syncDrawerSelection() {
        // index starts at 0, so a fragment of an unlisted type checks row 0 (Home); a title
        // missing from the drawer gives -1 and leaves the selection as it was. For example,
        // popping back to ShopFragment checks row 2.
        if (getCurrentFragment() == null) {
            return;
        }

        int index = 0;

        if (getCurrentFragment() instanceof HomeFragment) {
            index = indexOfTitle(R.string.home);
        } else if (getCurrentFragment() instanceof ReferFragment) {
            index = indexOfTitle(R.string.refer);
        } else if (getCurrentFragment() instanceof InviteListFragment) {
            index = indexOfTitle(R.string.invite_list);
        } else if (getCurrentFragment() instanceof ShopFragment) {
            index = indexOfTitle(R.string.shop);
        } else if (getCurrentFragment() instanceof WalletFragment) {
            index = indexOfTitle(R.string.wallet);
        } else if (getCurrentFragment() instanceof HistoryFragment) {
            index = indexOfTitle(R.string.history);
        } else if (getCurrentFragment() instanceof SettingsFragment) {
            index = indexOfTitle(R.string.settings);
        }

        if (index >= 0) {
            drawerList.setItemChecked(index, true);
        }
    }

    public void updateTestModeCover() {
        View tv = findViewById(R.id.testModeCover);
        tv.setVisibility(App.isTestMode() ? View.VISIBLE : View.GONE);
    }

    public boolean isUserSignedIn() {
        return App.isLoggedIn();
    }

    /**
     * If Home is showing, its tabs are released now; otherwise a flag is set in App, and
     * HomeFragment.onResume consumes it to release them when Home next resumes.
     */
    public void onHomeRequested() {
        if (getCurrentFragment() instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) getCurrentFragment();
            homeFragment.notifyProfilesUpdated();
        } else {
            App.setGuessEarnChanged();
        }
    }

    /**
     * Does nothing unless Home is the current page.
     */
    public void refreshHome() {
        if (getCurrentFragment() instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) getCurrentFragment();
            homeFragment.refreshTabs();
        }
    }

    public void openSignIn() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    public void signOut() {
        // Runs on the UI thread: it clears the page, logs out, then calls onResume directly, which
        // finds the user signed out and opens sign-in with Home queued. That call is subject to
        // the one-second throttle, so it only gets that far when the last full resume was at least
        // 1000 ms earlier.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearFragment();
                App.logout();
                onResume();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Checks run in priority order: headline popup, open drawer, Home, then back stack. A
        // headline without a close button offers exit instead of being dismissed. When Home isn't
        // showing and the back stack is empty, the press does nothing, because super.onBackPressed
        // is never called.
        if (HeadlinePopup.isShowing()) {
            if (HeadlinePopup.hasNoCloseButton()) {
                AppHelper.showExitDialog(this);
            } else {
                HeadlinePopup.dismiss();
            }
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getCurrentFragment() instanceof HomeFragment) {
            AppHelper.showExitDialog(this);
        } else if (popBackStack()) {
            pendingDrawerSync = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle's indicator in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.logDebug("MainActivity: onCreate");

        setContentView(R.layout.activity_main);

        // Created before anything posts to it; Handler() binds to the main thread's looper here,
        // so showFragment's delayed tasks run on the UI thread.
        handler = new Handler();

        if (App.checkPlayServices(this)) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            try {
                // A failure to start the registration service is only logged, and the activity
                // carries on.
                startService(intent);
            } catch (Exception e) {
                AppHelper.logDebug("ERROR: failed to start RegistrationIntentService: " + e.getMessage());
            }
        }

        ActionBar actionBar = AppHelper.getActionBar(this);

        // init must come before getHeaderView; the header then fills the action bar's custom view
        // across its full width.
        ProfileHeader.init(this);
        View headerView = ProfileHeader.getHeaderView();

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(headerView, params);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        App.setMainActivity(this);

        // setupDrawer creates drawerLayout, drawerList and drawerToggle, which onPostCreate,
        // onConfigurationChanged, onBackPressed and onResume use, so it must stay in onCreate
        // ahead of them.
        setupDrawer();
        registerBackStackListener();

        checkSessionState();

        updateTestModeCover();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppHelper.logDebug("MainActivity: onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes the new intent current, so code reading getIntent, such as the session
        // check below, sees it rather than the launch intent.
        setIntent(intent);

        checkSessionState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; every other item falls
        // to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity state is restored, so the toggle indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // Skips all work for an activity that is finishing or destroyed; the direct call from
        // signOut can reach this point too.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        super.onResume();

        long now = (new Date()).getTime();

        // Allows at most one full resume per second: after a full resume at 10,000 ms, a resume at
        // 10,600 returns early and keeps lastResumeTime, so the next one at 11,200 runs, since
        // 1,200 is at least 1000.
        if (now - lastResumeTime < 1000) {
            return;
        } else {
            lastResumeTime = now;
        }

        // Without Play services nothing below runs, not even the sign-in check.
        if (!App.checkPlayServices(this)) {
            return;
        }

        /* fetch a new advertising id on session timeout */
        if (App.consumeSessionTimedOut() || (AppHelper.getGoogleAid()) == null) {
            // The ID is also fetched when none is stored yet.
            App.fetchAdvertisingId(this);
        }

        // A signed-out user goes to sign-in with Home queued, so coming back signed in lands on a
        // freshly built Home.
        if (!isUserSignedIn()) {
            selectHomeOnResume = true;
            openSignIn();
            return;
        }

        if (App.checkSessionTimeout()) {
            selectHomeOnResume = true;
        }

        AppHelper.logDebug("SignIn 100");

        // The profile header is reloaded after a fresh session.
        if (App.consumeSessionFresh()) {
            AppHelper.logDebug("SignIn 101");
            ProfileHeader.refreshUserProfile(null, true, false);
        }

        if (selectHomeOnResume) {
            selectHomeOnResume = false;

            // force rebuilds Home even when it is already showing; setItemChecked then highlights
            // row 0, which setupDrawer keeps as Home.
            selectDrawerItem(0, true);
            drawerList.setItemChecked(0, true);
        }

        refreshAccounts();
    }
}

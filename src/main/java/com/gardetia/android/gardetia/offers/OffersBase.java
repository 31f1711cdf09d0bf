/*
 * Builds a pull-to-refresh list tab of offers, grouped under section rows and parsed from the
 * partner JSON that App returns for offerwallId. The constructor calls the overridable hooks
 * registerNetworks, createHeader and onPostInit before it wires up refresh and the bottom hint
 * bar, so those hooks run before any subclass constructor body. refreshList is reached through
 * attachTo or release while the view is attached. It runs updateHeader, beforeLoad and loadOffers,
 * then passes the rebuilt items to one OffersAdapter, whose rows come from getView and
 * createItemView. Clicks map list positions back to items and go through handleItemClick, which
 * asks the subclass's handleCustomAction before the built-in actions.
 */
package com.gardetia.android.gardetia.offers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.earnpop.EarnPopManager;
import com.gardetia.android.gardetia.core.image.ImageLoader;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.WebSocketManager;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must override registerNetworks, because the constructor always calls it and the base
 * version throws. handleCustomAction, isItemUnavailable and getItemBadgeText also throw when the
 * click or row-building paths reach them.
 */
public class OffersBase extends BaseTab implements SwipeRefreshLayout.OnRefreshListener {

    protected ViewGroup rootView;
    protected ListView listView;
    private SwipeRefreshLayout refreshLayout;
    protected TextView leftSymbol, rightSymbol;
    protected TextView emptyView;
    /**
     * Replaced by a new list on every loadOffers call, and null until the first refresh.
     */
    protected ArrayList<OfferItem> items;
    /**
     * Static, so it is shared by every OffersBase instance and overwritten by each new
     * constructor, together with appContext.
     */
    protected static Activity activity;
    protected static Context appContext;
    protected View headerView, footerView;
    protected ViewGroup bottomBar;
    /**
     * Bound to the looper of the constructing thread, and used only to retry the bottom-bar check
     * after a delay.
     */
    private final Handler handler;
    /**
     * Key passed to App.getPartnersJson; it stays 0 unless a subclass assigns it.
     */
    protected int offerwallId;

    public OffersBase(BaseActivity hostActivity, HomeFragment homeFragment) {
        activity = hostActivity;
        appContext = activity;

        // Created before any hook runs, so delayed posts from updateBottomBarVisibility always
        // have a handler.
        handler = new Handler();

        // Runs before the layout is inflated, so overrides here can use the static activity but
        // not rootView or listView.
        registerNetworks();

        // Inflate the layout for this tab
        this.rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(
                R.layout.offers_base, null);

        View v = rootView.findViewById(R.id.content);
        AppHelper.setPatternBackground(activity, v);

        listView = rootView.findViewById(R.id.table);
        // The listener subtracts the header rows before indexing items, so headers added later in
        // createHeader are accounted for.
        listView.setOnItemClickListener(new ItemClickListener());

        //add empty view
        emptyView = rootView.findViewById(R.id.empty_table);

        //header/footer
        createHeader();

        // The header is added before any adapter is set, because the adapter is only assigned
        // later in refreshList.
        onPostInit();

        setupRefresh(rootView);
        setupBottomBar();
    }

    private void setupRefresh(ViewGroup rootView) {
        // setup refresh layout
        this.refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.theme_blue,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Does nothing while rootView is detached; otherwise it reloads the list on the UI thread and
     * sets pull-to-refresh from App.isPulldownRefreshDisabled.
     */
    private void updateRefreshState() {
        if (rootView.getParent() != null) {
            refreshOnUi();
            if (App.isPulldownRefreshDisabled()) {
                disableRefresh();
            } else {
                enableRefresh();
            }
        }
    }


    private void setupBottomBar() {
        //left/right symbols
        bottomBar = rootView.findViewById(R.id.scroll_bottom);

        leftSymbol = rootView.findViewById(R.id.left_symbol);
        rightSymbol = rootView.findViewById(R.id.right_symbol);

        AppHelper.setIconText(leftSymbol, R.string.fa_caret_down, 12, R.color.white);
        AppHelper.setIconText(rightSymbol, R.string.fa_caret_down, 12, R.color.white);

        // Hidden at start; only updateBottomBarVisibility can show it again.
        bottomBar.setVisibility(View.GONE);

        // The simple class name is the key for App.registerAction and App.isActionSeen, so each
        // subclass tracks its hint on its own.
        final String className = getClass().getSimpleName();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no visible children, getChildAt(0) would be null.
                if (visibleItemCount == 0)
                    return;
                // A top edge above -20 px means the first child has moved less than 20 px off
                // screen. For example, a top of -30 counts as scrolled, which hides the bar and
                // records the action under className.
                boolean isAtTop = listView.getChildAt(0).getTop() > -20;
                if (!isAtTop) {
                    bottomBar.setVisibility(View.GONE);
                    App.registerAction(className);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    private void updateBottomBarVisibility() {
        if (App.isActionSeen(getClass().getSimpleName())) {
            return;
        }
        // getLastVisiblePosition is negative before the list has laid out any rows, so while items
        // exist the check is retried every 3 seconds until layout happens.
        if (listView.getLastVisiblePosition() < 0 &&
                items.size() > 0) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateBottomBarVisibility();
                }
            }, 3000);
            return;
        }

        boolean atTop = (listView.getFirstVisiblePosition() == 0);
        // Positions include header rows, so the last row sits at items.size() - 1 plus the header
        // count. For example, 10 items and 1 header give a last position of 10, and a last visible
        // position of 6 counts as scrollable.
        boolean scrollable = (listView.getLastVisiblePosition() < (items.size() - 1 + listView.getHeaderViewsCount()));
        bottomBar.setVisibility((atTop && scrollable) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void detachFrom(ViewGroup container) {
        container.removeView(rootView);
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachTo(ViewGroup container) {
        // Clearing the container first leaves this tab's root as its only child.
        container.removeAllViews();
        container.addView(rootView);
        // The list is reloaded only for logged-in users, but onShown runs either way.
        if (App.isLoggedIn()) {
            updateRefreshState();
        }
        onShown();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void release() {
        // Reloads the list and resets pull-to-refresh, but only while rootView is attached.
        updateRefreshState();
    }

    @Override
    public void refresh() {

    }

    public void disableRefresh() {
        this.refreshLayout.setEnabled(false);
    }

    public void enableRefresh() {
        this.refreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only reloads the user profile and stops the spinner in the callback;
        // this method does not rebuild the list itself.
        ProfileHeader.refreshUserProfileWithToken(null, false, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                stopRefreshing();
            }
        });
    }

    public void stopRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }

    public void refreshOnUi() {
        // Refresh the list
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    protected void refreshList() {
        if (listView == null) {
            return;
        }
        // The hooks run in a fixed order, updateHeader then beforeLoad, and loadOffers then
        // rebuilds items from the partner JSON.
        updateHeader();

        beforeLoad();

        loadOffers();

        if (items.size() > 0) {
            if (listView.getAdapter() != null) {
                // Once a header or footer is added, ListView wraps the adapter in a
                // HeaderViewListAdapter, so the OffersAdapter has to be unwrapped before the cast.
                ListAdapter listAdapter = (headerView == null && footerView == null) ?
                        listView.getAdapter() :
                        ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();

                ((OffersAdapter)listAdapter).replaceItems(items);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                // This path returns before updateBottomBarVisibility, so the hint is only checked
                // when the adapter is first created.
                return;
            } else {
                // The new adapter keeps the current items list as its backing list.
                listView.setAdapter(new OffersAdapter(appContext, items));
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            updateBottomBarVisibility();
        } else {
            // An empty result hides the list and shows the empty view.
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws section rows itself and hands offer rows to createItemView; every branch builds a new
     * view, so the incoming convertView is never reused.
     */
    public class OffersAdapter extends ArrayAdapter<OfferItem> {
        ArrayList<OfferItem> items;

        public OffersAdapter(Context context, ArrayList<OfferItem> items) {
            super(context, 0, items);
            // ArrayAdapter was given the same list, so clearing and refilling this field also
            // changes what getCount reports.
            this.items = items;
        }

        public void replaceItems(ArrayList<OfferItem> newItems) {
            // Refills its own list in place instead of adopting newItems, because loadOffers
            // assigns a fresh list to the outer items each time.
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            OfferItem item = items.get(position);

            String action = item.action;
            // Section rows come from the header constructor of OfferItem, or from JSON whose
            // action is "section".
            if (action != null && action.equals("section")) {
                String title = item.title;
                // A null title (from "NO_SPACE") gives an empty View that acts as a spacer.
                if (title != null) {
                    convertView = activity.getLayoutInflater().inflate(
                            R.layout.offers_base_section, parent, false);
                    TextView titleView = convertView.findViewById(R.id.name);
                    titleView.setText(item.title);

                    // A case-insensitive match on the title "surveys" adds a help icon and makes
                    // the whole section row open a description dialog.
                    if (item.title.toUpperCase().equals("surveys".toUpperCase())) {
                        TextView note = convertView.findViewById(R.id.action);
                        AppHelper.setIconText(note, R.string.fa_question_circle, 28, R.color.yellow_question);
                        note.setVisibility(View.VISIBLE);

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // show the small information dialog for the surveys section
                                String msgTitle = App.getSurveyTitle();
                                String msg = App.getSurveyDesc();
                                // The dialog is skipped when the survey description is empty.
                                if (!AppHelper.isEmpty(msg)) {
                                    AppHelper.showDialog(activity, msgTitle, msg);
                                }
                            }
                        });
                    }
                } else {
                    convertView = new View(activity);
                }
            } else {
                convertView = createItemView(position, parent, item);
            }
            return convertView;
        }
    }

    public View createItemView(int position, ViewGroup parent, OfferItem item) {

        // Only a non-negative bannerHeight selects the banner layout; a missing bannerHeight key
        // never does, since it defaults to -1.
        boolean hasFullImage = (item.bannerHeight >= 0);
        if (hasFullImage) {
            View convertView = activity.getLayoutInflater().inflate(
                    R.layout.offers_base_item_full, parent, false);
            ImageView imageView = convertView.findViewById(R.id.fullImg);
            imageView.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(activity, item.imageUrl, 0, imageView);

            // Banner sizes are in dp and are converted with the display density. For example, a
            // width of 300 at density 2.0 becomes 600 px, and a zero size keeps the layout's own
            // value.
            if (item.bannerWidth > 0 || item.bannerHeight > 0) {
                float dpRatio = appContext.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (item.bannerWidth > 0) {
                    params.width = (int) (item.bannerWidth * dpRatio);
                }
                if (item.bannerHeight > 0) {
                    params.height = (int) (item.bannerHeight * dpRatio);
                }
                imageView.setLayoutParams(params);
            }
            LinearLayout wrapper = convertView.findViewById(R.id.wrapper);
            wrapper.setBackgroundResource(R.drawable.btn_gray);

            return convertView;
        }

        // These subclass hooks are called only for standard rows, never for banners or sections.
        String badgeText = getItemBadgeText(item);
        boolean unavailable = isItemUnavailable(item);

        View convertView = activity.getLayoutInflater().inflate(
                R.layout.offers_base_item, parent, false);

        // Lookup view for data population
        LinearLayout wrapper = convertView.findViewById(R.id.wrapper);
        // Unavailable items get the darker background.
        wrapper.setBackgroundResource(unavailable? R.drawable.btn_gray_dark : R.drawable.btn_gray);

        TextView name = convertView.findViewById(R.id.name);
        TextView special = convertView.findViewById(R.id.special);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView icon = convertView.findViewById(R.id.icon);
        ImageView iconImg = convertView.findViewById(R.id.iconImg);
        TextView expander = convertView.findViewById(R.id.expander);
        ImageView expanderImg = convertView.findViewById(R.id.expImg);

        View pointsLayer = convertView.findViewById(R.id.pointsWrap);
        TextView pointsView = convertView.findViewById(R.id.points);

        View redLine = convertView.findViewById(R.id.redline);

        iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconImg.setAdjustViewBounds(true);

        // Populate the data into the template view using the data object
        name.setText(item.title);
        desc.setText(item.description);

        String pointsStr = item.points;
        // Points show as "+N" only when they parse to a positive integer, and then the red line
        // marks completed items. A badge is shown only when there are no positive points.
        if (pointsStr != null && Integer.parseInt(pointsStr) > 0) {
            pointsLayer.setVisibility(View.VISIBLE);
            pointsView.setText("+" + AppHelper.formatNumber(Integer.parseInt(item.points)));

            // show the red line
            redLine.setVisibility(isItemCompleted(item)? View.VISIBLE : View.GONE);
        } else if (badgeText != null) {
            special.setVisibility(View.VISIBLE);
            special.setText(badgeText);
        }

        // An image URL takes priority over a symbol; with neither, both icon views keep their
        // layout defaults.
        if (item.imageUrl != null) {
            icon.setVisibility(View.GONE);
            iconImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, item.imageUrl, iconImg, 30, 0);
        } else if (item.symbol != null) {
            icon.setVisibility(View.VISIBLE);
            iconImg.setVisibility(View.GONE);
            AppHelper.setIconText(icon, item.symbol, 14, R.color.theme_blue);
        }

        // The expander uses its own image if one is given, otherwise the angle icon, but only when
        // the item has a symbol.
        if (item.expanderImage != null) {
            expander.setVisibility(View.GONE);
            expanderImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, item.expanderImage, expanderImg);
        } else if (item.symbol != null) {
            expander.setVisibility(View.VISIBLE);
            expanderImg.setVisibility(View.GONE);
            AppHelper.setIconText(expander, R.string.fa_angle_right, 14, R.color.theme_blue);
        }

        // set the margin
        String marginStr = item.margin;
        // The margin string is read as raw pixels and clamped at zero; for example, "-5" becomes 0
        // and "12" stays 12.
        int margin = 0;
        if (marginStr != null) {
            margin = Integer.parseInt(marginStr);
            if (margin < 0) {
                margin = 0;
            }
        } else {
            margin = 0;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set, which spaces a row below the one above it.
        params.setMargins(0, margin, 0, 0);
        wrapper.setLayoutParams(params);

        // Return the completed view to render on screen
        return convertView;
    }

    protected class ItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // header rows are not part of the item list
            int pos = position - listView.getHeaderViewsCount();
            // Headers are subtracted, so the first offer row reaches handleItemClick as position
            // 0.
            handleItemClick(pos, items);
        }
    }

    /**
     * Returns true when the subclass handled the action, which stops the built-in fallbacks.
     */
    protected boolean handleCustomAction(String action) {
        // subclass override
        throw new RuntimeException("ERROR: undefined handleCustomAction");
    }

    protected void handleItemClick(int position, ArrayList<OfferItem> items) {
        // Positions past the end are clamped to the last item; for example, position 12 with 10
        // items becomes 9.
        if (position >= items.size()) {
            position = items.size() - 1;
        }
        OfferItem item = items.get(position);
        String action = item.action;
        String url = item.url;
        String title = item.title;

        // A websocket connection is started for every click unless the url contains
        // "testWebsocket".
        if (url == null || !AppHelper.containsText(url, "testWebsocket")) {
            WebSocketManager.connect(activity, false);
        }

        // Any open earn pop view is hidden before the click is acted on.
        EarnPopManager.hidePopView();

        String screenName = "Offers";
        if (action != null) {
            // actions not handled by the sub class fall back to the built-in ones
            if (!action.equals("actions-defined-here") && !handleCustomAction(action)) {
                // Here "pop" shows the item's params dialog and "section" is ignored. Any other
                // unhandled action is logged and shows the upgrade dialog, while
                // "actions-defined-here" skips all of this.
                if (action.equals("pop")) {
                    String paramTitle = item.paramTitle;
                    String paramMessage = item.paramMessage;
                    AppHelper.showDialog(appContext, paramTitle, paramMessage);
                } else if (!action.equals("section")) {
                    AppHelper.logDebug("unsupported action: " + action);
                    AppHelper.showUpgradeDialog(appContext);
                }
            }
            // The tracked screen name includes the action, whoever handled it.
            screenName = "OffersOthers-" + action;
        } else if (url == null){
            // do nothing
            return;
        } else {
            // A row with a url and no action opens the url and is tracked by its title, or by
            // "NONE" when the title is null.
            AppHelper.openUrl(activity, url, title);
            screenName = "Offers-URL-" + (title == null? "NONE" : title);
        }
        AppHelper.trackScreen(screenName);
    }

    protected boolean isItemUnavailable(OfferItem item) {
        // subclass override
        throw new RuntimeException("ERROR: undefined isItemUnavailable");
    }

    /**
     * The default false keeps the red line hidden for every item.
     */
    protected boolean isItemCompleted(OfferItem item) {
        // subclass override
        return false;
    }

    protected String getItemBadgeText(OfferItem item) {
        // subclass override
        throw new RuntimeException("ERROR: undefined getItemBadgeText");
    }

    protected void onPostInit() {
        // sub class override
    }

    protected void createHeader() {
        // sub class override
    }

    /**
     * Throws, so every subclass must supply its own version.
     */
    protected void registerNetworks() {
        // sub class override
        throw new RuntimeException("ERROR: registerNetworks");
    }

    protected void beforeLoad() {
        // sub class override
    }

    /**
     * Flattens the partner JSON: headers[i] becomes a section row followed by one row for each
     * object in offerwalls[i], so the two arrays are paired by index. For example, headers [A,B]
     * with offerwalls [[x,y],[z]] give A,x,y,B,z.
     */
    protected void loadOffers() {
        items = new ArrayList<OfferItem>();

        JSONObject offerwall = App.getPartnersJson(offerwallId);
        // With no partner JSON the list stays empty, so refreshList shows the empty view.
        if (offerwall == null) {
            return;
        }

        try {
            // A missing "headers" or "offerwalls" key throws JSONException, which is caught below.
            JSONArray headers = offerwall.getJSONArray("headers");
            JSONArray offerwalls = offerwall.getJSONArray("offerwalls");

            if (headers != null && headers.length() > 0) {
                for (int i = 0; i < headers.length(); i++) {
                    JSONObject item = headers.getJSONObject(i);
                    // Offer groups are picked by the same index as their header.
                    JSONArray offers = offerwalls.getJSONArray(i);

                    String title = item.getString("title");
                    // special title
                    OfferItem headerItem = new OfferItem(title);
                    items.add(headerItem);

                    for (int j = 0; j < offers.length(); j++) {
                        item = offers.getJSONObject(j);

                        OfferItem offerItem = new OfferItem(item);
                        items.add(offerItem);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed; rows added before the failure stay in items and are
            // still shown.
            e.printStackTrace();
        }
    }

    protected void updateHeader() {
        // sub class override
    }

    public class OfferItem {
        public String points;
        public String title;
        public String description;
        public String margin;
        public String symbol;
        public String imageUrl;
        public String url;
        public String action;
        public String paramTitle;
        public String paramMessage;
        public String expanderImage;
        public int bannerWidth;
        public int bannerHeight;

        /**
         * Builds a section row; the title "NO_SPACE" is turned into null, which getView renders as
         * a blank spacer.
         */
        public OfferItem(String typeStr) {
            // special header title
            this.action = "section";
            this.title = typeStr;
            if (title.equals("NO_SPACE")) {
                title = null;
            }
        }

        /**
         * Each field is read in its own try, so a missing key sets only that field to null or -1
         * and the row is kept.
         */
        public OfferItem(JSONObject item) {
            try {
                title = item.getString("name");
            } catch (JSONException e) {
                title = null;
            }

            try {
                points = item.getString("points");
            } catch (JSONException e) {
                points = null;
            }

            try {
                description = item.getString("desc");
            } catch (JSONException e) {
                description = null;
            }

            try {
                margin = item.getString("margin");
            } catch (JSONException e) {
                margin = null;
            }

            try {
                symbol = item.getString("symbolAndroid");
            } catch (JSONException e) {
                symbol = null;
            }

            try {
                imageUrl = item.getString("image");
            } catch (JSONException e) {
                imageUrl = null;
            }

            try {
                this.url = item.getString("url");
            } catch (JSONException e) {
                this.url = null;
            }

            try {
                this.action = item.getString("action");
            } catch (JSONException e) {
                this.action = null;
            }

            this.paramTitle = null;
            this.paramMessage = null;
            // message is read before title, so a params object without a title keeps paramMessage
            // but leaves paramTitle null. A missing params object or message leaves both null.
            try {
                JSONObject params = item.getJSONObject("params");
                this.paramMessage = params.getString("message");
                this.paramTitle = params.getString("title");
            } catch (JSONException e) {
            }

            try {
                this.expanderImage = item.getString("expander");
            } catch (JSONException e) {
                this.expanderImage = null;
            }

            try {
                this.bannerWidth = item.getInt("bannerWidth");
            } catch (JSONException e) {
                // -1 marks a missing size, and createItemView tests it with bannerHeight >= 0 and
                // sizes > 0.
                this.bannerWidth = -1;
            }

            try {
                this.bannerHeight = item.getInt("bannerHeight");
            } catch (JSONException e) {
                this.bannerHeight = -1;
            }
        }
    }

}

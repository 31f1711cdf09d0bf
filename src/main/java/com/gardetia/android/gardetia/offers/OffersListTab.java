/*
 * Builds the offers tab as a list whose leading rows are plain offer rows and whose rows after an
 * "OFFERS" or "SURVEYS" section header are grid rows of offer cells. loadOffers finds that header
 * and may insert an inBrain native-surveys row above it. It then copies every item after the
 * header into offers and trims items to one placeholder entry per grid row. createItemView draws
 * rows before sectionStart as normal or native-survey rows, and each later row as columnCount
 * cells taken from offers. Cell taps reach handleItemClick with an index into offers, while taps
 * on a whole grid row are dropped.
 */
package com.gardetia.android.gardetia.offers;

import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.InAppTests.TestMenuFooter;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.ads.AdscendManager;
import com.gardetia.android.gardetia.ads.BitlabsManager;
import com.gardetia.android.gardetia.ads.CpxManager;
import com.gardetia.android.gardetia.ads.InBrainManager;
import com.gardetia.android.gardetia.ads.PollfishManager;
import com.gardetia.android.gardetia.ads.RapidoReachManager;
import com.gardetia.android.gardetia.ads.ObreTroOffers;
import com.gardetia.android.gardetia.ads.TheoremReachOffers;
import com.gardetia.android.gardetia.headline.HeadlinePopup;
import com.gardetia.android.gardetia.core.image.ImageLoader;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;
import com.gardetia.android.gardetia.ui.offers.inbrain.NativeSurveysView;
import com.gardetia.android.gardetia.util.AppHelper;
import com.inbrain.sdk.model.Survey;

import java.util.ArrayList;
import java.util.List;

public class OffersListTab extends OffersBase {
    /**
     * Index in items of the first grid row; loadOffers sets it to Integer.MAX_VALUE when no
     * matching section exists, so every row then renders and clicks through the base class.
     */
    private int sectionStart = 0;
    /**
     * Items after the section header, copied before items is trimmed; each grid cell's tag is an
     * index into this list.
     */
    private ArrayList<OfferItem> offers;
    /**
     * Offers per grid row, recomputed by loadOffers from the list width and never below 3.
     */
    private int columnCount = 3;

    public OffersListTab(BaseActivity act, HomeFragment frag) {
        super(act, frag);
        offerwallId = 0;

        if (AppHelper.isDebugBuild()) {
            new TestMenuFooter(activity, listView, true);
        }
    }

    /**
     * Inflates one grid cell for offers[pos], with width given in dp and converted to px. The tag
     * lets OfferClickListener find the offer again.
     */
    private View createOfferView(int pos, int width) {
        OfferItem item = offers.get(pos);

        View view = activity.getLayoutInflater().inflate(R.layout.offers_base_item_grid, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppHelper.dpToPx(width), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setTag(pos);
        view.setOnClickListener(new OfferClickListener());

        TextView name = view.findViewById(R.id.name);
        TextView special = view.findViewById(R.id.special);
        View specialCover = view.findViewById(R.id.specialCover);
        ImageView image = view.findViewById(R.id.iconImg);
        ImageView expand = view.findViewById(R.id.expImg);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);

        name.setText(item.title);
        String badge = getItemBadgeText(item);
        // The cover is 0.8 opaque for an unavailable item even if it also has a badge, 0.6 for a
        // badged available item, and clear otherwise.
        float coverAlpha = 0;
        if (isItemUnavailable(item)) {
            coverAlpha = 0.8f;
        } else if (badge != null) {
            coverAlpha = 0.6f;
        }
        specialCover.setAlpha(coverAlpha);
        if (badge != null) {
            special.setVisibility(View.VISIBLE);
            special.setText(badge);
        } else {
            special.setVisibility(View.GONE);
        }

        // Without an image URL the icon keeps its layout defaults.
        if (item.imageUrl != null) {
            image.setVisibility(View.VISIBLE);
            int iconSize = (int) activity.getResources().getDimension(R.dimen.task_icon_circle_large);
            ImageLoader.loadImage(activity, item.imageUrl, image, iconSize, 0);
        }
        String expanderImage = item.expanderImage;
        if (expanderImage != null) {
            ImageLoader.loadImage(activity, expanderImage, expand);
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pollfish is only told about the change while the tab's root view sits in a parent.
        if (rootView.getParent() == null) return;

        PollfishManager.onConfigurationChanged(newConfig);
    }

    /**
     * Only a "pollfish" action can be unavailable, and only when Pollfish reports no survey; a
     * null or any other action counts as available.
     */
    @Override
    protected boolean isItemUnavailable(OfferItem item) {
        String action = item.action;
        if (action == null) return false;

        if (action.equals("pollfish")) {
            return !PollfishManager.isSurveyAvailable();
        } else {
            return false;
        }
    }

    @Override
    public boolean handleCustomAction(String action) {
        return AppHelper.openOfferWall(activity, action);
    }

    /**
     * Only "pollfish" items get a badge, taken from Pollfish's status text; null hides the badge
     * in createOfferView.
     */
    @Override
    protected String getItemBadgeText(OfferItem item) {
        String action = item.action;
        if (action == null) return null;

        if (action.equals("pollfish")) {
            return PollfishManager.getStatusText();
        } else {
            return null;
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        // The provider resume, header update and headline popup run only while the tab is
        // attached.
        if (rootView.getParent() == null) return;

        PollfishManager.onResume();
        ProfileHeader.updateHeader(true, true, "quorvia");
        HeadlinePopup.show();
    }

    @Override
    public void release() {
        // After the base release, the survey providers are reinitialized or refreshed, and inBrain
        // is set up again with this tab.
        super.release();

        PollfishManager.reinitialize();
        TheoremReachOffers.refreshTheoremReach();
        InBrainManager.setup(this, activity);
        CpxManager.refresh();
        RapidoReachManager.refresh();
        BitlabsManager.refresh();
    }

    @Override
    protected void loadOffers() {
        super.loadOffers();
        // Stays at Integer.MAX_VALUE when no item matches, so createItemView and handleItemClick
        // treat every row as a normal one.
        sectionStart = Integer.MAX_VALUE;
        int len = items.size();
        for (int i = 0; i < len; ++i) {
            OfferItem item = items.get(i);
            String action = item.action;
            if (action == null || item.title == null) continue;
            // Title match ignores case, and only the first matching section is used because the
            // branch returns.
            if (action.equals("section") &&
                    (item.title.toUpperCase().equals("OFFERS") ||
                        item.title.toUpperCase().equals("SURVEYS") )
            ) {
                if (App.isInbrainNativeShown()) {
                    List<Survey> surveys = InBrainManager.surveys;
                    if (surveys != null && surveys.size() > 0) {
                        OfferItem inbrainItem = new OfferItem("inbrain_native");
                        inbrainItem.action = null;
                        // Inserting at i pushes the header to i + 1, and i++ follows it. With the
                        // header at 4, the native row lands at 4, the header moves to 5 and
                        // sectionStart becomes 6.
                        items.add(i++, inbrainItem);
                    }
                }
                sectionStart = i + 1;
                offers = new ArrayList<>(items.subList(sectionStart, items.size()));
                // Columns are fixed here, and the list keeps one row a grid row: the rows past the
                // last one the grid fills go.
                columnCount = AppHelper.pxToDp(listView.getWidth()) / 120;
                if (columnCount < 3) {
                    columnCount = 3;
                }
                // Keeps one entry per grid row, rounding up. With sectionStart 6, 10 offers and 3
                // columns, (10 + 2) / 3 = 4 rows remain, at indices 6 to 9, and everything from 10
                // on is cleared. With no offers, everything after the header goes.
                items.subList(sectionStart + (offers.size() + columnCount - 1) / columnCount, items.size()).clear();
                return;
            }
        }
    }

    @Override
    protected void onPostInit() {
        // Privacy footer: the HTML links to the privacy and terms URLs. LinkMovementMethod makes
        // those anchors tappable, and the footer is added as not selectable.
        footerView = activity.getLayoutInflater().inflate(R.layout.offers_surveys_footer, listView, false);

        String html = "<div>" +
                "   <h4>User Data Protection</h4>" +
                "</div>" +
                "<p>" +
                "   Quorvia is committed to protecting the privacy of your information collected while you use this app." +
                "</p>" +
                "<p>" +
                "   You can see more info in " +
                "   <a href='" + App.getPrivacyUrl() + "'><span class='btr-emph' style='color:#ff4422'>privacy policy</span></a>" +
                " and " +
                "   <a href='" + App.getTermsUrl() + "'><span class='btr-emph' style='color:#ff4422'>terms of use</span></a>." +
                "</p>";
        TextView textView = footerView.findViewById(R.id.privacy);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // API 24 and later take the compact flag; older versions only have the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(html));
        }
        listView.addFooterView(footerView, null, false);
    }



    @Override
    public void registerNetworks() {
        // Every offer and survey provider is registered with this tab and activity.
        PollfishManager.setup(this, activity);
        AdscendManager.setup(this, activity);
        TheoremReachOffers.start(this, activity);
        ObreTroOffers.start(this, activity);
        InBrainManager.setup(this, activity);
        CpxManager.setup(this, activity);
        RapidoReachManager.setup(this, activity);
        BitlabsManager.setup(this, activity);
    }

    @Override
    public View createItemView(int index, ViewGroup parent, OfferItem item) {
        // Rows before sectionStart are the section header and everything above it, including the
        // inserted native-surveys row.
        if (index < sectionStart) {
            if ("inbrain_native".equals(item.title)) {
                View view = NativeSurveysView.create(activity, parent);
                // The grow animation plays only when InBrainManager flags new surveys.
                if (InBrainManager.newSurveysAvailable) {
                    Animation growAnim = AnimationUtils.loadAnimation(activity, R.anim.grow_height);
                    view.startAnimation(growAnim);
                }
                return view;
            } else {
                return super.createItemView(index, parent, item);
            }
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.offers_empty_item, parent, false);
        // Width in dp, split among the columns loadOffers set: at least 3, about 120 dp per cell.
        // For example, 360 dp gives 3 cells of 120, 600 dp gives 5 of 120, and 300 dp is forced
        // to 3 cells of 100.
        // Before layout, the width is 0 and every cell is 0 dp wide.
        int screenWidth = AppHelper.pxToDp(listView.getWidth());
        int cellSize = screenWidth / columnCount;
        // Grid row number past the section. With sectionStart 6 and index 7, this is row 1, which
        // with 3 columns shows offers 3, 4 and 5.
        int firstOffer = (index - sectionStart);
        for (int i = 0; i < columnCount; ++i) {
            int pos = firstOffer * columnCount + i;
            // The last row may be partial.
            if (pos >= offers.size()) break;
            View offer = createOfferView(pos, cellSize);
            view.addView(offer);
        }
        return view;
    }

    @Override
    protected void handleItemClick(int position, ArrayList<OfferItem> list) {
        // A grid row's offers are opened by their own cells (OfferClickListener), not by the row.
        if (list == items && position >= sectionStart) return;
        // Rows above the grid and cell taps, which pass offers rather than items, reach the base
        // handler.
        super.handleItemClick(position, list);
    }

    // ----------------------------- offer click listener ----------------------------

    protected class OfferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag was set by createOfferView. Passing offers instead of items keeps
            // handleItemClick's grid-row guard from dropping the tap.
            int pos = (int) view.getTag();
            handleItemClick(pos, OffersListTab.this.offers);
        }
    }
}

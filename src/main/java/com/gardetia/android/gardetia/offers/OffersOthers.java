/*
 * Concrete offers tab for partner list 1 that connects the ad network managers, a referral header
 * and social-follow actions to OffersBase. handleCustomAction handles the twitter-follow and
 * facebook-like actions by opening the native app and flagging a pending reward, and otherwise
 * tries AppHelper.openOfferWall. onShown later clears those flags and sends them to
 * UserApi.earnSnsRewards. release reloads the base list and then refreshes each ad manager.
 */
package com.gardetia.android.gardetia.offers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.gardetia.android.gardetia.App;
import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.UIs.ReferView.ReferView;
import com.gardetia.android.gardetia.UIs.TopLevel.HomeFragment;
import com.gardetia.android.gardetia.ads.AdColonyManager;
import com.gardetia.android.gardetia.ads.AdGemManager;
import com.gardetia.android.gardetia.ads.AdjoeManager;
import com.gardetia.android.gardetia.ads.AdscendManager;
import com.gardetia.android.gardetia.ads.AyetManager;
import com.gardetia.android.gardetia.ads.HyprMxManager;
import com.gardetia.android.gardetia.ads.InBrainManager;
import com.gardetia.android.gardetia.ads.MobsuccessManager;
import com.gardetia.android.gardetia.ads.ObreTroOffers;
import com.gardetia.android.gardetia.ads.IxtarelOffers;
import com.gardetia.android.gardetia.network.ResponseCallback;
import com.gardetia.android.gardetia.network.UserApi;
import com.gardetia.android.gardetia.util.AppHelper;
import com.gardetia.android.gardetia.widgets.base.BaseActivity;
import com.gardetia.android.gardetia.widgets.points.ProfileHeader;

import org.json.JSONObject;

public class OffersOthers extends OffersBase {

    protected View inviteButton;
    protected TextView inviteDesc;
    /**
     * Set when a social app is opened for a reward not yet earned; onShown reads and clears it.
     */
    protected boolean hasPendingTwitterReward;
    protected boolean hasPendingFacebookReward;

    public OffersOthers(BaseActivity hostActivity, HomeFragment homeFragment) {
        super(hostActivity, homeFragment);

        // Assigned after super returns, so offerwallId is still 0 while the base constructor's
        // hooks run. loadOffers reads it only later, from refreshList.
        this.offerwallId = 1;
    }

    @Override
    protected void registerNetworks() {
        // Called from the base constructor after the static activity has been set, so activity is
        // usable here.
        AdColonyManager.setup(this, activity);
        HyprMxManager.setup(this, activity);
        AdscendManager.setup(this, activity);
        AdscendManager.setup(this, activity);
        AyetManager.setup(this, activity);
        AdjoeManager.setup(this, activity);
        AdGemManager.setup(this, activity);
        MobsuccessManager.setup(this, activity);
        IxtarelOffers.start(this, activity);
    }

    @Override
    protected void createHeader() {
        // add header
        this.headerView = activity.getLayoutInflater().inflate(
                R.layout.offers_others_header, listView, false);
        // The header is not selectable and is added before any adapter, and its count is
        // subtracted from click positions.
        listView.addHeaderView(this.headerView, null, false);

        this.inviteButton = this.headerView.findViewById(R.id.inviteBtn);
        this.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReferView.class);
                activity.startActivity(intent);
            }
        });

        this.inviteDesc = this.headerView.findViewById(R.id.inviteDesc);
    }

    @Override
    protected void updateHeader() {
        // invitation description
        if (this.inviteDesc != null) {
            // A message from App takes priority; otherwise text is built from percent and install
            // bonus. For example, 10 and 50 give "Earn referral bonuses of 10% of all redeemed
            // points" plus a line for 50 points on install.
            String inviteText = null;
            if (App.getReferBonusMessage() != null) {
                inviteText = App.getReferBonusMessage();
            } else {
                // if referral message not specified from web
                inviteText = App.getReferBonusPercent() + "% of all redeemed points";
                if (App.getReferBonusOnInstall() > 0) {
                    inviteText += "\n+ additional " + App.getReferBonusOnInstall() + " points on install";
                }
                inviteText = "Earn referral bonuses of " + inviteText;
            }

            this.inviteDesc.setText(inviteText);
        }
    }

    @Override
    protected boolean handleCustomAction(String action) {
        // Both social actions return true even when the app is missing or cannot be opened, so the
        // base class never falls back to its built-ins for them.
        if (action.equals("twitter-follow")) {
            if (AppHelper.isTwitterInstalled()) {
                // set follow screen name
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("twitter://user?screen_name=exampleapp"));
                    // If startActivity throws, the pending flag below is never set.
                    activity.startActivity(intent);
                    if (!App.hasFollowedTwitter()) {
                        hasPendingTwitterReward = true;
                    }
                } catch (Exception e) {
                    // do nothing
                }
            } else {
                AppHelper.showStickyDialog(appContext,
                        "Not Qualified",
                        "Sorry, you do not have a twitter app installed");
            }
            return true;
        } else if (action.equals("facebook-like")) {
            if (AppHelper.isFacebookInstalled()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("fb://page/1234567890"));
                    activity.startActivity(intent);
                    if (!App.hasLikedFacebook()) {
                        hasPendingFacebookReward = true;
                    }
                } catch (Exception e) {
                    // do nothing
                }
            } else {
                AppHelper.showStickyDialog(appContext,
                        "Not Qualified",
                        "Sorry, you do not have a facebook app installed");
            }
            return true;
        } else if (AppHelper.openOfferWall(activity, action)) {
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    protected boolean isItemCompleted(OfferItem item) {
        String action = item.action;
        if (action != null) {
            // Completed social rows show the red line under their points.
            if (action.equals("twitter-follow")) {
                return App.hasFollowedTwitter();
            } else if (item.action.equals("facebook-like")) {
                return App.hasLikedFacebook();
            }
        }
        return false;
    }

    @Override
    protected String getItemBadgeText(OfferItem item) {
        String action = item.action;
        if (action == null) {
            return null;
        }
        // Only the adcolony action gets badge text, taken from the manager's status.
        if (action.equals("adcolony")) {
            return AdColonyManager.getStatus();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isItemUnavailable(OfferItem item) {
        String action = item.action;
        if (action == null) {
            return false;
        }
        if (action.equals("adcolony")) {
            // The adcolony row is drawn as unavailable while the manager reports no ad.
            return !AdColonyManager.hasAd();
        } else {
            return false;
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        if (rootView.getParent() != null) {
            if (hasPendingTwitterReward || hasPendingFacebookReward) {
                // The flags are copied and cleared before the request, so a second onShown before
                // the response does not send them again.
                final boolean twitterFollowed = hasPendingTwitterReward;
                final boolean facebookLiked = hasPendingFacebookReward;

                hasPendingTwitterReward = false;
                hasPendingFacebookReward = false;

                // The progress indicator is dismissed in the response callback.
                AppHelper.showProgress(appContext);

                // give points
                UserApi.earnSnsRewards(appContext, twitterFollowed, facebookLiked, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppHelper.dismissProgress();
                    }
                });
            }

            // update top header
            String title = "Tasks";
            ProfileHeader.updateHeader(true, true, title);
        }
    }

    @Override
    public void release() {
        // The base class reloads the list if attached, and then each ad manager is refreshed.
        super.release();

        AdColonyManager.refresh();
        HyprMxManager.refresh();
        ObreTroOffers.refreshObreTro();
        AdjoeManager.refresh();
        AdGemManager.onResume();
        MobsuccessManager.onResume();
        InBrainManager.reload();
        AyetManager.refresh();
        IxtarelOffers.refreshIxtarel();
    }
}

/*
 * Shows SdkManager's offers in a list, filtered by a comma-separated type string that the bottom
 * navigation picks. onCreate binds views and loads the default type set, and each tab selection
 * calls loadOffers. loadOffers shows the progress bar and fetches offers. Its callback replaces
 * the adapter, animates the list and shows the empty view when no offers come back. Tapping an
 * offer opens a detail dialog, the support action opens SupportActivity, and onResume reports the
 * screen to SdkManager.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.offers.OfferDetailDialog;
import com.ixtarel.sdk.offers.OffersAdapter;

import sdk.ui.res.Anims;
import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;

public class OfferWallActivity
        extends Activity
        implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        OffersAdapter.OfferListener
{

    private ProgressBar progressBar;
    private View noOffersView;
    private BottomNavigationView bottomNavigation;
    private RecyclerView offersRecycler;
    private LinearLayoutManager layoutManager;
    private OffersAdapter adapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OfferWallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.offer_wall_activity);
        bindViews();
        // Uses the same type list as the action_offers tab, so the first load matches that tab.
        loadOffers("signups,quizz,trial,purchase,social,gambling");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().trackScreen(OfferWallActivity.class.getSimpleName());
    }

    /**
     * Builds the layout animation afresh and schedules it after notifying the adapter, so rows
     * fall in again every time the list is replaced.
     */
    private void animateList(RecyclerView recycler) {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recycler.getContext(), Anims.layout_fall_down_animation);
        recycler.setLayoutAnimation(controller);
        recycler.getAdapter().notifyDataSetChanged();
        recycler.scheduleLayoutAnimation();
    }

    private void loadOffers(String types) {
        showProgress();
        SdkManager.getInstance().getOffers(types, new ResultCallback<IxtarelOffer[]>() {
            @Override
            public void onResult(IxtarelOffer[] value) {
                hideProgress();

                // Each load creates a new adapter, replacing the list the previous tab showed.
                adapter = new OffersAdapter(value, OfferWallActivity.this, OfferWallActivity.this);
                offersRecycler.setAdapter(adapter);
                animateList(offersRecycler);

                // noOffersView is made visible only here; showProgress hides it again at the start
                // of the next load.
                if (value.length == 0) {
                    noOffersView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindViews() {
        progressBar = findViewById(Ids.offers_progress_bar);
        noOffersView = findViewById(Ids.no_offers_view);
        bottomNavigation = findViewById(Ids.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        layoutManager = new LinearLayoutManager(this);
        offersRecycler = findViewById(Ids.offers_recycler_view);
        offersRecycler.setHasFixedSize(true);
        offersRecycler.setLayoutManager(layoutManager);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {

        int primarySdkColor = SdkManager.getInstance().getPrimaryColor();

        // Both drawables are tinted with the SDK primary colour before the bar is shown.
        progressBar.getIndeterminateDrawable().setColorFilter(
                primarySdkColor,
                android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(
                primarySdkColor,
                android.graphics.PorterDuff.Mode.SRC_IN);

        progressBar.setVisibility(View.VISIBLE);
        noOffersView.setVisibility(View.GONE);
    }

    @Override
    public void onSupportClicked() {
        SupportActivity.start(this);
    }

    @Override
    public void onOfferClicked(IxtarelOffer ixtarelOffer) {
        OfferDetailDialog dialog = new OfferDetailDialog(ixtarelOffer, this);
        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        String types = null;

        // Each known tab maps to its own type string. For example, action_surveys loads
        // "dailysurveys,surveys".
        if (menuItem.getItemId() == Ids.action_offers) {
            types = "signups,quizz,trial,purchase,social,gambling";
        } else if (menuItem.getItemId() == Ids.action_mobile_apps) {
            types = "androidapps";
        } else if (menuItem.getItemId() == Ids.action_surveys) {
            types = "dailysurveys,surveys";
        } else {
            // Unknown items are still accepted by returning true, but no reload happens.
            return true;
        }

        loadOffers(types);

        return true;
    }
}

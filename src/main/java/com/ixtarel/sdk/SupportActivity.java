/*
 * Support screen that lists the user's clicks, pending claims and accredited claims in one
 * RecyclerView, switched by the bottom navigation. onCreate binds views and loads clicks first.
 * Each load shows the progress bar and fetches its data from SdkManager. Its callback installs a
 * new adapter of its own kind, animates the list and shows the empty view when nothing comes back.
 * Choosing to claim a click opens MissingPointsActivity for it, and onResume reports the screen to
 * SdkManager.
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
import com.ixtarel.sdk.claims.ClaimsAdapter;
import com.ixtarel.sdk.claims.ClicksAdapter;
import com.ixtarel.sdk.claims.PendingClaimsAdapter;
import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;

import sdk.ui.res.Anims;
import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;

public class SupportActivity
        extends Activity
        implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        ClicksAdapter.ClickClaimListener {

    private ProgressBar progressBar;

    private View noClaimsView;

    private BottomNavigationView bottomNavigation;
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;
    /**
     * There is one adapter per tab, and each load replaces the recycler's adapter with a new
     * instance of its kind.
     */
    private PendingClaimsAdapter pendingAdapter;
    private ClaimsAdapter claimsAdapter;
    private ClicksAdapter clicksAdapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SupportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.support_activity);
        bindViews();
        // The clicks tab is the list shown when the screen opens.
        loadClicks();
    }


    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().trackScreen(SupportActivity.class.getSimpleName());
    }

    private void bindViews() {
        // Looks views up under the offer wall's ids, so support_activity provides views with those
        // ids.
        progressBar = findViewById(Ids.offers_progress_bar);
        noClaimsView = findViewById(Ids.no_offers_view);
        bottomNavigation = findViewById(Ids.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        layoutManager = new LinearLayoutManager(this);
        recycler = findViewById(Ids.offers_recycler_view);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Builds the layout animation afresh and schedules it after notifying the adapter, so rows
     * animate each time a tab's data replaces the list.
     */
    private void animateList(RecyclerView recycler) {
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(recycler.getContext(), Anims.layout_fall_down_animation);
        recycler.setLayoutAnimation(controller);
        recycler.getAdapter().notifyDataSetChanged();
        recycler.scheduleLayoutAnimation();
    }

    // Aceptadas
    private void loadAccreditedClaims() {
        showProgress();
        SdkManager.getInstance().getAccreditedClaims(new ResultCallback<IxtarelClaim[]>() {
            @Override
            public void onResult(IxtarelClaim[] value) {
                hideProgress();

                // ClaimsAdapter receives only the data, so accredited rows call nothing back in
                // this activity.
                claimsAdapter = new ClaimsAdapter(value);
                recycler.setAdapter(claimsAdapter);
                animateList(recycler);

                // The empty view appears only here and in the other two loads, and showProgress
                // hides it when the next load starts.
                if (value.length == 0) {
                    noClaimsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Pending
    private void loadPendingClaims() {
        showProgress();
        SdkManager.getInstance().getPendingClaims(new ResultCallback<IxtarelPendingClaim[]>() {
            @Override
            public void onResult(IxtarelPendingClaim[] value) {
                hideProgress();

                // PendingClaimsAdapter also takes only the data, with no listener.
                pendingAdapter = new PendingClaimsAdapter(value);
                recycler.setAdapter(pendingAdapter);
                animateList(recycler);

                if (value.length == 0) {
                    noClaimsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Clicks
    private void loadClicks() {
        showProgress();
        SdkManager.getInstance().getClicks(new ResultCallback<IxtarelClick[]>() {
            @Override
            public void onResult(IxtarelClick[] value) {
                hideProgress();

                // ClicksAdapter is given this activity as its ClickClaimListener, which routes a
                // claim request on a row to onClaimClicked.
                clicksAdapter = new ClicksAdapter(value, SupportActivity.this, getResources());
                recycler.setAdapter(clicksAdapter);
                animateList(recycler);

                if (value.length == 0) {
                    noClaimsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Tints both progress drawables with the SDK primary colour, then shows the bar and hides any
     * empty view from the previous tab.
     */
    private void showProgress() {

        int primarySdkColor = SdkManager.getInstance().getPrimaryColor();

        progressBar.getIndeterminateDrawable().setColorFilter(
                primarySdkColor,
                android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar.getProgressDrawable().setColorFilter(
                primarySdkColor,
                android.graphics.PorterDuff.Mode.SRC_IN);

        progressBar.setVisibility(View.VISIBLE);
        noClaimsView.setVisibility(View.GONE);
    }

    @Override
    public void onClaimClicked(IxtarelClick ixtarelClick) {
        // Passes the chosen click on as the extra the claim form needs.
        MissingPointsActivity.start(ixtarelClick, this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Each tab id runs its own load. An unmatched id loads nothing but is still accepted by
        // returning true.
        if (menuItem.getItemId() == Ids.action_clicks) {
            loadClicks();
        } else if (menuItem.getItemId() == Ids.action_pending_claims) {
            loadPendingClaims();
        } else if (menuItem.getItemId() == Ids.action_accredited_claims) {
            loadAccreditedClaims();
        }

        return true;
    }
}

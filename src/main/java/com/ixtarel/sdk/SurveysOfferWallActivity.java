/*
 * Lists surveys gathered from several providers. onCreate binds views and fetches the provider
 * list. loadSurveysFromProviders then requests surveys only from providers typed "sdk" or "both".
 * It counts every provider, fetched or skipped, in completedProviders, and hides the progress bar
 * once that count reaches providerCount. Each provider's results go to showSurveys, which appends
 * their rows one at a time on a Handler into surveysList, shared by all providers. Tapping a
 * survey opens a detail dialog, and the support button opens SupportActivity.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.api.ResultCallback;
import com.ixtarel.sdk.entities.IxtarelSurvey;
import com.ixtarel.sdk.entities.IxtarelSurveysProvider;
import com.ixtarel.sdk.survey.SurveyDetailDialog;
import com.ixtarel.sdk.survey.SurveyListAdapter;

import java.util.ArrayList;

import sdk.ui.res.Ids;
import sdk.ui.res.Layouts;

public class SurveysOfferWallActivity extends Activity implements SurveyListAdapter.SurveySelectionListener {

    /**
     * providerCount is the length of the provider array, and completedProviders counts providers
     * that have replied or been skipped. Both are reset on each call to loadSurveysFromProviders.
     */
    private int providerCount;
    private int completedProviders;

    private ProgressBar progressBar;

    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;

    /**
     * This same list is handed to every SurveyListAdapter created in showSurveys; this class never
     * adds to it.
     */
    private ArrayList<IxtarelSurvey> surveys = new ArrayList<>();

    private LinearLayout surveysList;
    private View noSurveysView;

    private View supportButton;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SurveysOfferWallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.surveys_offer_wall_activity);
        bindViews();
        loadProviders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().trackScreen(SurveysOfferWallActivity.class.getSimpleName());
    }

    private void bindViews() {
        progressBar = findViewById(Ids.surveys_progress_bar);

        surveysList = findViewById(Ids.surveys_list);
        supportButton = findViewById(Ids.surveys_support_button);
        noSurveysView = findViewById(Ids.no_surveys_view);

        layoutManager = new LinearLayoutManager(this);

        recycler = findViewById(Ids.surveys_recycler_view);
        recycler.setHasFixedSize(true);

        recycler.setLayoutManager(layoutManager);

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportActivity.start(SurveysOfferWallActivity.this);
            }
        });
    }

    private void loadProviders() {
        showProgress();
        SdkManager.getInstance().getSurveysProviders(new ResultCallback<IxtarelSurveysProvider[]>() {
            @Override
            public void onResult(IxtarelSurveysProvider[] value) {
                // Hides the bar after the provider fetch; loadSurveysFromProviders shows it again
                // for the per-provider stage.
                hideProgress();
                loadSurveysFromProviders(value);
            }
        });
    }

    private void loadSurveysFromProviders(IxtarelSurveysProvider[] value) {

        // A null or empty provider array shows the empty view immediately, with no survey
        // requests.
        if (value != null && value.length > 0) {
            providerCount = value.length;
            completedProviders = 0;

            showProgress();
            for (final IxtarelSurveysProvider provider: value) {
                // Example: with three providers of types "sdk", any other type, and "both", two
                // requests go out. The middle provider is counted at once, and the bar hides when
                // the second reply brings completedProviders to 3.
                if (TextUtils.equals(provider.getType(), "sdk") || TextUtils.equals(provider.getType(), "both")) {
                    SdkManager.getInstance().getSurveysByProvider(provider.getKey(), new ResultCallback<IxtarelSurvey[]>() {
                        @Override
                        public void onResult(IxtarelSurvey[] value) {
                            completedProviders++;
                            if (completedProviders >= providerCount) {
                                hideProgress();
                            }
                            Log.d("SDK", "getSurveysByProvider " + provider.getKey() + ". count = " + value.length);
                            // Each provider's rows are appended after those already shown.
                            // surveysList is never cleared, so the order follows the order in
                            // which replies arrive.
                            showSurveys(value);
                        }
                    });
                } else {
                    completedProviders++;
                    if (completedProviders >= providerCount) {
                        hideProgress();
                    }
                }
            }
        } else {
            hideProgress();
            noSurveysView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty result shows the empty view only while no rows are listed, so a provider
     * with no surveys does not hide rows that another provider added.
     */
    private synchronized void showSurveys(IxtarelSurvey[] value) {
        try {
            if (value != null && value.length > 0) {

                final int totalCount = value.length;

                // Adds one survey item every 400 ms
                final Handler handler = new Handler();
                // The first row is posted with no delay, and the runnable reposts itself until
                // index reaches totalCount. For example, 3 surveys add rows at about 0, 400 and
                // 800 ms.
                handler.postDelayed(new Runnable() {

                    // Each provider's batch gets its own runnable, so its own index, so batches
                    // from different providers interleave rather than share a position.
                    int index = 0;

                    @Override
                    public void run() {
                        try {
                            noSurveysView.setVisibility(View.GONE);

                            View itemView = getLayoutInflater().inflate(Layouts.surveys_list_item, null);
                            SurveyListAdapter.SurveyViewHolder holder = new SurveyListAdapter.SurveyViewHolder(itemView);
                            // A new SurveyListAdapter binds just this one row and sends its
                            // selection to this activity.
                            new SurveyListAdapter(surveys, SurveysOfferWallActivity.this).bindSurvey(holder, value[index]);
                            Animation animation = AnimationUtils.loadAnimation(SurveysOfferWallActivity.this, android.R.anim.slide_in_left);
                            surveysList.addView(itemView);
                            // Only rows added while surveysList has fewer than 7 children slide
                            // in; later rows appear without animation.
                            if (surveysList.getChildCount() < 7) {
                                itemView.startAnimation(animation);
                            }

                            index = index + 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (index < totalCount) {
                            handler.postDelayed(this, 400);
                        }
                    }
                }, 0);
            } else {
                if (surveysList.getChildCount() == 0) {
                    noSurveysView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.logError("showSurveys");
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Tints both progress drawables with the SDK primary colour, then shows the bar and hides the
     * empty view.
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
        noSurveysView.setVisibility(View.GONE);
    }

    @Override
    public void onSurveySelected(IxtarelSurvey ixtarelSurvey) {
        SurveyDetailDialog dialog = new SurveyDetailDialog(ixtarelSurvey, this);
        dialog.show();
    }
}

/*
 * Walks three profile questions in one fragment container, then hands over to OffersActivity. Each
 * question fragment reports Continue or Previous with its index through the Listener callbacks,
 * and these swap in the neighbouring question. Past the last question the wall opens with the
 * extras this activity was started with; going back from the first question just closes the
 * survey.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.privinex.sdk.ui.survey.EmailFragment;
import com.privinex.sdk.ui.survey.MaritalStatusFragment;
import com.privinex.sdk.ui.survey.NameFragment;
import com.privinex.sdk.ui.survey.SurveyQuestionFragment;

import java.util.ArrayList;
import java.util.Arrays;

import sdk.res.values.ArrayIds;

/**
 * The Adscend surveys wall. It first walks the profile questions (name, email, marital status),
 * whose answers the question fragments keep in SurveyProfile, and then opens the wall for the user.
 */
public class MarketResearchActivity extends FragmentActivity implements SurveyQuestionFragment.Listener {
    /**
     * Index of the last question; onNext at this index opens the wall instead of another question.
     */
    private static final int QUESTION_COUNT = 3;

    /**
     * Generated at runtime because the container is built in code; every fragment replace targets
     * it.
     */
    private int containerId;

    /**
     * Reuses OffersActivity's extras and only retargets the class, so onNext can read them back
     * under the same keys.
     */
    public static Intent newIntent(Context context, String publisherId, String offerWallId, String subId) {
        return OffersActivity.newIntent(context, publisherId, offerWallId, subId).setClass(context, MarketResearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        showQuestion(1);
    }

    private void showQuestion(int index) {
        // Index 1 gives the name question, 2 the email one, and any other index the marital status
        // one.
        SurveyQuestionFragment fragment = index == 1 ? new NameFragment()
                : index == 2 ? new EmailFragment() : new MaritalStatusFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list",
                new ArrayList<>(Arrays.asList(getResources().getStringArray(ArrayIds.survey_profile_questions))));
        fragment.setArguments(args);
        // replace keeps a single question in the container, and with no back stack entry the
        // system Back key closes the activity.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, null).commit();
    }

    @Override
    public void onNext(int index) {
        if (index < QUESTION_COUNT) {
            showQuestion(index + 1);
        } else {
            Intent wall = getIntent();
            startActivity(OffersActivity.newIntent(this, wall.getStringExtra(OffersActivity.EXTRA_PUBLISHER_ID),
                    wall.getStringExtra(OffersActivity.EXTRA_OFFER_WALL_ID), wall.getStringExtra(OffersActivity.EXTRA_SUB_ID)));
            finish();
        }
    }

    @Override
    public void onPrevious(int index) {
        if (index > 1) {
            showQuestion(index - 1);
        } else {
            finish();
        }
    }
}

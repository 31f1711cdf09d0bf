/*
 * Builds the surveys row from the static survey list that InBrainManager holds. It inflates a
 * container, adds one card per survey with its points and minutes filled in from formatted string
 * resources, and makes each card's tap open that survey by its id. The list is read only once,
 * when the row is created, so later changes to InBrainManager.surveys do not reach a row that is
 * already built.
 */
package com.gardetia.android.gardetia.ui.offers.inbrain;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetia.android.gardetia.R;
import com.gardetia.android.gardetia.ads.InBrainManager;
import com.inbrain.sdk.model.Survey;

import java.util.List;

/**
 * The surveys-tab row of inBrain native surveys: one card per survey that InBrainManager holds.
 * Tapping a card opens that survey through InBrainManager.
 */
public class NativeSurveysView {

    public static View create(Activity activity, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.inbrain_native_surveys, parent, false);
        LinearLayout list = view.findViewById(R.id.inbrain_native_list);

        // A null list leaves the container empty, and the row is still returned.
        List<Survey> surveys = InBrainManager.surveys;
        if (surveys != null) {
            for (final Survey survey : surveys) {
                // The card is inflated against the list so it gets the list's layout params, but
                // attachToRoot is false, so the card joins the list only at addView below.
                View card = inflater.inflate(R.layout.inbrain_native_survey_item, list, false);
                TextView points = card.findViewById(R.id.inbrain_survey_points);
                points.setText(activity.getString(R.string.inbrain_survey_points, survey.points));
                TextView minutes = card.findViewById(R.id.inbrain_survey_minutes);
                minutes.setText(activity.getString(R.string.inbrain_survey_minutes, survey.minutes));
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InBrainManager.showNativeSurvey(survey.id);
                    }
                });
                list.addView(card);
            }
        }
        return view;
    }
}

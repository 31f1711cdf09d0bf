/*
 * Renders a list of surveys as cards, tinted with the SDK's primary color. Each card shows the
 * reward value and currency, the duration in minutes, the completion count and a five-star score.
 * onBindViewHolder looks up the survey by position and passes it to bindSurvey. bindSurvey
 * overwrites every view it touches, because RecyclerView reuses holders for other surveys. A tap
 * on a card passes that card's survey object to the SurveySelectionListener given at construction.
 */
package com.ixtarel.sdk.survey;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelSurvey;

import java.util.ArrayList;

import sdk.res.R;

/**
 * Adapter to get the view of the survey item
 */
public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyViewHolder> {
    /**
     * The list is kept as passed in; if its contents change, the adapter has to be notified for
     * the row count and rows to follow.
     */
    private ArrayList<IxtarelSurvey> surveys;
    /**
     * Must be non-null by the time a row is tapped, as the click handler calls it without a check.
     */
    private SurveySelectionListener listener;

    public SurveyListAdapter(ArrayList<IxtarelSurvey> surveys, SurveySelectionListener listener) {
        this.surveys = surveys;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, final int position) {
        final IxtarelSurvey survey = surveys.get(position);
        bindSurvey(holder, survey);
    }

    public void bindSurvey(SurveyViewHolder holder, final IxtarelSurvey survey) {

        // tint the reward icon and the top panel with the primary color
        holder.rewardIcon.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        // Alpha 50 out of 255 makes the icon background and the top panel about 20% opaque
        // versions of the primary color, while the icon itself gets the full color.
        DrawableCompat.setTint(holder.rewardIcon.getBackground(), ColorUtils.setAlphaComponent(IxtarelSdk.getInstance().getPrimaryColor(), 50));
        holder.topPanel.setBackgroundColor(ColorUtils.setAlphaComponent(IxtarelSdk.getInstance().getPrimaryColor(), 50));


        holder.rewardValue.setText(String.format("%.2f", survey.getVirtual_currency_value()));
        holder.rewardCoin.setText(survey.getVirtual_currency());
        // Duration is joined as-is, e.g. a loi of 15 shows "15 min".
        holder.duration.setText(survey.getLoi() + " min");

        holder.completedCount.setText(String.format("(%d)", survey.getCount()));
        // all five stars start empty, then cases fall through so every star up to the score gets
        // filled
        holder.star1.setImageResource(R.drawable.ixtarel_ring);
        holder.star2.setImageResource(R.drawable.ixtarel_ring);
        holder.star3.setImageResource(R.drawable.ixtarel_ring);
        holder.star4.setImageResource(R.drawable.ixtarel_ring);
        holder.star5.setImageResource(R.drawable.ixtarel_ring);
        // A score of 2 fills stars 2 and 1 and leaves 3 to 5 as rings; any score outside 1 to 5
        // leaves all five as rings.
        switch (survey.getScore()) {
            case (5):
                holder.star5.setImageResource(R.drawable.ic_star);
            case (4):
                holder.star4.setImageResource(R.drawable.ic_star);
            case (3):
                holder.star3.setImageResource(R.drawable.ic_star);
            case (2):
                holder.star2.setImageResource(R.drawable.ic_star);
            case (1):
                holder.star1.setImageResource(R.drawable.ic_star);
            default:
                break;
        }

        // The tint is applied after the images are chosen, so empty rings and filled stars share
        // the primary color.
        holder.star1.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        holder.star2.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        holder.star3.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        holder.star4.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        holder.star5.setColorFilter(IxtarelSdk.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);

        // A new listener is set on each bind, so a click reports the survey this recycled holder
        // shows now, not the one it was first bound to.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSurveySelected(survey);
            }
        });
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout params come from the parent
        // while RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.surveys_list_item, parent, false);
        return new SurveyViewHolder(v);
    }


    /**
     * Holds view references only; all lookups happen once in the constructor, so binding needs no
     * findViewById calls.
     */
    public static class SurveyViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public View topPanel;
        public ImageView rewardIcon;
        public TextView rewardValue;
        public TextView rewardCoin;
        public TextView duration;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public TextView completedCount;

        /**
         * The whole item view is the click target, and the other fields are found by id inside it.
         */
        public SurveyViewHolder(View v) {
            super(v);
            itemRoot = v;
            topPanel = v.findViewById(R.id.survey_top_panel);
            rewardIcon = v.findViewById(R.id.survey_reward_icon);
            rewardValue = v.findViewById(R.id.survey_reward_value);
            rewardCoin = v.findViewById(R.id.survey_reward_coin);
            duration = v.findViewById(R.id.survey_duration);
            star1 = v.findViewById(R.id.survey_star_1);
            star2 = v.findViewById(R.id.survey_star_2);
            star3 = v.findViewById(R.id.survey_star_3);
            star4 = v.findViewById(R.id.survey_star_4);
            star5 = v.findViewById(R.id.survey_star_5);
            completedCount = v.findViewById(R.id.survey_completed_count);
        }
    }

    public interface SurveySelectionListener {
        void onSurveySelected(IxtarelSurvey survey);
    }
}

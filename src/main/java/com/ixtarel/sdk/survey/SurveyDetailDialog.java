/*
 * Full-screen, non-cancelable dialog for one survey, showing its reward, completion count,
 * duration and star score. A button opens the survey's offer url in an external viewer. onCreate
 * first inflates and wires the views in setupViews, then fills them in bindSurveyData, which
 * relies on the view fields set in the first step. The close button and the back key both end in
 * dismiss.
 */
package com.ixtarel.sdk.survey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelSurvey;

import sdk.res.R;

public class SurveyDetailDialog extends Dialog {
    private final Activity activity;
    private final IxtarelSurvey survey;
    private View rootView;
    private View closeButton;
    private TextView rewardValueView;
    private TextView rewardCoinView;
    private TextView completedCountView;
    private TextView durationView;
    private View continueButton;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;

    public SurveyDetailDialog(IxtarelSurvey survey, Activity activity) {
        super(activity);
        this.survey = survey;
        this.activity = activity;
    }

    private void setupViews() {
        // requestWindowFeature has to come before setContentView; Android refuses feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.survey_detail_dialog);
        // Match-parent size plus a transparent window background lets the layout's own root fill
        // the screen in place of the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(false);
        rootView = findViewById(R.id.rootiew);
        closeButton = findViewById(R.id.survey_header_close_button);
        rewardValueView = findViewById(R.id.survey_reward_value);
        rewardCoinView = findViewById(R.id.survey_reward_coin);
        completedCountView = findViewById(R.id.survey_completed_count);
        durationView = findViewById(R.id.survey_duration);
        continueButton = findViewById(R.id.survey_detail_continue_button);

        star1View = findViewById(R.id.survey_star_1);
        star2View = findViewById(R.id.survey_star_2);
        star3View = findViewById(R.id.survey_star_3);
        star4View = findViewById(R.id.survey_star_4);
        star5View = findViewById(R.id.survey_star_5);

        rootView.setBackgroundColor(IxtarelSdk.getInstance().getPrimaryColor());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when the survey has no offer url.
                if (!TextUtils.isEmpty(survey.getOffer_url())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String url = survey.getOffer_url();
                    // append the optional sub id and the origin tag to the offer url
                    if (!TextUtils.isEmpty(IxtarelSdk.getInstance().getExternalIp())) {
                        url = url.concat("&subId2=" + IxtarelSdk.getInstance().getExternalIp());
                    }
                    // Each parameter is added with a leading '&', so the offer url is expected to
                    // already have a query part. For example, "offer?id=7" becomes
                    // "offer?id=7&subId2=<ip>&og=sdk-surveywall", or drops the subId2 part when no
                    // external ip is known.
                    url = url.concat("&og=sdk-surveywall");
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                }
            }
        });
    }

    private void bindSurveyData() {

        // Two decimals in the default locale, e.g. 1.5 shows as "1.50"; the count goes in
        // parentheses, e.g. 12 as "(12)".
        rewardValueView.setText(String.format("%.2f", survey.getVirtual_currency_value()));
        completedCountView.setText(String.format("(%d)", survey.getCount()));
        rewardCoinView.setText(survey.getVirtual_currency());
        durationView.setText(survey.getLoi() + " min");
        // cases fall through so every star up to the score gets filled
        switch (survey.getScore()) {
            case (5):
                star5View.setImageResource(R.drawable.ic_star);
            case (4):
                star4View.setImageResource(R.drawable.ic_star);
            case (3):
                star3View.setImageResource(R.drawable.ic_star);
            case (2):
                star2View.setImageResource(R.drawable.ic_star);
            case (1):
                star1View.setImageResource(R.drawable.ic_star);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler cancels only a cancelable dialog, and setupViews made this one
        // non-cancelable, so the explicit dismiss is what closes it on back.
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        bindSurveyData();
    }

}

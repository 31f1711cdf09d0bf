/*
 * Shows one offer in a full-screen dialog that cannot be cancelled: its image, reward, title,
 * conversion point and description. The open button launches the offer's URL in an external
 * viewer. onCreate first runs setupViews, which configures the window, sets the content, and finds
 * and wires the views. It then runs bindOffer, which fills those views from the offer, so the
 * order matters. The reward text, close icon and conversion-point accent all take the SDK's
 * primary color.
 */
package com.ixtarel.sdk.offers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import com.ixtarel.sdk.Logger;
import com.ixtarel.sdk.R;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelOffer;

public class OfferDetailDialog extends Dialog {
  private TextView rewardText;
  private View closeButton;
  private ImageView detailImage;
  private TextView titleText;
  private TextView conversionPointText;
  private TextView descriptionText;
  private TextView viewButtonText;
  private View openButton;
  private ImageView closeButtonImage;

  private final IxtarelOffer offer;
  /**
   * Used to start the ACTION_VIEW intent when the open button is tapped.
   */
  private final Activity activity;

  public OfferDetailDialog(IxtarelOffer offer, Activity activity) {
    super(activity);
    this.offer = offer;
    this.activity = activity;
  }

  // Sizes the accent line and its background to the conversion point text once it is laid out.
  private void applyViewStyle() {
    try {
      // Posting defers the sizing until after layout. Before layout, getHeight returns 0 and both
      // views would collapse.
      conversionPointText.post(new Runnable() {
        @Override
        public void run() {
          View instructionsLine = findViewById(R.id.offer_conversion_point_line);
          View instructionsBackground = findViewById(R.id.offer_conversion_point_background);

          ViewGroup.LayoutParams instructionsLayoutParams = instructionsLine.getLayoutParams();
          ViewGroup.LayoutParams instructionsBackgroundLayoutParams = instructionsBackground.getLayoutParams();

          instructionsLayoutParams.height = conversionPointText.getHeight();
          instructionsBackgroundLayoutParams.height = conversionPointText.getHeight();

          instructionsLine.setLayoutParams(instructionsLayoutParams);
          instructionsLine.setBackgroundColor(IxtarelSdk.getInstance()
                                                        .getPrimaryColor());

          instructionsBackground.setLayoutParams(instructionsBackgroundLayoutParams);
          // The background becomes a 5% tint of the primary color, while the line beside it stays
          // opaque.
          instructionsBackground.setAlpha(0.05f);
          instructionsBackground.setBackgroundColor(IxtarelSdk.getInstance()
                                                             .getPrimaryColor());

        }
      });

    } catch (Exception e) {
      Logger.error("applyViewStyle error");
    }

  }

  private void setupViews() {
    // This must come before setContentView, because Android rejects window feature requests once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.offer_detail_dialog);
    // The window fills the screen and has a transparent background, so only what the layout itself
    // draws is visible over the activity.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back presses and outside touches do not dismiss the dialog; only the close and open buttons
    // call dismiss.
    this.setCancelable(false);

    rewardText = findViewById(R.id.offer_header_reward_text);
    closeButton = findViewById(R.id.offer_header_close_button);
    detailImage = findViewById(R.id.offer_detail_image);
    titleText = findViewById(R.id.offer_detail_title);
    conversionPointText = findViewById(R.id.offer_conversion_point);
    descriptionText = findViewById(R.id.offer_detail_description);
    viewButtonText = findViewById(R.id.offer_detail_view_button_text);
    openButton = findViewById(R.id.offer_detail_open_button);
    closeButtonImage = findViewById(R.id.offer_header_close_button_image);

    rewardText.setTextColor(IxtarelSdk.getInstance()
                                      .getPrimaryColor());
    DrawableCompat.setTint(closeButtonImage.getDrawable(),
        IxtarelSdk.getInstance()
                  .getPrimaryColor());

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    openButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Parameters are appended with a leading & by plain concatenation. With an external IP
        // set, URL U becomes U&subId2=<ip>&og=sdk-offerwall. With an empty or null IP, only
        // &og=sdk-offerwall is added.
        String finalUrl = offer.getOffer_url();
        if (!TextUtils.isEmpty(IxtarelSdk.getInstance()
                                         .getExternalIp())) {
          finalUrl = finalUrl.concat("&subId2=" + IxtarelSdk.getInstance()
                                                            .getExternalIp());
        }
        intent.setData(Uri.parse(finalUrl.concat("&og=sdk-offerwall")));
        activity.startActivity(intent);
        // The dialog closes right after the viewer is launched.
        dismiss();
      }
    });
  }

  private void bindOffer() {
    // Picasso loads the image asynchronously into detailImage, resized and center-cropped to
    // 256x256, with corner radius 4 and no margin.
    RequestCreator creator = Picasso.get()
                                    .load(offer.getImg_url());
    creator.transform(new RoundedCornersTransformation(4, 0));
    creator.resize(256, 256);
    creator.centerCrop();
    creator.into(detailImage);
    // %.0f drops the fraction. A value of 150.0 with currency coins gives "+ 150 coins" in the
    // header and "150 coins" on the open button.
    rewardText.setText(String.format("+ %.0f %s",
        offer.getVirtual_currency_value(),
        offer.getVirtual_currency()));
    viewButtonText.setText(String.format("%.0f %s",
        offer.getVirtual_currency_value(),
        offer.getVirtual_currency()));
    titleText.setText(offer.getTitle());
    conversionPointText.setText(offer.getConversion_point());
    descriptionText.setText(offer.getDescription());
    // Styling runs after the conversion point text is set, so the posted sizing measures the final
    // text height.
    applyViewStyle();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViews();
    bindOffer();
  }
}

/*
 * Shows the survey welcome screen, tinting its buttons, icons and hero SVG with the SDK colours
 * and animating three tips on creation. The start button routes either straight to the offer wall
 * for registered users or to SurveysProfileActivity for a result. When the profile screen returns
 * RESULT_OK, this screen finishes and opens the offer wall, giving registered and newly registered
 * users the same destination.
 */
package com.ixtarel.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixtarel.sdk.util.svg.SvgColorizer;

import survey.sdk.res.id;
import survey.sdk.res.layout;

public class SurveysWelcomeActivity extends AppCompatActivity {

  private TextView startButton;
  private TextView termsButton;


  /**
   * Tints the start button with the confirm colour and everything else with the primary colour at
   * varying opacities; any exception is logged and skips all later tints.
   */
  private void applyCustomizedColors() {
    try {
      DrawableCompat.setTint(startButton.getBackground(), SurveySdk.getInstance().getConfirmButtonColor());
      DrawableCompat.setTint(findViewById(id.welcome_tip_1_icon).getBackground(), SurveySdk.getInstance().getPrimaryColor());
      DrawableCompat.setTint(findViewById(id.welcome_tip_2_icon).getBackground(), SurveySdk.getInstance().getPrimaryColor());
      DrawableCompat.setTint(findViewById(id.welcome_tip_3_icon).getBackground(), SurveySdk.getInstance().getPrimaryColor());

      ImageView view = findViewById(id.welcome_logo);
      // Wraps the ic_hero_img drawable shown in welcome_logo; each selectElement call addresses
      // one named element of that SVG.
      SvgColorizer svgColorizer = new SvgColorizer(this, survey.sdk.res.drawable.ic_hero_img, view);

      // Opacity is set after colour for each element, giving the background a faint 5% wash of the
      // primary colour.
      svgColorizer.selectElement("background").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("background").setOpacity(0.05f);

      svgColorizer.selectElement("clouds").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("clouds").setOpacity(0.3f);

      svgColorizer.selectElement("card").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("card").setOpacity(0.5f);

      svgColorizer.selectElement("text_1").setTextColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("text_2").setTextColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("text_3").setTextColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("text_4").setTextColor(SurveySdk.getInstance().getPrimaryColor());


      svgColorizer.selectElement("primary_30_1").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_30_1").setOpacity(0.4f);
      svgColorizer.selectElement("primary_30_2").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_30_2").setOpacity(0.4f);

      svgColorizer.selectElement("primary_100_1").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_2").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_3").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_4").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_5").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_6").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_7").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_8").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_100_9").setColor(SurveySdk.getInstance().getPrimaryColor());

      svgColorizer.selectElement("primary_80_1").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_80_2").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_80_3").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_80_3").setColor(SurveySdk.getInstance().getPrimaryColor());

      svgColorizer.selectElement("primary_80_1").setOpacity(0.8f);
      svgColorizer.selectElement("primary_80_2").setOpacity(0.8f);
      svgColorizer.selectElement("primary_80_3").setOpacity(0.8f);
      svgColorizer.selectElement("primary_80_3").setOpacity(0.8f);

      svgColorizer.selectElement("primary_70_1").setColor(SurveySdk.getInstance().getPrimaryColor());
      svgColorizer.selectElement("primary_70_1").setOpacity(0.7f);

      // Forces the logo to redraw with the recoloured SVG elements.
      view.invalidate();

    } catch (Exception e) {
      Logger.logError("applyCustomizedColors");
    }
  }

  private void bindViews() {
    startButton = findViewById(id.start_button);
    termsButton = findViewById(id.terms_and_conditions_button);

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openNextScreen();
      }
    });
    termsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openPrivacyPolicy();
      }
    });
  }

  private void openNextScreen() {
    // Registered users skip the profile; finishing first removes this screen from the back stack
    // before the offer wall opens.
    if (SurveySdk.getInstance().isUserRegistered()) {
      finish();
      SurveysOfferWallActivity.start(this);
    } else {
      // Unregistered users fill in the profile; the outcome arrives in onActivityResult.
      SurveysProfileActivity.launch(this);
    }
  }

  private void openPrivacyPolicy() {
    // Hands a fixed policy address to whatever app handles ACTION_VIEW for it.
    Intent browser = new Intent(Intent.ACTION_VIEW,Uri.parse("https://offers.example/privacy"));
    startActivity(browser);
  }

  private void animateTips() {
    // One Animation instance is shared by all three tips, so they rise together.
    Animation animation = AnimationUtils.loadAnimation(this, survey.sdk.res.anim.item_fall_up_animation);
    findViewById(id.welcome_tip_1).startAnimation(animation);
    findViewById(id.welcome_tip_2).startAnimation(animation);
    findViewById(id.welcome_tip_3).startAnimation(animation);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result code is checked, not the request code, so any child returning RESULT_OK
    // leads to the offer wall.
    if (resultCode == RESULT_OK) {
      finish();
      SurveysOfferWallActivity.start(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout.surveys_welcome_activity);

    try {
      getSupportActionBar().hide();
    } catch (Exception e) {
      Logger.logError("getSupportActionBar().hide() - ERROR");
    }

    // bindViews must run before applyCustomizedColors, which tints startButton.
    bindViews();
    applyCustomizedColors();
    animateTips();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reports this screen to the SDK on every resume, using the simple class name.
    SurveySdk.getInstance().trackScreen(SurveysWelcomeActivity.class.getSimpleName());
  }
}

/*
 * Lists clicks in a RecyclerView and lets the user start a claim for a click that can still be
 * claimed. Each row shows the first offer's title, description and reward, plus the click date.
 * onBindViewHolder then either shows a tinted missing-points button that reports the click to the
 * ClickClaimListener, or shows a status label localized through Resources. The last row also
 * reveals a missing-points message. IxtarelSdk supplies the label and button colors.
 */
package com.ixtarel.sdk.claims;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.Logger;
import com.ixtarel.sdk.R;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.ixtarel.sdk.entities.IxtarelOffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ClicksAdapter extends RecyclerView.Adapter<ClicksAdapter.ClickViewHolder> {

  private IxtarelClick[] clicks;
  private final Resources resources;
  /**
   * Receives onClaimClicked with the bound click when a row's missing-points button is tapped.
   */
  private ClickClaimListener listener;

  public ClicksAdapter(IxtarelClick[] clicks, ClickClaimListener listener, Resources resources) {
    this.clicks = clicks;
    this.resources = resources;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return clicks.length;
  }

  @Override
  public void onBindViewHolder(ClickViewHolder holder, final int position) {
    try {
      final IxtarelClick click = clicks[position];
      final IxtarelOffer offer = clicks[position].getOffer()[0];
      holder.titleText.setText(offer.getTitle());
      holder.descriptionText.setText(offer.getDescription());
      holder.rewardText.setText("+" + String.valueOf(offer.getVirtual_currency_value()));

      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

      // The click date is a string of epoch milliseconds shown in UTC, so "0" becomes 1970-01-01
      // 00:00. A non-numeric string throws, and the catch below logs it, leaving the rest of the
      // row as the recycled views held it.
      Date date = new Date(Long.parseLong(click.getDate()));
      holder.clickDate.setText(sdf.format(date));

      // The button appears only when the click is claimeable and its status is exactly
      // claim-not-available. For example, a claimeable click with status pending takes this branch
      // and shows the pending label instead.
      if (!(click.isClaimeable() && TextUtils.equals(click.getClaimStatus(), "claim-not-available"))) {
        holder.missingPointsButton.setVisibility(View.GONE);
        // Rows are recycled, so the listener from an earlier claimable binding is cleared along
        // with hiding the button.
        holder.missingPointsButton.setOnClickListener(null);

        // A status with no matching branch, including null, leaves the label empty but still
        // visible.
        String status = "";
        if (TextUtils.equals("credited", click.getClaimStatus())) {
          status = resources.getString(R.string.credited);
        } else if (TextUtils.equals("approved", click.getClaimStatus())) {
          status = resources.getString(R.string.approved);
        } else if (TextUtils.equals("rejected_by_advertiser", click.getClaimStatus())) {
          status = resources.getString(R.string.rejected_by_advertiser);
        } else if (TextUtils.equals("pending", click.getClaimStatus())) {
          status = resources.getString(R.string.pending_claim);
        } else if (TextUtils.equals("approved", click.getClaimStatus())) {
          status = resources.getString(R.string.approved);
        } else if (TextUtils.equals("deny", click.getClaimStatus())) {
          status = resources.getString(R.string.deny);
        }

        holder.claimStatusText.setText(status);
        holder.claimStatusText.setTextColor(IxtarelSdk.getInstance()
                                                      .getPrimaryColor());
        holder.claimStatusText.setVisibility(View.VISIBLE);
      } else {
        // The button background is tinted with the SDK's confirm button color on each bind. The
        // status label is hidden so that only one of the two shows.
        DrawableCompat.setTint(holder.missingPointsButton.getBackground(), IxtarelSdk.getInstance()
                                                                                     .getConfirmButtonColor());
        holder.claimStatusText.setVisibility(View.GONE);
        holder.missingPointsButton.setVisibility(View.VISIBLE);
        holder.missingPointsButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The click captured here is the one bound at this position; a later rebind replaces
            // this listener.
            listener.onClaimClicked(click);
          }
        });
      }

      // Both branches set the visibility because recycled holders carry their previous state. With
      // three clicks, only position 2 shows the message.
      if (position == clicks.length-1){
        holder.missingPointsMessage.setVisibility(View.VISIBLE);
      } else {
        holder.missingPointsMessage.setVisibility(View.GONE);
      }

    } catch (Exception e) {
      Logger.error("onBindViewHolder");
    }
  }

  @Override
  public ClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewItem = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.support_clicks_list_item, parent, false);

    return new ClickViewHolder(viewItem);
  }

  /**
   * Caches the row's views once per inflated layout, so binding does no view lookups.
   */
  public static class ClickViewHolder extends RecyclerView.ViewHolder {
    public TextView clickDate;
    public TextView titleText;
    public TextView descriptionText;
    public TextView rewardText;
    public TextView missingPointsButton;
    public TextView claimStatusText;
    public View missingPointsMessage;

    public ClickViewHolder(View itemView) {
      super(itemView);
      this.clickDate = itemView.findViewById(R.id.click_date);
      this.titleText = itemView.findViewById(R.id.offer_title);
      this.descriptionText = itemView.findViewById(R.id.offer_description);
      this.rewardText = itemView.findViewById(R.id.offer_reward);
      this.missingPointsButton = itemView.findViewById(R.id.missing_points_button);
      this.claimStatusText = itemView.findViewById(R.id.claim_Status);
      this.missingPointsMessage = itemView.findViewById(R.id.missing_points_message);
    }
  }

  /**
   * The callback for the missing-points button, invoked from the click handler set in
   * onBindViewHolder.
   */
  public interface ClickClaimListener {
    void onClaimClicked(IxtarelClick click);
  }
}

/*
 * Shows an array of sent claims in a RecyclerView, one row per claim, built from the
 * support_claim_list_item layout. onCreateViewHolder inflates a row, and ClaimViewHolder looks up
 * its text views once. onBindViewHolder then fills those views from the claim's first offer and
 * its sent date. The array is held by reference and is not changed here, so the row count always
 * follows its length.
 */
package com.ixtarel.sdk.claims;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.Logger;
import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelClaim;
import com.ixtarel.sdk.entities.IxtarelOffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ClaimsAdapter extends RecyclerView.Adapter<ClaimsAdapter.ClaimViewHolder> {

  private IxtarelClaim[] claims;

  public ClaimsAdapter(IxtarelClaim[] claims) {
    this.claims = claims;
  }

  @Override
  public int getItemCount() {
    return claims.length;
  }

  @Override
  public void onBindViewHolder(ClaimViewHolder holder, final int position) {
    // Any failure while binding is caught and logged, such as a claim whose offer array is empty.
    // The row then keeps the text its recycled views already held.
    try {
      final IxtarelClaim claim = claims[position];
      final IxtarelOffer offer = claims[position].getOffer()[0];
      holder.titleText.setText(offer.getTitle());
      holder.descriptionText.setText(offer.getDescription());
      // The reward is the plus sign followed by the string form of the offer's value, without the
      // currency name.
      holder.rewardText.setText("+" + String.valueOf(offer.getVirtual_currency_value()));

      // Dates are formatted in UTC rather than the device zone, and a new formatter is built on
      // every bind.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

      // getSent_date is read as milliseconds since the epoch, so a value of 0 shows as 1970-01-01
      // 00:00.
      Date date = new Date(claim.getSent_date());
      holder.clickDate.setText(sdf.format(date));
    } catch (Exception e) {
      Logger.error("onBindViewHolder");
    }
  }

  @Override
  public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewItem = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.support_claim_list_item, parent, false);

    return new ClaimViewHolder(viewItem);
  }

  /**
   * Caches the row's views once per inflated layout, so binding does no view lookups.
   */
  public static class ClaimViewHolder extends RecyclerView.ViewHolder {
    public TextView clickDate;
    public TextView titleText;
    public TextView descriptionText;
    public TextView rewardText;

    public ClaimViewHolder(View itemView) {
      super(itemView);
      this.clickDate = itemView.findViewById(R.id.click_date);
      this.titleText = itemView.findViewById(R.id.offer_title);
      this.descriptionText = itemView.findViewById(R.id.offer_description);
      this.rewardText = itemView.findViewById(R.id.offer_reward);
      itemView.findViewById(R.id.bottom_panel);
    }
  }
}

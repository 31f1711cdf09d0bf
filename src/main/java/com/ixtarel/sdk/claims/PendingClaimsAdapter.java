/*
 * Displays pending claims in a RecyclerView using the support_pending_claim_list_item layout.
 * PendingClaimViewHolder finds the title, description, reward and date views once.
 * onBindViewHolder then fills them from each pending claim's first offer and its pending date. The
 * structure matches the sent-claims list, but the date comes from getPending_date.
 */
package com.ixtarel.sdk.claims;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.Logger;
import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelOffer;
import com.ixtarel.sdk.entities.IxtarelPendingClaim;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PendingClaimsAdapter extends RecyclerView.Adapter<PendingClaimsAdapter.PendingClaimViewHolder> {

  private IxtarelPendingClaim[] pendingClaims;

  public PendingClaimsAdapter(IxtarelPendingClaim[] pendingClaims) {
    this.pendingClaims = pendingClaims;
  }

  @Override
  public int getItemCount() {
    return pendingClaims.length;
  }

  @Override
  public void onBindViewHolder(PendingClaimViewHolder holder, final int position) {
    // Any failure while binding is caught and logged, for example an empty offer array at index 0.
    // The recycled row then keeps its previous text.
    try {
      final IxtarelPendingClaim pendingClaim = pendingClaims[position];
      final IxtarelOffer offer = pendingClaim.getOffer()[0];
      holder.titleText.setText(offer.getTitle());
      holder.descriptionText.setText(offer.getDescription());
      // The reward is the plus sign followed by the string form of the value, with no currency
      // name.
      holder.rewardText.setText("+" + String.valueOf(offer.getVirtual_currency_value()));

      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      // Times are rendered in UTC regardless of the device zone.
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

      // The pending date is taken as epoch milliseconds, so 86400000 shows as 1970-01-02 00:00.
      Date date = new Date(pendingClaim.getPending_date());
      holder.clickDate.setText(sdf.format(date));
    } catch (Exception e) {
      Logger.error("onBindViewHolder");
    }
  }

  @Override
  public PendingClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewItem = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.support_pending_claim_list_item, parent, false);

    return new PendingClaimViewHolder(viewItem);
  }

  /**
   * Holds the four text views found once when the row is inflated.
   */
  public static class PendingClaimViewHolder extends RecyclerView.ViewHolder {
    public TextView clickDate;
    public TextView titleText;
    public TextView descriptionText;
    public TextView rewardText;

    public PendingClaimViewHolder(View itemView) {
      super(itemView);
      this.clickDate = itemView.findViewById(R.id.click_date);
      this.titleText = itemView.findViewById(R.id.offer_title);
      this.descriptionText = itemView.findViewById(R.id.offer_description);
      this.rewardText = itemView.findViewById(R.id.offer_reward);
    }
  }
}

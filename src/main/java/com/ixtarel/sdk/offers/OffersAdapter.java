/*
 * Lists offers in a RecyclerView and forwards taps to an OfferListener. Tapping a row reports that
 * offer, and a support button shown only on the last row reports a support request.
 * onBindViewHolder loads each offer's image with Picasso, writes the title, description and
 * reward, and tints the reward button with the SDK's primary color. The Context is used only to
 * read the first row's padding dimension.
 */
package com.ixtarel.sdk.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import com.ixtarel.sdk.Logger;
import com.ixtarel.sdk.R;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.entities.IxtarelOffer;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

  private IxtarelOffer[] offers;
  private OfferListener listener;
  private final Context context;



  public OffersAdapter(IxtarelOffer[] offers,
      OfferListener listener, Context context) {
    this.offers = offers;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return offers.length;
  }

  @Override
  public void onBindViewHolder(OfferViewHolder holder, final int position) {
    try {
      // Only position 0 receives the default card padding here. Other positions keep whatever
      // padding their inflated or recycled view already has.
      if (position == 0) {
        int padding = (int) context.getResources()
                                   .getDimension(R.dimen.default_offer_card_padding);
        holder.root.setPadding(padding, padding, padding, padding);
      }
      // Images load asynchronously, resized and center-cropped to 100x100 with corner radius 4.
      RequestCreator creator = Picasso.get()
                                      .load(offers[position].getImg_url());
      creator.transform(new RoundedCornersTransformation(4, 0));
      creator.resize(100, 100);
      creator.centerCrop();
      creator.into(holder.offerImage);

      holder.titleText.setText(offers[position].getTitle());
      holder.descriptionText.setText(offers[position].getDescription());
      // The reward shows the value without decimals, then the currency name; 25.0 with coins gives
      // "25 coins".
      holder.koinsText.setText(String.format("%.0f %s",
          offers[position].getVirtual_currency_value(),
          offers[position].getVirtual_currency()));

      holder.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // position is captured at bind time, and offers[position] is read when the tap happens.
          listener.onOfferClicked(offers[position]);
        }
      });

      // The tint is reapplied on every bind of the row's reward button.
      DrawableCompat.setTint(holder.rewardButton.getBackground(), IxtarelSdk.getInstance().getPrimaryColor());

      // Only the last item offers the support entry point.
      if (position == offers.length-1){
        // With a single offer, position 0 is both first and last, so that row gets both the
        // padding and the support button.
        holder.supportButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            listener.onSupportClicked();
          }
        });
        holder.supportButton.setVisibility(View.VISIBLE);
      } else {
        // Hiding the button here undoes the visibility that a recycled former last row carried.
        holder.supportButton.setVisibility(View.GONE);
      }

    } catch (Exception e) {
      // Any exception while binding is caught and logged, and the row keeps its recycled content.
      Logger.error("onBindViewHolder error");
    }
  }

  @Override
  public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewItem = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.offers_list_item, parent, false);

    return new OfferViewHolder(viewItem);
  }

  /**
   * Caches the row root and its child views; root is the whole item, which receives the offer tap.
   */
  public static class OfferViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public ImageView offerImage;
    public TextView titleText;
    public TextView descriptionText;
    public TextView koinsText;
    public View rewardButton;
    public View supportButton;

    public OfferViewHolder(View itemView) {
      super(itemView);
      this.root = itemView;
      this.offerImage = itemView.findViewById(R.id.offer_image);
      this.titleText = itemView.findViewById(R.id.offer_title);
      this.descriptionText = itemView.findViewById(R.id.offer_description);
      this.koinsText = itemView.findViewById(R.id.offer_koins_reward);
      this.rewardButton = itemView.findViewById(R.id.offer_reward_button);
      this.supportButton = itemView.findViewById(R.id.offers_support_button);
    }
  }


  /**
   * Both callbacks fire from click handlers installed in onBindViewHolder.
   */
  public interface OfferListener {

    void onSupportClicked();

    void onOfferClicked(IxtarelOffer offer);
  }
}

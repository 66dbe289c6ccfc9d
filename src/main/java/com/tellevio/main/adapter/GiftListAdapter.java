/*
 * Feeds a RecyclerView with gift records followed by one extra footer row. getItemViewType ties
 * position to view type: the last position is type 2, the footer, and every earlier one is type 1,
 * a record. createHolder inflates the matching layout into a GiftViewHolder. bindGiftHolder then
 * fills it, choosing a cover image for each record from substrings of its gift name.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.IntentHelper;
import com.base.utils.ResourceUtils;
import com.tellevio.main.R;
import com.tellevio.main.bean.GiftRecord;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list is stored by reference, so the caller's later changes appear once the
     * adapter is notified.
     */
    private List<GiftRecord> items;
    /**
     * Starts false and is passed to the footer's setLoadingState on each footer bind.
     */
    private boolean isLoading = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a GiftViewHolder for every view type.
        bindGiftHolder((GiftViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftListAdapter(Context context, List<GiftRecord> items) {
        this.context = context;
        this.items = items;
    }

    public GiftViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        // Type 1 inflates the record row and type 2 the footer. Both are inflated with a null
        // root, so the layout parameters declared on the XML root are not applied.
        if (viewType == 1) {
            convertView = View.inflate(context, R.layout.listitem_mygifts_new, null);
        } else if (viewType == 2) {
            convertView = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new GiftViewHolder(convertView, viewType);
    }

    public void bindGiftHolder(GiftViewHolder holder, int position) {
        // Only positions before the last hold records. With 3 records getItemCount is 4: positions
        // 0 to 2 read items 0 to 2, and position 3 takes the else branch as the footer.
        if (position < getItemCount() - 1) {
            final GiftRecord record = items.get(position);
            holder.tvTime.setText(record.getTime());
            holder.tvGift.setText(record.getGiftName());
            holder.tvStatus.setText(record.getStatus());
            // The checks run in order and the first matching substring wins. Matching is
            // case-sensitive, so "incense" must appear in lowercase. Every branch also sets the
            // redeem button's visibility, because a recycled holder keeps whatever its previous
            // record set.
            if (record.getGiftName().contains("Steam")) {
                holder.giftImage.setImageResource(R.mipmap.gift_cover_steam_card);
                holder.redeemButton.setVisibility(View.GONE);
            } else if (record.getGiftName().contains("Amazon")) {
                holder.giftImage.setImageResource(R.mipmap.gift_cover_amazon_card);
                // The redeem button appears only when the record has a claim code. A click opens
                // the browser on a redeem page with that code appended as a query parameter.
                if (record.getClaimCode() != null) {
                    holder.redeemButton.setVisibility(View.VISIBLE);
                    // The listener captures this record, so every bind that reaches here gives the
                    // holder a fresh listener for its current record.
                    holder.redeemButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.openUrlInBrowser(context, "https://www.amazon.com/gp/css/gc/payment/view-gc-balance?claimCode=" + record.getClaimCode());
                        }
                    });
                } else {
                    holder.redeemButton.setVisibility(View.GONE);
                }

            } else if (record.getGiftName().contains("Google")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_google_card);
            } else if (record.getGiftName().contains("PayPal")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_paypal_card);
            } else if (record.getGiftName().contains("Battle")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_battlenet_card);
            } else if (record.getGiftName().contains("Xbox")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_xbox_card);
            } else if (record.getGiftName().contains("Clash Royale")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_cr_card);
            } else if (record.getGiftName().contains("Etsy")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_etsy_card);
            } else if (record.getGiftName().contains("iTunes")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_itunes_card);
            } else if (record.getGiftName().contains("Soundcloud")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_soundcloud_card);
            } else if (record.getGiftName().contains("League")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_lol_card);
            } else if (record.getGiftName().contains("Poke Balls")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_pg_ball);
            } else if (record.getGiftName().contains("incense")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_pg_incense);
            } else if (record.getGiftName().contains("Hulu")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_hulu_card);
            } else if (record.getGiftName().contains("Pandora")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_pandora_card);
            } else if (record.getGiftName().contains("Whole")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_wholefood_card);
            } else if (record.getGiftName().contains("Groupon")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_groupon_card);
            } else if (record.getGiftName().contains("Target")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_target_card);
            } else if (record.getGiftName().contains("PokeCoins")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_pg_coin);
            } else if (record.getGiftName().contains("Spotify")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_spotify_card);
            } else if (record.getGiftName().contains("Overwatch")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_cover_ow_card);
            } else if (record.getGiftName().contains("Macy's")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_macy_card);
            } else if (record.getGiftName().contains("Clash of Clans")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_coc_card);
            } else if (record.getGiftName().contains("Netflix")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_netfilx_card);
            } else if (record.getGiftName().contains("Lucky Egg")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_pg_egg);
            } else if (record.getGiftName().contains("Walmart")) {
                holder.redeemButton.setVisibility(View.GONE);
                holder.giftImage.setImageResource(R.mipmap.gift_icon_walmart_card);
            }
        } else {
            // Sets the footer's text color from reward_text. setLoadingState then chooses between
            // the spinner and "No more result." based on isLoading.
            holder.noMoreView.setTextColor(ResourceUtils.getColor(context, R.color.reward_text));
            holder.setLoadingState(isLoading, "No more result.");
        }
    }

    @Override
    public int getItemCount() {
        // One more than the record count, for the footer, so an empty list still yields a single
        // footer row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares with the last index, so only that one position gets the footer type.
        if (getItemCount() - 1 == position) {
            return 2;
        }
        return 1;
    }
}

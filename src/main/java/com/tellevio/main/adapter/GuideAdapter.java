/*
 * Backs a RecyclerView of guide cards in which any item with an empty title is drawn from one
 * shared native ad instead of from the item. The constructor stores the list and starts loading
 * the ad. The ad listener posts a GuideUpdateEvent when the ad loads or is clicked, and leaves any
 * refresh to that event's subscribers. Tapping a guide row opens MessageOfGuideActivitiy with the
 * item's name and title.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.GuideUpdateEvent;
import com.base.utils.FkLog;
import com.base.utils.PrefsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.tellevio.main.R;
import com.tellevio.main.bean.ItemRecord;
import com.tellevio.main.view.activity.MessageOfGuideActivitiy;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ItemRecord> items;
    private boolean loading = false;
    private boolean adClicked;
    private NativeAd nativeAd;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGuideHolder is the only source of holders and always
        // returns a GuideViewHolder.
        bindGuide((GuideViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuideHolder(parent, viewType);
    }

    public GuideAdapter(Context context, List<ItemRecord> items) {
        this.context = context;
        this.items = items;
        loadAd();
    }

    public GuideViewHolder createGuideHolder(ViewGroup parent, int viewType) {

        View view = null;
        // getItemViewType always returns 1, so only the big guide layout is inflated here; type 2
        // would give the loading layout.
        if (viewType == 1) {
            view = View.inflate(context, R.layout.listitem_guides_big, null);
        } else if (viewType == 2) {
            view = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new GuideViewHolder(view, viewType);
    }

    public void bindGuide(GuideViewHolder holder, int position) {

        // Positions map one-to-one onto items because getItemCount adds no footer row.
        final ItemRecord item = items.get(position);
        // An item without a title is the native ad slot.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setText(nativeAd.getAdTitle());
            holder.image.setImageURI(Uri.parse(nativeAd.getAdCoverImage().getUrl()));
            // adMask visibility records whether this holder already has the ad registered, so
            // binding the same holder to an ad row again doesn't register it twice.
            if (holder.adMask.getVisibility() == View.GONE) {
                nativeAd.registerViewForInteraction(holder.itemView);
                holder.adMask.setVisibility(View.VISIBLE);
            }
        } else {

            // A holder recycled from an ad row still shows the mask and holds the ad registration,
            // and both are undone before it shows a guide.
            if (holder.adMask.getVisibility() == View.VISIBLE) {
                nativeAd.unregisterView();
                holder.adMask.setVisibility(View.GONE);
            }
            // Only the exact string "YES" swaps the thumbnail for the bundled placeholder image;
            // any other value loads the item's thumbnail URL.
            if (PrefsManager.getAlwaysShowPlaceHolder().equals("YES"))
                holder.image.setImageURI(Uri.parse("res:///2130903156"));
            else
                holder.image.setImageURI(Uri.parse(item.getThumbnailUrl()));

            holder.title.setText(item.getTitle());
            // The listener captures this bind's item, so a tap opens whatever guide the holder
            // showed at its latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MessageOfGuideActivitiy.class);
                    Bundle bundle = new Bundle();
                    // The activity receives the item name under "class" and its title under
                    // "title", and both sides must agree on these keys.
                    bundle.putString("class", item.getName());
                    bundle.putString("title", item.getTitle());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private void loadAd() {
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, context.getString(R.string.facebook_ad_id4));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    FkLog.error(adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == nativeAd) {
                        EventBus.getDefault().post(new GuideUpdateEvent());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // adClicked is never reset, so after one click isAdReady stays false for this
                    // adapter's lifetime even though the ad remains loaded.
                    adClicked = true;
                    EventBus.getDefault().post(new GuideUpdateEvent());
                }
            });
            nativeAd.loadAd();
        }
    }

    public boolean isAdReady() {
        // True only when the ad object exists, has finished loading and has not been clicked yet.
        return nativeAd != null && nativeAd.isAdLoaded() && !adClicked;
    }
}

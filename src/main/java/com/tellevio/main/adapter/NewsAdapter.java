/*
 * Backs a RecyclerView of news offers followed by one footer row that shows either a loading
 * spinner or an end message. Rows whose title is empty show the one shared native ad, and the ad's
 * listener posts an AdEvent when the ad loads or is clicked. The footer holder is remembered when
 * it is bound, so setLoading can switch its state later, and isLoading reports the last flag set.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.AdEvent;
import com.base.utils.FkLog;
import com.base.utils.IntentHelper;
import com.base.utils.PrefsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.tellevio.main.R;
import com.tellevio.main.bean.OfferInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<OfferInfo> items;
    private boolean loading = false;
    private boolean adClicked;
    private NativeAd nativeAd;
    /**
     * Footer holder from its latest bind; null until the footer has been bound once.
     */
    private NewsViewHolder lastHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createNewsHolder always returns a NewsViewHolder.
        bindNews((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsHolder(parent, viewType);
    }

    public NewsAdapter(Context context, List<OfferInfo> items) {
        this.context = context;
        this.items = items;
        loadAd();
    }

    public NewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Type 1 is every content row; type 2 is the footer, matching getItemViewType.
        if (viewType == 1) {
            view = View.inflate(context, R.layout.listitem_news_big, null);
        } else if (viewType == 2) {
            view = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new NewsViewHolder(view, viewType);
    }

    public void bindNews(NewsViewHolder holder, int position) {

        // The last position is the loading footer; an item without a title is the native ad slot.
        if (position < getItemCount() - 1) {
            // Indexing is in range: with 3 items getItemCount is 4, so positions 0–2 reach here
            // and position 3 is the footer.
            final OfferInfo item = items.get(position);
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.title.setText(nativeAd.getAdTitle());
                // Source is blanked so text from a news item bound earlier to this recycled view
                // doesn't remain on the ad row.
                holder.source.setText("");
                holder.date.setText(nativeAd.getAdSubtitle());
                holder.image.setImageURI(Uri.parse(nativeAd.getAdIcon().getUrl()));
                // Mask visibility doubles as the record of whether this holder already has the ad
                // registered.
                if (holder.adMask.getVisibility() == View.GONE) {
                    nativeAd.registerViewForInteraction(holder.itemView);
                    holder.adMask.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.adMask.getVisibility() == View.VISIBLE) {
                    nativeAd.unregisterView();
                    holder.adMask.setVisibility(View.GONE);
                }

                holder.title.setText(item.getTitle());
                holder.source.setText(item.getProvider());
                // Date is cleared because ad rows put the ad subtitle there and the holder may be
                // recycled.
                holder.date.setText("");
                if (PrefsManager.getAlwaysShowPlaceHolder().equals("YES"))
                    holder.image.setImageURI(Uri.parse("res:///2130903156"));
                else
                    holder.image.setImageURI(Uri.parse(item.getIconUrl()));
                // A tap opens the item's link, with its title, through IntentHelper.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openWebPage(context, item.getLink(), item.getTitle());
                    }
                });
            }
        } else {
            lastHolder = holder;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields one row: the footer alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 gets type 2 and positions 0–2 get type 1.
        return (getItemCount() - 1 == position) ? 2 : 1;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Binding the footer doesn't read this flag, so the footer view only changes when
        // setLoading runs after the footer has been bound.
        this.loading = loading;
        // The footer may not have been bound yet.
        if (lastHolder != null)
            lastHolder.showLoading(loading, "No more at the moment");

    }

    private void loadAd() {
        if (nativeAd == null) {
            // Uses its own ad placement string resource, separate from the other adapters'.
            nativeAd = new NativeAd(context, context.getString(R.string.facebook_ad_id6));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    FkLog.error(adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The identity check ignores callbacks for any Ad other than this adapter's
                    // own.
                    if (ad == nativeAd) {
                        EventBus.getDefault().post(new AdEvent());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Once set, adClicked stays true, so isAdReady returns false from then on.
                    adClicked = true;
                    EventBus.getDefault().post(new AdEvent());
                }
            });
            nativeAd.loadAd();
        }
    }

    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isAdLoaded() && !adClicked;
    }
}

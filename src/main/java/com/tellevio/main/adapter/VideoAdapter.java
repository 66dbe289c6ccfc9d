/*
 * Lists offer entries in a RecyclerView, with a loading footer as the last row, and mixes in a
 * native ad. The constructor starts a single NativeAd load. The ad's listener posts an EventBus
 * event when the ad loads or is clicked, so subscribers can refresh the list. bindVideoHolder
 * fills content rows from OfferInfo and ad rows from the NativeAd, and keeps the footer holder so
 * setLoading can update it later.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.NewsUpdateEvent;
import com.base.event.VideoAdEvent;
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

/**
 * Shows entries plus a trailing footer row. Entries with an empty title are filled from one
 * NativeAd shared by every such row.
 */
public class VideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OfferInfo> items;
    private boolean loading = false;
    private String placementId;
    private NativeAd nativeAd;
    private boolean isNewsFeed;
    /**
     * Only the click callback assigns this, always to true, so after one click isAdReady stays
     * false for this adapter.
     */
    private boolean adClicked;

    private NewsViewHolder footerHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a NewsViewHolder.
        bindVideoHolder((NewsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Starts the native ad request during construction. The listener posts NewsUpdateEvent or
     * VideoAdEvent depending on isNewsFeed.
     */
    public VideoAdapter(Context context, List<OfferInfo> items, String placementId, boolean isNewsFeed) {
        this.context = context;
        this.items = items;
        this.placementId = placementId;
        this.isNewsFeed = isNewsFeed;
        loadNativeAd();
    }

    public NewsViewHolder createHolder(ViewGroup parent, int viewType) {
        View convertView = null;

        if (viewType == 1) {
            convertView = View.inflate(context, R.layout.listitem_news_videos, null);
        } else if (viewType == 2) {
            convertView = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new NewsViewHolder(convertView, viewType);
    }

    public void bindVideoHolder(NewsViewHolder holder, int position) {

        if (position < getItemCount() - 1) {
            final OfferInfo offer = items.get(position);
            if (!TextUtils.isEmpty(offer.getTitle())) {
                // A visible adMask marks a holder last bound to the ad. When a recycled ad row now
                // shows content, its view is unregistered from the NativeAd and the mask hidden
                // before the content is set.
                if (holder.adMask.getVisibility() == View.VISIBLE) {
                    nativeAd.unregisterView();
                    holder.adMask.setVisibility(View.GONE);
                }
                holder.title.setText(offer.getTitle());
                holder.source.setText(offer.getProvider());
                holder.date.setText(offer.getTimeAgo());
                holder.description.setText(offer.getDescription());
                if (PrefsManager.getAlwaysShowPlaceHolder().equals("YES")) {
                    holder.image.setImageURI(Uri.parse("res:///2130903156"));
                } else {
                    holder.image.setImageURI(Uri.parse(offer.getIconUrl()));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openWebPage(context, offer.getLink(), offer.getTitle());
                    }
                });

            } else {
                // a row without a title shows the native ad
                holder.title.setText(nativeAd.getAdTitle());
                holder.source.setText("");
                holder.date.setText(nativeAd.getAdSubtitle());
                holder.description.setText(nativeAd.getAdBody());
                holder.image.setImageURI(Uri.parse(nativeAd.getAdCoverImage().getUrl()));
                // Registration happens only while the mask is hidden, so rebinding a row that
                // already shows the ad does not register it again.
                if (holder.adMask.getVisibility() == View.GONE) {
                    nativeAd.registerViewForInteraction(holder.itemView);
                    holder.adMask.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Kept for setLoading; it stays null until the footer row has been bound once.
            footerHolder = holder;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with an empty list, position 0 is the footer.
        if (getItemCount() - 1 == position) {
            return 2;
        }
        return 1;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Shows the state on the footer once it has been bound, since footerHolder is set only in
     * bindVideoHolder.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (footerHolder != null) {
            footerHolder.showLoading(loading, "No more at the moment");
        }
    }

    private void loadNativeAd() {
        // The null check keeps a single NativeAd per adapter, so only one load request is made.
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // A failed load is only logged, and no event is posted.
                    FkLog.log(error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Compares identity with this adapter's own ad, so only a load of that object
                    // posts the refresh event.
                    if (ad == nativeAd) {
                        if (isNewsFeed) {
                            EventBus.getDefault().post(new NewsUpdateEvent());
                        } else {
                            EventBus.getDefault().post(new VideoAdEvent());
                        }

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    adClicked = true;
                    // Posts the same event as onAdLoaded, so subscribers can rebind once isAdReady
                    // has turned false.
                    if (isNewsFeed) {
                        EventBus.getDefault().post(new NewsUpdateEvent());
                    } else {
                        EventBus.getDefault().post(new VideoAdEvent());
                    }
                }
            });
            nativeAd.loadAd();
        }

    }

    public boolean isAdReady() {
        // Turns false once the listener's onAdClicked callback has set adClicked.
        return nativeAd != null && nativeAd.isAdLoaded() && !adClicked;
    }
}

/*
 * Holds one gift-list row's view references, looked up once per holder according to its view type.
 * For the footer, it switches between the spinner and the end-of-list text.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.main.R;
import com.rey.material.widget.ProgressView;

public class GiftViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTime;
    public TextView tvGift;
    public TextView tvStatus;
    public ImageView giftImage;
    public TextView redeemButton;
    public ProgressView loadingView;
    public TextView noMoreView;

    public GiftViewHolder(View view, int viewType) {
        super(view);
        // Only the given type's views are looked up and the rest stay null. Record fields are
        // therefore usable only on type 1 holders, and setLoadingState only on type 2.
        if (viewType == 1) {
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvGift = (TextView) view.findViewById(R.id.tv_gift);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            giftImage = (ImageView) view.findViewById(R.id.mygift_iv);
            redeemButton = (TextView) view.findViewById(R.id.mygift_amazon_redeem);
        } else if (viewType == 2) {
            loadingView = (ProgressView) view.findViewById(R.id.pb_loading);
            noMoreView = (TextView) view.findViewById(R.id.tv_nomore);
        }

    }

    public void setLoadingState(boolean isLoading, String moreinfo) {
        // INVISIBLE rather than GONE keeps the space of both views, so the footer keeps its height
        // when it switches state.
        if (isLoading) {
            loadingView.start();
            loadingView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.stop();
            noMoreView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            noMoreView.setText(moreinfo);
        }

    }

}

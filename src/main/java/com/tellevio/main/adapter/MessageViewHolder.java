/*
 * Looks up the child views for one message row once, choosing the set by view type, and can switch
 * a footer row between loading and finished.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellevio.main.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rey.material.widget.ProgressView;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView message;
    public TextView time;
    public TextView redeemText;
    public TextView redeemTag;
    public RoundedImageView image;
    public ProgressView progress;
    public TextView noMoreText;

    public MessageViewHolder(View v, int viewType) {
        super(v);

        // Only types 1 and 2 are matched, so for any other type every field stays null.
        if (viewType == 1) {
            message = (TextView) v.findViewById(R.id.news_tv_message);
            time = (TextView) v.findViewById(R.id.news_tv_time);
            image = (RoundedImageView) v.findViewById(R.id.iv_mask);
            redeemTag = (TextView) v.findViewById(R.id.new_redeem);
            redeemText = (TextView) v.findViewById(R.id.news_tv_redeem);
        } else if (viewType == 2) {
            progress = (ProgressView) v.findViewById(R.id.pb_loading);
            noMoreText = (TextView) v.findViewById(R.id.tv_nomore);
        }
    }

    /**
     * Valid only on a holder built with viewType 2, since the other types leave progress and
     * noMoreText null. While loading, the spinner runs and the label is hidden but keeps its
     * space.
     */
    public void showLoading(boolean showLoading, String text) {
        if (showLoading) {
            progress.start();
            progress.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.INVISIBLE);
        } else {
            progress.stop();
            noMoreText.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
            // The label text is set only in the stopped state, so while loading the hidden label
            // keeps whatever text it had before.
            noMoreText.setText(text);
        }
    }
}

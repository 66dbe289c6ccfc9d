/*
 * Looks up the child views of one guide row once, when the holder is created. Any viewType other
 * than 2 is treated as a content row and fills card, image, title and adMask. Type 2 fills only
 * progress and noMoreText, so the fields of the other group stay null.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellevio.main.R;
import com.rey.material.widget.ProgressView;

public class GuideViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public SimpleDraweeView image;
    public CardView card;
    public ProgressView progress;
    public TextView noMoreText;
    public ImageView adMask;

    public GuideViewHolder(View v, int viewType) {
        super(v);
        if (viewType != 2) {
            card = (CardView) v.findViewById(R.id.cv_main);
            image = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
            title = (TextView) v.findViewById(R.id.tv_title);
            adMask = (ImageView) v.findViewById(R.id.iv_admask);
        } else {
            progress = (ProgressView) v.findViewById(R.id.pb_loading);
            noMoreText = (TextView) v.findViewById(R.id.tv_nomore);
        }

    }
}

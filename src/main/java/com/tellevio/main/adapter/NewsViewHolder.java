/*
 * Caches the child views of one news row. A content row holds the card, image, title, source,
 * date, description and ad mask. A viewType 2 footer holds only the progress view and the end
 * text. showLoading switches that footer between spinning and showing a message.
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

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView description;
    public SimpleDraweeView image;
    public ImageView adMask;
    public TextView source;
    public TextView date;
    public CardView card;
    public ProgressView progress;
    public TextView noMoreText;

    public NewsViewHolder(View v, int viewType) {
        super(v);
        // Any type other than 2 counts as content, so the footer fields stay null on content
        // holders and the reverse.
        if (viewType != 2) {
            card = (CardView) v.findViewById(R.id.cv_main);
            image = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
            title = (TextView) v.findViewById(R.id.tv_title);
            source = (TextView) v.findViewById(R.id.tv_from);
            date = (TextView) v.findViewById(R.id.tv_date);
            description = (TextView) v.findViewById(R.id.tv_desc);
            adMask = (ImageView) v.findViewById(R.id.iv_admask);
        } else {
            progress = (ProgressView) v.findViewById(R.id.pb_loading);
            noMoreText = (TextView) v.findViewById(R.id.tv_nomore);
        }

    }

    /**
     * Valid only on footer holders, because progress and noMoreText are null otherwise. True
     * starts the spinner and hides the text, while false stops it and shows the given text in its
     * place.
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
            noMoreText.setText(text);
        }
    }
}

/*
 * Holds the views of an offer card, each found by id once in the constructor. It covers the same
 * ids as the card group of OfferItemViewHolder but has no loading-row views and no type choice, so
 * it always assumes the card layout.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utils.PrefsManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellevio.main.R;

public class OfferViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView descText; 
    public TextView moneyText;
    public TextView moneyTextNew;
    public ImageView coinsIconNew;
    public ImageView offerIcon;
    public SimpleDraweeView pictureView;
    public CardView cardView;
    public LinearLayout coinsLayout;
    public RelativeLayout maskLayout;
    public LinearLayout taskLayout;
    public ImageView coinsIcon;

    public OfferViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
        cardView = (CardView) itemView.findViewById(R.id.cv_main);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        moneyText = (TextView) itemView.findViewById(R.id.task_listitem_money_tv);
        coinsIcon = (ImageView) itemView.findViewById(R.id.task_listitem_coins_iv);
        offerIcon = (ImageView) itemView.findViewById(R.id.offerlist_iv);
        // The converted-amount views are looked up only when the stored rate isn't "0"; otherwise
        // these fields stay null.
        if(!PrefsManager.getRate().equals("0")){
            moneyTextNew = (TextView) itemView.findViewById(R.id.task_listitem_money_tv_new);
            coinsIconNew = (ImageView) itemView.findViewById(R.id.task_listitem_coins_iv_new);

        }
        taskLayout = (LinearLayout) itemView.findViewById(R.id.ll_task);
        coinsLayout = (LinearLayout) itemView.findViewById(R.id.coins);
        // Looked up through this.itemView, the field the super constructor set, which is the same
        // view as the parameter.
        maskLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_admask);
    }

}

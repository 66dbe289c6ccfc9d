/*
 * Holds the views of one offer-list row, each looked up once by id when the holder is created. The
 * type decides which group is found: type 2 looks up only the spinner and no-more text that
 * showLoading uses, and any other type looks up the card views that the adapter's bindItem fills.
 * The fields of the other group stay null.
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
import com.rey.material.widget.ProgressView;

public class OfferItemViewHolder extends RecyclerView.ViewHolder {
	public SimpleDraweeView coverImage;
	public CardView cardView;
	public TextView titleText;
	public TextView descText;
    public TextView moneyText;
    public ImageView coinsIcon;
	public TextView moneyTextNew;
	public ImageView coinsIconNew;
    public LinearLayout coinsLayout;
	/**
	 * Shown over the card when the native ad sits in this row; the adapter reads its visibility to
	 * tell whether the ad is registered with this card.
	 */
	public RelativeLayout maskLayout;
	public LinearLayout taskLayout;

	public TextView noMoreText;
    public ProgressView loadingView;
    public ImageView offerIcon;


    /**
     * The two converted-amount views are looked up only when the stored rate isn't "0"; with rate
     * "0" they stay null, so callers check the rate before writing to them.
     */
    public OfferItemViewHolder(View itemView, int type) {
		super(itemView);
        if(type == 2){
	        loadingView = (ProgressView) itemView.findViewById(R.id.pb_loading);
			noMoreText = (TextView) itemView.findViewById(R.id.tv_nomore);
        }else{
            cardView = (CardView) itemView.findViewById(R.id.cv_main);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            offerIcon = (ImageView) itemView.findViewById(R.id.offerlist_iv);
            moneyText = (TextView) itemView.findViewById(R.id.task_listitem_money_tv);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            taskLayout = (LinearLayout) itemView.findViewById(R.id.ll_task);
			coinsIcon = (ImageView) itemView.findViewById(R.id.task_listitem_coins_iv);
            coinsLayout = (LinearLayout) itemView.findViewById(R.id.coins);
	        if(!PrefsManager.getRate().equals("0")){
		        moneyTextNew = (TextView) itemView.findViewById(R.id.task_listitem_money_tv_new);
		        coinsIconNew = (ImageView) itemView.findViewById(R.id.task_listitem_coins_iv_new);

	        }
			maskLayout = (RelativeLayout) itemView.findViewById(R.id.rl_admask);
        }
	}

    /**
     * Switches between the spinner and the no-more text; INVISIBLE rather than GONE keeps their
     * space in the row when they swap. Only works on a type 2 holder, the only kind where these
     * views are set.
     */
    public void showLoading(boolean isShow, String text) {
        if(isShow) {
            loadingView.start();
            loadingView.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.INVISIBLE);
        }
        else{
            loadingView.stop();
            noMoreText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            noMoreText.setText(text);
        }
    }
}

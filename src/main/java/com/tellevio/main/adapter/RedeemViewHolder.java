/*
 * Holds the views of a redeem row, found by id once at creation: a rounded icon, the name and
 * worth texts, an order text, and a country text with its card. RedeemAdapter.bindItem sets only
 * the icon, factoryText and moneyText.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellevio.main.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RedeemViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView icon;
    public TextView factoryText, moneyText, orderText;

    public TextView countryText;
    public CardView countryCard;


    public RedeemViewHolder(View view){
        super(view);
        icon = (RoundedImageView)view.findViewById(R.id.reward_listitem_iv);
        factoryText = (TextView) view
                .findViewById(R.id.reward_listitem_factory_tv);
        moneyText = (TextView) view.findViewById(R.id.reward_listitem_money_tv);
        // The cast needs the view with id ll_order to be a TextView; any other view type would
        // throw ClassCastException.
        orderText = (TextView) view.findViewById(R.id.ll_order);
        countryText = (TextView) view.findViewById(R.id.tv_country);
        countryCard = (CardView) view.findViewById(R.id.cv_country);
    }

}

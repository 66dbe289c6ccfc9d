/*
 * Looks up the four TextViews of a balance row by id once, when the holder is created, so
 * BalanceAdapter.bindItem can set them on each bind without searching the view again.
 */
package com.tellevio.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellevio.main.R;

public class BalanceViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText, fromText, changeText, amountText;

    public BalanceViewHolder(View view){
        super(view);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        fromText = (TextView) view.findViewById(R.id.tv_from);
        changeText = (TextView) view.findViewById(R.id.tv_change);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
    }

}

/*
 * Turns a list of AmountItem balance records into RecyclerView rows. onCreateViewHolder hands off
 * to inflateViewHolder, which builds a BalanceViewHolder. onBindViewHolder casts the holder and
 * hands off to bindItem, which fills the row's four texts from the item at that position. The
 * reason text passes through localizeReason first. The adapter keeps the caller's list itself
 * rather than a copy, so getItemCount and bindItem both see later changes to that list.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.ResourceUtils;
import com.tellevio.main.R;
import com.tellevio.main.bean.AmountItem;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AmountItem> balances;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder returns a BalanceViewHolder for every viewType.
        bindItem(((BalanceViewHolder) (holder)), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BalanceAdapter(Context context, List<AmountItem> balances){
        this.context = context;
        this.balances = balances;
    }

    public BalanceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The parent argument is not used; inflating with a null root means the row layout's own
        // root layout_ attributes are not resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.listitem_balance, null);
        return new BalanceViewHolder(view);
    }

    public void bindItem(BalanceViewHolder holder, int position) {
        AmountItem bean = balances.get(position);
        holder.timeText.setText(bean.getTime());
        holder.fromText.setText(localizeReason(bean.getReason()));
        // Only positive changes get a "+" prefix; negatives keep the minus sign from
        // String.valueOf. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
        holder.changeText.setText(bean.getChange() > 0 ? ("+" + String.valueOf(bean.getChange()))
                : String.valueOf(bean.getChange()));
        holder.amountText.setText(String.valueOf(bean.getAmount()));
        // Both texts get the balance_add colour whatever the sign of the change.
        holder.changeText.setTextColor(ResourceUtils.getColor(context, R.color.balance_add));
        holder.amountText.setTextColor(ResourceUtils.getColor(context, R.color.balance_add));
    }

    @Override
    public int getItemCount() {
        return balances.size();
    }

    /**
     * 将服务器端传送过来的原因文本转换为本地化的显示文本
     */
    private String localizeReason(String label){
        // Branches are tried in order and the first resource string contained in the label wins,
        // so a label holding two markers gets the earlier branch's text. The label must be
        // non-null because contains is called on it.
        if (label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_init_))) {
            label = context.getString(R.string.fragment_news_getmessagelist_contains_init_str);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_bonus_daily_))){
            label = context.getString(R.string.fragment_news_getmessagelist_contains_bonus_daily_dailyrewards);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_bonus_qrcode))){
            label = context.getString(R.string.fragment_news_getmessagelist_contains_bonus_qrcode_str);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_bonus_share_bonus))){
            label = context.getString(R.string.fragment_news_getmessagelist_contains_bonus_share_bonus_spreading);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_bonus_follow_))){
            label = context.getString(R.string.fragment_news_getmessagelist_contains_bonus_follow_str);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_contains_rate_bonus))) {
            label = context.getString(R.string.fragment_news_getmessagelist_contains_rate_bonus_str);
        } else if(label.contains(context.getString(R.string.fragment_news_getmessagelist_getreason_indexof))){
            // Drops everything up to and including the first character of the matched marker; for
            // a one-character marker S, "xSy" becomes "y". A label matching no branch is returned
            // unchanged.
            label = label.substring(label.indexOf(context.getString(R.string.fragment_news_getmessagelist_getreason_indexof)) + 1);
        }
        return label;
    }

}

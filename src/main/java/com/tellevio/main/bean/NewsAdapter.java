/*
 * Shows a list of notifications in a RecyclerView, followed by one extra footer row that shows
 * loading or an end message. getItemCount reports the list size plus one, and getItemViewType
 * marks that last position as type 2 so onCreateViewHolder inflates the loading layout for it.
 * onBindViewHolder fills every other row from the shared list, tints its icon by news type and,
 * for common news with a link, adds a tap target. setLoading only stores the flag that the footer
 * reads when it is bound.
 */
package com.tellevio.main.bean;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.IntentHelper;
import com.base.utils.ResourceUtils;
import com.tellevio.main.R;
import com.tellevio.main.adapter.MessageViewHolder;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private List<NewsItemInfo> newsItems;
    private Context context;
    private boolean loading = false;

    public NewsAdapter(List<NewsItemInfo> newsItems, Context context) {
        this.newsItems = newsItems;
        this.context = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 1 is a notification row and type 2 the footer; the type is also handed to the
        // holder.
        if (viewType == 1) {
            view = View.inflate(context, R.layout.listitem_notification, null);
        } else if (viewType == 2) {
            view = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new MessageViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Every position but the last maps to newsItems at the same index; with 3 items, positions
        // 0 to 2 are notifications and 3 is the footer.
        if (position < getItemCount() - 1) {
            final NewsItemInfo item = newsItems.get(position);
            holder.message.setText(item.getNewsMessage());
            holder.time.setText(item.getNewsTime());
            // A reused row may still carry the tap of an earlier linked notification.
            holder.itemView.setOnClickListener(null);
            // Each type gets its own color over the icon with SRC_IN, which keeps the icon's shape
            // and replaces its colors.
            switch (item.getNewsType()) {
                case Order:
                    holder.image.setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(context, R.color.news_order), PorterDuff.Mode.SRC_IN));
                    break;
                case Balance:
                    holder.image.setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(context, R.color.news_balance), PorterDuff.Mode.SRC_IN));
                    break;
                case Comman:
                    holder.image.setColorFilter(new PorterDuffColorFilter(ResourceUtils.getColor(context, R.color.news_comman), PorterDuff.Mode.SRC_IN));
                    // Only a common notification with a nonempty link swaps its time text for a
                    // red "More >>" label and gets a tap that opens the link in a browser; Order
                    // and Balance rows keep their time and have no tap.
                    if (!TextUtils.isEmpty(item.getNewsLink())) {
                        SpannableString spannableString = new SpannableString("More >>");
                        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.red)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.time.setText(spannableString);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentHelper.openUrlInBrowser(context, item.getNewsLink());
                            }
                        });
                    }
                    break;
            }
        }else{
            // The footer shows the loading state while loading is true, or else the no-more message.
            holder.showLoading(loading,"No more at the moment");
        }
    }

    @Override
    public int getItemCount() {
        return newsItems.size() + 1;
    }

    // The last row is the loading footer (type 2), every other row a notification (type 1)
    @Override
    public int getItemViewType(int position) {
        return (getItemCount() - 1 == position) ? 2 : 1;
    }

    /**
     * Nothing is refreshed here, so the footer changes only the next time it is bound.
     */
    public void setLoading(boolean loading){
        this.loading=loading;
    }
}

/*
 * Shows a paged, swipe-refreshable news feed loaded through ParseManager by date, with an optional
 * empty item at the top that stands for an ad slot. A pull or the first load sets the start date
 * to now, and each page moves the date to the last item's pubdate. Scrolling near the end asks for
 * the next page from that date. Fetched items first go into pendingItems and reach the adapter's
 * list only in refreshList, which replaces the list on a refresh and appends to it otherwise.
 * NewsUpdateEvent messages from EventBus add or remove the ad slot.
 */
package com.tellevio.main.view.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.components.LinearSpacingDecoration;
import com.base.event.NewsUpdateEvent;
import com.base.utils.DensityUtils;
import com.base.utils.FkLog;
import com.base.utils.TimeUtils;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.VideoAdapter;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.bean.OfferInfo;
import com.tellevio.main.manager.ParseManager;
import com.parse.ParseObject;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private LinkedList<OfferInfo> feedItems;
    /**
     * Holds a fetched page until refreshList moves it into feedItems, so a refresh can clear the
     * old list before the new page is added.
     */
    private LinkedList<OfferInfo> pendingItems;
    /**
     * Start point passed to getFeeds: the current time for a pull or the first load, otherwise the
     * pubdate of the last item received.
     */
    private Date lastFetchDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);

        // Order matters: initViews attaches the adapter built in initData, and setListeners uses
        // recyclerView and refreshLayout found in initViews.
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
        title = "News";

        feedItems = new LinkedList<>();
        pendingItems = new LinkedList<>();
        // feedItems is the adapter's backing list. It is only changed in place, so the adapter
        // sees each change after notifyDataSetChanged().
        adapter = new VideoAdapter(getContext(), feedItems, getString(R.string.facebook_ad_id3), true);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mainlist);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dpToPx(4.0F), true));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skipped while a page is loading or a pull or first load is running, so only one
                // request reads lastFetchDate at a time.
                if (adapter.isLoading())
                    return;
                if (refreshLayout.isRefreshing())
                    return;
                // load the next page when the list is scrolled close to its end
                if (adapter.getItemCount()-3 <= ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) {
                    // With 20 rows, a page is requested once row 17 is visible. loading is set
                    // first so later scroll events cannot start a second load; refreshList clears
                    // it when the page arrives or fails.
                    adapter.setLoading(true);
                    adapter.notifyDataSetChanged();
                    loadFeeds();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling is turned off until refreshList re-enables it, and the date is reset so
                // the request starts again from the current time.
                refreshLayout.setEnabled(false);
                lastFetchDate = new Date();
                loadFeeds();
            }
        });

        // Posted so the spinner and first load start after the view is attached; the spinner being
        // on makes refreshList clear and replace the list.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                lastFetchDate = new Date();
                refreshLayout.setRefreshing(true);
                loadFeeds();
            }
        });

        // Pulling stays off until the first load reaches refreshList.
        refreshLayout.setEnabled(false);
    }

    private void loadFeeds() {
        ParseManager.INSTANCE.getFeeds(lastFetchDate, new ParseManager.GuideDataCallback() {
            @Override
            public void onSuccess(List<ParseObject> itemList) {

                // An empty result adds nothing and leaves lastFetchDate unchanged.
                if(itemList != null && itemList.size() > 0)
                {
                    for (ParseObject item : itemList) {
                        // One item per Parse object, with pubdate shown as a relative time; each
                        // object needs a pubdate because its time is read directly.
                        OfferInfo feedItem = new OfferInfo(
                                item.getString("desc"),
                                item.getString("link"),
                                item.getString("thumbnail"),
                                item.getString("title"),
                                item.getString("provider"),
                                TimeUtils.getTimeAgo(item.getDate("pubdate").getTime()));

                        pendingItems.add(feedItem);
                    }
                    // get the pubdate of the last item to be next starting date
                    lastFetchDate = itemList.get(itemList.size() - 1).getDate("pubdate");
                }
                refreshList();
            }

            @Override
            public void onFailure() {
                // Still needed on failure: it stops the spinner, re-enables pulling and clears
                // loading so scrolling can try again.
                refreshList();
                FkLog.error("save order in parse failed.");
            }
        });
    }

    private synchronized void refreshList() {
        // Example: a pull returns 10 items while 30 are shown, so the 30 are cleared, an ad slot
        // is added if ready, and the list becomes the slot plus 10. A scroll page of 10 instead
        // grows 30 to 40.
        if(refreshLayout.isRefreshing())
        {
            feedItems.clear();
            // an empty item at the top is the ad slot
            if(adapter.isAdReady())
                feedItems.add(new OfferInfo());
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            recyclerView.scrollToPosition(0);
        }
        // Loading is cleared on every path, including failures, so the scroll listener can request
        // again.
        adapter.setLoading(false);
        feedItems.addAll(pendingItems);
        pendingItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(NewsUpdateEvent msg) {
        // When the ad is ready a slot is inserted at the top without checking for one already
        // there; otherwise an untitled top item, the ad slot, is removed.
        if(adapter.isAdReady())
        {
            feedItems.add(0, new OfferInfo());
            adapter.notifyDataSetChanged();
        } else if(feedItems.size() > 0 && TextUtils.isEmpty(feedItems.get(0).getTitle())) {
            feedItems.remove(0);
            adapter.notifyDataSetChanged();
        }
    }

}

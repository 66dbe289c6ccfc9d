/*
 * Shows a paged list of video items read from Parse through ParseManager, with a publication-date
 * cursor as the page key. Each fetch first collects items in pendingVideos. refreshVideoList then
 * moves them into videoItems, which the VideoAdapter displays; during a pull-to-refresh it clears
 * the list first. An OfferInfo with an empty title at the head of the list marks the ad slot. It
 * is added or removed when a VideoAdEvent arrives over EventBus, and the fragment stays registered
 * from onCreate to onDestroy.
 */
package com.tellevio.main.view.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.VideoAdEvent;
import com.base.components.LinearSpacingDecoration;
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

public class NewsFragment2 extends BaseFragment {

    /**
     * Handed to the VideoAdapter at construction; the fragment edits it and then calls
     * notifyDataSetChanged so the change shows.
     */
    private LinkedList<OfferInfo> videoItems;
    /**
     * Holds items fetched by loadVideos that are not merged yet; refreshVideoList drains it into
     * videoItems.
     */
    private LinkedList<OfferInfo> pendingVideos;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private VideoAdapter adapter;
    /**
     * Paging cursor: the pubdate of the last object in the most recent non-empty page, reset to
     * the current time on every refresh.
     */
    private Date lastPubDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy; onEvent uses adapter, which initData creates only
        // once onCreateView runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
        title = "News";
        videoItems = new LinkedList<>();
        pendingVideos = new LinkedList<>();
        adapter = new VideoAdapter(getContext(), videoItems, getString(R.string.facebook_ad_id5), false);

    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mainlist);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dpToPx(4.0F), true));
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        swipeRefresh.setColorSchemeColors(GiftConfig.themeColor);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skips the check while a page or a refresh is already loading, so repeated
                // scroll-state changes do not start overlapping requests.
                if (adapter.isLoading() || swipeRefresh.isRefreshing()) return;
                // Load the next page when the list is within three items of its end
                if (adapter.getItemCount() - 3 <= (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition())) {
                    // The loading flag both blocks further page loads and lets the adapter show
                    // its loading state; refreshVideoList clears it. Example: with 20 items and
                    // last visible position 17, 20 - 3 = 17 <= 17, so the next page loads.
                    adapter.setLoading(true);
                    adapter.notifyDataSetChanged();
                    loadVideos();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull stays disabled until refreshVideoList re-enables it, so a second pull
                // cannot start mid-load. The layout is already refreshing, so that call clears the
                // list.
                swipeRefresh.setEnabled(false);
                // Resetting the cursor to now restarts paging from the current time.
                lastPubDate = new Date();
                loadVideos();
            }
        });


        // Posted so that it runs once the layout is attached. The first load is marked as
        // refreshing, so refreshVideoList treats it as a refresh and turns pull-to-refresh on
        // afterwards.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                lastPubDate = new Date();
                swipeRefresh.setRefreshing(true);
                loadVideos();
            }
        });
        // Pull stays disabled until the first load ends and refreshVideoList enables it.
        swipeRefresh.setEnabled(false);
    }

    private void loadVideos() {
        // Both the success and the failure callbacks end in refreshVideoList, so the spinner and
        // the loading flag are reset either way.
        ParseManager.INSTANCE.getVideos(lastPubDate, new ParseManager.GuideDataCallback() {
            @Override
            public void onSuccess(List<ParseObject> objects) {
                if (objects != null && objects.size() > 0) {
                    for (ParseObject object : objects) {
                        OfferInfo offerInfo = new OfferInfo(object.getString("desc"), object.getString("link"),
                                object.getString("thumbnail"), object.getString("title"), object.getString("provider"),
                                TimeUtils.getTimeAgo(object.getDate("pubdate").getTime()));
                        pendingVideos.add(offerInfo);

                    }
                    // Moves the cursor to the last object's pubdate. A null or empty page leaves
                    // it unchanged, so the next scroll asks for the same page again.
                    lastPubDate = objects.get(objects.size() - 1).getDate("pubdate");
                }
                refreshVideoList();
            }

            @Override
            public void onFailure() {
                refreshVideoList();
                FkLog.error("save order in parse failed.");
            }
        });
    }

    /**
     * Decides from the spinner state whether this is a refresh. On a refresh it clears the list,
     * puts the ad placeholder first if the ad is ready, and stops the spinner before the fetched
     * items are appended. A page load skips that block and only appends.
     */
    private synchronized void refreshVideoList() {
        if (swipeRefresh.isRefreshing()) {
            videoItems.clear();
            if (adapter.isAdReady()) {
                // An OfferInfo made with no arguments is the ad slot; onEvent treats a first item
                // with an empty title as that slot.
                videoItems.add(new OfferInfo());
            }
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
            recyclerView.scrollToPosition(0);
        }

        adapter.setLoading(false);
        videoItems.addAll(pendingVideos);
        pendingVideos.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(VideoAdEvent v) {
        // When the ad becomes ready, a placeholder goes in at position 0. Otherwise an existing
        // placeholder, recognised as a first item with an empty title, is taken out.
        if (adapter.isAdReady()) {
            videoItems.add(0, new OfferInfo());
            adapter.notifyDataSetChanged();
        } else {
            if (videoItems.size() > 0 && TextUtils.isEmpty(videoItems.get(0).getTitle())) {
                videoItems.remove(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

}

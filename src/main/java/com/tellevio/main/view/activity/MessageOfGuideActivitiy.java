/*
 * Shows a paged list of guide entries for one guide category, fetched in pages through
 * ParseManager and drawn by NewsAdapter in a RecyclerView. initData reads the category and title
 * from the intent and creates the adapter, initViews attaches it, and initToolbar wires paging,
 * pull-to-refresh and the first load. Each fetch passes lastSort as a cursor and appends results
 * to pendingList; updateList then moves them into dataList, which the adapter shares. An empty
 * OfferInfo at index 0 serves as an ad slot, added or removed as AdEvent messages arrive on the
 * EventBus.
 */
package com.tellevio.main.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.components.LinearSpacingDecoration;
import com.base.event.AdEvent;
import com.base.utils.DensityUtils;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.NewsAdapter;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.OfferInfo;
import com.tellevio.main.manager.ParseManager;
import com.parse.ParseObject;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageOfGuideActivitiy extends BaseStatusBarActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    /**
     * dataList is the list the adapter displays; pendingList only buffers one fetched page until
     * updateList moves it across.
     */
    private LinkedList<OfferInfo> dataList, pendingList;
    /**
     * Cursor for paging: 0 asks for the first page, and after each non-empty page it holds the
     * "sort" value of that page's last row.
     */
    private int lastSort = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideinfo);
        // The adapter is created in initData and attached in initViews, so the order of these
        // calls matters.
        initData();
        initViews();
        initToolbar();
    }

    private String type = "";
    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra("class");
        title = getIntent().getStringExtra("title");
        LogEventManager.INSTANCE.onGuideClick(title);
        dataList = new LinkedList<>();
        pendingList = new LinkedList<>();
        adapter = new NewsAdapter(this, dataList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_mainlist);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dpToPx(4f), true));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        EventBus.getDefault().register(this);
        // Paging check: with 20 items and the last visible position at 17, 20 - 3 = 17 <= 17, so
        // the next page is requested. Marking the adapter as loading first blocks repeated
        // requests while one is running.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page when the list is scrolled near its end
                if (!adapter.isLoading() && !refreshLayout.isRefreshing() &&
                        (adapter.getItemCount() - 3 <= ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition())
                        ) {
                    adapter.setLoading(true);
                    adapter.notifyDataSetChanged();
                    loadData();

                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull is turned off until updateList re-enables it, and lastSort is reset so the
                // first page is fetched again.
                refreshLayout.setEnabled(false);
                lastSort = 0;
                loadData();
            }
        });


        // Posted so it runs once the layout is attached. Setting refreshing to true makes
        // updateList clear the list instead of appending to it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                lastSort = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
        // This runs before the posted load, so pull-to-refresh stays off until the first page
        // arrives.
        refreshLayout.setEnabled(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadData() {
        ParseManager.INSTANCE.getGuideClassData(lastSort, type, new ParseManager.GuideDataCallback() {
            @Override
            public void onSuccess(List<ParseObject> parseObjectsList) {
                if (parseObjectsList != null && parseObjectsList.size() > 0) {
                    for (ParseObject parseObject : parseObjectsList) {
                        OfferInfo offerInfo = new OfferInfo(parseObject.getString("desc"), parseObject.getString("link"),
                                parseObject.getString("thumbnail"), parseObject.getString("title"),
                                parseObject.getString("provider"));
                        pendingList.add(offerInfo);
                    }
                    // Only a non-empty page moves the cursor; an empty page leaves lastSort
                    // unchanged.
                    lastSort = parseObjectsList.get(parseObjectsList.size() - 1).getInt("sort");
                }
                updateList();
            }
            @Override
            public void onFailure() {
                // Called on failure too, so the loading footer and the refresh spinner are still
                // cleared.
                updateList();
                FkLog.error("save order in parse failed.");
            }
        });
    }

    /**
     * While a refresh is active, the old rows are dropped and the ad slot is put back first, so
     * the new page follows it. In both cases the loading flag is cleared and the buffered page is
     * appended.
     */
    private synchronized void updateList() {
        if (refreshLayout.isRefreshing()) {
            dataList.clear();
            if (adapter.isAdReady()) {
                dataList.add(new OfferInfo());
            }
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            recyclerView.scrollToPosition(0);
        }
        adapter.setLoading(false);
        dataList.addAll(pendingList);
        pendingList.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(AdEvent adEvent) {
        // The ad slot is inserted at index 0 when an ad is ready. Otherwise item 0 is taken to be
        // the slot if its title is null or empty, and it is removed.
        if (adapter.isAdReady()) {
            dataList.add(0, new OfferInfo());
            adapter.notifyDataSetChanged();
        } else {
            if (dataList.size() > 0 && TextUtils.isEmpty(dataList.get(0).getTitle())) {
                dataList.remove(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

}

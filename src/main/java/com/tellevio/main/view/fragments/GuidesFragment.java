/*
 * Shows a vertical, swipe-refreshable list of guide records loaded through ParseManager, with an
 * optional empty record at the top that stands for an ad slot. onCreateView builds the data, then
 * the views, then the listeners, and setListeners starts the first load once the view is attached.
 * Each load ends in refreshList whether it succeeds or fails. refreshList stops the spinner and
 * re-enables pulling only when a refresh was showing. GuideUpdateEvent messages received through
 * EventBus between onCreate and onDestroy add or remove the top ad slot as the adapter's ad
 * readiness changes.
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
import com.base.event.GuideUpdateEvent;
import com.base.utils.DensityUtils;
import com.base.utils.FkLog;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.GuideAdapter;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.bean.ItemRecord;
import com.tellevio.main.manager.ParseManager;
import com.parse.ParseObject;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuidesFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GuideAdapter adapter;
    /**
     * Backing list handed to the adapter in initData; it is only changed in place so the adapter
     * keeps reading the same list object.
     */
    private LinkedList<ItemRecord> guideItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent receives GuideUpdateEvent only between
        // these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);

        // Order matters: initViews attaches the adapter made in initData, and setListeners uses
        // the refreshLayout found in initViews.
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
        title = "Guides";

        guideItems = new LinkedList<>();
        adapter = new GuideAdapter(getContext(), guideItems);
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
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling is switched off until refreshList runs, so a second pull cannot start
                // another load while one is pending.
                refreshLayout.setEnabled(false);
                loadGuides();
            }
        });

        // Posted so the spinner and first load start after the view is attached; the spinner being
        // on is what makes refreshList treat this load as a refresh.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadGuides();
            }
        });

        // Pulling stays off until the first load reaches refreshList, which enables it.
        refreshLayout.setEnabled(false);
    }

    private void loadGuides() {
        ParseManager.INSTANCE.getGuides(new ParseManager.GuideDataCallback() {
            @Override
            public void onSuccess(List<ParseObject> itemList) {

                // The old list is cleared only when at least one item arrives. A null or empty
                // result keeps what is shown.
                if(itemList != null && itemList.size() > 0)
                {
                    guideItems.clear();
                    for (ParseObject item : itemList) {
                        // Each Parse object maps its class, sort, thumbnail and title fields to
                        // one record, in the order the result gives.
                        ItemRecord guideItem = new ItemRecord(
                                item.getString("class"),
                                item.getInt("sort"),
                                item.getString("thumbnail"),
                                item.getString("title"));

                        guideItems.add(guideItem);
                    }
                }
                refreshList();

            }

            @Override
            public void onFailure() {
                // Still needed on failure so the spinner stops and pulling is enabled again; the
                // shown list stays as it was.
                refreshList();
                FkLog.error("save order in parse failed.");
            }
        });
    }

    private synchronized void refreshList() {
        // Only a pull or the first load has the spinner on. In that case an ad slot may be added,
        // the spinner stops, pulling is re-enabled and the list scrolls to the top. Example: a
        // failed pull over [slot, A, B] sees an empty top title and adds no second slot.
        if(refreshLayout.isRefreshing())
        {
            // an empty item at the top is the ad slot; a kept list may already start with one
            if(adapter.isAdReady() && (guideItems.isEmpty() || !TextUtils.isEmpty(guideItems.get(0).getTitle())))
                guideItems.add(0, new ItemRecord());
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            recyclerView.scrollToPosition(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(GuideUpdateEvent msg) {
        // When the ad is ready a slot is inserted at the top without checking for one already
        // there; otherwise an untitled top record, the ad slot, is removed.
        if(adapter.isAdReady())
        {
            guideItems.add(0, new ItemRecord());
            adapter.notifyDataSetChanged();
        } else if(guideItems.size() > 0 && TextUtils.isEmpty(guideItems.get(0).getTitle())) {
            guideItems.remove(0);
            adapter.notifyDataSetChanged();
        }
    }

}

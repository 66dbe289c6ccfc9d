/*
 * Order history screen: it fetches the user's gift orders and lists each one as a GiftRecord of
 * gift name, status text, month-day date and claim code in a pull-to-refresh RecyclerView.
 * initData makes the list and the adapter built on it, initViews finds the views, and initToolbar
 * wires them and starts the first load through a posted runnable. loadOrderHistory maps each
 * numeric status to a string, replaces the list contents and notifies the adapter.
 * Swipe-to-refresh stays off while a request runs.
 */
package com.tellevio.main.view.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.components.GridSpacingDecoration;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.utils.DensityUtils;
import com.base.utils.LogEventManager;
import com.base.utils.TimeUtils;
import com.base.utils.ToastHelper;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.GiftListAdapter;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.GiftRecord;
import com.tellevio.main.net.model.OrderHistoryItem;
import com.tellevio.main.net.model.OrderListResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TheBounsOfMineActivity extends BaseStatusBarActivity {
    private TextView timeView;
    private TextView giftView;
    private TextView statusView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter is given this same instance, and loadOrderHistory clears and refills it in
     * place.
     */
    private List<GiftRecord> orderList;
    private GiftListAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygift_new);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.mygifts_title);

        orderList = new ArrayList<>();
        orderAdapter = new GiftListAdapter(this, orderList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        timeView = (TextView) findViewById(R.id.tv_time);
        giftView = (TextView) findViewById(R.id.tv_gift);
        statusView = (TextView) findViewById(R.id.tv_status);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        recyclerView = (RecyclerView) findViewById(R.id.rv_mainlist);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String from = getIntent().getStringExtra("from");
        String button = getIntent().getStringExtra("button");
        // A non-empty from extra means the screen was opened from a notification: that
        // notification (the id extra, or 0 if it is missing) is cancelled and the click is logged
        // with the button extra.
        if (!TextUtils.isEmpty(from)) {
            int notificationId = getIntent().getIntExtra("id", 0);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            LogEventManager.INSTANCE.clickPushButton(from, "TheBounsOfMineActivity", button, notificationId);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtils.dpToPx(14.0F), false));
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe is turned off while loading so a second pull cannot start an overlapping
                // request; the load's callback turns it back on.
                refreshLayout.setEnabled(false);
                loadOrderHistory();
            }
        });
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Loaded once the spinner is on, so the answer always finds it on.
                loadOrderHistory();
            }
        });
        // This runs before the posted runnable, so the pull gesture is also off during the first
        // load.
        refreshLayout.setEnabled(false);
    }

    private void loadOrderHistory() {
        // The value 100 is passed to the API as given.
        PinssibleGiftApi.INSTANCE.onGetOrderHistoryList(100, new ApiCallback<OrderListResponse>() {
            @Override
            public void onSuccess(OrderListResponse data) {
                if (!TheBounsOfMineActivity.this.isFinishing()) {
                    LogEventManager.INSTANCE.networkOnGetOrderHistoryList("success");
                    // Clearing first replaces the rows instead of appending to them, so repeated
                    // refreshes show no duplicates.
                    orderList.clear();
                    for (OrderHistoryItem historyItem : data.getOrders()) {
                        // Status codes 0 to 3 each map to a string resource; any other value
                        // leaves status null, and the row is still added with that null.
                        String status = null;
                        switch (historyItem.getStatus()) {
                            case 0:
                                status = getString(R.string.activity_mygifts_switch_zero);
                                break;
                            case 1:
                                status = getString(R.string.activity_mygifts_switch_one);
                                break;
                            case 2:
                                status = getString(R.string.activity_mygifts_switch_two);
                                break;
                            case 3:
                                status = getString(R.string.activity_mygifts_switch_three);
                                break;
                        }
                        // The timestamp is multiplied by 1000 for formatMonthDay, e.g. 1500000000
                        // becomes 1500000000000. The long literal keeps the product in long
                        // arithmetic, so an int timestamp does not overflow.
                        orderList.add(new GiftRecord(historyItem.getGift().getName(), status, TimeUtils.formatMonthDay(historyItem.getTimestamp() * 1000L), historyItem.getClaimCode()));
                    }
                    orderAdapter.notifyDataSetChanged();
                    // Swipe is enabled again only when a spinner was showing; both the first load
                    // and a pull turn one on.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                LogEventManager.INSTANCE.networkOnGetOrderHistoryList("Failure content : " + content);
                ToastHelper.showErrorMessage(TheBounsOfMineActivity.this, statusCode, content);
                // Failure resets the spinner and swipe without the isFinishing check used on
                // success, so a failed load can always be retried by pulling.
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TheBounsOfMineActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TheBounsOfMineActivity");
        MobclickAgent.onPause(this);
    }
}

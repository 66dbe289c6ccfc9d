/*
 * Balance history screen: it fetches the user's balance records from PinssibleGiftApi and turns
 * each one into an AmountItem of balance, change, reason and month-day date, shown in a
 * pull-to-refresh RecyclerView. onCreate runs initData, which makes the list and the adapter built
 * on it, then initViews, then initToolbar, which wires the views and starts the first load.
 * loadGoldList clears and refills that shared list and notifies the adapter. The swipe gesture
 * stays disabled while a load runs and is turned back on when the load ends.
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
import com.tellevio.main.adapter.BalanceAdapter;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.AmountItem;
import com.tellevio.main.net.model.BalanceRecord;
import com.tellevio.main.net.model.UserBalanceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowBalanceMessageActivity extends BaseStatusBarActivity {
    private TextView timeView;
    private TextView fromView;
    private TextView changeView;
    private TextView amountView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The adapter is given this same instance, and loadGoldList clears and refills it in place
     * rather than replacing it.
     */
    private List<AmountItem> balanceList;
    private BalanceAdapter balanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancedetails);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.balancedetails_title);

        balanceList = new ArrayList<>();
        balanceAdapter = new BalanceAdapter(this, balanceList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        timeView = (TextView) findViewById(R.id.tv_time);
        fromView = (TextView) findViewById(R.id.tv_from);
        changeView = (TextView) findViewById(R.id.tv_change);
        amountView = (TextView) findViewById(R.id.tv_amount);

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
            LogEventManager.INSTANCE.clickPushButton(from, "ShowBalanceMessageActivity", button, notificationId);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The four column headers take the theme colour.
        timeView.setTextColor(GiftConfig.themeColor);
        fromView.setTextColor(GiftConfig.themeColor);
        changeView.setTextColor(GiftConfig.themeColor);
        amountView.setTextColor(GiftConfig.themeColor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(balanceAdapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtils.dpToPx(14.0F), false));

        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe is turned off while loading so a second pull cannot start an overlapping
                // request; the load's callback turns it back on.
                refreshLayout.setEnabled(false);
                loadGoldList();
            }
        });
        // Posted so the spinner is switched on after the layout is attached; the request starts in
        // the same runnable, so the spinner is already on when any answer arrives.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadGoldList();
            }
        });
        // This runs before the posted runnable, so the pull gesture is also off during the first
        // load.
        refreshLayout.setEnabled(false);
    }

    private void loadGoldList() {
        // The value 100 is passed to the API as given.
        PinssibleGiftApi.INSTANCE.onGetGoldList(100, new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo data) {
                if (!ShowBalanceMessageActivity.this.isFinishing()) {
                    LogEventManager.INSTANCE.networkOnGetGoldList("success");
                    // Clearing first replaces the rows instead of appending to them, so repeated
                    // refreshes show no duplicates.
                    balanceList.clear();
                    for (BalanceRecord balanceRecord : data.getBalanceRecords()) {
                        // The timestamp is multiplied by 1000 for formatMonthDay, e.g. 1500000000
                        // becomes 1500000000000. The long literal keeps the product in long
                        // arithmetic, so an int timestamp does not overflow.
                        balanceList.add(new AmountItem(balanceRecord.getBalance(), balanceRecord.getChange(), balanceRecord.getReason(), TimeUtils.formatMonthDay(balanceRecord.getTimestamp() * 1000L)));
                    }
                    balanceAdapter.notifyDataSetChanged();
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
                LogEventManager.INSTANCE.networkOnGetGoldList("Failure content : " + content);
                ToastHelper.showErrorMessage(ShowBalanceMessageActivity.this, statusCode, content);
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
        MobclickAgent.onPageStart("ShowBalanceMessageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowBalanceMessageActivity");
        MobclickAgent.onPause(this);
    }
}

/*
 * Shows the user's notification feed as a paged list, with pull-to-refresh for the first page and
 * further pages fetched as scrolling nears the end. loadMessages asks for one page from the cursor
 * in nextCursor, turns each order, common or balance notification into a display row, and ends
 * both kinds of load in finishLoading. The pull spinner's state decides whether a response
 * replaces the list or appends to it. A RedeemEvent on the bus starts the same gift card
 * redemption as the first-reward screen and posts a RefreshRewardEvent on success.
 */
package com.tellevio.main.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.components.GridSpacingDecoration;
import com.base.event.RedeemEvent;
import com.base.event.RefreshRewardEvent;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DensityUtils;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastHelper;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.NewsAdapter;
import com.tellevio.main.bean.NewsItemInfo;
import com.tellevio.main.bean.NewsType;
import com.tellevio.main.net.model.ClaimRecords;
import com.tellevio.main.net.model.NotificationItem;
import com.tellevio.main.net.model.NotificationPage;
import com.tellevio.main.net.request.GiftOrderRequest;
import com.tellevio.main.net.request.RedeemData;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InFormActivity extends BaseStatusBarActivity{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView messageList;
    private List<NewsItemInfo> messages;
    private NewsAdapter messageAdapter;
    /**
     * True while a scroll-triggered page is in flight; blocks further scroll loads until
     * finishLoading.
     */
    private boolean loadingMore;
    /**
     * Cursor for the next page from the last response; null asks for the first page, and null or
     * empty stops scroll loading.
     */
    private String nextCursor = null;
    /**
     * Holds the claim code from the last redemption made here.
     */
    private String giftCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        EventBus.getDefault().register(this);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        messages = new ArrayList<>();
        messageAdapter = new NewsAdapter(messages, this);
        title = getString(R.string.news_title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageList = (RecyclerView) findViewById(R.id.notification_rv_mainlist);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.notification_srl_main);
        // Vertical linear manager; the scroll listener casts to this type to find the last visible
        // row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        messageList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageList.addItemDecoration(new GridSpacingDecoration(DensityUtils.dpToPx(5.0F), true));
        messageList.setAdapter(messageAdapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page when the list is scrolled near its end
                if (!TextUtils.isEmpty(nextCursor) && !loadingMore && !refreshLayout.isRefreshing()) {
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalCount = messageAdapter.getItemCount();
                    // Triggers when the last visible row is within three of the adapter's count.
                    // Example: with 20 rows, reaching row 17 gives 20 - 3 = 17 <= 17 and loads;
                    // row 16 doesn't.
                    if (totalCount - 3 <= lastPosition) {
                        loadingMore = true;
                        // No pull-to-refresh while the page loads; finishLoading enables it again.
                        refreshLayout.setEnabled(false);
                        // The adapter is told a page is loading and fully redrawn.
                        messageAdapter.setLoading(true);
                        messageAdapter.notifyDataSetChanged();
                        loadMessages();
                    }
                }
            }
        });
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets the cursor so the first page is fetched; the layout is already
                // refreshing, so the response clears the list before adding rows.
                nextCursor = null;
                refreshLayout.setEnabled(false);
                loadMessages();
            }
        });
        // Posted to the view's queue so it runs after the current setup pass. The first page
        // loads with the spinner on, so its answer always finds it on.
        refreshLayout.post(new Runnable() {
            @Override public void run() {
                refreshLayout.setRefreshing(true);
                loadMessages();
            }
        });
        // Pull-to-refresh stays disabled until the first page arrives.
        refreshLayout.setEnabled(false);

        // Replaces the back listener set earlier in this method; both only finish the screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    private void loadMessages() {
        // Page size comes from config and the cursor from the last response; the callback appends
        // or replaces rows.
        PinssibleGiftApi.INSTANCE.onGetMessageList(GiftConfig.pageSize, nextCursor, new ApiCallback<NotificationPage>() {
            @Override
            public void onSuccess(NotificationPage notificationPage) {
                // Answers for a finishing screen are dropped without touching views.
                if (!isFinishing()) {
                    LogEventManager.INSTANCE.networkOnGetMessageList("success");
                    // Only a load started with the spinner on (first load or pull) clears the
                    // list; a scroll load appends.
                    if (refreshLayout.isRefreshing()) {
                        messages.clear();
                    }
                    // A null page leaves rows and cursor as they were but still ends loading.
                    if (notificationPage != null) {
                        List<NotificationItem> notificationItems = notificationPage.getNotification();
                        // Stored before the items are mapped; a null or empty value ends scroll
                        // loading.
                        nextCursor =  notificationPage.getNext();
                        if (notificationItems != null && notificationItems.size() > 0) {
                            for (NotificationItem notificationItem : notificationItems) {
                                // Each item is an order, a common message, or otherwise a balance
                                // change, tested in that order; the last case needs a non-null
                                // balance.
                                if (notificationItem.getOrder() != null) {
                                    String orderMessage = "";
                                    // Status 0 to 3 picks a format string filled with the amount,
                                    // and status 1 passes the amount twice. Any other status
                                    // leaves the message empty but still adds the row.
                                    switch (notificationItem.getOrder().getStatus()) {
                                        case 0:
                                            orderMessage = String.format(getString(R.string.fragment_news_getmessagelist_getorderentity_switch_zreo), notificationItem.getOrder().getAmount());
                                            break;
                                        case 1:
                                            orderMessage = String.format(getString(R.string.fragment_news_getmessagelist_getorderentity_switch_one), notificationItem.getOrder().getAmount(), notificationItem.getOrder().getAmount());
                                            break;
                                        case 2:
                                            orderMessage = String.format(getString(R.string.fragment_news_getmessagelist_getorderentity_switch_two), notificationItem.getOrder().getAmount());
                                            break;
                                        case 3:
                                            orderMessage = String.format(getString(R.string.fragment_news_getmessagelist_getorderentity_switch_three), notificationItem.getOrder().getAmount());
                                            break;
                                        default:
                                            break;
                                    }
                                    NewsItemInfo newsItemInfo = new NewsItemInfo(orderMessage, formatTime(notificationItem.getTimestamp()), NewsType.Order, null);
                                    messages.add(newsItemInfo);
                                } else if (notificationItem.getCommon() != null) {
                                    // Common rows keep their link for the adapter; order and
                                    // balance rows get none.
                                    NewsItemInfo commonInfo = new NewsItemInfo(notificationItem.getCommon().getText(), formatTime(notificationItem.getTimestamp()), NewsType.Comman, notificationItem.getCommon().getLink());
                                    messages.add(commonInfo);
                                } else {
                                    String reason;
                                    // When the reason contains the marker resource, it becomes a
                                    // fixed label chosen by the first matching substring test; the
                                    // s2s test and the fallback give the same label. Otherwise the
                                    // raw reason is shown.
                                    if (notificationItem.getBalance().getReason().indexOf(getString(R.string.fragment_news_getmessagelist_getreason_indexof)) != -1) {
                                        if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_init_))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_init_str);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_daily_))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus_daily_dailyrewards);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_qrcode))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus_qrcode_str);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_share_bonus))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus_share_bonus_spreading);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_follow_))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus_follow_str);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_rate_bonus))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_rate_bonus_str);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_guide_bonus))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_guide_bonus_str);
                                        } else if (notificationItem.getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_s2s_bonus))) {
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus);
                                        } else{
                                            reason = getString(R.string.fragment_news_getmessagelist_contains_bonus);
                                        }
                                    } else {
                                        reason = notificationItem.getBalance().getReason();
                                    }
                                    // Capitalises the first character, so the reason must be
                                    // non-empty. Example: a raw reason "daily" with change 5 reads
                                    // "You've got 5 coins from Daily task".
                                    String reasonTitle = Character.toUpperCase(reason.charAt(0)) + reason.substring(1);
                                    NewsItemInfo balanceItem = new NewsItemInfo("You've got " + notificationItem.getBalance().getChange() + " coins from " + reasonTitle + " task", formatTime(notificationItem.getTimestamp()), NewsType.Balance, null);
                                    messages.add(balanceItem);
                                }
                            }
                        }
                    }
                    // Runs for every answer that reaches here, including a null or empty page.
                    finishLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String errorContent) {
                // Logs the error, shows it, and resets loading state so the user can pull or
                // scroll again.
                LogEventManager.INSTANCE.networkOnGetMessageList("failure error : " + e + " statusCode : " + errorCode + " content : " + errorContent);
                ToastHelper.showErrorMessage(InFormActivity.this, errorCode, errorContent);
                finishLoading();
            }
        });
    }

    /**
     * Server timestamps are in seconds, so they are scaled to milliseconds first. Example: 60
     * becomes 60000, one minute after the epoch. The pattern comes from a string resource, and the
     * default time zone and locale apply.
     */
    private String formatTime(long timeMillis) {
        Timestamp timestamp = new Timestamp(timeMillis * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.fragment_news_getmessagelist_getnowtime));
        return simpleDateFormat.format(timestamp);
    }

    /**
     * Ends whichever load ran: clears the load-more flag and footer, stops the spinner and
     * re-enables pulling. Turning refreshing off here is what lets the next scroll response append
     * instead of clear.
     */
    private void finishLoading() {
        loadingMore = false;
        messageAdapter.setLoading(false);
        messageAdapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

   @Subscribe
    public void onEvent(RedeemEvent event) throws PackageManager.NameNotFoundException {
       showLoading("loading...");
       redeemGiftCard();
    }

    /**
     * Sends the same convert_code order as the first-reward screen: fixed SKU, stored country
     * code, user id and an Android_<abbreviation>_<version> client string.
     */
    private void redeemGiftCard() throws PackageManager.NameNotFoundException {
        //transfer card code
        GiftOrderRequest giftOrderRequest = new GiftOrderRequest();
        giftOrderRequest.setAction("convert_code");
        giftOrderRequest.setData(new RedeemData(0));
        giftOrderRequest.setCountryCode(PrefsManager.getCountryCode());
        giftOrderRequest.setSku("unbjp");
        giftOrderRequest.setUserId(AppUserInfo.INSTANCE.getUserId());
        giftOrderRequest.setPlatformClientVersion("Android_" + getString(R.string.abbreviation) + "_" + DeviceInfo.getAppVersionName());
        FkLog.log("Android_" + getString(R.string.abbreviation) + "_" + DeviceInfo.getAppVersionName());
        PinssibleGiftApi.INSTANCE.onAmazon(giftOrderRequest, new ApiCallback<ClaimRecords>() {

            @Override
            public void onSuccess(ClaimRecords claimRecords) {
                // Stores the same redeemed state 2 that the first-reward screen reads, before the
                // refresh event makes it read it.
                PrefsManager.setFancyKeyCode(2);
                // Needs at least one balance record; only the first one's claim code is kept.
                giftCode = claimRecords.getBalanceRecords().get(0).getClaimCode();
                EventBus.getDefault().post(new RefreshRewardEvent());
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String errorContent) {
                // On failure the stored step is left unchanged.
                ToastHelper.showErrorMessage(InFormActivity.this, errorCode, errorContent);
                hideLoading();
            }
        });
    }
}

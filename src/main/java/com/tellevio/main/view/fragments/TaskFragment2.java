/*
 * Builds the task list in taskItems, which OfferAdapter2 shows. loadTaskItems builds local tasks
 * from a task-key list kept in preferences. loadS2SOffers fetches install offers, and
 * refreshS2SItems appends them after the local rows. onResume, a pull-to-refresh and
 * ReloadTasksEvent each clear the lists and rebuild. Remote offers load only when
 * DeviceInfo.isDeviceCompromised is false and a country code is stored, and a missing code is
 * fetched first. While a rebuild runs, isRefreshing blocks touches on the list. Other EventBus
 * events rebuild from cached offers, toggle a loading view or show a guide-task dialog.
 */
package com.tellevio.main.view.fragments;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.LoadingEvent;
import com.base.event.LoadOffersEvent;
import com.base.event.ReloadTasksEvent;
import com.base.event.TaskRefreshEvent;
import com.base.components.GuideTaskDialog;
import com.base.components.LinearSpacingDecoration;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DensityUtils;
import com.base.utils.DeviceInfo;
import com.base.utils.IntentHelper;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastUtils;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferAdapter2;
import com.tellevio.main.adapter.TaskItem;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.bean.S2SOfferBean;
import com.tellevio.main.net.model.CountryInfo;
import com.tellevio.main.net.model.OfferItem;
import com.tellevio.main.net.model.OfferListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskFragment2 extends BaseFragment {

    /**
     * Display rows: local tasks first, then S2S offer rows. The same list is given to
     * OfferAdapter2, and changes show after adapter.refreshItems.
     */
    private LinkedList<TaskItem> taskItems;
    /**
     * Ordered keys chosen by loadTaskItems; each key becomes one TaskItem, so the order here is
     * the display order of local tasks.
     */
    private LinkedList<String> taskKeys;
    /**
     * Offers kept from successful fetches since the last clear; TaskRefreshEvent turns them back
     * into rows without a network call.
     */
    private List<S2SOfferBean> s2sItems;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private OfferAdapter2 adapter;

    /**
     * Working reference used while loadTaskItems builds each row.
     */
    private TaskItem currentTask;
    /**
     * Built once when the guide conditions first hold and reused on later rebuilds;
     * LoadOffersEvent fills the guide dialog from it.
     */
    private TaskItem guideTask;

    /**
     * Package names collected in initData; loadS2SOffers leaves out any offer whose package is
     * listed here.
     */
    private ArrayList<String> installedPackages;
    private List<String> blockedOffers;

    /**
     * Token sent with each offer request. It is replaced by the response's objectId, or reset to
     * empty when the response carries none.
     */
    private String s2sToken = "";
    private int counter = 0;
    /**
     * True while a rebuild is running; the touch listener consumes list touches while it is set.
     */
    private boolean isRefreshing = false;

    private GuideTaskDialog guideDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
        guideDialog = new GuideTaskDialog(getContext());
        installedPackages = new ArrayList<>();
        blockedOffers = new ArrayList<>();
        taskItems = new LinkedList<>();
        taskKeys = new LinkedList<>();
        s2sItems = new ArrayList<>();
        adapter = new OfferAdapter2(taskItems, getContext(), getFragmentManager());
        // Snapshot taken when the view is created: an app installed afterwards is not excluded
        // from offers until initData runs again.
        List<PackageInfo> packageInfoList = getContext().getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            installedPackages.add(packageInfo.packageName);
        }
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mainlist);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dpToPx(4.0F), true));
        recyclerView.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        swipeRefresh.setColorSchemeColors(GiftConfig.themeColor);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void setListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Block touches on the list while a refresh is running
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so rows cannot be tapped or scrolled until
                // the flag is cleared.
                if (isRefreshing) {
                    return true;
                }
                return false;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Both lists are cleared first because loadTaskItems and refreshS2SItems only
                // append.
                taskItems.clear();
                s2sItems.clear();
                // An empty code starts an asynchronous lookup. The check below still sees the
                // empty code and ends this refresh, so the lookup's callback loads the offers
                // itself.
                if (PrefsManager.getCountryCode().equals("")) {
                    fetchCountryCode();
                }
                swipeRefresh.setRefreshing(true);
                // Local rows are built at once but appear only when adapter.refreshItems runs,
                // either in a branch below or in the offer callback.
                loadTaskItems();
                // On a flagged device only the local tasks are shown, and the refresh ends here.
                if (!DeviceInfo.isDeviceCompromised()) {
                    if (!PrefsManager.getCountryCode().equals("")) {
                        loadS2SOffers();
                    } else {
                        ToastUtils.showToast(getActivity(), "please refresh!");
                        adapter.refreshItems();
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }

                } else {
                    adapter.refreshItems();
                    swipeRefresh.setRefreshing(false);
                    isRefreshing = false;
                }
            }
        });
    }

    private void fetchCountryCode() {
        PinssibleGiftApi.INSTANCE.onGetCountryCode(new ApiCallback<CountryInfo>() {

            @Override
            public void onSuccess(CountryInfo countryInfo) {
                // A null result, like a failure, leaves the stored code empty, so the next refresh
                // asks again.
                if (countryInfo != null) {
                    PrefsManager.setCountryCode(countryInfo.getCountryCode());
                    // The refresh that found no country code has ended; load the offers now.
                    if (getActivity() != null && !DeviceInfo.isDeviceCompromised()
                            && !PrefsManager.getCountryCode().equals("")) {
                        loadS2SOffers();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
            }
        });
    }

    private void loadTaskItems() {
        taskKeys.clear();
        // The guide task needs four things: a given package is not installed, the guide-task
        // preference is on, the tutorial is not done, and this app was installed less than an hour
        // ago, since 1000 * 60 * 60 = 3,600,000 ms.
        if (!IntentHelper.isPackageInstalled(getContext(), "com.pinssible.fancykey")
                && PrefsManager.isShowGuideTask() && !
                PrefsManager.isTutorialDone() && (System.currentTimeMillis() - DeviceInfo
                .getInstallTime(getContext(), PrefsManager.getPackageName()) < 1000 * 60 * 60)) {
            taskKeys.add("Guide");
            // Created only once; later rebuilds reuse the same object.
            if (guideTask == null) {
                guideTask = new TaskItem();
                guideTask.setTaskId("Guide");
                guideTask.setBackgroundColor("#FFFFFF");
                guideTask.setTitle("Earn your first reward");
                guideTask.setReward("20");
                guideTask.setTaskId("Install guide app");
                guideTask.setActionUrl("https://goo.gl/kA4Sv5");
                guideTask.setIconUrl("https://lh3.googleusercontent.com/eJLWfNy4luv7bkY1mDHTnw4SpkvnpmhwicOtmCNSZV41cXZCMSG8wJejY-BRzbsRo7E=w300");
                guideTask.setTaskType("Guide");
            }
        }
        // Keys come from a comma-separated preference string. For example, "DailyRewards,RateUs"
        // gives two keys in that order. A key in the blocked map is skipped.
        String[] tasks = PrefsManager.getTaskList().split(",");
        Map<String, Boolean> blockedTasks = PrefsManager.getBlockedTaskList();
        for (String taskKey : tasks) {
            if (blockedTasks.containsKey(taskKey)) {
                continue;
            }
            // RateUs and ShareToFriends are hidden when their own preference says not to show them
            // or VIP is active. FollowUs is hidden only once all three follow flags are set.
            if (taskKey.equals("RateUs") && (!PrefsManager.shouldShowRateUs() || PrefsManager
                    .isVipActive())) {
                continue;
            }
            if (taskKey.equals("ShareToFriends") && (!PrefsManager.shouldShowShare() ||
                    PrefsManager.isVipActive())) {
                continue;
            }
            if (taskKey.equals("FollowUs") && PrefsManager
                    .isFacebookFollowed() && PrefsManager.isInstagramFollowed() && PrefsManager
                    .isTwitterFollowed()) {
                continue;
            }
            taskKeys.add(taskKey);
        }
        // addReferralCode appends ReferralCode when there is no user info. It puts the key first
        // when the sign-up conditions hold.
        addReferralCode();
        // This loop and the three after it take the InviteFriends, FollowUs, ShareToFriends and
        // RateUs keys out of the list left by the filter above.
        for (int i = 0; i < taskKeys.size(); i++) {
            if (taskKeys.get(i).equals("InviteFriends")) {
                taskKeys.remove(i);
            }
        }
        for (int i = 0; i < taskKeys.size(); i++) {
            if (taskKeys.get(i).equals("FollowUs")) {
                taskKeys.remove(i);
            }
        }

        for (int i = 0; i < taskKeys.size(); i++) {
            if (taskKeys.get(i).equals("ShareToFriends")) {
                taskKeys.remove(i);
            }
        }

        for (int i = 0; i < taskKeys.size(); i++) {
            if (taskKeys.get(i).equals("RateUs")) {
                taskKeys.remove(i);
            }
        }
        for (int i = 0; i < taskKeys.size(); i++) {
            // Each key gets a fresh TaskItem with the key as its id and a white background. A key
            // that matches no case below keeps only those two fields.
            currentTask = new TaskItem();
            currentTask.setTaskId(taskKeys.get(i));
            currentTask.setBackgroundColor("#FFFFFF");
            switch (taskKeys.get(i)) {
                case "Guide": {
                    // The fresh item is replaced by the shared guideTask object.
                    currentTask = guideTask;
                    break;
                }
                case "ReferralCode": {
                    currentTask.setTitle("Referral Code Task");
                    currentTask.setReward("20");
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_referralcode);
                    currentTask.setTaskType("ReferralCode");
                    break;
                }
                case "FollowUs": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_follow);
                    currentTask.setReward("");
                    currentTask.setTitle("Follow us on social networks to get coins.");
                    break;
                }
                case "InviteFriends": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_invite);
                    currentTask.setReward("30%");
                    // The default 30% is replaced by the user's friend ratio once user info is
                    // loaded.
                    if (AppUserInfo.INSTANCE.getUserInfo() != null) {
                        currentTask.setReward(AppUserInfo.INSTANCE.getUserInfo().getCrtFriendRatio() + "%");
                    }
                    currentTask.setTitle("More friends, more free coins");
                    break;
                }
                case "DailyRewards": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_daily_reward);
                    // Appending an empty string turns the daily reward value into the reward text.
                    currentTask.setReward(PrefsManager.getDailyRewards() + "");
                    currentTask.setTitle("Tap to get free coins");
                    currentTask.setTaskType("DailyRewards");
                    break;
                }
                case "ShareToFriends": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_share);
                    currentTask.setReward(PrefsManager.getRewardsCountForShareTask());
                    currentTask.setTitle("Spreading Task");
                    break;
                }
                case "RateUs": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_rate);
                    currentTask.setReward(PrefsManager.getRewardsCountForRateUsTask());
                    currentTask.setTitle("Rate Us Task");
                    break;
                }
                case "SuperSonicOfferwall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_supersonic);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("SuperSonic Offers");
                    break;
                }
                case "NativeXOfferwall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_nativex);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("NativeX Offers");
                    break;
                }
                case "SuperRewardsOfferWall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_superrewards);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("SuperRewards Offers");
                    break;
                }
                case "PersonaOfferWall": {
                    currentTask.setBackgroundColor("#FFFFFF");
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_persona);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("Personaly Offers");
                    break;
                }
                case "AdxmiOfferWall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_adxmi);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("Adxmi Offers");
                    break;
                }
                case "TrialPayOfferWall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_trialpay);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("TrialPay Offers");
                    break;
                }
                case "AdscendMediaOfferWall": {
                    currentTask.setIconUrl("res:///" + R.mipmap.task_icon_adscendmedia);
                    currentTask.setReward("+ \u221e");
                    currentTask.setTitle("AdsecndMedia Offers");
                    break;
                }
            }
            // Rows are appended after anything already in taskItems, which is why each caller
            // clears the list first.
            taskItems.add(currentTask);
        }
    }

    private void loadS2SOffers() {
        // Sends the current paging token; the callback appends eligible offers and ends the
        // refresh.
        PinssibleGiftApi.INSTANCE.getS2SOffers(s2sToken, new ApiCallback<OfferListResponse>() {
            @Override
            public void onSuccess(OfferListResponse response) {
                // A response that arrives after the activity is gone or finishing is ignored; the
                // spinner and isRefreshing stay as they were.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LogEventManager.INSTANCE.netWorkOnS2S("Success");
                    if (response != null) {
                        List<OfferItem> arrays = response.getData();
                        for (OfferItem offerItem : arrays) {
                            // An offer is skipped when its package is installed or listed in
                            // blockedOffers. A missing disclaimer falls back to the
                            // install-and-launch text, and the click URL gets S2S_HOST as a
                            // prefix.
                            if (!installedPackages.contains(offerItem.getPkg()) && !blockedOffers
                                    .contains(offerItem.getPkg())) {
                                S2SOfferBean offerBean = new S2SOfferBean(
                                        offerItem.getPinOfferId(),
                                        TextUtils.isEmpty(offerItem.getDisclaimer()) ? "Install " +
                                                "and launch" : offerItem.getDisclaimer(),
                                        PinssibleGiftApi.S2S_HOST + offerItem.getClickUrl(),
                                        offerItem.getPkg(),
                                        offerItem.getIcon(),
                                        offerItem.getReward(),
                                        offerItem.getAppName(),
                                        offerItem.getImpressionUrl());
                                offerBean.setShowLink(offerItem.getImpressionUrl());
                                offerBean.setReward(offerItem.getReward());
                                s2sItems.add(offerBean);
                            }
                        }
                        if (!TextUtils.isEmpty(response.getObjectId())) {
                            s2sToken = response.getObjectId();
                        } else {
                            s2sToken = "";
                        }
                        // refreshS2SItems first drops every existing S2S row, so rebuilding from
                        // the accumulated s2sItems does not duplicate rows.
                        refreshS2SItems(s2sItems);
                        adapter.refreshItems();
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // On failure, only the local tasks are rebuilt: taskItems is cleared and refilled,
                // so any offer rows disappear from the list.
                swipeRefresh.setRefreshing(false);
                isRefreshing = false;
                taskItems.clear();
                LogEventManager.INSTANCE.netWorkOnS2S("Failure statusCode : " + statusCode + " " +
                        "error : " + error + " content : " + content);
                loadTaskItems();
                adapter.refreshItems();
            }
        });
    }

    /**
     * Removes every row flagged as S2S, then appends one row per offer in list order, each flagged
     * so that the next call removes it again. Iterator.remove is used because removing from the
     * list inside a for-each loop would throw ConcurrentModificationException.
     */
    private synchronized void refreshS2SItems(List<S2SOfferBean> s2SItems) {
        Iterator<TaskItem> it = taskItems.iterator();
        while (it.hasNext()) {
            if (it.next().isS2S()) {
                it.remove();
            }
        }
        for (int i = 0; i < s2SItems.size(); i++) {
            TaskItem item = new TaskItem("install and run for 1 minute",
                    s2SItems.get(i).getReward() + "", s2SItems.get(i).getPicUrl(),
                    s2SItems.get(i).getTitle(), "#ffffff", s2SItems.get(i).getShowLink(),
                    s2SItems.get(i).getAppId(), s2SItems.get(i).getLink());
            item.setS2S(true);
            taskItems.add(item);

        }
    }

    /**
     * Without user info, ReferralCode goes at the end. With user info, it goes first only within
     * 24 hours of sign-up (1000 * 60 * 60 * 24 = 86,400,000 ms), while no code has been entered
     * and the user's invitation flag is set.
     */
    private void addReferralCode() {
        if (AppUserInfo.INSTANCE.getUserInfo() == null) {
            taskKeys.add("ReferralCode");
        } else {
            if (System.currentTimeMillis() - PrefsManager.getSignupTime() < 1000 * 60 * 60 * 24
                    && !PrefsManager.isReferralCodeEntered() && AppUserInfo.INSTANCE.getUserInfo
                    ().isShowInvitation()) {
                taskKeys.addFirst("ReferralCode");
            }
        }
    }

    @Subscribe
    public void onEvent(ReloadTasksEvent event) {
        taskItems.clear();
        s2sItems.clear();
        loadTaskItems();
        if (!DeviceInfo.isDeviceCompromised()) {
            if (!PrefsManager.getCountryCode().equals("")) {
                loadS2SOffers();
            } else {
                ToastUtils.showToast(getActivity(), "please refresh!");
                adapter.refreshItems();
            }
        } else {
            adapter.refreshItems();
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addReferralCode();

        // Set before rebuilding, so list touches stay blocked until a branch below or the offer
        // callback clears the flag.
        isRefreshing = true;
        taskItems.clear();
        s2sItems.clear();
        if (PrefsManager.getCountryCode().equals("")) {
            fetchCountryCode();
        }
        swipeRefresh.setRefreshing(true);
        loadTaskItems();
        if (!DeviceInfo.isDeviceCompromised()) {
            if (!PrefsManager.getCountryCode().equals("")) {
                loadS2SOffers();
            } else {
                ToastUtils.showToast(getActivity(), "please refresh!");
                adapter.refreshItems();
                swipeRefresh.setRefreshing(false);
                isRefreshing = false;
            }
        } else {
            adapter.refreshItems();
            swipeRefresh.setRefreshing(false);
            isRefreshing = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and its countdown belong to this view; a new view makes new ones.
        adapter.cancelCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TaskRefreshEvent event) {
        // Rebuilt from scratch: loadTaskItems only appends, so the rows would otherwise repeat.
        taskItems.clear();
        loadTaskItems();
        // The cached offers are re-added after the local rows with no new request, so offer rows
        // keep their place at the end.
        refreshS2SItems(s2sItems);
        adapter.refreshItems();
    }

    @Subscribe
    public void onEvent(LoadingEvent e) {
          // The event's flag selects showLoading or hideLoading on the base fragment.
          if (e.isShow()) {
              showLoading("loading");
          } else {
              hideLoading();
          }

    }

    @Subscribe
    public void onEvent(LoadOffersEvent event) {
        // The dialog opens only once guideTask has been built and the given package is still not
        // installed. Showing it is posted to the UI thread because EventBus's default mode
        // delivers on the posting thread, which may be a background thread.
        if (guideTask != null && !IntentHelper.isPackageInstalled(getContext(),
                "com.pinssible.fancykey")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    guideDialog.setOffer(guideTask);
                    guideDialog.show();
                }
            });

            // The first-run flag is cleared as soon as the dialog is queued, whether or not the
            // user acts on it.
            PrefsManager.clearFirstRun();
        }
    }
}

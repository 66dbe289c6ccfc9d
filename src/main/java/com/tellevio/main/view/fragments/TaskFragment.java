/*
 * Builds the list of offer task ids shown in a vertical list from a comma-separated list and flags
 * stored in PrefsManager, then asks the adapter to redraw. setListeners first sends a user update
 * request and then builds the list. A successful update resets two per-day click counters when the
 * last login day is not today. Each TaskUpdateEvent received through EventBus rebuilds the list
 * from scratch. Pulling to refresh is disabled in initViews and is not enabled anywhere in this
 * class.
 */
package com.tellevio.main.view.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.components.LinearSpacingDecoration;
import com.base.event.TaskUpdateEvent;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DensityUtils;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.TimeUtils;
import com.base.utils.ToastHelper;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferAdapter;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.net.request.ContactInfo;
import com.tellevio.main.net.request.UserInfoRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OfferAdapter taskAdapter;
    /**
     * Backing list of task ids held by the adapter; loadTasks clears and refills it in place and
     * appends an AD id when an ad is ready.
     */
    private LinkedList<String> taskIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);

        // Order matters: initViews attaches the adapter made in initData, and setListeners fills
        // its list.
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
        taskIds = new LinkedList<>();
        taskAdapter = new OfferAdapter(getContext(), taskIds, getFragmentManager());
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mainlist);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(DensityUtils.dpToPx(4.0F), true));
        recyclerView.setAdapter(taskAdapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        refreshLayout.setEnabled(false);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void setListeners() {
        // The update request is sent before the list is built; syncLoginDay runs only from its
        // success callback.
        requestUserUpdate();
        loadTasks();
    }

    private void loadTasks()
    {
        // Cleared first so each call rebuilds the list from the stored ids instead of adding to
        // the previous one.
        taskIds.clear();
        String availableTasks = PrefsManager.getOfferWallList();
        // Ids keep their stored order; later steps only drop ids or append new ones at the end.
        String[] availabletasksString = availableTasks.split(",");
        Map<String, Boolean> blockedList = PrefsManager.getBlockedTaskList();
        for (String taskId : availabletasksString) {
            // Dropped here: blocked ids; RateUs and ShareToFriends when their flag is off or VIP
            // is active; FollowUs once Facebook, Instagram and Twitter are all followed.
            if(!blockedList.containsKey(taskId) && !(taskId.equals("RateUs") && (!PrefsManager.shouldShowRateUs() || PrefsManager.isVipActive())) && !(taskId.equals("ShareToFriends") && (!PrefsManager.shouldShowShare() || PrefsManager.isVipActive())) && (!taskId.equals("FollowUs") || (!PrefsManager.isFacebookFollowed() || !PrefsManager.isInstagramFollowed() || !PrefsManager.isTwitterFollowed())))
            taskIds.add(taskId);
        }
        // ShareToFriends and FollowUs entries are taken out after the filter, even when the filter
        // kept them.
        for (int i=0; i<taskIds.size(); i++) {
            if(taskIds.get(i).equals("ShareToFriends"))
                taskIds.remove(i);
        }
        for (int i=0; i<taskIds.size(); i++) {
            if(taskIds.get(i).equals("FollowUs"))
                taskIds.remove(i);
        }
        // Each of the next two ids is dropped once its click count reaches 10; syncLoginDay sets
        // both counts back to 0 on a new login day.
        if(PrefsManager.getClickVungleTimes() >= 10)
        {
            for (int i=0; i<taskIds.size(); i++) {
                if(taskIds.get(i).equals("Vungle"))
                    taskIds.remove(i);
            }
        }
        if(PrefsManager.getClickLoopmeTimes() >= 10)
        {
            for (int i=0; i<taskIds.size(); i++) {
                if(taskIds.get(i).equals("LoopMe"))
                    taskIds.remove(i);
            }
        }

        // FacebookShare and FacebookFollow are appended after the stored ids while their actions
        // are not yet done.
        if(!PrefsManager.isFacebookShared()){
            taskIds.add("FacebookShare");
        }

        if(!PrefsManager.isFacebookFollowed() ){
            taskIds.add("FacebookFollow");
        }
        String showRate = PrefsManager.getShowRateUs();
        String rateUsHours = PrefsManager.getShowRateTime();
        // Two hours from a comma-separated setting bound the window, with the start included and
        // the end excluded. For example, with 9,21 the hours 8 and 21 give NO and the hour 20
        // keeps the stored value.
        String[] showRateHours = rateUsHours.split(",");
        // hour of day taken from the date's string form
        String timeAdjusted = String.valueOf(TimeUtils.getAdjustedTimeString()).substring(11,13);
        // RateUs is only offered inside the configured hour range
        showRate = Integer.parseInt(timeAdjusted) < Integer.parseInt(showRateHours[0]) || Integer.parseInt(timeAdjusted) >= Integer.parseInt(showRateHours[1]) ?
                "NO" : showRate;
        // RateUs is dropped when outside the hour window or when the stored value itself is NO.
        if(showRate.equals("NO"))
        {
            for (int i=0; i<taskIds.size(); i++) {
                if(taskIds.get(i).equals("RateUs"))
                    taskIds.remove(i);
            }
        }

        // The ad id is appended last, after all task ids.
        if(taskAdapter.isAdReady())
            taskIds.add("AD");
        taskAdapter.refresh();
    }

    private void syncLoginDay(){
        // The last logged date is turned into a string and compared with today formatted as
        // yyyyMMdd. Any mismatch counts as a new day and resets both click counters to 0. Nothing
        // happens when there is no user info.
        if( AppUserInfo.INSTANCE.getUserInfo() != null){
            String loginDay = ""+AppUserInfo.INSTANCE.getUserInfo().getLastLoggedDate();
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String dateFormatted = formatter.format(date);
            FkLog.debug("last login time : " + loginDay + " today : " + dateFormatted);
            if(!loginDay.equals(dateFormatted)){
                PrefsManager.setClickVungleTimes(0);
                PrefsManager.setClickLoopmeTimes(0);
            }
        }
    }

    private void requestUserUpdate() {

        UserInfoRequest userRequest = new UserInfoRequest();
        userRequest.setAction(getString(R.string.activity_ordergift_setupdata));
        // The request carries the user's country code and email, under the action string taken
        // from resources.
        ContactInfo user = new ContactInfo(AppUserInfo.INSTANCE.getUserInfo().getCountryCode(), AppUserInfo.INSTANCE.getEmail());
        userRequest.setUser(user);

        PinssibleGiftApi.INSTANCE.onUpdate(userRequest, new ApiCallback<UserInfoRequest>() {
            @Override
            public void onSuccess(UserInfoRequest result) {
                // Counters are reset only after a successful update, so a failed request keeps the
                // earlier counts.
                syncLoginDay();
                LogEventManager.INSTANCE.networkOnUpdate("success");
            }

            @Override
            public void onFailure(int statusCode, Throwable t, final String message) {
                LogEventManager.INSTANCE.networkOnUpdate("failure content : " + message);
                // Failures are logged with the server message and shown to the user as an error
                // toast.
                ToastHelper.showErrorMessage(getContext(), statusCode, message);
            }
        });

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(TaskUpdateEvent msg) {
        // Each event rebuilds the whole list, so changed flags, click counts and a newly ready ad
        // are all read again.
        loadTasks();
    }

}

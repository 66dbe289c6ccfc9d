/*
 * Runs a one-off first-reward flow through a stored step number: install an app, redeem a gift
 * card code from the server, show and copy the code, then open its balance page.
 * updateRewardButton reads the step from preferences and rebuilds the button's text and click
 * handler. It runs on create, on every resume and whenever a RefreshRewardEvent arrives over the
 * event bus, so the redeem callback advances the flow by storing a step and posting that event. A
 * GuideTaskEvent only raises a flag, which the next resume turns into one guide-bonus request.
 */
package com.tellevio.main.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.base.components.CoinInfoDialog;
import com.base.event.GuideTaskEvent;
import com.base.event.RefreshRewardEvent;
import com.base.event.TaskRefreshEvent;
import com.base.event.UserInfoChangedEvent;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.IntentHelper;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.bean.CoinType;
import com.tellevio.main.net.model.ClaimRecords;
import com.tellevio.main.net.model.UserBalanceInfo;
import com.tellevio.main.net.request.GiftOrderRequest;
import com.tellevio.main.net.request.RedeemData;
import com.tellevio.main.net.request.TaskInfo;
import com.tellevio.main.net.request.TaskRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FancyKeyActivity extends BaseStatusBarActivity {
    private Button firstRewardButton;
    /**
     * Copy of the stored step taken at each updateRewardButton call: 0 before install, 1 after the
     * install link was opened, 2 after a code was redeemed, 3 after the code dialog was shown; any
     * other value leaves the button untouched.
     */
    private int rewardState;
    /**
     * Redeemed claim code, held only in this instance's memory; it stays null until a redeem
     * succeeds here, so a fresh activity at step 2 offers REDEEM rather than GetCode.
     */
    private String giftCode;
    /**
     * Set by a GuideTaskEvent and consumed by onResume, which sends at most one guide-bonus
     * request per event.
     */
    private boolean pendingGuideReward;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancykey);
        initData();
        initViews();
        initToolbar();
        updateRewardButton();
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        title = "First Reward";
    }

    @Override
    protected void initViews() {
        super.initViews();
        firstRewardButton = (Button) findViewById(R.id.first_reward_btn);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Only the toolbar back button asks for confirmation: while this instance holds no
        // redeemed code the user must confirm leaving, otherwise the screen closes at once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftCode == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FancyKeyActivity.this);
                    builder.setMessage("You have not finish first reward, do you want to leave?");//提示信息
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() { //ok
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    // Cancel has no action of its own; the dialog is dismissed and the screen
                    // stays.
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() { //取消
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Rebuilds the button from the stored step on each call, replacing any earlier click listener,
     * so calling it again is how the screen follows progress. Example: after INSTALL stores 1, the
     * next resume with the package present shows REDEEM; a successful redeem stores 2 and keeps
     * the code, and the event it posts brings this method back to show GetCode.
     */
    private void updateRewardButton() {
        rewardState = PrefsManager.getFancyKeyCode();
        switch (rewardState) {
            case 0:
                firstRewardButton.setText("INSTALL");
                firstRewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openUrlInBrowser(FancyKeyActivity.this, "https://goo.gl/kA4Sv5");
                        // Step 1 is stored as soon as the link opens, before anything is
                        // installed; the package check in case 1 decides later whether REDEEM
                        // appears. The posted event reaches this activity's own subscriber and
                        // only sets the pending flag.
                        PrefsManager.setFancyKeyCode(1);
                        // The guide bonus is claimed when the user comes back.
                        EventBus.getDefault().post(new GuideTaskEvent());
                    }
                });
                break;
            case 1:
                // Step 1 is confirmed by checking that the package is installed; if it isn't, the
                // toast shows and INSTALL is offered again on each update.
                if (IntentHelper.isPackageInstalled(this, "com.pinssible.fancykey")) {
                    firstRewardButton.setText("REDEEM");
                    firstRewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loading indicator goes up before the request; the request's
                            // callbacks take it down.
                            showLoading("redeeming...");
                            try {
                                redeemGiftCard();
                            } catch (PackageManager.NameNotFoundException e) {
                                // A NameNotFoundException from building the request is only
                                // printed here.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtils.showShortToast(FancyKeyActivity.this, "Please make sure you have aleady installed FancyKey!");
                    firstRewardButton.setText("INSTALL");
                    // This install path only stores step 1 again and posts no GuideTaskEvent, so
                    // it never starts a guide-bonus request.
                    firstRewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.openUrlInBrowser(FancyKeyActivity.this, "https://goo.gl/kA4Sv5");
                            PrefsManager.setFancyKeyCode(1);
                        }
                    });
                }
                break;
            case 2:
                // At step 2 the code lives only in memory, so REDEEM is offered again whenever
                // this instance holds none.
                if (giftCode == null) {
                    firstRewardButton.setText("REDEEM");
                    firstRewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading("redeeming...");
                            try {
                                redeemGiftCard();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    firstRewardButton.setText("GetCode");
                    firstRewardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Step 3 is stored as soon as the code dialog opens, but the button
                            // keeps its GetCode text and listener until the next
                            // updateRewardButton call.
                            PrefsManager.setFancyKeyCode(3);
                            AlertDialog.Builder builder = new AlertDialog.Builder(FancyKeyActivity.this);
                            builder.setTitle("Congratulations！");
                            builder.setMessage("Your Amazon 0.01$ gift card code is "+giftCode);//提示信息
                            builder.setPositiveButton("copy", new DialogInterface.OnClickListener() { //ok
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Copies the plain-text code under the label "code" and
                                    // confirms with a toast.
                                    copyToClipboard("code", giftCode);
                                }
                            });
                            builder.setNegativeButton("dismiss", new DialogInterface.OnClickListener() { //取消
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        }
                    });
                }
                break;
            case 3:
                // Step 3 acts only when the button still reads GetCode and the code is held, the
                // state right after the dialog in this same instance. It relabels the button once,
                // so later calls skip this branch, and opens the balance page with the code
                // appended as a query parameter. In a fresh instance the code is null and nothing
                // changes.
                if (firstRewardButton.getText().equals("GetCode") && giftCode != null) {
                    firstRewardButton.setText("GetReward");
                    IntentHelper.openUrlInBrowser(this,
                            "https://www.amazon.com/gp/css/gc/payment/view-gc-balance?claimCode=" + giftCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a convert_code order for a fixed SKU, the current user, the stored country code and a
     * client version string, then sends it; the result arrives through the callback. Example:
     * abbreviation "XY" and version name "1.2" give "Android_XY_1.2".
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
                PrefsManager.setFancyKeyCode(2);
                // Uses the first balance record, so the response must contain at least one. The
                // code is kept before the refresh, which shows "GetCode" only when it is held.
                giftCode = claimRecords.getBalanceRecords().get(0).getClaimCode();
                // The refresh event also reaches this activity's own subscriber, which redraws the
                // button from step 2 and the code just stored.
                EventBus.getDefault().post(new RefreshRewardEvent());
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String errorContent) {
                // On failure the step and code stay as they were, so the same REDEEM button can
                // retry.
                ToastHelper.showErrorMessage(FancyKeyActivity.this, errorCode, errorContent);
                hideLoading();
            }
        });
    }

    private void copyToClipboard(String label, String code) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, code);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(FancyKeyActivity.this, "copy success!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is redrawn before a pending guide bonus is requested; coming back from the
        // browser after INSTALL takes this path.
        updateRewardButton();
        if (pendingGuideReward) {
            requestGuideReward();
        }
    }

    @Subscribe
    public void onEvent(RefreshRewardEvent event) {
        updateRewardButton();
    }

    @Subscribe
    public void onEvent(GuideTaskEvent event) {
        // Only sets the flag; nothing is sent until onResume.
        pendingGuideReward = true;
    }

    private void requestGuideReward() {
        // The flag is cleared before the request, so later resumes don't send it again, even if
        // this one fails.
        pendingGuideReward = false;
        showLoading(null);

        TaskRequest taskRequest = new TaskRequest();
        taskRequest.setAction(getString(R.string.activity_main_onevent_setaction));

        taskRequest.setTaskInfo(new TaskInfo("download_guide_bonus"));
        PinssibleGiftApi.INSTANCE.onGuideReward(taskRequest, new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo balanceInfo) {
                // When the screen is closing, only the tutorial flag is stored; no dialog or toast
                // is shown and the loading indicator isn't touched.
                if (isFinishing()) {
                    PrefsManager.setTutorialDone(true);
                } else {
                    hideLoading();
                    // A non-empty record list means the bonus was granted: the first record's
                    // balance becomes the user's coin total and its change is the amount shown.
                    // Example: a record with balance 150 and change 50 sets coins to 150 and the
                    // dialog shows 50.
                    if (balanceInfo.getBalanceRecords() != null && balanceInfo.getBalanceRecords().size() > 0) {//得到奖励
                        LogEventManager.INSTANCE.networkOnGuideBonus("Success");
                        PrefsManager.setTutorialDone(true);
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(balanceInfo.getBalanceRecords().get(0).getBalance());
                        EventBus.getDefault().post(new UserInfoChangedEvent("doGuideTask"));
                        CoinInfoDialog coinInfoDialog = new CoinInfoDialog(FancyKeyActivity.this);
                        coinInfoDialog.setCoinType(CoinType.DailyRewards);
                        coinInfoDialog.setCoinCount(balanceInfo.getBalanceRecords().get(0).getChange());
                        coinInfoDialog.setDescription(getString(R.string.activity_main_doguidereward_setcontent));
                        coinInfoDialog.show();
                        // Both branches post the same task and reward refresh; the reward refresh
                        // comes back to this activity's subscriber too.
                        EventBus.getDefault().post(new TaskRefreshEvent());
                        EventBus.getDefault().post(new RefreshRewardEvent());
                    } else {
                        // A missing or empty list still marks the tutorial done; only a toast
                        // tells the user.
                        PrefsManager.setTutorialDone(true);
                        EventBus.getDefault().post(new TaskRefreshEvent());
                        EventBus.getDefault().post(new RefreshRewardEvent());
                        ToastUtils.showToast(FancyKeyActivity.this, getString(R.string.activity_main_doratereward_toastshow));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e, String errorContent) {
                // On failure the tutorial isn't marked done, and with the flag already cleared no
                // retry happens on later resumes.
                hideLoading();
                LogEventManager.INSTANCE.networkOnGuideBonus("Failure content : " + errorContent);
                //判断errorCode
                ToastHelper.showErrorMessage(FancyKeyActivity.this, errorCode, errorContent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user submit a referral code to the API. On success it updates the stored coin balance
 * and shows the reward. The OK tap checks the text, replaces the input and buttons with a progress
 * bar and calls submitCode. Either reply dismisses this dialog, so the hidden controls are never
 * shown again. Success marks the code as entered in preferences, posts user-info and task refresh
 * events, and opens a CoinInfoDialog with the coin change.
 */
package com.base.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.base.config.AppConstants;
import com.base.event.ReloadTasksEvent;
import com.base.event.TaskRefreshEvent;
import com.base.event.UserInfoChangedEvent;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.tellevio.main.R;
import com.tellevio.main.net.model.BalanceRecordsResponse;
import com.tellevio.main.net.request.ReferralInfo;
import com.tellevio.main.net.request.ReferralRequest;

import org.greenrobot.eventbus.EventBus;

public class ReferralCodeDialog extends Dialog {
    private Context context;
    private EditText codeInput;
    private ImageView haloImage;
    private Button okButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    private String code;

    public ReferralCodeDialog(Context context) {
        super(context, R.style.main_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refferalcode_new);
        initViews();
        setupListeners();
    }

    private void initViews() {
        this.codeInput = (EditText) findViewById(R.id.et_code);
        this.haloImage = (ImageView) findViewById(R.id.iv_halo);
        this.okButton = (Button) findViewById(R.id.bt_ok);
        this.cancelButton = (Button) findViewById(R.id.bt_cancel);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        getWindow().setLayout((int) (AppConstants.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupListeners() {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read into the field at tap time. Only a zero-length string fails the check
                // below, so text made of spaces is submitted.
                code = codeInput.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    LogEventManager.INSTANCE.inputTheInvitecode(null);
                    codeInput.setVisibility(View.INVISIBLE);
                    okButton.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    submitCode(code);
                } else {
                    // The cast needs the dialog to have been built with an Activity context; any
                    // other Context type throws ClassCastException here.
                    ToastUtils.showToast((Activity) context, "Please input your referral code!");
                }
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEventManager.INSTANCE.noInvitecode(null);
                dismiss();
            }
        });
    }

    private void submitCode(String code) {
        ReferralRequest request = new ReferralRequest();
        request.setAction("submit");
        // Sends action "submit" with task "invite_bonus" and the code exactly as typed.
        request.setTaskInfo(new ReferralInfo("invite_bonus", code));

        PinssibleGiftApi.INSTANCE.onInvite(request, new ApiCallback<BalanceRecordsResponse>() {
            @Override
            public void onSuccess(BalanceRecordsResponse response) {

                PrefsManager.setReferralCodeEntered(true);
                // The balance and the change both come from the first balance record only, so the
                // response must hold at least one record.
                AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                EventBus.getDefault().post(new UserInfoChangedEvent("referralCode"));
                EventBus.getDefault().post(new TaskRefreshEvent());
                EventBus.getDefault().post(new ReloadTasksEvent());
                // This dialog is dismissed before the prize dialog is shown, so only one popup is
                // up at a time.
                dismiss();
                // No coin type is set, so CoinInfoDialog takes its reward-card branch and shows
                // this description with no coin count, e.g. a change of 100 gives "+ 100 coins".
                CoinInfoDialog prizeDialog = new CoinInfoDialog(context);
                prizeDialog.setDescription("+ " + response.getBalanceRecords().get(0).getChange() + " coins");
                prizeDialog.show();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // No retry happens here: the dialog closes, and a toast shows the error built from
                // the status code and response body.
                dismiss();
                FkLog.warn("statusCode : " + statusCode + " error : " + error + " content : ");
                ToastHelper.showErrorMessage(getContext(), statusCode, content);
            }
        });
    }
}

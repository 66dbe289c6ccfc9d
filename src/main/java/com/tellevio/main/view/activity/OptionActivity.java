/*
 * Settings screen with one switch that turns the daily reminder notification on or off. The switch
 * starts from the stored preference. Turning it on saves the setting, registers the recall alarm
 * and shows a toast. Turning it off asks for confirmation in a dialog, and ignoreCheckChange lets
 * the dialog undo the switch without repeating the "on" actions.
 */
package com.tellevio.main.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.base.push.RecallAlarmRegister;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastUtils;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.rey.material.widget.Switch;
import com.umeng.analytics.MobclickAgent;

public class OptionActivity extends BaseStatusBarActivity {

    /**
     * Set only by the dialog's negative button, so the single switch-back it causes is skipped,
     * and cleared by that same callback.
     */
    private boolean ignoreCheckChange = false;
    private Switch switchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.setttings);
    }

    @Override
    protected void initViews() {
        super.initViews();
        switchView = (Switch) findViewById(R.id.switchView);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The initial state is set before the listener is attached, so loading the preference does
        // not trigger alarm registration or the dialog.
        switchView.setChecked(PrefsManager.isNotificationEnabled());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchView.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // The preference is saved on every change, including the reverting one from the
                // dialog.
                PrefsManager.setNotificationEnabled(checked);
                if (checked) {
                    if (ignoreCheckChange) {
                        ignoreCheckChange = false;
                    } else {
                        RecallAlarmRegister.INSTANCE.registerRecallAlarm();
                        LogEventManager.INSTANCE.clickDailyRewardsReminder("ON");
                        ToastUtils.showToast(OptionActivity.this, getString(R.string.activity_setting_ischecked));
                    }

                } else {
                    showDisableDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end events are paired by the same page name for analytics.
        MobclickAgent.onPageStart("OptionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OptionActivity");
        MobclickAgent.onPause(this);
    }

    private void showDisableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cannot be cancelled, so the user must pick a button. Positive clears the recall alarm;
        // the preference was already stored as off.
        AlertDialog dialog = builder.setMessage(getString(R.string.activity_setting_notchecked)).setPositiveButton(getString(R.string.activity_settings_showdialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecallAlarmRegister.INSTANCE.clearRecallAlarm();
                LogEventManager.INSTANCE.clickDailyRewardsReminder("OFF");
            }
        }).setNegativeButton(getString(R.string.activity_settings_showdialog_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ignoreCheckChange = true;
                // The switch was just unchecked, so this turns it back on. The listener then sees
                // checked=true with the flag set and only saves the preference.
                switchView.setChecked(!switchView.isChecked());
            }
        }).setCancelable(false).create();
        dialog.show();
    }
}

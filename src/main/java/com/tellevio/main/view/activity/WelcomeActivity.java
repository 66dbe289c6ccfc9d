/*
 * Launch screen: it starts Crashlytics through Fabric, then either goes straight to
 * PreparingActivity when the reward-pending flag is set, or shows the guide layout with a
 * GuideFragment on the theme-colour background.
 */
package com.tellevio.main.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.utils.PrefsManager;
import com.crashlytics.android.Crashlytics;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseActivity;
import com.tellevio.main.view.fragments.GuideFragment;
import com.umeng.analytics.MobclickAgent;

import io.fabric.sdk.android.Fabric;

public class WelcomeActivity extends BaseActivity {
    private final String logTag = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised before the branch, so crash reporting covers both the guide and the
        // forwarding path.
        Fabric.with(this, new Crashlytics());

        // On this branch no layout is set and the screen finishes at once, which keeps it out of
        // the back stack.
        if (PrefsManager.isRewardPending()) {
            startActivity(new Intent(this, PreparingActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_guide);
            initData();
            initViews();
            setContentBackground();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setContentBackground() {
        getContentView().setBackgroundColor(GiftConfig.themeColor);
        // The fragment goes into the fl_main container of activity_guide, so this must run after
        // setContentView.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new GuideFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }
}

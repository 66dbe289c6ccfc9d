/*
 * Base activity for screens with a custom status bar strip, a back button and a title view.
 * Subclasses set a layout containing those ids, then call initViews to find the views. They then
 * call initToolbar to color the content root and the strip with GiftConfig.themeColor, size the
 * strip to the status bar and show title.
 */
package com.tellevio.main.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;

public class BaseStatusBarActivity extends FragmentActivity {

    protected String title;
    protected TextView titleView;
    private ProgressDialog progressDialog;
    private LinearLayout statusBarView;
    protected TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void initData() {

    }

    protected void initViews() {
        // These lookups succeed only after setContentView. initToolbar dereferences statusBarView
        // and titleView, so this must run before it.
        statusBarView = (LinearLayout) findViewById(R.id.ll_statusbar);
        progressDialog = new ProgressDialog(this);
        backButton = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }


    protected void initToolbar() {
        getContentView().setBackgroundColor(GiftConfig.themeColor);
        statusBarView.setBackgroundColor(GiftConfig.themeColor);
        // A minimum rather than a fixed height, so the strip is at least the status bar's pixel
        // height.
        statusBarView.setMinimumHeight(getStatusBarHeight(this));
        titleView.setText(title);
    }

    protected void showLoading(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "Loading...";
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setMessage(msg);
    }

    protected void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected View getContentView() {
        // The first child of android.R.id.content is the root view of the layout set by
        // setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only if initViews has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

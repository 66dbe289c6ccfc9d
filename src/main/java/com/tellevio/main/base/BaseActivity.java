package com.tellevio.main.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.config.GiftConfig;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initData() {
    }

    protected void initViews() {
        progressDialog = new ProgressDialog(this);
    }

    protected void setContentBackground() {
        getContentView().setBackgroundColor(GiftConfig.themeColor);
    }

    /**
     * First child of the content frame, which is the root set by setContentView; null before any
     * layout is set.
     */
    protected View getContentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * initViews must run first, because progressDialog starts null. A null or empty msg
     * becomes "Loading...". A second call while showing only updates the text.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only once initViews has run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

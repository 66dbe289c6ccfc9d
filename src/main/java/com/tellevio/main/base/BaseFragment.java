/*
 * Base class for fragments. It owns a progress dialog that createProgressDialog builds and
 * showLoading and hideLoading toggle. It also declares initData, initViews and setListeners hooks,
 * which subclasses implement and call themselves.
 */
package com.tellevio.main.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    protected String title;
    private ProgressDialog progressDialog;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Needs an attached fragment, because the dialog takes getActivity(). Call it before
     * showLoading or hideLoading, since both use the dialog without a null check.
     */
    protected void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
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

    protected abstract void initData();

    protected abstract void initViews(View contentView);

    protected abstract void setListeners();
}

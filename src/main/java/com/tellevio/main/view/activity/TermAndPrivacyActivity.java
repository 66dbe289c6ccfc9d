/*
 * Terms-of-service screen that shows a web page, whose URL comes from a string resource, in a
 * WebView below the toolbar's title and back button.
 */
package com.tellevio.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.umeng.analytics.MobclickAgent;

public class TermAndPrivacyActivity extends BaseStatusBarActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.tos_title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.wv_main);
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

        // clearCache(true) also deletes the disk cache files, while clearCache(false) clears only
        // the in-memory cache; with LOAD_NO_CACHE below, the page is fetched from the network on
        // each visit.
        webView.clearCache(true);
        webView.clearCache(false);
        // With a WebViewClient set, links open inside this WebView rather than being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(getString(R.string.activity_tos_url));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TermAndPrivacyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TermAndPrivacyActivity");
        MobclickAgent.onPause(this);
    }
}

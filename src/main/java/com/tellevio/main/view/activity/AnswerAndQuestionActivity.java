/*
 * Shows a help page in a WebView. onCreate sets the layout and then calls initData, initViews and
 * initToolbar in that order. initData sets the title, and initViews finds the WebView. initToolbar
 * wires the back button, then configures the WebView and loads the address held in a string
 * resource. initToolbar uses the WebView, so it must run after initViews. onResume and onPause
 * report the page's start and end to Umeng analytics.
 */
package com.tellevio.main.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助
 */
public class AnswerAndQuestionActivity extends BaseStatusBarActivity {


    private WebView webView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // initViews must come before initToolbar, which reads webView and would fail if it were
        // still null.
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.faq_title);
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
        webView.clearCache(true);
        webView.clearCache(false);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The cache was just cleared, so the page is loaded from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(getString(R.string.activity_faq_url));
        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the two calls bracket the time
        // the screen is visible.
        MobclickAgent.onPageStart("AnswerAndQuestionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AnswerAndQuestionActivity");
        MobclickAgent.onPause(this);
    }
}

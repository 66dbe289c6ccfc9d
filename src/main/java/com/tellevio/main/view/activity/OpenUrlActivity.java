/*
 * Shows one web page inside a WebView, with the link and title taken from the intent extras. The
 * WebViewClient and WebChromeClient both send load progress to updateProgress, which shows or
 * hides the progress bar. The WebView's pause, resume and destroy follow the activity's lifecycle.
 * The back key walks the page history before it closes the screen.
 */
package com.tellevio.main.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;

public class OpenUrlActivity extends BaseStatusBarActivity {

    private ContentLoadingProgressBar progressBar;
    private WebView webView;
    private String pageLink;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle data = getIntent().getExtras();
        // Without extras, pageLink and pageTitle stay null and the toolbar title becomes null.
        if (data != null) {
            pageLink = data.getString("link");
            pageTitle = data.getString("title");
        }
        title = pageTitle;
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.wv_main);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.pb_loading);
        // Overwrites the inherited backButton with this layout's own back view before initToolbar
        // attaches a listener to it.
        backButton = (TextView) findViewById(R.id.tv_back);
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
        initWebView();
    }

    private void initWebView() {
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the bar again when a new page starts, because a finished load (progress
                // 100) hid it. Progress starts at 10 so the bar is visible at once.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                updateProgress(10);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FkLog.debug("Should override: " + url);
                // Returning true cancels the navigation once the activity is closing. Returning
                // false lets the WebView load the URL in place instead of handing it to another
                // app.
                if (isFinishing())
                    return true;
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(webview, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                FkLog.debug("Progress:" + newProgress);
                updateProgress(newProgress);
            }
        };
        webView.setWebViewClient(client);
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(pageLink);
        LogEventManager.INSTANCE.openNewsUrl(pageLink);
    }

    /**
     * Progress 100 hides the bar. Any other value makes the bar visible if it was hidden and sets
     * it to that value.
     */
    public void updateProgress(int progress) {
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running load before the WebView's resources are released.
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back returns to the previous page while history exists and closes the activity only on
        // the first page. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return result;
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

/*
 * Starts AnswerAndQuestionActivity through its full lifecycle and checks that its WebView is not
 * left in cache-only mode, so the page can still come from the network.
 */
package com.tellevio.main.view.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellevio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AnswerAndQuestionActivityTest {

    @Test
    public void thePageMayLoadFromTheNetworkAfterItsCacheIsCleared() {
        WebView webView = Robolectric.setupActivity(AnswerAndQuestionActivity.class).findViewById(R.id.wv_main);

        // Any mode other than LOAD_CACHE_ONLY passes; the test does not pin down which mode the
        // activity picks.
        assertNotEquals(WebSettings.LOAD_CACHE_ONLY, webView.getSettings().getCacheMode());
    }
}

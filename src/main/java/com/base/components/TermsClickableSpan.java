/*
 * Draws a span of text in the app theme color with no underline and, when tapped, opens the terms
 * and privacy screen with the context it was built with.
 */
package com.base.components;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tellevio.config.GiftConfig;
import com.tellevio.main.view.activity.TermAndPrivacyActivity;

public class TermsClickableSpan extends ClickableSpan{

    private Context context;

    public TermsClickableSpan(Context context){
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(GiftConfig.themeColor);
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // No extras are passed, so the activity opens with its defaults.
        Intent intent = new Intent(context, TermAndPrivacyActivity.class);
        context.startActivity(intent);
    }
}

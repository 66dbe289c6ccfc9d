/*
 * Shows one server-to-server offer with its title, description, icon and coin reward, and opens
 * the offer's click URL in a browser once a transaction is known. On creation it records an
 * impression with the API. The reply gives a transaction id and may give an impression URL, which
 * is then fetched. The tap handler and both network callbacks share transactionId and clicked: a
 * tap made before the reply shows a spinner, and a later successful fetch opens the offer for the
 * user. setOffer must be called before the first show().
 */
package com.base.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.config.AppConstants;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.utils.FkLog;
import com.base.utils.ImageLoader;
import com.base.utils.IntentHelper;
import com.base.utils.LogEventManager;
import com.base.utils.ToastHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferItem;
import com.tellevio.main.net.model.TransactionResponse;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.ProgressView;

import org.apache.http.Header;

public class OfferInfoDialog extends Dialog {
    private Context context;
    private ImageView haloImage;
    private TextView verifyText;
    private TextView infoText;
    private TextView nameText;
    private SimpleDraweeView iconView;
    private ProgressView progressView;

    private OfferItem offer;
    /**
     * Null while the impression call is pending, the server's id after it succeeds, and "" after
     * it fails. Only null holds back a tap.
     */
    private String transactionId;

    // Set once the user has tapped the offer, so it opens as soon as it is ready.
    private boolean clicked;

    public OfferInfoDialog(Context context) {
        super(context, R.style.main_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offerinformation_new);
        initViews();
        setupViews();
    }

    private void initViews() {
        this.haloImage = (ImageView) findViewById(R.id.iv_halo);
        this.verifyText = (TextView) findViewById(R.id.tv_verify);
        this.infoText = (TextView) findViewById(R.id.showoffer_information);
        this.nameText = (TextView) findViewById(R.id.showoffer_name);
        this.iconView = (SimpleDraweeView) findViewById(R.id.iv_type);
        this.progressView = (ProgressView) findViewById(R.id.pb_loading);
    }

    private void setupViews() {
        getWindow().setLayout((int) (AppConstants.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        clicked = false;
        this.nameText.setText(offer.getTitle());
        this.infoText.setText(offer.getDescription());
        // E.g. reward 50 shows "+50 Coins".
        this.verifyText.setText("+" + offer.getReward() + " Coins");
        ImageLoader.loadImage(this.iconView, offer.getIconUrl());

        this.progressView.setVisibility(View.INVISIBLE);
        this.verifyText.setVisibility(View.VISIBLE);

        // Started after the label is shown, so a tap can arrive before the reply. The click
        // handler below covers that case by waiting.
        recordImpression();

        this.verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                // Null means no impression reply yet: show the spinner and leave the opening to
                // the success path of loadOfferUrl.
                if (transactionId == null) {
                    progressView.start();
                    progressView.setVisibility(View.VISIBLE);
                    verifyText.setVisibility(View.INVISIBLE);
                } else {
                    LogEventManager.INSTANCE.clickS2SOffers(offer.getTitle());
                    // The id is added as a query parameter only when it is non-empty, e.g. click
                    // URL X with id abc becomes X?transactionId=abc. After a failed impression, X
                    // is opened unchanged.
                    IntentHelper.openUrlInBrowser(context, offer.getClickUrl() + (!TextUtils.isEmpty(transactionId) ? "?transactionId=" + transactionId : ""));
                    dismiss();
                }
            }
        });
    }

    private void recordImpression() {
        PinssibleGiftApi.INSTANCE.impressionS2SOffers(String.valueOf(offer.getReward()), offer.getSource(), offer.getOfferId(), new ApiCallback<TransactionResponse>() {
            @Override
            public void onSuccess(TransactionResponse response) {
                // With no impression URL the spinner is cleared at once. A tap made while waiting
                // is not replayed, so the user must tap again.
                if (!TextUtils.isEmpty(response.getData().getImpressionUrl())) {
                    String url = response.getData().getImpressionUrl();
                    loadOfferUrl(url);
                } else {
                    progressView.stop();
                    progressView.setVisibility(View.INVISIBLE);
                    verifyText.setVisibility(View.VISIBLE);
                    verifyText.setText("+" + offer.getReward() + " Coins");
                }
                // Set whether or not an impression URL came back, so any later tap opens the offer
                // directly.
                transactionId = response.getData().getTransactionId();
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, String content) {
                // No transaction: a tap then opens the click URL as it is, instead of waiting.
                transactionId = "";
                progressView.stop();
                progressView.setVisibility(View.INVISIBLE);
                verifyText.setVisibility(View.VISIBLE);
                ToastHelper.showErrorMessage(context, statusCode, content);
            }
        });
    }

    private void loadOfferUrl(final String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 20 * 1000 = 20 seconds.
        client.setTimeout(20 * 1000);
        client.get(url, null, new TextHttpResponseHandler("utf-8") {

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                FkLog.debug("Get " + url + " failed: " + errorResponse);
                // The spinner and label are reset, so the next tap opens the offer.
                progressView.stop();
                progressView.setVisibility(View.INVISIBLE);
                verifyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    FkLog.debug("Get " + url + " succeeded: " + response);
                    // Only status 200 restores the label. Other success codes leave the spinner as
                    // it is.
                    if (statusCode == 200) {
                        progressView.stop();
                        progressView.setVisibility(View.INVISIBLE);
                        verifyText.setVisibility(View.VISIBLE);
                        verifyText.setText("+" + offer.getReward() + " Coins");
                    }
                } catch (JsonSyntaxException e) {
                    FkLog.warn(e.getMessage());
                }
                // A tap made while the spinner was showing is carried out here, on any success
                // status, and opens the same URL as the click handler.
                if (clicked) {
                    LogEventManager.INSTANCE.clickS2SOffers(offer.getTitle());
                    IntentHelper.openUrlInBrowser(context, offer.getClickUrl() + (!TextUtils.isEmpty(transactionId) ? "?transactionId=" + transactionId : ""));
                    dismiss();
                }
            }
        });
    }

    /**
     * Must be called before the first show(), because setupViews and recordImpression read offer
     * without a null check.
     */
    public void setOffer(OfferItem offer) {
        this.offer = offer;
    }
}

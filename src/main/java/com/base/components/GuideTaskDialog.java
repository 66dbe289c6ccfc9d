/*
 * Shows a modal prompt that asks the user to install and run another app, with the offer's icon
 * and fixed step text. The offer must be set with setOffer before the first show(), because
 * onCreate reads its icon URL and the install button later reads its click URL. Closing only logs
 * and dismisses. Installing logs, posts a GuideRewardEvent on the default EventBus, opens the
 * offer's click URL in a browser and then dismisses.
 */
package com.base.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.config.AppConstants;
import com.base.event.GuideRewardEvent;
import com.base.utils.ImageLoader;
import com.base.utils.IntentHelper;
import com.base.utils.LogEventManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellevio.main.R;
import com.tellevio.main.adapter.OfferItem;

import org.greenrobot.eventbus.EventBus;

public class GuideTaskDialog extends Dialog {
    private ImageView closeImage;
    private TextView infoText;
    private Button installButton;
    private SimpleDraweeView iconView;
    private Context context;

    private OfferItem offer;

    public GuideTaskDialog(Context context) {
        super(context, R.style.main_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guidetask);
        initViews();
        setupViews();
    }

    private void initViews() {
        this.infoText = (TextView) findViewById(R.id.showoffer_information);
        this.iconView = (SimpleDraweeView) findViewById(R.id.iv_type);
        this.installButton = (Button)findViewById(R.id.bt_install);
        this.closeImage = (ImageView)findViewById(R.id.iv_close);
    }

    private void setupViews() {
        // The window is 90% of AppConstants.screenWidth wide, e.g. 720 gives 648 px, and its
        // height wraps the content.
        getWindow().setLayout((int) (AppConstants.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.infoText.setText("1.Install Glyphboard app." +
                "\n\n2.Run Glyphboard." +
                "\n\n3.Come back to get your rewards.\n");

        ImageLoader.loadImage(this.iconView, offer.getIconUrl());
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged as a "later" choice. Nothing is posted, so closing leads to no guide
                // reward.
                LogEventManager.INSTANCE.clickLaterOnGuideTaskDialog(null);
                dismiss();
            }
        });


        this.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogEventManager.INSTANCE.clickInstallOnGuideTaskDialog(null);
                // MainActivity claims the guide bonus when the user comes back.
                EventBus.getDefault().post(new GuideRewardEvent());
                IntentHelper.openUrlInBrowser(context, offer.getClickUrl());
                // Dismissed after the browser intent is started, so the dialog is gone when the
                // user returns.
                dismiss();
            }
        });
    }

    public void setOffer(OfferItem offer) {
        this.offer = offer;
    }
}

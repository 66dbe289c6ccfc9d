/*
 * Shows a modal reward popup, 90% of the screen wide, in one of two looks: a coin count for daily
 * rewards, or a reward card with free text. Callers fill its state through the setters and then
 * show it. Dialog runs onCreate on the first show, and that inflates the layout, finds the views
 * and reads the state once, so setter calls made after the first show do not change what is shown.
 * The earn-more button reads a stored offer-wall name and passes control to the matching offer
 * helper.
 */
package com.base.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.config.AppConstants;
import com.base.event.PlaySoundEvent;
import com.base.helper.AdxmiOffers;
import com.base.helper.NativeXOffers;
import com.base.helper.PersonaOffers;
import com.base.helper.SuperRewardsOffers;
import com.base.helper.SupersonicOffers;
import com.base.helper.TrialpayOffers;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.tellevio.main.R;
import com.tellevio.main.bean.CoinType;

import org.greenrobot.eventbus.EventBus;

public class CoinInfoDialog extends Dialog {
    private Context context;
    private TextView coinNumText;
    private Button earnMoreButton;
    private TextView contentText;
    private ImageView typeImage;
    private ImageButton closeButton;

    /**
     * Display state filled by the setters before show(); coinCount is used only for DailyRewards
     * and rewardText only for the other types.
     */
    private int coinCount;
    private String description;
    private CoinType coinType;
    private String rewardText;

    public CoinInfoDialog(Context context) {
        super(context, R.style.main_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_biginfo);
        initViews();
        setupViews();
    }

    private void initViews() {
        this.coinNumText = (TextView) findViewById(R.id.tv_coinnum);
        this.earnMoreButton = (Button) findViewById(R.id.bt_earn_more);
        this.contentText = (TextView) findViewById(R.id.tv_content);
        this.typeImage = (ImageView) findViewById(R.id.iv_type);
        this.closeButton = (ImageButton) findViewById(R.id.ib_close);
        // Width example: with AppConstants.screenWidth 1080 the window is (int)(1080 * 0.9) = 972
        // px wide, and its height follows the content.
        getWindow().setLayout((int) (AppConstants.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupViews() {
        // Any other type takes the reward-card branch, including null when setCoinType was never
        // called.
        if (coinType == CoinType.DailyRewards) {
            this.typeImage.setImageResource(R.mipmap.popupcoins);
            // E.g. coinCount 30 shows "×30".
            this.coinNumText.setText("×" + coinCount);
            // Posted from onCreate, so the coin sound plays once per dialog instance, when it is
            // first shown, not on each click.
            EventBus.getDefault().post(new PlaySoundEvent());
        } else {
            this.typeImage.setImageResource(R.mipmap.reward_card);
            this.coinNumText.setText(rewardText);
            // Removes all compound drawables from the count text in the reward-card look.
            this.coinNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        this.contentText.setText(description);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.earnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open whichever offer wall is configured for "earn more".
                String offerWall = PrefsManager.getEarnMoreOfferWall();
                LogEventManager.INSTANCE.clickCoinInfoDialogEarnMore("toOpen" + offerWall);
                // Names must match exactly. Any value not listed opens nothing, though the click
                // is still logged above.
                switch (offerWall) {
                    case "SuperSonicOfferwall":
                        SupersonicOffers.showOfferwall();
                        break;
                    case "NativeXOfferwall":
                        NativeXOffers.showAd();
                        break;
                    case "TrialPayOfferWall":
                        TrialpayOffers.showOffers();
                        break;
                    case "AdxmiOfferWall":
                        AdxmiOffers.showOffers();
                        break;
                    case "PersonaOfferWall":
                        PersonaOffers.showOffers();
                        break;
                    case "SuperRewardsOfferWall":
                        SuperRewardsOffers.showOffers();
                        break;
                }
            }
        });
    }

    /**
     * The setters only store values, so they must be called before the first show() to take
     * effect.
     */
    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoinType(CoinType coinType) {
        this.coinType = coinType;
    }

    public void setRewardText(String text) {
        this.rewardText = text;
    }
}

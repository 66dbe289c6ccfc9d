/*
 * Shows gift-card redeem options, held in a SparseArray of RedeemBean, as RecyclerView rows. Each
 * row shows an icon, a name and the bean's worth split into badge-styled chips. Clicking a row
 * logs the card type, then opens ChooseBounsActivity with the bean's details as extras. When
 * PrefsManager.getOpenApkTimes() equals 1, a dialog comes first: its positive button opens the
 * same page, and its negative button raises the counter and posts a RewardEvent instead.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.RewardEvent;
import com.base.utils.BadgeSpan;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.ChooseBounsActivity;

public class RedeemAdapter extends RecyclerView.Adapter {

    private Context context;
    private SparseArray<RedeemBean> redeemBeans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder returns a RedeemViewHolder for every viewType.
        bindItem(((RedeemViewHolder) (holder)), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The SparseArray is kept by reference, and bindItem reads it by key, so its keys must run 0
     * to size()-1 for each row to find a bean.
     */
    public RedeemAdapter(Context context, SparseArray<RedeemBean> beans) {
        this.context = context;
        redeemBeans = beans;
    }

    public RedeemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // As in BalanceAdapter, no parent is passed, so the row root's layout_ attributes are not
        // resolved against the list.
        View view = View.inflate(context, R.layout.listitem_redeemnew, null);
        return new RedeemViewHolder(view);
    }

    public void bindItem(RedeemViewHolder holder, int position) {
        // SparseArray.get looks up a key, not an index; a position with no key yields null and the
        // next line throws. The variable is final so the click listeners below can capture it.
        final RedeemBean redeemBean = redeemBeans.get(position);
        holder.icon.setImageResource(redeemBean.getIcon());
        holder.factoryText.setText(redeemBean.getFactory());


        SpannableStringBuilder builder = new SpannableStringBuilder();
        String worth = redeemBean.getWorth();
        // Splits on single spaces, so "10  25" gives "10", "" and "25", and the empty piece
        // becomes a badge of two spaces. Trailing empty pieces are dropped by split.
        String[] strings = worth.split(" ");
        String[] newStrings = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // Pads each piece with one space on each side so the badge background extends past the
            // text.
            newStrings[i] = " " + strings[i] + " ";
        }
        for (String string : newStrings) {
            SpannableString closingSpan = new SpannableString(string);
            closingSpan.setSpan(new BadgeSpan(0, 10), 0, closingSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The extra space after each badge stays outside the span, so chips are separated. For
            // example, "10 25" builds " 10 " + " " + " 25 " + " ", with spans covering only " 10 "
            // and " 25 ".
            builder.append(closingSpan).append(" ");
        }

        holder.moneyText.setText(builder);

        // A new listener is set on each bind, so a recycled row always acts on the bean it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each case logs the constant's own name; card types not listed fall to default
                // and log nothing. A null card type would throw here, since switching on a null
                // enum throws a NullPointerException.
                switch (redeemBean.getCardType()) {
                    case AMAZON:
                        LogEventManager.INSTANCE.clickGiftCard("AMAZON");
                        break;
                    case GOOGLE:
                        LogEventManager.INSTANCE.clickGiftCard("GOOGLE");
                        break;
                    case ITUNES:
                        LogEventManager.INSTANCE.clickGiftCard("ITUNES");
                        break;
                    case PAYPAL:
                        LogEventManager.INSTANCE.clickGiftCard("PAYPAL");
                        break;
                    case XBOX:
                        LogEventManager.INSTANCE.clickGiftCard("XBOX");
                        break;
                    case LOL:
                        LogEventManager.INSTANCE.clickGiftCard("LOL");
                        break;
                    case BATTLE:
                        LogEventManager.INSTANCE.clickGiftCard("BATTLE");
                        break;
                    case STREAM:
                        LogEventManager.INSTANCE.clickGiftCard("STREAM");
                        break;
                    case CR:
                        LogEventManager.INSTANCE.clickGiftCard("CR");
                        break;
                    case ETSY:
                        LogEventManager.INSTANCE.clickGiftCard("ETSY");
                        break;
                    case WHOLEFOOD:
                        LogEventManager.INSTANCE.clickGiftCard("WHOLEFOOD");
                        break;
                    case HULU:
                        LogEventManager.INSTANCE.clickGiftCard("HULU");
                        break;
                    case GROUPON:
                        LogEventManager.INSTANCE.clickGiftCard("GROUPON");
                        break;
                    case COC:
                        LogEventManager.INSTANCE.clickGiftCard("COC");
                        break;
                    case TARGET:
                        LogEventManager.INSTANCE.clickGiftCard("TARGET");
                        break;
                    case G2A:
                        LogEventManager.INSTANCE.clickGiftCard("G2A");
                        break;
                    case SPOTIFY:
                        LogEventManager.INSTANCE.clickGiftCard("SPOTIFY");
                        break;
                    case MACY:
                        LogEventManager.INSTANCE.clickGiftCard("MACY");
                        break;
                    case NETFLIX:
                        LogEventManager.INSTANCE.clickGiftCard("NETFLIX");
                        break;
                    case WALMART:
                        LogEventManager.INSTANCE.clickGiftCard("WALMART");
                        break;
                    case PANDORA:
                        LogEventManager.INSTANCE.clickGiftCard("PANDORA");
                        break;
                    case OW:
                        LogEventManager.INSTANCE.clickGiftCard("OW");
                        break;
                    case PMC:
                        LogEventManager.INSTANCE.clickGiftCard("PMC");
                        break;
                    case PMB:
                        LogEventManager.INSTANCE.clickGiftCard("PMB");
                        break;
                    case PME:
                        LogEventManager.INSTANCE.clickGiftCard("PME");
                        break;
                    case PMI:
                        LogEventManager.INSTANCE.clickGiftCard("PMI");
                        break;
                    case SOUNDCLOUD:
                        LogEventManager.INSTANCE.clickGiftCard("SOUNDCLOUD");
                        break;
                    default:
                        break;
                }
                // Only a counter value of exactly 1 shows the dialog; any other value goes
                // straight to the order page.
                if (PrefsManager.getOpenApkTimes() == 1) {
                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.activity_ordergift_setmessage))
                            .setPositiveButton(context.getString(R.string.activity_ordergift_posstive),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Logs the positive choice, then opens the order page
                                            // with the same extras as the else branch below.
                                            LogEventManager.INSTANCE.rewardOrderFailureCancel("rewardOrderFailureCancel");
                                            // 打开订单二级页
                                            Intent intent = new Intent(context, ChooseBounsActivity.class);
                                            Bundle bundle = new Bundle();
                                            // These extras are built the same way in both
                                            // branches, so a key renamed in one place must be
                                            // renamed in the other. type holds String.valueOf of
                                            // the card type, which is the enum's toString.
                                            bundle.putString("name", redeemBean.getFactory());
                                            bundle.putString("type", String.valueOf(redeemBean.getCardType()));
                                            bundle.putString("sku", redeemBean.getSku());
                                            bundle.putStringArray("finalString", redeemBean.getFinalString());
                                            bundle.putStringArray("skuString", redeemBean.getSkuString());
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }).setNegativeButton(context.getString(R.string.activity_ordergift_negative),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Logs the negative choice and does not open the order
                                            // page.
                                            LogEventManager.INSTANCE.rewardOrderFailureGoToTask("rewardOrderFailureGoToTask");
                                            // Raises the counter from 1 to 2, so later clicks skip
                                            // this dialog unless something else lowers the counter
                                            // again.
                                            PrefsManager.setOpenApkTimes(PrefsManager.getOpenApkTimes() + 1);
                                            // Posts on the default EventBus; whatever subscribes
                                            // to RewardEvent reacts to this choice.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RewardEvent());
                                        }
                                    }).create().show();

                } else {
                    // 打开订单二级页
                    Intent intent = new Intent(context, ChooseBounsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", redeemBean.getFactory());
                    bundle.putString("type", String.valueOf(redeemBean.getCardType()));
                    bundle.putString("sku", redeemBean.getSku());
                    bundle.putStringArray("finalString", redeemBean.getFinalString());
                    bundle.putStringArray("skuString", redeemBean.getSkuString());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        return redeemBeans.size();
    }
}

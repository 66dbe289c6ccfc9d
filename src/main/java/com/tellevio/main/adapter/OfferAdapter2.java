/*
 * Binds a list of offer items into a RecyclerView, turning each into a card with a title, icon,
 * coin reward and, when a conversion rate is stored, a second converted amount. The DailyRewards
 * row moves through three states: a claimable offer, then the native ad once the reward is
 * touched, then a countdown to the next day once the ad is clicked or not loaded. The ad listener
 * and the one-second countdown timer both call notifyDataSetChanged, so visible rows are rebound
 * again and again, and bindItem must leave recycled holders consistent. Taps open dialogs or an
 * activity, call offer-wall helpers or post EventBus events.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.components.GuideTaskDialog;
import com.base.components.OfferInfoDialog;
import com.base.components.ReferralCodeDialog;
import com.base.event.DailyLoginEvent;
import com.base.event.FollowUsEvent;
import com.base.event.RateUsEvent;
import com.base.event.ShareEvent;
import com.base.event.TaskRefreshEvent;
import com.base.helper.AdxmiOffers;
import com.base.helper.NativeXOffers;
import com.base.helper.PersonaOffers;
import com.base.helper.SuperRewardsOffers;
import com.base.helper.SupersonicOffers;
import com.base.helper.TrialpayOffers;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.PrefsManager;
import com.base.utils.ResourceUtils;
import com.facebook.ads.NativeAd;
import com.tellevio.main.R;
import com.tellevio.main.view.activity.PlayWithFriendsActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener for DailyRewards rows, reading the tapped view's tag to pick
 * the action.
 */
public class OfferAdapter2 extends RecyclerView.Adapter<OfferItemViewHolder> implements View.OnClickListener {



    /**
     * Backing list; its size is the item count, and a row's position indexes straight into it.
     */
    private List<? extends OfferItem> items;
    private Context context;
    private android.support.v4.app.FragmentManager fragmentManager;

    private boolean showNoMore = false;
    /**
     * One native ad shared by all rows; created once in loadNativeAd and shown only in the
     * DailyRewards row after that reward is touched.
     */
    private NativeAd nativeAd;
    private boolean adReady = false;
    /**
     * Created on the first countdown bind and never replaced, so later binds only point it at the
     * newest item.
     */
    private CountDownTimer countDownTimer;
    /**
     * Item whose status text the timer updates; reassigned on each startCountdown call.
     */
    private OfferItem currentItem;
    /**
     * Set when the user taps the ad; from then on the DailyRewards row shows the countdown instead
     * of the ad.
     */
    private boolean adClicked;

    /**
     * Starts the ad request at once, so the ad may be ready before the first bind or arrive later
     * and trigger a rebind.
     */
    public OfferAdapter2(List<? extends OfferItem> items, Context context, android.support.v4.app.FragmentManager fragmentManager) {
        this.items = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
        loadNativeAd();
    }

    @Override
    public OfferItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OfferItemViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 is an offer card and type 2 the loading row. For type 1 the stored rate picks the
     * layout: any rate other than "0" or "1" uses the game layout. Any other type leaves itemView
     * null.
     */
    public OfferItemViewHolder createItemHolder(ViewGroup parent, int viewType){
        View itemView = null;
        if(viewType == 1) {
            if(!PrefsManager.getRate().equals("0") && !PrefsManager.getRate().equals("1")){
                itemView = View.inflate(context, R.layout.listitem_offer_game, null);
            }else{
                itemView = View.inflate(context, R.layout.listitem_offer_notgame, null);
            }
        }
        else if(viewType == 2) {
            itemView = View.inflate(context, R.layout.listitem_loading, null);
        }
        return new OfferItemViewHolder(itemView, viewType);
    }

    /**
     * Fills one card by item type: DailyRewards, ReferralCode, or any other offer. Rows are
     * recycled and rebound every second, so each branch sets the views it uses, click listeners
     * included.
     */
    public void bindItem(OfferItemViewHolder holder, int position){
        final OfferItem item = items.get(position);
        // A recycled holder may still be showing the ad mask. unregisterView() is called on the ad
        // and the task layout is restored before rebinding, so a regular offer never shows ad
        // content.
        if(holder.maskLayout!= null&&holder.maskLayout.getVisibility() == View.VISIBLE) {
            nativeAd.unregisterView();
            holder.maskLayout.setVisibility(View.GONE);
            holder.taskLayout.setVisibility(View.VISIBLE);
        }
        // The ad and countdown rows hide the coins; every other row shows them.
        holder.coinsLayout.setVisibility(View.VISIBLE);

        if(position == getItemCount()){
            holder.showLoading(showNoMore,"No more at the moment");
            holder.noMoreText.setTextColor(ResourceUtils.getColor(context,R.color.theme_color));
        }
        else if(item.getType().equals("DailyRewards")){
            holder.offerIcon.setVisibility(View.GONE);
            resetDailyRewardIfNeeded();
            holder.descText.setText("Complete "+item.getType()+" task to get coins");
            if(!PrefsManager.isDailyRewardsTouched()){
                holder.coverImage.setImageURI(Uri.parse(item.getIconUrl()));
                holder.titleText.setText(item.getTitle());
                holder.cardView.setCardBackgroundColor(Color.parseColor(item.getColor()));
                // From the second consecutive login day on, the amount comes from the stored daily
                // reward, not the item. Here only rate "0" hides the converted amount; for example
                // a stored reward of 50 with rate "0.1" shows 50 coins and about 5 in the second
                // currency.
                if(com.base.user.AppUserInfo.INSTANCE.getUserInfo() != null && com.base.user.AppUserInfo.INSTANCE.getUserInfo().getContinuousLoginDays() > 1) {
                    holder.coverImage.setImageURI(Uri.parse(item.getIconUrl()));
                    holder.titleText.setText(item.getTitle());
                    if(PrefsManager.getRate().equals("0")){
                        holder.moneyText.setText("+ " + PrefsManager.getDailyRewards());
                    }else {
                        holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                        holder.moneyTextNew.setText("+ " + DeviceInfo.roundToTwoDecimals((PrefsManager.getDailyRewards()) * Float.parseFloat(PrefsManager.getRate())));
                        holder.coinsIcon.setImageResource(R.mipmap.gift_reward_pricecoin);
                        holder.moneyText.setText("+ " + PrefsManager.getDailyRewards());
                    }
                }else {
                    if(PrefsManager.getRate().equals("0") || PrefsManager.getRate().equals("1")){
                        holder.moneyText.setText("+ " + item.getReward());
                    }else {
                        holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                        holder.moneyTextNew.setText("+ " + DeviceInfo.roundToTwoDecimals(Float.parseFloat(item.getReward()) * Float.parseFloat(PrefsManager.getRate())));
                        holder.coinsIcon.setImageResource(R.mipmap.gift_reward_pricecoin);
                        holder.moneyText.setText("+ " + item.getReward());

                    }
                }
                // Both views are tagged with the type, so onClick routes a tap on either one to
                // the DailyRewards case.
                holder.moneyText.setTag(item.getType());
                holder.moneyText.setOnClickListener(this);
                holder.itemView.setTag(item.getType());
                holder.itemView.setOnClickListener(this);
            }else if(!adClicked && nativeAd.isAdLoaded()){
                holder.cardView.setCardBackgroundColor(Color.WHITE);
                holder.titleText.setText(nativeAd.getAdTitle());
                holder.descText.setText(nativeAd.getAdBody());
                holder.coverImage.setImageURI(Uri.parse(nativeAd.getAdIcon().getUrl()));
                // This mask check stops registerViewForInteraction from running on every rebind.
                // onTick rebinds all rows each second.
                if(holder.maskLayout.getVisibility() == View.GONE) {
                    holder.maskLayout.setVisibility(View.VISIBLE);
                    holder.taskLayout.setVisibility(View.GONE);
                    holder.coinsLayout.setVisibility(View.GONE);
                    nativeAd.registerViewForInteraction(holder.cardView);
                }
            }else{
                holder.coverImage.setImageURI(Uri.parse("res:///2130903175"));
                // The countdown state hides the coins block and puts the next day's reward in the
                // title instead; with rate "0.1" and 60 coins the title reads "60 coins (about 6
                // …) for next day".
                holder.coinsLayout.setVisibility(View.GONE);
                if(PrefsManager.getRate().equals("0")){
                    holder.titleText.setText(PrefsManager.getDailyRewardsLastDay() + " coins for next day");
                }else {
                    holder.titleText.setText(PrefsManager.getDailyRewardsLastDay() + " coins (" + DeviceInfo.roundToTwoDecimals(PrefsManager.getDailyRewardsLastDay() * Float.parseFloat(PrefsManager.getRate())) + " " + PrefsManager.getMoneyName() + ") for next day");
                }
                // Only the first call creates the timer; later rebinds just point it at this item
                // again, so the rebinds that each tick causes do not restart it.
                try {
                    startCountdown(millisUntilTomorrow(),item);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.cardView.setCardBackgroundColor(ResourceUtils.getColor(context, R.color.thirdary_text));
                // The claimed reward has nothing to tap; a reused row drops its earlier taps.
                holder.moneyText.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
                if(PrefsManager.getRate().equals("0") || PrefsManager.getRate().equals("1")){
                    holder.moneyText.setText("+ " + PrefsManager.getDailyRewardsLastDay());
                }else {
                    holder.moneyText.setText("+ " + PrefsManager.getDailyRewardsLastDay());
                    holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                    holder.moneyTextNew.setText("+ " + DeviceInfo.roundToTwoDecimals((PrefsManager.getDailyRewardsLastDay()) * Float.parseFloat(PrefsManager.getRate())));
                }
            }
        }else if(item.getType().equals("ReferralCode")){
            holder.offerIcon.setVisibility(View.GONE);
            holder.descText.setText("Complete "+item.getType()+" task to get coins");
            holder.coverImage.setImageURI(Uri.parse(item.getIconUrl()));
            holder.titleText.setText(item.getTitle());
            holder.cardView.setCardBackgroundColor(Color.parseColor(item.getColor()));
            if(PrefsManager.getRate().equals("0") || PrefsManager.getRate().equals("1")){
                holder.moneyText.setText("+ " + item.getReward());
            }else {
                holder.moneyText.setText("+ " + item.getReward());
                holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                holder.moneyTextNew.setText("+ " + DeviceInfo.roundToTwoDecimals(Float.parseFloat(item.getReward()) * Float.parseFloat(PrefsManager.getRate())));
            }
            holder.moneyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReferralCodeDialog(context).show();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReferralCodeDialog(context).show();
                }
            });
        }else {
            // Generic offers show the offer badge, and both listeners open a dialog for this item:
            // the guide dialog for "Install guide app", the info dialog otherwise.
            holder.offerIcon.setVisibility(View.VISIBLE);
            holder.descText.setText("Free install and run");
            holder.coverImage.setImageURI(Uri.parse(item.getIconUrl()));
            if (item.getType().equals("install and run for 1 minute")) {
            }
            holder.titleText.setText(item.getTitle());
            holder.cardView.setCardBackgroundColor(Color.parseColor(item.getColor()));
            holder.moneyText.setText("+ " + item.getReward());
            if(!PrefsManager.getRate().equals("0")&&!PrefsManager.getRate().equals("1")){
                // Integer.parseInt is used here, so the reward must be an integer string; a
                // non-numeric reward throws NumberFormatException.
                holder.moneyTextNew.setText("+ " + DeviceInfo.roundToTwoDecimals((Integer.parseInt(item.getReward())) * Float.parseFloat(PrefsManager.getRate())));
                holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
            }
            holder.moneyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getType().equals("Install guide app")) {
                        GuideTaskDialog guideDialog = new GuideTaskDialog(context);
                        guideDialog.setOffer(item);
                        guideDialog.show();
                    } else {
                        OfferInfoDialog infoDialog = new OfferInfoDialog(context);
                        infoDialog.setOffer(item);
                        infoDialog.show();
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getType().equals("Install guide app")) {
                        GuideTaskDialog guideDialog = new GuideTaskDialog(context);
                        guideDialog.setOffer(item);
                        guideDialog.show();
                    } else {
                        OfferInfoDialog infoDialog = new OfferInfoDialog(context);
                        infoDialog.setOffer(item);
                        infoDialog.show();
                    }
                }
            });
        }
    }


    /**
     * Compares the user's last logged date, made into a string, with today as yyyyMMdd. On a
     * mismatch it clears the touched flag and sets the daily reward back to the last-day value, so
     * the row becomes claimable again. Does nothing while no user info is loaded.
     */
    private void resetDailyRewardIfNeeded() {
        if(com.base.user.AppUserInfo.INSTANCE.getUserInfo() != null) {
            String t = com.base.user.AppUserInfo.INSTANCE.getUserInfo().getLastLoggedDate() + "";
            Date date = new Date(); SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
            String d=sdf.format(date);
            if(!t.equals(d)){
                PrefsManager.setDailyRewardsTouched(0);
                PrefsManager.setDailyRewards(PrefsManager.getDailyRewardsLastDay());
            }
        }
    }

    /**
     * Month lengths are hand-coded, with the leap-year rule for February. The parsed string gives
     * local midnight, and now is subtracted from it. For example, day 30 of a 30-day month becomes
     * day 1 of the next month. The result is at most one day, about 86,400,000 ms, so the int cast
     * fits.
     */
    private int millisUntilTomorrow() throws ParseException {
        // Builds tomorrow's date as yyyyMMdd and measures the time left until it starts
        Date date = new Date(); SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String d=sdf.format(date); String dd = d.substring(6);
        String mm = d.substring(4,6); String yy = d.substring(0,4);
        int day = Integer.valueOf(dd); int month = Integer.valueOf(mm); int year = Integer.valueOf(yy);
        int dayS,monthS;
        if (month==1 ||month==3 ||month==5 ||month==7 || month==8 || month==10 || month==12){
            if (day + 1 > 31) { dayS=1;monthS=month + 1;} else{dayS=day + 1;monthS=month;}
        }else if (month==4 || month==6 || month==9 || month==11){
            if (day + 1 > 30){dayS=1;monthS=month + 1;}else {dayS=day + 1;monthS=month;}
        }else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
            if (day + 1 > 29){dayS=1;monthS=month + 1;}else {dayS=day + 1;monthS=month;}
        }else {
            if (day + 1 > 28){dayS=1;monthS=month + 1;}else {dayS=day + 1;monthS=month;}
        }
        String ds; String ms = monthS + "";
        // The month is padded to two digits so the string lines up with the yyyyMMdd pattern.
        if(monthS < 10) ms = "0" + ms;
        ds = year + ms + dayS;
        SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd");
        Date endDate = null;
        endDate = format.parse(ds);
        long l = endDate.getTime() - System.currentTimeMillis(); // 获得两个时间的毫秒时间差异

        return (int) l;
    }

    /**
     * Gives mm:ss below an hour and hh:mm:ss from an hour up; zero or negative gives "00:00", and
     * 100 hours or more caps at "99:59:59". For example 125 gives "02:05", while 3725 is 62
     * minutes, so 1 hour, 2 minutes and 3725-3600-120 = 5 seconds, giving "01:02:05".
     */
    public static String formatTime(int totalSeconds) {
        String timeText = null;

        if (totalSeconds <= 0) {
            timeText = "00:00";
        } else {
            int minutes = totalSeconds/60;
            if (minutes < 60){
                int seconds = totalSeconds%60;
                timeText = twoDigits(minutes)
                        + ":" + twoDigits(seconds);
            }else{
                int hours = minutes/60;
                if (hours > 99)
                    return "99:59:59";
                minutes = minutes%60;
                int seconds = totalSeconds-hours*3600-minutes*60;
                timeText = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
            }

        }
        return timeText;
    }
    /**
     * Pads 0 to 9 with a leading zero; negatives and values of 10 or more are returned as they
     * are.
     */
    public static String twoDigits(int n){
        return (n >= 0 && n < 10) ? "0" + Integer.toString(n) : n+"";
    }

    /**
     * Makes the newest item the timer's target on every call, but builds and starts the one-second
     * timer only if none exists yet.
     */
    private void startCountdown(int times,OfferItem item) {
        currentItem = item;
        if(countDownTimer == null) {
            // Until the first tick, the status text holds the item type.
            currentItem.setStatusText(currentItem.getType());
            countDownTimer = new CountDownTimer(times, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining seconds. For example, 7,200,000 ms left becomes 7200, shown as
                    // "02:00:00".
                    int times = (int) millisUntilFinished/1000;
                    currentItem.setStatusText("Residual time " + formatTime(times));
                    notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    // The adapter leaves the timer as it is. TaskFragment2 rebuilds the rows on
                    // TaskRefreshEvent for the day change.
                    EventBus.getDefault().post(new TaskRefreshEvent());
                }
            };
            countDownTimer.start();
        }

    }


    /**
     * Rebinds every visible row, for callers that changed the list or stored preferences.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /** Stops the daily-reward countdown; call when the screen holding the adapter is destroyed. */
    public void cancelCountdown() {
        // The field is not cleared, so a later startCountdown on this adapter will not create a
        // new timer.
        if(countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the loading row; any other position is an offer card of type 1.
        return getItemCount() == position ? 2 : 1;
    }

    @Override
    public void onClick(View v) {
        // The tag is the action. A tag outside the accepted list is ignored, and several accepted
        // tags have no case in the switch, so they also do nothing.
        String status = (String) v.getTag();
        FkLog.log(status);
        if(status.equals("DailyRewards") ||
                status.equals("InviteFriends")
                || status.equals("NativeXOfferwall")
                || status.equals("AarkiOfferwall")
                || status.equals("FyberOfferwall")
                || status.equals("SuperSonicOfferwall")
                || status.equals("AdColonyVideo")
                || status.equals("TapjoyOfferwall")
                || status.equals("FollowUs")
                || status.equals("ShareToFriends")
                || status.equals("RateUs")
                || status.equals( "SuperRewardsOfferWall" )
                || status.equals( "PersonaOfferWall" )
                || status.equals( "AdxmiOfferWall" )
                || status.equals( "TrialPayOfferWall" )
                || status.equals( "AdscendMediaOfferWall" )){

            switch (status){
                case "DailyRewards":
                    // Once the reward is touched, taps are ignored, so a claim is posted only
                    // while the row is claimable.
                    if(!PrefsManager.isDailyRewardsTouched()) EventBus.getDefault().post(new DailyLoginEvent());
                    break;
                case "InviteFriends":
                    context.startActivity(new Intent(context, PlayWithFriendsActivity.class));
                    break;
                case "NativeXOfferwall":
                    NativeXOffers.showAd();
                    break;
                case "SuperSonicOfferwall": SupersonicOffers.showOfferwall(); break;
                case "FollowUs": EventBus.getDefault().post(new FollowUsEvent("Facebook")); break;
                case "ShareToFriends": EventBus.getDefault().post(new ShareEvent()); break;
                case "RateUs": EventBus.getDefault().post(new RateUsEvent()); break;
                case "SuperRewardsOfferWall": SuperRewardsOffers.showOffers(); break;
                case "PersonaOfferWall": PersonaOffers.showOffers(); break;
                case "AdxmiOfferWall": AdxmiOffers.showOffers(); break;
                case "TrialPayOfferWall": TrialpayOffers.showOffers(); break;
            }
        }
    }


    /**
     * Builds the ad only once, using the ad id from resources, and requests it. onAdLoaded rebinds
     * so the DailyRewards row can switch to the ad; onAdClicked sets adClicked and rebinds, moving
     * that row on to the countdown.
     */
    private void loadNativeAd() {
        if(nativeAd == null) {
            nativeAd = new NativeAd(context, context.getString(R.string.facebook_ad_id1));
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // This only logs. adClicked keeps its value.
                    FkLog.log(adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ignores callbacks for any ad other than the one this adapter holds.
                    if(ad == nativeAd){
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    adClicked = true;
                    notifyDataSetChanged();
                }
            });
            nativeAd.loadAd();
        }
    }
}

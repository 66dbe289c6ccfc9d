/*
 * Shows a list of offer keys as cards. getOfferInfo turns each key into display data, and the key
 * "AD" shows the shared native ad instead. The adapter is the click listener for every card, and
 * onClick reads the key stored as the card's tag. Depending on the key, it logs the click and then
 * posts device data to the server and opens an offer wall, posts an EventBus event for a follow,
 * share or rate task, or starts the invite activity. The ad listener posts a TaskUpdateEvent on
 * load or click. The stored rate preference picks both the row layout and whether a scaled reward
 * is shown.
 */
package com.tellevio.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.FollowUsEvent;
import com.base.event.RateUsEvent;
import com.base.event.ShareClickEvent;
import com.base.event.ShareEvent;
import com.base.event.TaskUpdateEvent;
import com.base.helper.AdxmiOffers;
import com.base.helper.NativeXOffers;
import com.base.helper.PersonaOffers;
import com.base.helper.SuperRewardsOffers;
import com.base.helper.SupersonicOffers;
import com.base.helper.TrialpayOffers;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.NetworkUtils;
import com.base.utils.PrefsManager;
import com.base.utils.ResourceUtils;
import com.base.utils.ShareUtils;
import com.facebook.ads.NativeAd;
import com.tellevio.main.R;
import com.tellevio.main.net.model.EmptyModel;
import com.tellevio.main.net.request.AppInfo;
import com.tellevio.main.net.request.EventData;
import com.tellevio.main.net.request.EventRequest;
import com.tellevio.main.view.activity.PlayWithFriendsActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implementing OnClickListener lets this one instance handle taps on every card, telling them
 * apart by the tag each card carries.
 */
public class OfferAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<String> items;
    private boolean adClicked;
    /**
     * One ad object serves every "AD" row; it is created once in loadAd.
     */
    private NativeAd nativeAd;

    private String shareUrl;

    private android.support.v4.app.FragmentManager fragmentManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createOfferHolder always returns an OfferViewHolder.
        bindOffer((OfferViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOfferHolder(parent, viewType);
    }

    public OfferAdapter(Context context, List<String> items, android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        shareUrl = context.getString(R.string.share_url);
        // The ad request starts as soon as the adapter is built, before any row is bound.
        loadAd();
    }

    public OfferViewHolder createOfferHolder(ViewGroup parent, int viewType) {

        View view;
        // Any rate other than the exact strings "0" and "1" picks the game layout; for example
        // "1.5" inflates listitem_offer_game, while "0" or "1" inflates the not-game layout.
        // viewType is not consulted, so all rows share the layout chosen at creation time.
        if (!PrefsManager.getRate().equals("0") && !PrefsManager.getRate().equals("1")) {
            view = View.inflate(context, R.layout.listitem_offer_game, null);
        } else {
            view = View.inflate(context, R.layout.listitem_offer_notgame, null);
        }

        // The holder is built from the view alone, without a view type.
        return new OfferViewHolder(view);
    }

    public void bindOffer(OfferViewHolder holder, int position) {

        // info stays unassigned on the ad path and is only filled for offer keys.
        OfferInfo info;
        // offerIcon is hidden on every bind, for ad rows and offer rows alike.
        holder.offerIcon.setVisibility(View.GONE);
        String offerKey = items.get(position);
        // The key "AD" marks the native ad slot.
        if (offerKey.equals("AD")) {
            holder.cardView.setCardBackgroundColor(Color.WHITE);
            holder.titleText.setText(nativeAd.getAdTitle());
            holder.descText.setText(nativeAd.getAdBody());
            holder.pictureView.setImageURI(Uri.parse(nativeAd.getAdIcon().getUrl()));
            // maskLayout visibility records whether this holder already has the ad registered. The
            // task and coins areas are hidden only on that first switch to an ad row.
            if (holder.maskLayout.getVisibility() == View.GONE) {
                nativeAd.registerViewForInteraction(holder.cardView);
                holder.maskLayout.setVisibility(View.VISIBLE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.coinsLayout.setVisibility(View.GONE);
            }
        } else {
            // A holder recycled from an ad row gets its task and coins areas back, and its ad
            // registration is undone, before it shows an offer.
            if (holder.maskLayout.getVisibility() == View.VISIBLE) {
                nativeAd.unregisterView();
                holder.maskLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.VISIBLE);
                holder.coinsLayout.setVisibility(View.VISIBLE);
            }
            // getOfferInfo returns null for keys outside its switch, so only keys it lists may
            // reach this branch.
            info = getOfferInfo(offerKey);
            holder.titleText.setText(info.getName());
            // The description is built from the name; for example "RateUs" gives "Complete RateUs
            // tasks to get coins".
            holder.descText.setText("Complete " + info.getName() + " tasks to get coins");
            holder.pictureView.setImageURI(Uri.parse(info.getIconUrl()));
            // Bonus text is shown as stored, for example "+ 20", "+ 30%" or an empty string.
            holder.moneyText.setText(info.getBonus());
            // The tag carries the key to onClick, which dispatches on it.
            holder.cardView.setTag(offerKey);
            holder.cardView.setCardBackgroundColor(info.getColor());
            holder.cardView.setOnClickListener(this);

            // The same rate test as in createOfferHolder, so this only runs when the game layout
            // was chosen (unless the rate changed after the holder was created).
            if (!PrefsManager.getRate().equals("0") && !PrefsManager.getRate().equals("1")) {
                // Empty bonuses and the fixed "+ 30%" bonus are shown unscaled; every other bonus
                // is a "+ n" string whose number is multiplied by the rate.
                if (!info.getBonus().equals("") && !info.getBonus().equals("+ 30%")) {
                    holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                    // Drop the leading "+ " before scaling the reward by the rate.
                    String earnMoney = info.getBonus().substring(2);
                    // Example: bonus "+ 20" and rate "1.5" give the substring "20", then 20 × 1.5
                    // = 30, which is rounded by roundToTwoDecimals and shown after "+ ". A reward
                    // of 0 always stays 0.
                    holder.moneyTextNew.setText("+ " + String.valueOf(DeviceInfo.roundToTwoDecimals(Float.parseFloat(earnMoney) * Float.parseFloat(PrefsManager.getRate()))));
                } else {
                    holder.coinsIconNew.setImageResource(R.mipmap.gift_diamond);
                    holder.moneyTextNew.setText(info.getBonus());
                }
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when keys are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps each known key to a fixed color, subtitle, bundled icon, name and bonus text, and
     * returns null for any key not listed. Offer walls carry an empty bonus. Invites carry the
     * fixed "+ 30%". Shares carry "+ 20". Rate and follow tasks build "+ n" from a preference or
     * reward lookup at call time.
     */
    private OfferInfo getOfferInfo(String offerKey) {
        OfferInfo info = null;
        switch (offerKey) {
            case "NativeXOfferwall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_nativex), "Tap to see special offers", "res:///2130903103", "NativeX Offers", "");
                break;
            case "SuperSonicOfferwall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_supersonic), "Tap to see special offers", "res:///2130903109", "SuperSonic Offers", "");
                break;
            case "TrialPayOfferWall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_trialpay), "Tap to see special offers", "res:///2130903111", "TrialPay Offers", "");
                break;
            case "SuperRewardsOfferWall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_superrewards), "Tap to see special offers", "res:///2130903108", "SuperRewards Offers", "");
                break;
            case "PersonaOfferWall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_persona), "Tap to see special offers", "res:///2130903104", "Persona Offers", "");
                break;
            case "AdxmiOfferWall":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_adxmi), "Tap to see special offers", "res:///2130903099", "Adxmi Offers", "");
                break;
            case "InviteFriends":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_invite), "InviteFriends", "res:///2130903102", "InviteFriends Offers", "+ 30%");
                break;
            case "RateUs":
                // The count is concatenated as text, so a count of 50 gives "+ 50", which
                // bindOffer may then scale.
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_rateus), "RateUs", "res:///2130903107", "RateUs", "+ " + PrefsManager.getRewardsCountForRateUsTask());
                break;
            case "InstagramFollow":
                // Follow bonuses come from getInstagramReward, getTwitterReward and
                // getFacebookReward, which give 0 once followed, so the card then reads "+ 0".
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_instagram), "Follow us on Instagram", "res:///2130903084", "Instagram Follow Offer", "+ " + getInstagramReward());
                break;
            case "InstagramShare":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_instagram), "Share to Instagram", "res:///2130903084", "Instagram Share Offer", "+ 20");
                break;
            case "TwitterFollow":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_twitter), "Like us on Twitter", "res:///2130903087", "Twitter Follow Offer", "+ " + getTwitterReward());
                break;
            case "TwitterShare":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_twitter), "Share to Twitter", "res:///2130903087", "Twitter Share Offer", "+ 20");
                break;
            case "FacebookFollow":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_facebook), "Follow us on Facebook", "res:///2130903083", "Facebook Follow Offer", "+ " + getFacebookReward());
                break;
            case "FacebookShare":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_facebook), "Share to Facebook", "res:///2130903083", "Facebook Share Offer", "+ 20");
                break;

            case "Vungle":
                info = new OfferInfo(ResourceUtils.getColor(context, R.color.offer_vungle), "Tap to see special offers", "res:///2130903178", "Vungle Offers", "");
                break;
        }
        return info;
    }

    /**
     * Returns 0 once the follow is recorded. Otherwise it returns reward entry 0 when the app is
     * available and entry 1 when it isn't. For example, with rewards {50, 30} it gives 50 with the
     * app installed and 30 without. The rewards array needs at least two entries.
     */
    private int getFacebookReward() {
        int total = 0;
        if (!PrefsManager.isFacebookFollowed()) {
            if (ShareUtils.isFacebookAvailable(context)) {
                total = total + PrefsManager.getFollowTaskRewards()[0];
            } else {
                total = total + PrefsManager.getFollowTaskRewards()[1];
            }
        }
        return total;
    }

    /**
     * Same rule as getFacebookReward, using the Twitter follow flag and app check.
     */
    private int getTwitterReward() {
        int total = 0;
        if (!PrefsManager.isTwitterFollowed()) {
            if (ShareUtils.isTwitterAvailable(context)) {
                total = total + PrefsManager.getFollowTaskRewards()[0];
            } else {
                total = total + PrefsManager.getFollowTaskRewards()[1];
            }
        }
        return total;
    }

    /**
     * Same rule as getFacebookReward, using the Instagram follow flag and app check.
     */
    private int getInstagramReward() {
        int total = 0;
        if (!PrefsManager.isInstagramFollowed()) {
            if (ShareUtils.isInstagramAvailable(context)) {
                total = total + PrefsManager.getFollowTaskRewards()[0];
            } else {
                total = total + PrefsManager.getFollowTaskRewards()[1];
            }
        }
        return total;
    }

    @Override
    public void onClick(View v) {

        // String.valueOf turns a missing tag into "null", which matches no case, so such a tap
        // does nothing.
        String tag = String.valueOf(v.getTag());

        switch (tag) {
            case "NativeXOfferwall":
                LogEventManager.INSTANCE.clickOfferWall("NativeX");
                // These two walls also log a task event in addition to the click.
                LogEventManager.INSTANCE.taskNativeXOfferWall(null);
                // Device data is posted before the wall is shown. Its result only reaches the
                // logging callbacks, and the wall opens whether or not the post succeeds.
                postDeviceData(PrefsManager.getNativeXAppId(), "NativeX");
                NativeXOffers.showAd();
                break;
            case "SuperSonicOfferwall":
                LogEventManager.INSTANCE.clickOfferWall("SuperSonic");
                LogEventManager.INSTANCE.taskSuperSoniceOfferWall(null);
                postDeviceData(PrefsManager.getSupersonicAppId(), "SuperSonic");
                SupersonicOffers.showOfferwall();
                break;
            case "AdxmiOfferWall":
                LogEventManager.INSTANCE.clickOfferWall("Adxmi");
                // The remaining walls read their app ids from string resources instead of
                // preferences.
                postDeviceData(context.getString(R.string.adxmi_appid), "Adxmi");
                AdxmiOffers.showOffers();
                break;
            case "SuperRewardsOfferWall":
                LogEventManager.INSTANCE.clickOfferWall("SuperRewards");
                postDeviceData(context.getString(R.string.superrewards_appid), "SuperRewards");
                SuperRewardsOffers.showOffers();
                break;
            case "PersonaOfferWall":
                LogEventManager.INSTANCE.clickOfferWall("Persona");
                postDeviceData(context.getString(R.string.personaly_appid), "Persona");
                PersonaOffers.showOffers();
                break;
            case "TrialPayOfferWall":
                LogEventManager.INSTANCE.clickOfferWall("TrialPay");
                postDeviceData(context.getString(R.string.trialpay_appid), "TrialPay");
                TrialpayOffers.showOffers();
                break;
            case "FacebookFollow":
                LogEventManager.INSTANCE.clickOfferWall("FacebookFollow");
                // Follow and share keys only post events; whichever subscriber receives them
                // performs the action.
                EventBus.getDefault().post(new FollowUsEvent("Facebook"));
                break;
            case "FacebookShare":
                LogEventManager.INSTANCE.clickOfferWall("FacebookShare");
                EventBus.getDefault().post(new ShareClickEvent("Facebook"));
                break;
            case "InstagramFollow":
                LogEventManager.INSTANCE.clickOfferWall("InstagramFollow");
                EventBus.getDefault().post(new FollowUsEvent("Instagram"));
                break;
            case "InstagramShare":
                LogEventManager.INSTANCE.clickOfferWall("InstagramShare");
                EventBus.getDefault().post(new ShareClickEvent("Instagram"));
                break;
            case "TwitterFollow":
                LogEventManager.INSTANCE.clickOfferWall("TwitterFollow");
                EventBus.getDefault().post(new FollowUsEvent("Twitter"));
                break;
            case "TwitterShare":
                LogEventManager.INSTANCE.clickOfferWall("TwitterShare");
                EventBus.getDefault().post(new ShareClickEvent("Twitter"));
                break;
            case "FollowUs":
                LogEventManager.INSTANCE.clickOfferWall("FollowUs");
                // "FollowUs" posts the same event as "FacebookFollow".
                EventBus.getDefault().post(new FollowUsEvent("Facebook"));
                break;
            case "ShareToFriends":
                LogEventManager.INSTANCE.clickOfferWall("ShareToFriends");
                // ShareEvent carries no target, unlike the ShareClickEvent posts above.
                EventBus.getDefault().post(new ShareEvent());
                break;
            case "InviteFriends":
                LogEventManager.INSTANCE.clickOfferWall("InviteFriends");
                Intent intentInviteFriends = new Intent(context, PlayWithFriendsActivity.class);
                // The activity starts from the adapter's context.
                context.startActivity(intentInviteFriends);
                break;
            case "RateUs":
                LogEventManager.INSTANCE.clickOfferWall("RateUs");
                EventBus.getDefault().post(new RateUsEvent());
                break;
        }
    }


    private void loadAd() {
        if (nativeAd == null) {
            // Uses its own ad placement string resource.
            nativeAd = new NativeAd(context, context.getString(R.string.facebook_ad_id2));
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    FkLog.error(adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The identity check ignores callbacks for any Ad other than this adapter's
                    // own.
                    if (ad == nativeAd) {
                        EventBus.getDefault().post(new TaskUpdateEvent());
                    }

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // adClicked is never reset, so isAdReady stays false after the first click.
                    adClicked = true;
                    EventBus.getDefault().post(new TaskUpdateEvent());
                }
            });
            nativeAd.loadAd();
        }
    }

    public void refresh() {
        // Rebinds every row, so changed keys, rewards or rate values show up in existing holders.
        notifyDataSetChanged();
    }

    public boolean isAdReady() {
        // True only when the ad object exists, has loaded and hasn't been clicked.
        return nativeAd != null && nativeAd.isAdLoaded() && !adClicked;
    }

    /**
     * Builds an EventRequest with action "post_device_data". Its EventData holds the offer type
     * and the raw Android id, plus an AppInfo with the device IP, the offer wall app id and the
     * network type. Success and failure are only logged, with no retry.
     */
    private void postDeviceData(final String appId, final String type) {
        EventRequest app = new EventRequest();
        app.setAction("post_device_data");
        AppInfo appInfo = new AppInfo();
        appInfo.setLoginIp(NetworkUtils.getIpAddress());
        appInfo.setOwAppId(appId);
        appInfo.setNetwork(getNetworkType());
        EventData event = new EventData();
        event.setCustomData(appInfo);
        event.setType(type);
        event.setUuid(DeviceInfo.getRawAndroidId());
        app.setData(event);
        PinssibleGiftApi.INSTANCE.postOfferDeviceData(app, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel responseModel) {
                LogEventManager.INSTANCE.onSendOfferMessage("success");
            }

            @Override
            public void onFailure(int code, Throwable error, String msg) {
                LogEventManager.INSTANCE.onSendOfferMessage("failure");
            }
        });
    }

    /**
     * Wi-Fi is checked first, so a device with both links up reports "Wifi". With neither link up
     * it sends an empty string and logs a fallback label.
     */
    private String getNetworkType() {

        String type = "";
        if (NetworkUtils.isWifiConnected(context)) {
            type = "Wifi";
            LogEventManager.INSTANCE.getNetType("Wifi");
        } else if (NetworkUtils.isMobileConnected(context)) {
            type = "Mobile";
            LogEventManager.INSTANCE.getNetType("Mobile");
        } else {
            LogEventManager.INSTANCE.getNetType("Unkonw");
        }
        return type;
    }
}

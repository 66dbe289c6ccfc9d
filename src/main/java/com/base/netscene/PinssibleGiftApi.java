/*
 * Single entry point that turns app actions into HTTP calls against the gift server, an offer
 * server and a country lookup host. A static block fixes each endpoint base once from system
 * properties. Each method then appends the current user id from AppUserInfo and, where needed, its
 * token and an accesskey signature built over the same request it posts. The methods hand the URL
 * and body to JsonRequest, or to PlainJsonRequest for the offer-server calls, and return nothing;
 * results arrive only through the ApiCallback. The context passed to every request comes from init
 * and stays null until init runs.
 */
package com.base.netscene;

import android.content.Context;
import android.text.TextUtils;

import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.PrefsManager;
import com.base.utils.RequestSigner;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.net.request.ActionRequest;
import com.tellevio.main.net.request.ChannelInfo;
import com.tellevio.main.net.request.ChannelParams;
import com.tellevio.main.net.request.ListParams;
import com.tellevio.main.net.request.ListQuery;
import com.tellevio.main.net.request.UserInfoRequest;
import com.tellevio.main.net.model.BalanceRecordsResponse;
import com.tellevio.main.net.model.ClaimRecords;
import com.tellevio.main.net.model.CountryInfo;
import com.tellevio.main.net.model.EmptyModel;
import com.tellevio.main.net.model.ItemList;
import com.tellevio.main.net.model.NotificationPage;
import com.tellevio.main.net.model.OfferListResponse;
import com.tellevio.main.net.model.OrderListResponse;
import com.tellevio.main.net.model.TransactionResponse;
import com.tellevio.main.net.model.UserBalanceInfo;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.model.UserInfoResponse;
import com.tellevio.main.net.model.UserInfoWrapper;

public enum PinssibleGiftApi {
    /**
     * This is the sole instance, so the context set by init is shared by every call.
     */
    INSTANCE;

    public static final String GIFT_HOST_TEST = "http://test.giftserver.example:8003";
    public static final String GIFT_HOST = "https://svr.giftserver.example";
    public static final String S2S_TEST = "http://192.168.1.145:11242";
    /**
     * Read once when the class initialises, from the s2s.host property with a fixed default; later
     * property changes do not reach it or ADS.
     */
    public static final String S2S_HOST = System.getProperty("s2s.host", "http://api.offerserver.example");

    /**
     * Public and non-final, but the endpoint strings below are built from it only once, in the
     * static block. Reassigning HOST later affects only the calls that use it directly:
     * onGetCardList and postOfferDeviceData.
     */
    public static String HOST;
    public static String USER, NOTIFICATION, BONUS, BALANCE, ITEM, ORDER, BROADCAST, RANKINFO;
    public static String ADS;
    private Context context;

    static {
        // For example, with gift.host set to H, USER becomes H/user/, and a user id u then yields
        // H/user/u before the query string.
        HOST = System.getProperty("gift.host", GIFT_HOST);

        USER = HOST + "/user/";
        ORDER = HOST + "/order/";
        BONUS = HOST + "/bonus/";
        ITEM = HOST + "/item/";
        BALANCE = HOST + "/balance/";
        NOTIFICATION = HOST + "/notification/";
        BROADCAST = HOST + "/broadcast/";
        RANKINFO = HOST + "/rankchart/";

        ADS = S2S_HOST + "/api/v1/service/ads";
    }

    /**
     * Stores the context passed to every JsonRequest and PlainJsonRequest built afterwards; calls
     * made before this pass null.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Signs the request and posts it to the user's own path. Unlike most later calls it adds no
     * token, and the reply is read as a UserHolder.
     */
    public void onSignUp(ActionRequest request, ApiCallback<UserHolder> callback) {
        String uri = USER + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserHolder> jsonRequest = new JsonRequest<>(context, request, uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserHolder.class, callback);
    }

    /**
     * Uses the same URL shape as onSignUp, also without a token; only the expected reply type
     * differs.
     */
    public void onLogin(ActionRequest request, ApiCallback<UserInfoResponse> callback) {
        String url = USER + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserInfoResponse> jsonRequest = new JsonRequest<>(context, request,
                url, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserInfoResponse.class, callback);
    }

    /**
     * Adds the token after the signature, and parses the reply back into the request type
     * UserInfoRequest.
     */
    public void onUpdate(ActionRequest request, ApiCallback<UserInfoRequest> callback) {
        String url = USER + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request)
                + "&token=" + AppUserInfo.INSTANCE.getToken();
        JsonRequest<UserInfoRequest> jsonRequest = new JsonRequest<>(context, request,
                url, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserInfoRequest.class, callback);
    }

    public void onAmazon(ActionRequest request, ApiCallback<ClaimRecords> callback) {
        String url = ORDER + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request)
                + "&token=" + AppUserInfo.INSTANCE.getToken();
        JsonRequest<ClaimRecords> jsonRequest = new JsonRequest<>(context, request,
                url, JsonRequest.PROMPT_POST);
        jsonRequest.execute(ClaimRecords.class, callback);
    }

    /**
     * Uses the same ORDER path as the call above but puts the token before accesskey, so the two
     * query strings differ only in order; the reply is a UserInfoWrapper.
     */
    public void onGiftCard(ActionRequest request, ApiCallback<UserInfoWrapper> callback) {
        String url = ORDER + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserInfoWrapper> jsonRequest = new JsonRequest<>(context, request,
                url, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserInfoWrapper.class, callback);
    }

    /**
     * This method and the next four bonus methods build an identical BONUS URL and expect the same
     * reply type; only the ActionRequest the caller passes tells them apart.
     */
    public void onDailyLoginBonus(ActionRequest request, ApiCallback<UserBalanceInfo> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    public void onSocialBonus(ActionRequest request, ApiCallback<UserBalanceInfo> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    public void onStoreScoreBonus(ActionRequest request, ApiCallback<UserBalanceInfo> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    public void onGuideReward(ActionRequest request, ApiCallback<UserBalanceInfo> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    public void onSocialShareBonus(ActionRequest request, ApiCallback<UserBalanceInfo> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&accesskey=" + RequestSigner.buildSignature(request);
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    /**
     * Sends a GET with a null body, so only the query string reaches the server, and no signature
     * is built.
     */
    public void onGetUserInfo(ApiCallback<UserHolder> callback) {
        String uri = USER + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken();
        JsonRequest<UserHolder> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(UserHolder.class, callback);
    }

    /**
     * The next parameter is added only when nextId is non-empty. Count 20 with a null nextId gives
     * ?token=T&count=20, while nextId n gives ?token=T&count=20&next=n.
     */
    public void onGetMessageList(int count, String nextId, ApiCallback<NotificationPage> callback) {
        String uri = NOTIFICATION + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&count=" + count
                + (TextUtils.isEmpty(nextId) ? "" : "&next=" + nextId);
        JsonRequest<NotificationPage> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(NotificationPage.class, callback);
    }

    public void onGetGoldList(int count, ApiCallback<UserBalanceInfo> callback) {
        String uri = BALANCE + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&count=" + count;
        JsonRequest<UserBalanceInfo> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(UserBalanceInfo.class, callback);
    }

    /**
     * Posts to BONUS like the bonus methods but expects a BalanceRecordsResponse.
     */
    public void onInvite(ActionRequest request, ApiCallback<BalanceRecordsResponse> callback) {
        String uri = BONUS + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request)
                + "&token=" + AppUserInfo.INSTANCE.getToken();
        JsonRequest<BalanceRecordsResponse> jsonRequest = new JsonRequest<>(
                context, request, uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(BalanceRecordsResponse.class, callback);
    }

    public void onGetCountryCode(ApiCallback<CountryInfo> callback) {
        // The host is read from country.host on every call rather than in the static block, and a
        // fixed query string is appended to it.
        String uri = System.getProperty("country.host", "http://pro.ip-api.com") + "/json?key=YOUR_IP_API_KEY";
        JsonRequest<CountryInfo> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(CountryInfo.class, callback);
    }

    public void onGetOrderHistoryList(int count, ApiCallback<OrderListResponse> callback) {
        String uri = ORDER + AppUserInfo.INSTANCE.getUserId()
                + "?token=" + AppUserInfo.INSTANCE.getToken()
                + "&count=" + count;
        JsonRequest<OrderListResponse> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(OrderListResponse.class, callback);
    }

    public void onGetCardList(int paypal, String device, int version, ApiCallback<ItemList> callback) {
        // Built from HOST itself, with no user id or token. The three arguments fill the three
        // query values in order: 1, d and 3 give ...=1&device=d&version=3.
        String uri = HOST + "/item2/placeholder"
                + "?_paypal=" + paypal
                + "&device=" + device
                + "&version=" + version;
        JsonRequest<ItemList> jsonRequest = new JsonRequest<>(context, null,
                uri, JsonRequest.PROMPT_GET);
        jsonRequest.execute(ItemList.class, callback);
    }

    public void getS2SOffers(String adId, ApiCallback<OfferListResponse> callback) {
        // Uses the offer-server base and PlainJsonRequest, so the body travels as request
        // parameters without the client headers that JsonRequest adds.
        String url = ADS;
        // A null or empty adId is sent as an empty string. The other fields come from device,
        // preference and user state read at call time.
        ListQuery body = new ListQuery(DeviceInfo.getDeviceUniqueId(), PrefsManager.getPackageName(),
                PrefsManager.getCountryCode(), TextUtils.isEmpty(adId) ? "" : adId, "android",
                GiftConfig.pageSize, AppUserInfo.INSTANCE.getUserId(),
                DeviceInfo.getReleaseVersion(), true);
        ListParams listParams = new ListParams(body, "1");
        PlainJsonRequest<OfferListResponse> request = new PlainJsonRequest<>(context,
                listParams, url, PlainJsonRequest.PROMPT_POST);
        request.execute(OfferListResponse.class, callback);
    }

    public void impressionS2SOffers(String adId,
                                     String impressionPath, String advertiserId,
                                     ApiCallback<TransactionResponse> callback) {
        // impressionPath is appended with no separator, so a path /imp gives S2S_HOST/imp; the
        // path must supply its own leading slash.
        String postUrl = S2S_HOST + impressionPath;
        // Gathers the device identifiers, the package name and version, the ad and advertiser ids
        // and the user id into one body.
        ChannelInfo body = new ChannelInfo(DeviceInfo.getDeviceUniqueId(), DeviceInfo.getRawAndroidId(),
                PrefsManager.getPackageName(), PrefsManager.getVersionName(), adId,
                DeviceInfo.getImei(), "android", DeviceInfo.getReleaseVersion(), advertiserId,
                AppUserInfo.INSTANCE.getUserId());
        ChannelParams channelParams = new ChannelParams(body, "1");
        PlainJsonRequest<TransactionResponse> request = new PlainJsonRequest<>(context, channelParams,
                postUrl, PlainJsonRequest.PROMPT_POST);
        request.execute(TransactionResponse.class, callback);
    }

    public void postOfferDeviceData(ActionRequest request, ApiCallback<EmptyModel> callback) {
        // Signed and token-bearing like the ORDER and BONUS calls; the reply is parsed into
        // EmptyModel.
        String uri = HOST + "/offer_device/" + AppUserInfo.INSTANCE.getUserId()
                + "?accesskey=" + RequestSigner.buildSignature(request)
                + "&token=" + AppUserInfo.INSTANCE.getToken();
        JsonRequest<EmptyModel> jsonRequest = new JsonRequest<>(context, request,
                uri, JsonRequest.PROMPT_POST);
        jsonRequest.execute(EmptyModel.class, callback);
    }
}

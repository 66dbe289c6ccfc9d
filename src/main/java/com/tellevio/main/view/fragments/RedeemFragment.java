/*
 * Shows the cards a user can redeem, as one list row per factory, for the country the user has
 * picked. onCreateView restores saved rows, then initData allocates the per-factory buckets, the
 * adapter and the country picker, initViews binds the views, and setListeners wires the list,
 * picker and swipe refresh and starts the first load. loadCardList fetches the card list, keeps
 * the items for the country, buckets them by factory and sorts each bucket by coins.
 * buildRedeemCards then turns the buckets into RedeemBean rows in the order stored in preferences.
 * redeemBeans is shared with the adapter and saved across recreation, and picking a country
 * persists it and reloads.
 */
package com.tellevio.main.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.event.UserChangedEvent;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.DrawableUtils;
import com.base.utils.FkLog;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.RecycleViewLinerLayoutManager;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.RedeemAdapter;
import com.tellevio.main.adapter.RedeemBean;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.bean.CardType;
import com.tellevio.main.net.model.CardItem;
import com.tellevio.main.net.model.ItemList;
import com.tellevio.main.net.request.ContactInfo;
import com.tellevio.main.net.request.UserInfoRequest;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The BaseFragment hooks initData, initViews and setListeners are called from onCreateView, in
 * that order. They are not called from onCreate, so everything they set up exists only once a view
 * has been created.
 */
public class RedeemFragment extends BaseFragment {

    /**
     * The list holds one row per RedeemBean. The refresh layout's spinner marks a load in flight,
     * and its enabled flag is the only thing that stops a swipe from starting a second request.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * This is the host activity, taken in initData. Later network callbacks use it for toasts and
     * drawable lookups, so it is whatever activity was attached when the view was last created.
     */
    private Context context;
    private RedeemAdapter adapter;
    /**
     * The country used for swipe reloads. setListeners sets it first, from preferences, then the
     * device, then a fallback resource. onSelectCountry overwrites it, so a swipe after a pick
     * reloads for the picked country.
     */
    private String countryCode;
    /**
     * Rows keyed 0..n-1 with no gaps, because buildRedeemCards bumps its key only when it adds a
     * row. After initData this field is only cleared and refilled, never replaced, so the adapter
     * built from it keeps seeing the current rows. It is also what onSaveInstanceState stores
     * under "data".
     */
    private SparseArray<RedeemBean> redeemBeans;
    /**
     * The comma-separated row order from PrefsManager.getCardList, read again on every build. Only
     * entries that exactly match a case label in buildRedeemCards produce a row; any other entry
     * is skipped.
     */
    private String categoryOrder;
    private String[] categoryOrderList;

    /**
     * countryText shows the chosen country's name with its flag as the left drawable, and tapping
     * countryCard opens the picker.
     */
    private TextView countryText;
    private CardView countryCard;
    private TextView orderText;
    /**
     * Built in initData with the country list from PrefsManager, so the picker offers only those
     * countries. setListeners registers the selection listener on it.
     */
    private com.sithagi.countrycodepicker.CountryPicker countryPicker;

    /**
     * One bucket per factory name handled by the switch in loadCardList. Each bucket is allocated
     * in initData, cleared at the start of every successful load, filled in response order and
     * then sorted by coins.
     */
    private List<CardItem> amazonCards;
    private List<CardItem> lolCards;
    private List<CardItem> battleCards;
    private List<CardItem> steamCards;
    private List<CardItem> xboxCards;
    private List<CardItem> itunesCards;
    private List<CardItem> paypalCards;
    private List<CardItem> googleCards;
    private List<CardItem> crCards;
    private List<CardItem> etsyCards;
    private List<CardItem> soundcloudCards;
    private List<CardItem> wholeFoodCards;
    private List<CardItem> huluCards;
    private List<CardItem> grouponCards;
    private List<CardItem> cocCards;
    private List<CardItem> targetCards;
    private List<CardItem> g2aCards;
    private List<CardItem> spotifyCards;
    private List<CardItem> macyCards;
    private List<CardItem> netflixCards;
    private List<CardItem> walmartCards;
    private List<CardItem> owCards;
    private List<CardItem> pandoraCards;
    /**
     * The four buckets for the "pmc", "pmb", "pmi" and "pme" factories are declared together but
     * handled the same way as the others.
     */
    private List<CardItem> pmcCards, pmbCards, pmiCards, pmeCards;

    /**
     * One per bucket, all set to empty strings in initData. Each is passed to the matching
     * summarize helper, which returns it as is when the card list it gets is empty.
     */
    private String
            amazonFallback, lolFallback, battleFallback,
            steamFallback, xboxFallback, itunesFallback,
            paypalFallback, googleFallback, crFallback, etsyFallback, soundcloudFallback,
            wholeFoodFallback, huluFallback, grouponFallback, cocFallback, targetFallback,
            g2aFallback, spotifyFallback, macyFallback, netflixFallback, walmartFallback,
            pandoraFallback, owFallback, pmcFallback, pmbFallback, pmeFallback, pmiFallback;

    /**
     * Registration happens here and unregistration in onDestroy, so events are delivered for the
     * fragment's whole life and not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Saved rows are read before initData runs, so initData keeps the restored array instead of
     * allocating an empty one. That same array then goes into the adapter, and setListeners sees
     * it as non-empty and skips the first network load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState. If nothing was saved
            // under it, the field stays null and initData allocates it.
            redeemBeans = savedInstanceState.getSparseParcelableArray("data");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_redeemnew, container, false);
        // The order matters. initData must create the adapter and the country picker, and
        // initViews must bind the views, before setListeners uses all of them.
        initData();
        initViews(view);
        setListeners();
        return view;
    }

    /**
     * Sets up all non-view state for a new view: the row array if none was restored, the empty
     * buckets and fallbacks, the context, the adapter and the country picker.
     */
    @Override
    protected void initData() {
        // A non-null array here is one restored in onCreateView and is kept as is.
        if (redeemBeans == null) {
            redeemBeans = new SparseArray<>();
        }

        // The dialog is created here, and buildRedeemCards calls hideLoading once the rows are
        // built.
        createProgressDialog();
        // Every bucket is replaced on each view creation. That is harmless, because loadCardList
        // clears them before filling them anyway, and a restored view keeps only its built rows.
        amazonCards = new ArrayList<>();
        lolCards = new ArrayList<>();
        battleCards = new ArrayList<>();
        pandoraCards = new ArrayList<>();
        paypalCards = new ArrayList<>();
        googleCards = new ArrayList<>();
        steamCards = new ArrayList<>();
        itunesCards = new ArrayList<>();
        xboxCards = new ArrayList<>();
        crCards = new ArrayList<>();
        etsyCards = new ArrayList<>();
        soundcloudCards = new ArrayList<>();
        wholeFoodCards = new ArrayList<>();
        huluCards = new ArrayList<>();
        grouponCards = new ArrayList<>();
        cocCards = new ArrayList<>();
        targetCards = new ArrayList<>();
        g2aCards = new ArrayList<>();
        spotifyCards = new ArrayList<>();
        macyCards = new ArrayList<>();
        netflixCards = new ArrayList<>();
        walmartCards = new ArrayList<>();
        owCards = new ArrayList<>();
        pmcCards = new ArrayList<>();
        pmbCards = new ArrayList<>();
        pmeCards = new ArrayList<>();
        pmiCards = new ArrayList<>();
        // Every fallback starts empty. Nothing else in this class assigns them, so a summary built
        // from an empty list would be an empty string.
        amazonFallback = "";
        lolFallback = "";
        battleFallback = "";
        steamFallback = "";
        xboxFallback = "";
        itunesFallback = "";
        paypalFallback = "";
        googleFallback = "";
        crFallback = "";
        etsyFallback = "";
        soundcloudFallback = "";
        wholeFoodFallback = "";
        huluFallback = "";
        grouponFallback = "";
        cocFallback = "";
        targetFallback = "";
        g2aFallback = "";
        spotifyFallback = "";
        macyFallback = "";
        netflixFallback = "";
        walmartFallback = "";
        pandoraFallback = "";
        owFallback = "";
        pmcFallback = "";
        pmbFallback = "";
        pmeFallback = "";
        pmiFallback = "";
        context = getActivity();
        // The adapter is given redeemBeans, which from here on is only mutated, so later loads
        // reach the screen through notifyDataSetChanged alone.
        adapter = new RedeemAdapter(context, redeemBeans);
        // The picker's title comes from a string resource, and its choices come from the stored
        // country list. getAllCountries must run before setListeners calls getCountryName to label
        // the initial country.
        countryPicker = com.sithagi.countrycodepicker.CountryPicker.newInstance(getString(R.string.activity_ordergift_initview), PrefsManager.getCountryList());

        countryPicker.getAllCountries(context);
    }

    /**
     * Only the built rows are saved, not the per-factory buckets. That is enough, because the
     * adapter displays the rows, and a non-empty restore makes setListeners skip the network load
     * after rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSparseParcelableArray("data", redeemBeans);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only binds views. The list, picker and refresh wiring happens in setListeners, which relies
     * on these fields being set first.
     */
    @Override
    protected void initViews(View view) {
        countryText = (TextView) view.findViewById(R.id.tv_country);
        countryCard = (CardView) view.findViewById(R.id.cv_country);
        orderText  = (TextView) view.findViewById(R.id.ll_order);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mainlist);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
    }

    /**
     * Besides wiring listeners, this configures the list, works out the starting country code,
     * labels the country card and starts the first load when no rows were restored.
     */
    @Override
    protected void setListeners() {
        RecycleViewLinerLayoutManager linerLayoutManager = new RecycleViewLinerLayoutManager(getActivity(), 1, false);
        recyclerView.setLayoutManager(linerLayoutManager);
        linerLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setHasFixedSize(false);
        // The adapter from initData is attached here, so rows restored from a saved state show
        // without a network call.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll state changes are not handled.
            }
        });

        // Resolution order: the saved preference, then the device's country, then the fallback
        // code resource. Only the device code is checked against the allowed list. For example, if
        // the preference is empty and the device reports a code missing from
        // PrefsManager.getCountryList, the fallback resource is used.
        countryCode = PrefsManager.getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DeviceInfo.getCountryCode();
            if (!PrefsManager.getCountryList().contains(countryCode)) {
                countryCode = getString(R.string.activity_ordergift_countrycode_us);
            }
        }
        FkLog.debug("getCardTypeListCountryCode : " + countryCode);
        // The picker is shown through the activity's fragment manager under a fixed tag each time
        // the card is tapped.
        countryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.show(getActivity().getSupportFragmentManager(), "COUNTRY_CODE_PICKER");
            }
        });
        // The flag drawable is found by name: a prefix string resource plus the lowercased code,
        // in the drawable type of this package. getIdentifier returns 0 when no such drawable
        // exists.
        countryText.setText(countryPicker.getCountryName(countryCode));
        countryText.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(context,
                        getResources().getIdentifier(
                                getString(R.string.activity_ordergift_getidentifier_flag) + countryCode.toLowerCase(),
                                getString(R.string.activity_ordergift_getidentifier_drawable),
                                context.getPackageName())), null, null, null);
        // A pick updates the label and flag, then stores the code in preferences, in this
        // fragment, in the app's user info and on the Parse user. It then shows the spinner,
        // reloads the list for the new code, sends the setup request and closes the picker.
        countryPicker.setListener(new com.sithagi.countrycodepicker.CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, final String code, String dialCode) {
                countryText.setText(name);
                final int resId = getResources().getIdentifier(
                        getString(R.string.activity_ordergift_getidentifier_flag) + code.toLowerCase(),
                        getString(R.string.activity_ordergift_getidentifier_drawable), context.getPackageName());
                // When no flag drawable matches the code, the previous flag stays and only the
                // name changes.
                if (resId != 0) {
                    countryText.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableUtils.getDrawable(context, resId),
                            null, null, null);
                }
                // The code is stored both as the pending code and as the current code. The
                // in-memory user info must be updated before submitSetupData, which reads the
                // country from it.
                PrefsManager.setPendingCode(code);
                PrefsManager.setCountryCode(code);
                countryCode = code;
                AppUserInfo.INSTANCE.getUserInfo().setCountryCode(code);

                // The field key comes from a string resource. saveInBackground returns at once and
                // its outcome is not observed here, so the list reload does not wait for it.
                ParseUser.getCurrentUser().put(getString(R.string.activity_ordergift_getidentifier_country), code);
                ParseUser.getCurrentUser().saveInBackground();
                // setRefreshing is posted rather than called directly, so it takes effect after
                // the layout has run. A SwipeRefreshLayout may not show its spinner when asked
                // before layout.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                // The reload filters by the chosen code, then submitSetupData sends the user's
                // country code and email with the setup action.
                loadCardList(code);
                submitSetupData();
                countryPicker.dismiss();
            }
        });
        // Swipe refresh starts disabled. loadCardList's callbacks enable it once the first load
        // finishes, and each load disables it again when it starts.
        refreshLayout.setColorSchemeColors(GiftConfig.themeColor);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is logged, then the list reloads with the countryCode field, which
                // holds the latest pick.
                LogEventManager.INSTANCE.refreshRewards(null);
                loadCardList(countryCode);
            }
        });
        // Only a fragment with no restored rows fetches on creation. A recreated fragment with
        // saved rows shows them and waits for a swipe or a country pick.
        if (redeemBeans.size() == 0) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            loadCardList(countryCode);
        }
    }

    /**
     * filterCountry is used only to filter the returned items on the device. The request itself
     * carries the fixed arguments and the hashed Android id, not the country.
     */
    private void loadCardList(final String filterCountry) {
        // Swipe is turned off before the request, so a second swipe can't start a parallel load.
        // Both callbacks turn it back on.
        refreshLayout.setEnabled(false);
        PinssibleGiftApi.INSTANCE.onGetCardList(1, DeviceInfo.getHashedAndroidId(), 101, new ApiCallback<ItemList>() {
            @Override
            public void onSuccess(final ItemList result) {
                // Results that arrive after the fragment has detached or its activity is finishing
                // are dropped. Nothing is cleared, and the spinner and swipe state are left as
                // they are.
                if (getContext() != null && !getActivity().isFinishing()) {
                    // All rows and buckets are emptied before refilling, so each load replaces the
                    // previous one instead of appending to it. Row keys start again at 0.
                    redeemBeans.clear();
                    amazonCards.clear();
                    googleCards.clear();
                    steamCards.clear();
                    itunesCards.clear();
                    battleCards.clear();
                    xboxCards.clear();
                    paypalCards.clear();
                    lolCards.clear();
                    crCards.clear();
                    etsyCards.clear();
                    soundcloudCards.clear();
                    wholeFoodCards.clear();
                    huluCards.clear();
                    grouponCards.clear();
                    cocCards.clear();
                    targetCards.clear();
                    g2aCards.clear();
                    spotifyCards.clear();
                    macyCards.clear();
                    netflixCards.clear();
                    walmartCards.clear();
                    pandoraCards.clear();
                    owCards.clear();
                    pmcCards.clear();
                    pmbCards.clear();
                    pmeCards.clear();
                    pmiCards.clear();
                    LogEventManager.INSTANCE.networkOnGetCardList("Success");
                    String country = filterCountry;
                    // The country check is a substring test on one comma-joined string rather than
                    // a lookup in a list. A code like "BR" is not found and becomes "US", and so
                    // does an empty or null one. This is the only place a code restored from
                    // preferences is bounded, because setListeners checks just the device code
                    // against the country list.
                    if (TextUtils.isEmpty(country) || !"US,CA,FR,DE,CH,IT,HK,JP,GB,IN".contains(country)) {
                        country = "US";
                    }
                    FkLog.debug("Your country code is : " + country);
                    // A null result skips bucketing and building, but the spinner is still stopped
                    // and swipe re-enabled below.
                    if (result != null) {
                        List<CardItem> cards = result.getItems();

                        // A null or empty item list leaves every bucket empty. buildRedeemCards
                        // still runs and then adds no rows.
                        if (cards != null && cards.size() > 0) {
                            for (CardItem cardItem : cards) {
                                // An item is kept when its countries string contains the
                                // lowercased code anywhere, or equals "all" exactly. For example,
                                // with country "GB" the test looks for "gb", so countries "us,gb"
                                // and "all" both match, while "us,ca" does not.
                                if (!country.equals("") && (cardItem.getCountries().contains(country.toLowerCase()) || cardItem.getCountries().equals("all"))) {
                                    String factoryName = cardItem.getFactory();
                                    // Items with a null factory are skipped. A factory string with
                                    // no case label falls out of the switch and is not bucketed,
                                    // so it never appears on screen.
                                    if (factoryName != null) {
                                        switch (factoryName) {
                                            case "amazon":
                                                amazonCards.add(cardItem);
                                                break;
                                            case "google":
                                                googleCards.add(cardItem);
                                                break;
                                            case "steam":
                                                steamCards.add(cardItem);
                                                break;
                                            case "itunes":
                                                itunesCards.add(cardItem);
                                                break;
                                            case "battle":
                                                battleCards.add(cardItem);
                                                break;
                                            case "xbox":
                                                xboxCards.add(cardItem);
                                                break;
                                            case "paypal":
                                                paypalCards.add(cardItem);
                                                break;
                                            case "lol":
                                                lolCards.add(cardItem);
                                                break;
                                            case "cr":
                                                crCards.add(cardItem);
                                                break;
                                            case "etsy":
                                                etsyCards.add(cardItem);
                                                break;
                                            case "soundcloud":
                                                soundcloudCards.add(cardItem);
                                                break;
                                            case "wholefood":
                                                wholeFoodCards.add(cardItem);
                                                break;
                                            case "hulu":
                                                huluCards.add(cardItem);
                                                break;
                                            case "groupon":
                                                grouponCards.add(cardItem);
                                                break;
                                            case "coc":
                                                cocCards.add(cardItem);
                                                break;
                                            case "target":
                                                targetCards.add(cardItem);
                                                break;
                                            case "g2a":
                                                g2aCards.add(cardItem);
                                                break;
                                            case "spotify":
                                                spotifyCards.add(cardItem);
                                                break;
                                            case "macy":
                                                macyCards.add(cardItem);
                                                break;
                                            case "netflix":
                                                netflixCards.add(cardItem);
                                                break;
                                            case "walmart":
                                                walmartCards.add(cardItem);
                                                break;
                                            case "pandora":
                                                pandoraCards.add(cardItem);
                                                break;
                                            case "ow":
                                                owCards.add(cardItem);
                                                break;
                                            case "pmc":
                                                pmcCards.add(cardItem);
                                                break;
                                            case "pmb":
                                                pmbCards.add(cardItem);
                                                break;
                                            case "pme":
                                                pmeCards.add(cardItem);
                                                break;
                                            case "pmi":
                                                pmiCards.add(cardItem);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        // Every bucket is sorted by ascending coins before building, so each row's
                        // entries and its summary names run from cheapest to dearest.
                        sortByCoins(amazonCards);
                        sortByCoins(paypalCards);
                        sortByCoins(googleCards);
                        sortByCoins(steamCards);
                        sortByCoins(lolCards);
                        sortByCoins(battleCards);
                        sortByCoins(xboxCards);
                        sortByCoins(itunesCards);
                        sortByCoins(crCards);
                        sortByCoins(etsyCards);
                        sortByCoins(soundcloudCards);
                        sortByCoins(wholeFoodCards);
                        sortByCoins(huluCards);
                        sortByCoins(grouponCards);
                        sortByCoins(cocCards);
                        sortByCoins(targetCards);
                        sortByCoins(g2aCards);
                        sortByCoins(spotifyCards);
                        sortByCoins(macyCards);
                        sortByCoins(netflixCards);
                        sortByCoins(walmartCards);
                        sortByCoins(pandoraCards);
                        sortByCoins(owCards);
                        sortByCoins(pmcCards);
                        sortByCoins(pmbCards);
                        sortByCoins(pmeCards);
                        sortByCoins(pmiCards);
                        // Rows are rebuilt from the buckets only when the response was non-null,
                        // and the rebuild also notifies the adapter.
                        buildRedeemCards();
                    }

                    // Stops the spinner and re-enables swipe on success. The failure callback does
                    // the same, so the refresh state is restored either way.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int status, Throwable e, String content) {
                // On failure, the rows and buckets are left untouched, so the list keeps showing
                // the last successful load. The user sees the status-based error from ToastHelper
                // and a fixed retry toast.
                LogEventManager.INSTANCE.networkOnGetCardList("Failure content : " + content);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                ToastHelper.showErrorMessage(context, status, content);
                ToastUtils.showToast(getActivity(), "please try again!");
            }
        });
    }

    /**
     * Bubble sort in place, ascending by coins. After pass i, the i+1 largest values sit at the
     * tail, so the inner loop stops at size-i-1. It swaps only on strictly greater, so cards with
     * equal coins keep their response order. Example: [300,100,200] becomes [100,300,200], then
     * [100,200,300] in pass 0, and pass 1 makes no swap. Lists of zero or one card are never
     * touched.
     */
    private void sortByCoins(List<CardItem> cards) {
        for (int i = 0; i < cards.size(); i++) {
            for (int j = 0; j < (cards.size() - i - 1); j++) {
                if (cards.get(j).getCoins() > cards.get(j + 1).getCoins()) {
                    Collections.swap(cards, j, j + 1);
                }
            }
        }
    }

    /**
     * Walks the stored order and adds one row per named factory whose bucket is non-empty. Each
     * row gets an icon, a display name, a CardType, a summary for worth, and parallel arrays of
     * entry labels and SKUs. The key grows only when a row is added, so keys stay contiguous. For
     * example, order "Amazon,X,Steam" with an empty second bucket yields keys 0 and 1. A name
     * listed twice yields two rows for the same factory.
     */
    private void buildRedeemCards() {
        categoryOrder = PrefsManager.getCardList();
        // An empty stored order splits into one empty entry, which matches no case, so the list
        // ends up with no rows.
        categoryOrderList = categoryOrder.split(",");
        int index = 0;
        for (int i = 0; i < categoryOrderList.length; i++) {
            switch (categoryOrderList[i]) {
                case "Amazon":
                    if (amazonCards.size() != 0) {
                        // Both arrays have one slot per card in the sorted bucket. Index j in the
                        // label array and in the SKU array always refers to the same card, which
                        // is how the adapter can map a chosen label back to its SKU.
                        String[] finalStringAmazon = new String[amazonCards.size()];
                        String[] skuStringAmazon = new String[amazonCards.size()];

                        summarizeAll(amazonCards, finalStringAmazon, amazonFallback);
                        for (int j = 0; j < finalStringAmazon.length; j++) {
                            // Each entry label is the card's coin count followed by " coins for "
                            // and its name. For example, a card with 500 coins named "$5" gives
                            // "500 coins for $5".
                            finalStringAmazon[j] = amazonCards.get(j).getCoins() + " coins for " + amazonCards.get(j).getName();
                            skuStringAmazon[j] = amazonCards.get(j).getSku();
                        }
                        RedeemBean amazon = new RedeemBean();
                        amazon.setIcon(R.mipmap.gift_cover_amazon_card);
                        amazon.setFactory("Amazon Gift Card");
                        amazon.setCardType(CardType.AMAZON);
                        // The row's worth text is the names of the first three sorted cards, each
                        // followed by a space. Four cards named A, B, C and D give "A B C ".
                        amazon.setWorth(summarizeAll(amazonCards, finalStringAmazon, amazonFallback));
                        // The row-level SKU is left empty because each card's SKU is carried in
                        // the SKU array instead.
                        amazon.setSku("");
                        amazon.setFinalString(finalStringAmazon);
                        amazon.setSkuString(skuStringAmazon);


                        // The row takes the next free key and the counter moves on. Keys then
                        // match list positions 0..n-1.
                        redeemBeans.put(index, amazon);
                        index++;
                    }
                    break;
                case "Google":
                    if (googleCards.size() != 0) {
                        String[] finalStringGoogle = new String[googleCards.size()];
                        String[] skuStringGoogle = new String[googleCards.size()];
                        summarizeAll(googleCards, finalStringGoogle, googleFallback);
                        for (int j = 0; j < finalStringGoogle.length; j++) {
                            finalStringGoogle[j] = googleCards.get(j).getCoins() + " coins for " +
                                    googleCards.get(j).getName();
                            skuStringGoogle[j] = googleCards.get(j).getSku();
                        }
                        RedeemBean google = new RedeemBean();
                        google.setIcon(R.mipmap.gift_cover_google_card);
                        google.setFactory("Google Play Gift Card");
                        google.setCardType(CardType.GOOGLE);
                        google.setWorth(summarizeAll(googleCards, finalStringGoogle, googleFallback));
                        google.setSku("");
                        google.setFinalString(finalStringGoogle);
                        google.setSkuString(skuStringGoogle);


                        redeemBeans.put(index, google);
                        index++;
                    }
                    break;
                case "Steam":
                    if (steamCards.size() != 0) {
                        String[] finalStringSteam = new String[steamCards.size()];
                        String[] skuStringSteam = new String[steamCards.size()];
                        summarizeAll(steamCards, finalStringSteam, steamFallback);
                        for (int j = 0; j < finalStringSteam.length; j++) {
                            finalStringSteam[j] = steamCards.get(j).getCoins() + " coins for " +
                                    steamCards.get(j).getName();
                            skuStringSteam[j] = steamCards.get(j).getSku();
                        }
                        RedeemBean steam = new RedeemBean();
                        steam.setIcon(R.mipmap.gift_cover_steam_card);
                        steam.setFactory("Steam Wallet");
                        steam.setCardType(CardType.STREAM);
                        steam.setWorth(summarizeAll(steamCards, finalStringSteam, steamFallback));
                        steam.setSku("");
                        steam.setFinalString(finalStringSteam);
                        steam.setSkuString(skuStringSteam);


                        redeemBeans.put(index, steam);
                        index++;
                    }
                    break;
                case "iTunes":
                    if (itunesCards.size() != 0) {
                        String[] finalStringItunes = new String[itunesCards.size()];
                        String[] skuStringItunes = new String[itunesCards.size()];
                        summarizeAll(itunesCards, finalStringItunes, itunesFallback);
                        for (int j = 0; j < finalStringItunes.length; j++) {
                            finalStringItunes[j] = itunesCards.get(j).getCoins() + " coins for " +
                                    itunesCards.get(j).getName();
                            skuStringItunes[j] = itunesCards.get(j).getSku();
                        }
                        summarizeAll(itunesCards, finalStringItunes, itunesFallback);
                        RedeemBean itunes = new RedeemBean();
                        itunes.setIcon(R.mipmap.gift_cover_itunes_card);
                        itunes.setFactory("iTunes Gift Card");
                        itunes.setCardType(CardType.ITUNES);
                        itunes.setWorth(summarizeAll(itunesCards, finalStringItunes, itunesFallback));
                        itunes.setSku("");
                        itunes.setSkuString(skuStringItunes);
                        itunes.setFinalString(finalStringItunes);

                        redeemBeans.put(index, itunes);
                        index++;
                    }
                    break;
                case "Battle":
                    if (battleCards.size() != 0) {
                        String[] finalStringBattle = new String[battleCards.size()];
                        String[] skuStringBattle = new String[battleCards.size()];
                        summarizeAll(battleCards, finalStringBattle, battleFallback);
                        for (int j = 0; j < finalStringBattle.length; j++) {
                            finalStringBattle[j] = battleCards.get(j).getCoins() + " coins for " + battleCards.get(j).getName();
                            skuStringBattle[j] = battleCards.get(j).getSku();
                        }
                        RedeemBean battle = new RedeemBean();
                        battle.setIcon(R.mipmap.gift_cover_battlenet_card);
                        battle.setFactory("Battle.net");
                        battle.setCardType(CardType.BATTLE);
                        battle.setWorth(summarizeAll(battleCards, finalStringBattle, battleFallback));
                        battle.setSku("");
                        battle.setFinalString(finalStringBattle);
                        battle.setSkuString(skuStringBattle);

                        redeemBeans.put(index, battle);
                        index++;
                    }
                    break;
                case "XBOX":
                    if (xboxCards.size() != 0) {
                        String[] finalStringXbox = new String[xboxCards.size()];
                        String[] skuStringXbox = new String[xboxCards.size()];
                        summarizeAll(xboxCards, finalStringXbox, xboxFallback);
                        for (int j = 0; j < finalStringXbox.length; j++) {
                            finalStringXbox[j] = xboxCards.get(j).getCoins() + " coins for " + xboxCards.get(j).getName();
                            skuStringXbox[j] = xboxCards.get(j).getSku();
                        }
                        RedeemBean xbox = new RedeemBean();
                        xbox.setIcon(R.mipmap.gift_cover_xbox_card);
                        xbox.setFactory("XBox");
                        xbox.setCardType(CardType.XBOX);
                        xbox.setWorth(summarizeAll(xboxCards, finalStringXbox, xboxFallback));
                        xbox.setSku("");
                        xbox.setSkuString(skuStringXbox);
                        xbox.setFinalString(finalStringXbox);

                        redeemBeans.put(index, xbox);
                        index++;
                    }
                    break;
                case "PayPal":
                    if (paypalCards.size() != 0) {
                        String[] finalStringPaypal = new String[paypalCards.size()];
                        String[] skuStringPaypal = new String[paypalCards.size()];
                        summarizeAll(paypalCards, finalStringPaypal, paypalFallback);
                        for (int j = 0; j < finalStringPaypal.length; j++) {
                            finalStringPaypal[j] = paypalCards.get(j).getCoins() + " coins for " + paypalCards.get(j).getName();
                            skuStringPaypal[j] = paypalCards.get(j).getSku();

                        }
                        RedeemBean paypal = new RedeemBean();
                        paypal.setIcon(R.mipmap.gift_cover_paypal_card);
                        paypal.setFactory("PayPal");
                        paypal.setCardType(CardType.PAYPAL);
                        paypal.setWorth(summarizeAll(paypalCards, finalStringPaypal, paypalFallback));
                        paypal.setSku("");
                        paypal.setFinalString(finalStringPaypal);
                        paypal.setSkuString(skuStringPaypal);


                        redeemBeans.put(index, paypal);
                        index++;
                    }
                    break;
                case "LOL":
                    if (lolCards.size() != 0) {
                        FkLog.debug("LOL");
                        String[] finalStringLOL = new String[lolCards.size()];
                        String[] skuStringLOL = new String[lolCards.size()];
                        summarizeAll(lolCards, finalStringLOL, lolFallback);
                        for (int j = 0; j < finalStringLOL.length; j++) {
                            finalStringLOL[j] = lolCards.get(j).getCoins() + " coins for " + lolCards.get(j).getName();
                            skuStringLOL[j] = lolCards.get(j).getSku();
                        }
                        RedeemBean leagueOfLegends = new RedeemBean();
                        leagueOfLegends.setIcon(R.mipmap.gift_cover_lol_card);
                        leagueOfLegends.setFactory("League of Legends");
                        leagueOfLegends.setCardType(CardType.LOL);
                        leagueOfLegends.setWorth(summarizeAll(lolCards, finalStringLOL, lolFallback));
                        leagueOfLegends.setSku("");
                        leagueOfLegends.setFinalString(finalStringLOL);
                        leagueOfLegends.setSkuString((skuStringLOL));

                        redeemBeans.put(index, leagueOfLegends);
                        index++;
                    }
                    break;
                case "CR":
                    if (crCards.size() != 0) {
                        String[] finalStringCR = new String[crCards.size()];
                        String[] skuStringCR = new String[crCards.size()];
                        summarizeAll(crCards, finalStringCR, crFallback);
                        for (int j = 0; j < finalStringCR.length; j++) {
                            finalStringCR[j] = crCards.get(j).getCoins() + " coins for " + crCards.get(j).getName();
                            skuStringCR[j] = crCards.get(j).getSku();
                        }
                        summarizeTwo(crCards, finalStringCR, crFallback);
                        RedeemBean CR = new RedeemBean();
                        CR.setIcon(R.mipmap.gift_icon_cr_card);
                        CR.setFactory("Clash Royale");
                        CR.setCardType(CardType.CR);
                        // This row and the "Coc" and "OW" rows use summarizeTwo for worth, which
                        // keeps at most two names once there are three or more cards, with spaces
                        // removed from each name.
                        CR.setWorth(summarizeTwo(crCards, finalStringCR, crFallback));
                        CR.setSku("");
                        CR.setSkuString(skuStringCR);
                        CR.setFinalString(finalStringCR);

                        redeemBeans.put(index, CR);
                        index++;
                    }
                    break;
                case "Etsy":
                    if (etsyCards.size() != 0) {
                        String[] finalStringETSY = new String[etsyCards.size()];
                        String[] skuStringETSY = new String[etsyCards.size()];
                        summarizeAll(etsyCards, finalStringETSY, etsyFallback);
                        for (int j = 0; j < finalStringETSY.length; j++) {
                            finalStringETSY[j] = etsyCards.get(j).getCoins() + " coins for " +
                                    etsyCards.get(j).getName();
                            skuStringETSY[j] = etsyCards.get(j).getSku();
                        }
                        summarizeAll(etsyCards, finalStringETSY, etsyFallback);
                        RedeemBean ETSY = new RedeemBean();
                        ETSY.setIcon(R.mipmap.gift_icon_etsy_card);
                        ETSY.setFactory("ETSY Gift Card");
                        ETSY.setCardType(CardType.ETSY);
                        ETSY.setWorth(summarizeAll(etsyCards, finalStringETSY, etsyFallback));
                        ETSY.setSku("");
                        ETSY.setSkuString(skuStringETSY);
                        ETSY.setFinalString(finalStringETSY);

                        redeemBeans.put(index, ETSY);
                        index++;
                    }
                    break;
                case "SoundCloud":
                    if (soundcloudCards.size() != 0) {
                        String[] finalStringSoundCloud = new String[soundcloudCards.size()];
                        String[] skuStringSoundCloud = new String[soundcloudCards.size()];
                        summarizeAll(soundcloudCards, finalStringSoundCloud, soundcloudFallback);
                        for (int j = 0; j < finalStringSoundCloud.length; j++) {
                            finalStringSoundCloud[j] = soundcloudCards.get(j).getCoins() + " coins for " +
                                    soundcloudCards.get(j).getName();
                            skuStringSoundCloud[j] = soundcloudCards.get(j).getSku();
                        }

                        summarizeFirst(soundcloudCards, finalStringSoundCloud, soundcloudFallback);
                        RedeemBean SoundCloud = new RedeemBean();
                        SoundCloud.setIcon(R.mipmap.gift_icon_soundcloud_card);
                        SoundCloud.setFactory("SoundCloud Subscription");
                        SoundCloud.setCardType(CardType.SOUNDCLOUD);
                        // This row, the one under the "Pandora" label and the four "PM" rows use
                        // summarizeFirst for worth, so three or more cards show only the cheapest
                        // card's name with its spaces removed.
                        SoundCloud.setWorth(summarizeFirst(soundcloudCards, finalStringSoundCloud, soundcloudFallback));
                        SoundCloud.setSku("");
                        SoundCloud.setSkuString(skuStringSoundCloud);
                        SoundCloud.setFinalString(finalStringSoundCloud);

                        redeemBeans.put(index, SoundCloud);
                        index++;
                    }
                    break;
                case "WholeFood":
                    if (wholeFoodCards.size() != 0) {
                        String[] finalStringWholeFood = new String[wholeFoodCards.size()];
                        String[] skuStringWholeFood = new String[wholeFoodCards.size()];
                        summarizeAll(wholeFoodCards, finalStringWholeFood, wholeFoodFallback);
                        for (int j = 0; j < finalStringWholeFood.length; j++) {
                            finalStringWholeFood[j] = wholeFoodCards.get(j).getCoins() + " coins for " + wholeFoodCards.get(j).getName();
                            skuStringWholeFood[j] = wholeFoodCards.get(j).getSku();
                        }
                        summarizeAll(wholeFoodCards, finalStringWholeFood, wholeFoodFallback);
                        RedeemBean wholeFood = new RedeemBean();
                        wholeFood.setIcon(R.mipmap.gift_icon_wholefood_card);
                        wholeFood.setFactory("Whole Foods");
                        wholeFood.setCardType(CardType.WHOLEFOOD);
                        wholeFood.setWorth(summarizeAll(wholeFoodCards, finalStringWholeFood, wholeFoodFallback));
                        wholeFood.setSku("");
                        wholeFood.setSkuString(skuStringWholeFood);
                        wholeFood.setFinalString(finalStringWholeFood);

                        redeemBeans.put(index, wholeFood);
                        index++;
                    }
                    break;
                case "Hulu":
                    if (huluCards.size() != 0) {

                        String[] finalStringHulu = new String[huluCards.size()];
                        String[] skuStringHulu = new String[huluCards.size()];
                        summarizeAll(huluCards, finalStringHulu, huluFallback);
                        for (int j = 0; j < finalStringHulu.length; j++) {
                            finalStringHulu[j] = huluCards.get(j).getCoins() + " coins for " + huluCards.get(j).getName();
                            skuStringHulu[j] = huluCards.get(j).getSku();
                        }
                        summarizeAll(huluCards, finalStringHulu, huluFallback);
                        RedeemBean hulu = new RedeemBean();
                        hulu.setIcon(R.mipmap.gift_icon_hulu_card);
                        hulu.setFactory("Hulu Gift Card");
                        hulu.setCardType(CardType.HULU);
                        hulu.setWorth(summarizeAll(huluCards, finalStringHulu, huluFallback));
                        hulu.setSku("");
                        hulu.setSkuString(skuStringHulu);
                        hulu.setFinalString(finalStringHulu);

                        redeemBeans.put(index, hulu);
                        index++;
                    }
                    break;
                case "Groupon":
                    if (grouponCards.size() != 0) {
                        String[] finalStringGroupon = new String[grouponCards.size()];
                        String[] skuStringGroupon = new String[grouponCards.size()];
                        summarizeAll(grouponCards, finalStringGroupon, grouponFallback);
                        for (int j = 0; j < finalStringGroupon.length; j++) {
                            finalStringGroupon[j] = grouponCards.get(j).getCoins() + " coins for " +
                                    grouponCards.get(j).getName();
                            skuStringGroupon[j] = grouponCards.get(j).getSku();
                        }
                        summarizeAll(grouponCards, finalStringGroupon, grouponFallback);
                        RedeemBean Groupon = new RedeemBean();
                        Groupon.setIcon(R.mipmap.gift_icon_groupon_card);
                        Groupon.setFactory("Groupon Gift Card");
                        Groupon.setCardType(CardType.GROUPON);
                        Groupon.setWorth(summarizeAll(grouponCards, finalStringGroupon, grouponFallback));
                        Groupon.setSku("");
                        Groupon.setSkuString(skuStringGroupon);
                        Groupon.setFinalString(finalStringGroupon);

                        redeemBeans.put(index, Groupon);
                        index++;
                    }
                    break;
                case "Coc":
                    if (cocCards.size() != 0) {
                        String[] finalStringCoc = new String[cocCards.size()];
                        String[] skuStringCoc = new String[cocCards.size()];
                        summarizeTwo(cocCards, finalStringCoc, cocFallback);
                        for (int j = 0; j < finalStringCoc.length; j++) {
                            finalStringCoc[j] = cocCards.get(j).getCoins() + " coins for " + cocCards.get(j).getName();
                            skuStringCoc[j] = cocCards.get(j).getSku();
                        }
                        summarizeFirst(cocCards, finalStringCoc, cocFallback);
                        RedeemBean coc = new RedeemBean();
                        coc.setIcon(R.mipmap.gift_icon_coc_card);
                        coc.setFactory("Clash of Clans");
                        coc.setCardType(CardType.COC);
                        // Worth here comes from summarizeTwo. With cards named "80 Gems", "500
                        // Gems" and "1200 Gems" it is "80Gems 500Gems ".
                        coc.setWorth(summarizeTwo(cocCards, finalStringCoc, cocFallback));
                        coc.setSku("");
                        coc.setSkuString(skuStringCoc);
                        coc.setFinalString(finalStringCoc);

                        redeemBeans.put(index, coc);
                        index++;
                    }
                    break;
                case "Target":
                    if (targetCards.size() != 0) {
                        String[] finalStringTarget = new String[targetCards.size()];
                        String[] skuStringTarget = new String[targetCards.size()];
                        summarizeAll(targetCards, finalStringTarget, targetFallback);
                        for (int j = 0; j < finalStringTarget.length; j++) {
                            finalStringTarget[j] = targetCards.get(j).getCoins() + " coins for " + targetCards.get(j).getName();
                            skuStringTarget[j] = targetCards.get(j).getSku();
                        }
                        summarizeAll(targetCards, finalStringTarget, targetFallback);
                        RedeemBean target = new RedeemBean();
                        target.setIcon(R.mipmap.gift_icon_target_card);
                        target.setFactory("Target Gift Card");
                        target.setCardType(CardType.TARGET);
                        target.setWorth(summarizeAll(targetCards, finalStringTarget, targetFallback));
                        target.setSku("");
                        target.setSkuString(skuStringTarget);
                        target.setFinalString(finalStringTarget);

                        redeemBeans.put(index, target);
                        index++;
                    }
                    break;
                case "G2A":
                    if (g2aCards.size() != 0) {
                        String[] finalStringG2A = new String[g2aCards.size()];
                        String[] skuStringG2A = new String[g2aCards.size()];
                        summarizeAll(g2aCards, finalStringG2A, g2aFallback);
                        for (int j = 0; j < finalStringG2A.length; j++) {
                            finalStringG2A[j] = g2aCards.get(j).getCoins() + " coins for " + g2aCards.get(j).getName();
                            skuStringG2A[j] = g2aCards.get(j).getSku();
                        }
                        summarizeAll(g2aCards, finalStringG2A, g2aFallback);
                        RedeemBean g2a = new RedeemBean();
                        g2a.setIcon(R.mipmap.gift_icon_g2a_card);
                        g2a.setFactory("G2A Gift Card");
                        g2a.setCardType(CardType.G2A);
                        g2a.setWorth(summarizeAll(g2aCards, finalStringG2A, g2aFallback));
                        g2a.setSku("");
                        g2a.setSkuString(skuStringG2A);
                        g2a.setFinalString(finalStringG2A);

                        redeemBeans.put(index, g2a);
                        index++;
                    }
                    break;
                case "Spotify":
                    if (spotifyCards.size() != 0) {
                        String[] finalStringSpotify = new String[spotifyCards.size()];
                        String[] skuStringSpotify = new String[spotifyCards.size()];
                        summarizeAll(spotifyCards, finalStringSpotify, spotifyFallback);
                        for (int j = 0; j < finalStringSpotify.length; j++) {
                            finalStringSpotify[j] = spotifyCards.get(j).getCoins() + " coins for " + spotifyCards.get(j).getName();
                            skuStringSpotify[j] = spotifyCards.get(j).getSku();
                        }
                        summarizeAll(spotifyCards, finalStringSpotify, spotifyFallback);
                        RedeemBean spotify = new RedeemBean();
                        spotify.setIcon(R.mipmap.gift_icon_spotify_card);
                        spotify.setFactory("Spotify Gift Card");
                        spotify.setCardType(CardType.SPOTIFY);
                        spotify.setWorth(summarizeAll(spotifyCards, finalStringSpotify, spotifyFallback));
                        spotify.setSku("");
                        spotify.setSkuString(skuStringSpotify);
                        spotify.setFinalString(finalStringSpotify);

                        redeemBeans.put(index, spotify);
                        index++;
                    }
                    break;
                case "Macy":
                    if (macyCards.size() != 0) {
                        String[] finalStringMacy = new String[macyCards.size()];
                        String[] skuStringMacy = new String[macyCards.size()];
                        summarizeAll(macyCards, finalStringMacy, macyFallback);
                        for (int j = 0; j < finalStringMacy.length; j++) {
                            finalStringMacy[j] = macyCards.get(j).getCoins() + " coins for " + macyCards.get(j).getName();
                            skuStringMacy[j] = macyCards.get(j).getSku();
                        }
                        summarizeAll(macyCards, finalStringMacy, macyFallback);
                        RedeemBean macy = new RedeemBean();
                        macy.setIcon(R.mipmap.gift_icon_macy_card);
                        macy.setFactory("Macy Gift Card");
                        macy.setCardType(CardType.MACY);
                        macy.setWorth(summarizeAll(macyCards, finalStringMacy, macyFallback));
                        macy.setSku("");
                        macy.setSkuString(skuStringMacy);
                        macy.setFinalString(finalStringMacy);

                        redeemBeans.put(index, macy);
                        index++;
                    }
                    break;
                case "Netflix":
                    if (netflixCards.size() != 0) {
                        String[] finalStringNetflix = new String[netflixCards.size()];
                        String[] skuStringNetflix = new String[netflixCards.size()];
                        summarizeAll(netflixCards, finalStringNetflix, netflixFallback);
                        for (int j = 0; j < finalStringNetflix.length; j++) {
                            finalStringNetflix[j] = netflixCards.get(j).getCoins() + " coins for " + netflixCards.get(j).getName();
                            skuStringNetflix[j] = netflixCards.get(j).getSku();
                        }
                        summarizeAll(netflixCards, finalStringNetflix, netflixFallback);
                        RedeemBean netflix = new RedeemBean();
                        netflix.setIcon(R.mipmap.gift_icon_netfilx_card);
                        netflix.setFactory("Netflix Gift Card");
                        netflix.setCardType(CardType.NETFLIX);
                        netflix.setWorth(summarizeAll(netflixCards, finalStringNetflix, netflixFallback));
                        netflix.setSku("");
                        netflix.setSkuString(skuStringNetflix);
                        netflix.setFinalString(finalStringNetflix);

                        redeemBeans.put(index, netflix);
                        index++;
                    }
                    break;
                case "Walmart":
                    if (walmartCards.size() != 0) {
                        String[] finalStringWalmart = new String[walmartCards.size()];
                        String[] skuStringWalmart = new String[walmartCards.size()];
                        summarizeAll(walmartCards, finalStringWalmart, walmartFallback);
                        for (int j = 0; j < finalStringWalmart.length; j++) {
                            finalStringWalmart[j] = walmartCards.get(j).getCoins() + " coins for " + walmartCards.get(j).getName();
                            skuStringWalmart[j] = walmartCards.get(j).getSku();
                        }
                        summarizeAll(walmartCards, finalStringWalmart, walmartFallback);
                        RedeemBean walmart = new RedeemBean();
                        walmart.setIcon(R.mipmap.gift_icon_walmart_card);
                        walmart.setFactory("Walmart Gift Card");
                        walmart.setCardType(CardType.WALMART);
                        walmart.setWorth(summarizeAll(walmartCards, finalStringWalmart, walmartFallback));
                        walmart.setSku("");
                        walmart.setSkuString(skuStringWalmart);
                        walmart.setFinalString(finalStringWalmart);

                        redeemBeans.put(index, walmart);
                        index++;
                    }
                    break;
                case "Pandora":
                    if (pandoraCards.size() != 0) {
                        String[] finalStringPandora = new String[pandoraCards.size()];
                        String[] skuStringPandora = new String[pandoraCards.size()];
                        summarizeAll(pandoraCards, finalStringPandora, pandoraFallback);
                        for (int j = 0; j < finalStringPandora.length; j++) {
                            finalStringPandora[j] = pandoraCards.get(j).getCoins() + " coins for " + pandoraCards.get(j).getName();
                            skuStringPandora[j] = pandoraCards.get(j).getSku();
                        }
                        summarizeFirst(pandoraCards, finalStringPandora, pandoraFallback);
                        RedeemBean pandora = new RedeemBean();
                        pandora.setIcon(R.mipmap.gift_icon_pandora_card);
                        pandora.setFactory("Pandora Subscription");
                        pandora.setCardType(CardType.PANDORA);
                        pandora.setWorth(summarizeFirst(pandoraCards, finalStringPandora, pandoraFallback));
                        pandora.setSku("");
                        pandora.setSkuString(skuStringPandora);
                        pandora.setFinalString(finalStringPandora);

                        redeemBeans.put(index, pandora);
                        index++;
                    }
                    break;
                case "OW":
                    if (owCards.size() != 0) {
                        String[] finalStringOW = new String[owCards.size()];
                        String[] skuStringOW = new String[owCards.size()];
                        // Unlike the other cases, labels and SKUs are filled without a summarize
                        // call first. The row still ends up with the same fields as the others.
                        for (int j = 0; j < finalStringOW.length; j++) {
                            finalStringOW[j] = owCards.get(j).getCoins() + " coins for " + owCards.get(j).getName();
                            skuStringOW[j] = owCards.get(j).getSku();
                        }
                        summarizeTwo(owCards, finalStringOW, owFallback);
                        RedeemBean ow = new RedeemBean();
                        ow.setIcon(R.mipmap.gift_cover_ow_card);
                        ow.setFactory("Overwatch");
                        ow.setCardType(CardType.OW);
                        ow.setWorth(summarizeTwo(owCards, finalStringOW, owFallback));
                        ow.setSku("");
                        ow.setFinalString(finalStringOW);
                        ow.setSkuString(skuStringOW);

                        redeemBeans.put(index, ow);
                        index++;
                    }
                    break;
                case "PMC":
                    if (pmcCards.size() != 0) {
                        String[] finalStringPMC = new String[pmcCards.size()];
                        String[] skuStringPMC = new String[pmcCards.size()];
                        summarizeAll(pmcCards, finalStringPMC, pmcFallback);
                        for (int j = 0; j < finalStringPMC.length; j++) {
                            finalStringPMC[j] = pmcCards.get(j).getCoins() + " coins for " + pmcCards.get(j).getName();
                            skuStringPMC[j] = pmcCards.get(j).getSku();
                        }
                        summarizeFirst(pmcCards, finalStringPMC, pmcFallback);
                        RedeemBean pmc = new RedeemBean();
                        pmc.setIcon(R.mipmap.gift_pg_coin);
                        pmc.setFactory("Pokemon Go Coins");
                        pmc.setCardType(CardType.PMC);
                        // Worth comes from summarizeFirst. With three or more cards, only the
                        // cheapest card's name is shown, without spaces.
                        pmc.setWorth(summarizeFirst(pmcCards, finalStringPMC, pmcFallback));
                        pmc.setSku("");
                        pmc.setSkuString(skuStringPMC);
                        pmc.setFinalString(finalStringPMC);

                        redeemBeans.put(index, pmc);
                        index++;
                    }
                    break;
                case "PMB":
                    if (pmbCards.size() != 0) {
                        String[] finalStringPMB = new String[pmbCards.size()];
                        String[] skuStringPMB = new String[pmbCards.size()];
                        summarizeAll(pmbCards, finalStringPMB, pmbFallback);
                        for (int j = 0; j < finalStringPMB.length; j++) {
                            finalStringPMB[j] = pmbCards.get(j).getCoins() + " coins for " + pmbCards.get(j).getName();
                            skuStringPMB[j] = pmbCards.get(j).getSku();
                        }
                        summarizeFirst(pmbCards, finalStringPMB, pmbFallback);
                        RedeemBean pmb = new RedeemBean();
                        pmb.setIcon(R.mipmap.gift_pg_ball);
                        pmb.setFactory("Pokemon Go Balls");
                        pmb.setCardType(CardType.PMB);
                        pmb.setWorth(summarizeFirst(pmbCards, finalStringPMB, pmbFallback));
                        pmb.setSku("");
                        pmb.setSkuString(skuStringPMB);
                        pmb.setFinalString(finalStringPMB);

                        redeemBeans.put(index, pmb);
                        index++;
                    }
                    break;
                case "PMI":
                    if (pmiCards.size() != 0) {
                        String[] finalStringPMI = new String[pmiCards.size()];
                        String[] skuStringPMI = new String[pmiCards.size()];
                        summarizeAll(pmiCards, finalStringPMI, pmiFallback);
                        for (int j = 0; j < finalStringPMI.length; j++) {
                            finalStringPMI[j] = pmiCards.get(j).getCoins() + " coins for " + pmiCards.get(j).getName();
                            skuStringPMI[j] = pmiCards.get(j).getSku();
                        }
                        summarizeFirst(pmiCards, finalStringPMI, pmiFallback);
                        RedeemBean pmi = new RedeemBean();
                        pmi.setIcon(R.mipmap.gift_pg_incense);
                        pmi.setFactory("Pokemon Go Incenses");
                        pmi.setCardType(CardType.PMI);
                        pmi.setWorth(summarizeFirst(pmiCards, finalStringPMI, pmiFallback));
                        pmi.setSku("");
                        pmi.setSkuString(skuStringPMI);
                        pmi.setFinalString(finalStringPMI);

                        redeemBeans.put(index, pmi);
                        index++;
                    }
                    break;
                case "PME":
                    if (pmeCards.size() != 0) {
                        String[] finalStringPME = new String[pmeCards.size()];
                        String[] skuStringPME = new String[pmeCards.size()];
                        summarizeAll(pmeCards, finalStringPME, pmeFallback);
                        for (int j = 0; j < finalStringPME.length; j++) {
                            finalStringPME[j] = pmeCards.get(j).getCoins() + " coins for " + pmeCards.get(j).getName();
                            skuStringPME[j] = pmeCards.get(j).getSku();
                        }
                        summarizeFirst(pmeCards, finalStringPME, pmeFallback);
                        RedeemBean pme = new RedeemBean();
                        pme.setIcon(R.mipmap.gift_pg_egg);
                        pme.setFactory("Pokemon Go Eggs");
                        pme.setCardType(CardType.PME);
                        pme.setWorth(summarizeFirst(pmeCards, finalStringPME, pmeFallback));
                        pme.setSku("");
                        pme.setSkuString(skuStringPME);
                        pme.setFinalString(finalStringPME);

                        redeemBeans.put(index, pme);
                        index++;
                    }
                    break;
            }
        }
        // The adapter is notified once, after all rows are in place, so the whole list redraws
        // together.
        adapter.notifyDataSetChanged();
        // Closes the loading state opened by the dialog created in initData, once the rows are
        // ready.
        hideLoading();
    }

    // Joins the names of the first three cards; falls back when the list is empty.
    private String summarizeAll(List<CardItem> cards, String[] finalStrings, String fallback) {
        // The fallback is returned only for an empty list. Otherwise the result is rebuilt from
        // the card names.
        String result = fallback;
        if (cards.size() != 0) {
            String[] cardNames = new String[cards.size()];
            String[] cardCoins = new String[cards.size()];
            String[] description = new String[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                cardNames[i] = cards.get(i).getName();
                cardCoins[i] = String.valueOf(cards.get(i).getCoins());
            }
            for (int i = 0; i < cardNames.length; i++) {
                description[i] = cardCoins[i] + " coins for " + cardNames[i];
            }
            // Each name is followed by a space, so the result always ends with one. For example,
            // two cards "X" and "Y" give "X Y ".
            result = "";
            // At most three names are used, taken from the front of the list, which after
            // sortByCoins means the cheapest three.
            if (cards.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    result += (cards.get(i).getName() + " ");
                }
            } else {
                for (int i = 0; i < cards.size(); i++) {
                    result += (cards.get(i).getName() + " ");
                }
            }
        }
        return result;
    }

    // Like summarizeAll, but strips spaces and keeps only the first name when there are three or more cards.
    private String summarizeFirst(List<CardItem> cards, String[] finalStrings, String fallback) {
        // Returns the fallback for an empty list. Otherwise it returns space-stripped names, each
        // followed by a space.
        String result = fallback;
        if (cards.size() != 0) {
            String[] cardNames = new String[cards.size()];
            String[] cardCoins = new String[cards.size()];
            String[] description = new String[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                cardNames[i] = cards.get(i).getName();
                cardCoins[i] = String.valueOf(cards.get(i).getCoins());
            }
            for (int i = 0; i < cardNames.length; i++) {
                description[i] = cardCoins[i] + " coins for " + cardNames[i];
                // replaceAll takes a regex, but a single space matches only literal spaces, so
                // tabs and other whitespace stay. For example, "10 Balls" becomes "10Balls".
                cardNames[i] = cardNames[i].replaceAll(" ", "");
            }
            result = "";
            // The cap to one name applies only at three or more cards. Two cards "10 Balls" and
            // "20 Balls" give "10Balls 20Balls ", but three give just "10Balls ".
            if (cards.size() >= 3) {
                for (int i = 0; i < 1; i++) {
                    result += (cardNames[i] + " ");
                }
            } else {
                for (int i = 0; i < cards.size(); i++) {
                    result += (cardNames[i] + " ");
                }
            }
        }
        return result;
    }

    // Like summarizeAll, but strips spaces and keeps only the first two names when there are three or more cards.
    private String summarizeTwo(List<CardItem> cards, String[] finalStrings, String fallback) {
        // Works like summarizeFirst, but keeps two names at three or more cards. "A a", "B b" and
        // "C c" give "Aa Bb ", while a single card "A a" gives "Aa ".
        String result = fallback;
        if (cards.size() != 0) {
            String[] cardNames = new String[cards.size()];
            String[] cardCoins = new String[cards.size()];
            String[] description = new String[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                cardNames[i] = cards.get(i).getName();
                cardCoins[i] = String.valueOf(cards.get(i).getCoins());
            }
            for (int i = 0; i < cardNames.length; i++) {
                description[i] = cardCoins[i] + " coins for " + cardNames[i];
                cardNames[i] = cardNames[i].replaceAll(" ", "");
            }
            result = "";
            if (cards.size() >= 3) {
                for (int i = 0; i < 2; i++) {
                    result += (cardNames[i] + " ");
                }
            } else {
                for (int i = 0; i < cards.size(); i++) {
                    result += (cardNames[i] + " ");
                }
            }
        }
        return result;
    }

    /**
     * Sends the setup action with the user's current country code and email taken from
     * AppUserInfo. It runs right after onSelectCountry updates that country, alongside the list
     * reload and independent of it. Success is only logged, and failure is logged and shown as an
     * error toast.
     */
    private void submitSetupData() {
        UserInfoRequest request = new UserInfoRequest();
        // The action name comes from a string resource, so changing that resource changes what the
        // server is told.
        request.setAction(getString(R.string.activity_ordergift_setupdata));
        request.setUser(new ContactInfo(AppUserInfo.INSTANCE.getUserInfo().getCountryCode(), AppUserInfo.INSTANCE.getEmail()));
        PinssibleGiftApi.INSTANCE.onUpdate(request, new ApiCallback<UserInfoRequest>() {
            @Override
            public void onSuccess(UserInfoRequest result) {
                LogEventManager.INSTANCE.networkOnUpdate("success");
            }

            @Override
            public void onFailure(int status, Throwable e, String content) {
                LogEventManager.INSTANCE.networkOnUpdate("failure content : " + content);
                ToastHelper.showErrorMessage(context, status, content);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events are delivered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event. It only
     * redraws the current rows from the adapter and does not refetch or rebuild redeemBeans.
     */
    @Subscribe
    public void onEvent(UserChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

}

/*
 * Main screen of a coin-reward app: it builds a three-tab pager of offer and redeem fragments, a
 * navigation drawer and a toolbar coin counter, then drives the bonus claims. Follow, share and
 * rate actions arrive as EventBus events that store a start time and a bonus type. When the
 * activity resumes more than seven seconds later, onResume claims the matching bonus from the
 * server. Each successful claim updates the cached user and posts UserInfoChangedEvent, which
 * refreshes the coin text and logs the reason of the newest message. onCreate fixes the setup
 * order (views, then data, then wiring), the wiring registers with EventBus, and onDestroy
 * unregisters and releases the sound pool.
 */
package com.tellevio.main.view.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.base.event.DailyLoginEvent;
import com.base.event.FollowUsEvent;
import com.base.event.GuideRewardEvent;
import com.base.event.LoadOffersEvent;
import com.base.event.PlaySoundEvent;
import com.base.event.RateUsEvent;
import com.base.event.RewardEvent;
import com.base.event.ShareClickEvent;
import com.base.event.ShareEvent;
import com.base.event.TaskRefreshEvent;
import com.base.event.TaskUpdateEvent;
import com.base.event.UserInfoChangedEvent;
import com.base.components.CoinInfoDialog;
import com.base.helper.OfferwallInitializer;
import com.base.helper.SupersonicOffers;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.push.RecallAlarmRegister;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.FkLog;
import com.base.utils.IntentHelper;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ShareUtils;
import com.base.utils.TimeUtils;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.tellevio.config.GiftConfig;
import com.tellevio.main.R;
import com.tellevio.main.adapter.TabPagerAdapter;
import com.tellevio.main.base.BaseActivity;
import com.tellevio.main.bean.ChoiceItem;
import com.tellevio.main.bean.CoinType;
import com.tellevio.main.net.model.CountryInfo;
import com.tellevio.main.net.model.NotificationPage;
import com.tellevio.main.net.model.OfferDetail;
import com.tellevio.main.net.model.UserBalanceInfo;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.request.TaskInfo;
import com.tellevio.main.net.request.TaskRequest;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {


    /**
     * Time of the last back press that showed the exit toast; a second press less than 1000 ms
     * later finishes the activity.
     */
    private long lastBackPressTime = 0;
    private TabPagerAdapter pagerAdapter;
    /**
     * Set when the user leaves for a follow, share or rate action; zero means no claim is pending.
     * onResume claims only when this is positive and more than 7000 ms old, then resets it, so
     * each trip away claims at most once.
     */
    private long bonusStartTime;
    /**
     * Key written by the event handlers and compared in onResume to choose which claim method
     * runs.
     */
    private String bonusType;
    /**
     * Link returned by the IntentHelper open call in the follow handler; only claimFollowBonus
     * sends it.
     */
    private String socialLink;
    /**
     * Lowercase network name that the claim callbacks switch on to set per-network prefs; the
     * follow handler takes it from string resources, while the share-click handler sets literals.
     */
    private String socialNetwork;
    private SoundPool soundPool;
    /**
     * Maps a local key to the SoundPool sample id; only key 0, the coin sound, is loaded, and
     * playSound looks samples up by key.
     */
    private HashMap<Integer, Integer> soundIds;
    /**
     * Set by GuideRewardEvent and read in onResume; claimGuideBonus clears it before sending, so
     * one event produces one claim.
     */
    private boolean needGuideReward;
    private Toolbar toolbar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Records which of the coin and diamond texts is visible; each click listener acts only when
     * this matches its own text.
     */
    private boolean showingDiamonds = false;
    private TextView coinsText;
    private TextView diamondsText;
    private AccountHeader accountHeader = null;
    private Drawer drawerResult = null;
    /**
     * The loop in initData reads index i of tabTitles, fragmentClassNames and tabVisible for each
     * i below tabTitles.length, so the other two arrays must be at least as long as tabTitles.
     */
    private String[] tabTitles;
    /**
     * Fragment class names passed to TabPagerAdapter as ChoiceItem values; onPageSelected compares
     * them as strings, and initData may replace the array with a reordered one.
     */
    private String[] fragmentClassNames = {"FragmentOffers", "FragmentOfferWalls", "FragmentRedeemNew"};
    private boolean[] tabVisible = {true, true, true, true};
    /**
     * Filled only by appending in initData, so it relies on initData running once per activity
     * instance.
     */
    private List<ChoiceItem> tabItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initViews looks up views.
        // initData must run before setContentBackground, which reads tabTitles and pagerAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initData();
        setContentBackground();
    }

    /**
     * Picks tab titles and fragment order, builds the tab items and the pager adapter, and loads
     * the coin sound. Every path yields the same three titles. The first two fragments swap,
     * putting the offer-wall fragment at tab 0, only on a device that
     * DeviceInfo.isDeviceCompromised flags, and then only when the rate pref is "0" or the config
     * name is one of the five listed.
     */
    @Override
    protected void initData() {
        super.initData();
        // A rate pref of "0" takes the else branch, which sets the titles and chooses the fragment
        // order from the device check alone.
        if (!PrefsManager.getRate().equals("0")) {
            if (!PrefsManager.getConfigVersionName().equals("0")) {
                // Every case, including default, assigns the same three titles, so the config name
                // does not change the titles here.
                switch (PrefsManager.getConfigVersionName()) {
                    case "COC":
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                    case "CR":
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                    case "OW":
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                    case "LOL":
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                    case "POKEMON":
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                    default:
                        tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                        break;
                }
            } else {
                // The field starts null, so on the first call this branch always assigns the
                // titles.
                if (tabTitles == null) {
                    tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
                }
            }
            // With a listed config name, a device that passes the check keeps the usual order;
            // with an unlisted name neither branch assigns, and the field initializer order stays
            // whatever the device check says.
            if (!DeviceInfo.isDeviceCompromised()) {
                if (PrefsManager.getConfigVersionName().equals("COC") || PrefsManager.getConfigVersionName().equals("LOL") || PrefsManager.getConfigVersionName().equals("CR") || PrefsManager.getConfigVersionName().equals("OW") || PrefsManager.getConfigVersionName().equals("POKEMON")) {
                    fragmentClassNames = new String[]{"FragmentOffers", "FragmentOfferWalls", "FragmentRedeemNew"};
                }
            } else {
                // Example: config name "LOL" on a flagged device gives FragmentOfferWalls,
                // FragmentOffers, FragmentRedeemNew, so tab 0 shows the offer walls.
                if (PrefsManager.getConfigVersionName().equals("COC") || PrefsManager.getConfigVersionName().equals("LOL") || PrefsManager.getConfigVersionName().equals("CR") || PrefsManager.getConfigVersionName().equals("OW") || PrefsManager.getConfigVersionName().equals("POKEMON")) {
                    fragmentClassNames = new String[]{"FragmentOfferWalls", "FragmentOffers", "FragmentRedeemNew"};
                }
            }
        } else {
            tabTitles = new String[]{"OFFERS Ⅰ","OFFERS Ⅱ","REDEEM"};
            if (!DeviceInfo.isDeviceCompromised()) {
                fragmentClassNames = new String[]{"FragmentOffers", "FragmentOfferWalls", "FragmentRedeemNew"};
            } else {
                fragmentClassNames = new String[]{"FragmentOfferWalls", "FragmentOffers", "FragmentRedeemNew"};
            }
        }

        //用户分析
        if (!DeviceInfo.isDeviceCompromised()) {
            // Tags the analytics user with the result of the same device check that decides the
            // fragment order.
            LogEventManager.INSTANCE.userAttribute("Normal User");
        } else {
            LogEventManager.INSTANCE.userAttribute("Emulator User");
        }
        // Builds one ChoiceItem per title: the label is the title, the value is the fragment class
        // name at the same index, and the selected flag comes from tabVisible; the fourth
        // tabVisible entry is never read with three titles.
        for (int i = 0; i < tabTitles.length; i++) {
            ChoiceItem tabItem = new ChoiceItem();
            tabItem.setLabel(tabTitles[i]);
            tabItem.setValue(fragmentClassNames[i]);
            tabItem.setSelected(tabVisible[i]);
            tabItems.add(tabItem);
        }
        // The adapter only gets attached to the pager in setContentBackground, which is why
        // initData has to run first.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        // SoundPool.Builder exists from API 21 on; older devices use the constructor with five
        // streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        soundIds = new HashMap<>();
        // load returns a sample id at once while decoding goes on in the background; the id is
        // stored under key 0 for playSound.
        soundIds.put(0, soundPool.load(this, R.raw.coin, 1));

        // Logs the locale country for debugging; fetchCountryCode stores the same value only when
        // the server request fails.
        FkLog.debug("country code : " + getResources().getConfiguration().locale.getCountry());
    }

    /**
     * Looks up the widgets used later; it must run after setContentView, or findViewById returns
     * null and later calls on these fields fail.
     */
    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_1);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        coinsText = (TextView) findViewById(R.id.tv_coin);
        diamondsText = (TextView) findViewById(R.id.tv_diamond);
    }

    /**
     * Wires most of the screen: toolbar, drawer, EventBus registration, recall alarm, coin
     * display, pager, pending offer dialog, offer-wall setup, country lookup, intent extras,
     * starting tab, a first-run screen and the location permission. Events posted before the
     * EventBus registration below never reach this activity.
     */
    @Override
    protected void setContentBackground() {
        super.setContentBackground();

        /**
         * 判断 tab label 个数 如果小于4 那么全屏分割
         */
        if (tabTitles.length < 4) {
            tabLayout.setTabSpaceEqual(true);//tab 均分屏幕
        }

        // Replaces the toolbar title with a shorter one only when the app name resource equals
        // this exact string.
        if (getString(R.string.app_name).equals("Free PokeCoins for Pokemon Go")) {
            toolbar.setTitle("Free PokeCoins");
        }

        // setupDrawer, called next, passes this toolbar to DrawerBuilder.withToolbar, so the
        // toolbar has to be configured first.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Default navigation icon; setupDrawer switches it to the "new" icon while the startup
        // flag is unset.
        toolbar.setNavigationIcon(R.mipmap.homeicon);

        // 初始化   drawer
        setupDrawer();

        // 初始化  eventbus
        EventBus.getDefault().register(this);

        // 初始化 闹钟
        RecallAlarmRegister.INSTANCE.init(getApplicationContext());
        // The register call depends on the application context that init stores just before it.
        RecallAlarmRegister.INSTANCE.registerRecallAlarm();

        // Clears the coin flag each time the main screen is built.
        PrefsManager.setCoinFlag(false);

        // The diamond text starts hidden and the coin text shows, matching showingDiamonds being
        // false.
        diamondsText.setVisibility(View.INVISIBLE);

        // The coin text is filled only when a user object is cached; otherwise it keeps its layout
        // value until a UserInfoChangedEvent arrives.
        if (AppUserInfo.INSTANCE.getUserInfo() != null) {
            coinsText.setText(String.valueOf(AppUserInfo.INSTANCE.getUserInfo().getCoins()));
        }

        //动态设置是否展示钻石功能
        if (!PrefsManager.getRate().equals("0") && !PrefsManager.getRate().equals("1")) {
            coinsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showingDiamonds) {
                        coinsText.setVisibility(View.INVISIBLE);
                        diamondsText.setVisibility(View.VISIBLE);
                        // The diamond value is recomputed from the current coin count on every
                        // switch rather than stored.
                        diamondsText.setText(String.valueOf(DeviceInfo.roundToTwoDecimals((AppUserInfo.INSTANCE.getUserInfo().getCoins()) * Float.parseFloat(PrefsManager.getRate()))));
                        showingDiamonds = true;
                    }
                }
            });
            diamondsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showingDiamonds) {
                        coinsText.setVisibility(View.VISIBLE);
                        diamondsText.setVisibility(View.INVISIBLE);
                        // On switching back, the coin text is reloaded from the cached user, so it
                        // reflects any change made while diamonds were shown.
                        coinsText.setText(String.valueOf(AppUserInfo.INSTANCE.getUserInfo().getCoins()));
                        showingDiamonds = false;
                    }
                }
            });
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 pages on each side keeps all three tab fragments alive once created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // The check runs on a new thread, so EventBus subscribers that use the default
                // thread mode receive LoadOffersEvent on that background thread. The event is
                // posted only when the selected tab holds FragmentOffers and isFirstRun returns
                // true.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // position indexes fragmentClassNames, which matches the adapter's order
                        // because both come from the same array in initData.
                        if (fragmentClassNames[position].equals("FragmentOffers")) {
                            if (PrefsManager.isFirstRun()) {
                                EventBus.getDefault().post(new LoadOffersEvent());
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager);

        // The pref holds the JSON of the latest official offer; an empty value or "0" means there
        // is none to show.
        String officialInfo = PrefsManager.getLatestOfficialInfo();
        if (!TextUtils.isEmpty(officialInfo) && !officialInfo.equals("0")) {
            OfferDetail offerDetail = new Gson().fromJson(officialInfo, OfferDetail.class);
            // Gson returns null for a null or empty JSON string, so a missing saved offer gives a
            // null lastOfferDetail below.
            String lastOfferJson = PrefsManager.getLastOfferDetail();
            // This pref holds the JSON of the last offer the user tapped, written by
            // showBonusDialog.
            OfferDetail lastOfferDetail = new Gson().fromJson(lastOfferJson, OfferDetail.class);
            // With the same id and a remaining limit, the saved copy is shown so its decremented
            // count carries over; a missing or different saved offer shows the fresh one; the same
            // id with a limit of 0 or less shows nothing. Example: saved limit 2 shows, and a tap
            // saves limit 1.
            if (lastOfferDetail != null && offerDetail != null && lastOfferDetail.getId().equals(offerDetail.getId()) && lastOfferDetail.getLimitTimes() > 0) {
                showBonusDialog(lastOfferDetail);
            } else if (lastOfferDetail == null || !lastOfferDetail.getId().equals(offerDetail.getId())) {
                showBonusDialog(offerDetail);
            }
        }

        // Offer-wall setup runs off the UI thread on AsyncTask's shared serial executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                OfferwallInitializer.initAll(MainActivity.this);
            }
        });

        // Refreshes the online configuration parameters through the analytics SDK.
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        // fetch user's country code.
        fetchCountryCode();
        // A "from" extra marks a launch from a notification. "id" is the notification to cancel
        // and log, defaulting to 0, and "button" names the tapped action for the log.
        String referringFrom = getIntent().getStringExtra("from");
        String referringButton = getIntent().getStringExtra("button");
        if (!TextUtils.isEmpty(referringFrom)) {
            int notificationId = getIntent().getIntExtra("id", 0);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            LogEventManager.INSTANCE.clickPushButton(referringFrom, "MainActivity", referringButton, notificationId);
        }

        // Posts DailyLoginEvent, which this class handles by calling claimDailyLogin; nothing is
        // posted once the daily reward pref is marked touched.
        if (getIntent().getBooleanExtra("autoDailyReward", false)) {
            if (!PrefsManager.isDailyRewardsTouched()) {
                EventBus.getDefault().post(new DailyLoginEvent());
            }
        }

        // Starting tab: an "index" extra always wins. Without one, the very first open starts on
        // tab 2, FragmentRedeemNew in every order initData produces, and later opens start on tab
        // 0.
        int position = 0;

        if (PrefsManager.getOpenApkTimes() == 0){
            position = getIntent().getIntExtra("index", 2);
        }else {
            position = getIntent().getIntExtra("index", 0);
        }

        // The counter increases after it is read, so only the first build sees 0.
        PrefsManager.setOpenApkTimes(PrefsManager.getOpenApkTimes() + 1);

        tabLayout.setCurrentTab(position);

        // Opens MessageOfGameActivity once for this specific app name; the pref is set before
        // starting, so a crash there does not repeat the screen.
        if (getString(R.string.app_name).equals("GoGuide")) {
            if (!PrefsManager.isShowExplore()) {
                PrefsManager.setShowExplore(true);
                Intent intentExplore = new Intent(this, MessageOfGameActivity.class);
                startActivity(intentExplore);
            }
        }

        // Asks for fine location only when neither fine nor coarse location is granted; runtime
        // requests exist from API 23 on, so older devices skip the request.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)

                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * Handles a new launch intent when this activity is reused. It applies the same notification
     * and daily-reward extras as setContentBackground, but the tab defaults to 0 with no
     * first-open rule and the open counter is left alone.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String referringFrom = intent.getStringExtra("from");
        String referringButton = intent.getStringExtra("button");
        if (!TextUtils.isEmpty(referringFrom)) {
            int notificationId = intent.getIntExtra("id", 0);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            LogEventManager.INSTANCE.clickPushButton(referringFrom, "MainActivity", referringButton, notificationId);
        }

        if (intent.getBooleanExtra("autoDailyReward", false)) {
            if (!PrefsManager.isDailyRewardsTouched()) {
                EventBus.getDefault().post(new DailyLoginEvent());
            }
        }

        // Defaults to tab 0, so a notification intent without "index" moves the user back to the
        // first tab.
        int position = intent.getIntExtra("index", 0);
        tabLayout.setCurrentTab(position);
    }

    // 初始化   drawer
    private void setupDrawer() {
        // This profile's identifier 0 belongs to the header and is separate from the drawer item
        // with identifier 0.
        ProfileDrawerItem profile = new ProfileDrawerItem().withIcon(R.mipmap.ic_launcher).withIdentifier(0L);
        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(false)
                .withHeaderBackground(R.mipmap.header_bg)
                .addProfiles(profile)
                .build();
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .withActionBarDrawerToggle(true);


        // Home uses identifier 99, which no branch of the listener matches, so a click only logs
        // the default home label.
        drawerBuilder.addDrawerItems(
                new PrimaryDrawerItem().withName("Home").withIcon(R.mipmap.slidemenuiconhome).withIdentifier(99L)

        );

        // Explore is added for the POKEMON config and for the four other listed names; the two
        // web-page tools appear only under POKEMON and only when their prefs enable them.
        if(PrefsManager.getConfigVersionName().equals("POKEMON")){
            // The red badge style takes effect once build time sets the badge text on identifier 0
            // while the startup flag is unset.
            drawerBuilder.addDrawerItems(new PrimaryDrawerItem().withName("Explore").withIcon(R.mipmap.slidemenuiconexplore).withIdentifier(0L)
                    .withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.red))
                    .withSelectable(false));

            if(PrefsManager.isPokeFindEnabled()){
                drawerBuilder.addDrawerItems(new PrimaryDrawerItem().withName("Poke Find").withIcon(R.mipmap.slidemenuiconpokefind).withIdentifier(10L).withSelectable(false));
            }

            if(PrefsManager.isEvolutionCalculatorEnabled()){
                drawerBuilder.addDrawerItems(new PrimaryDrawerItem().withName("Evolution Calculator").withIcon(R.mipmap.slidemenuiconcalculate).withIdentifier(11L).withSelectable(false));
            }

        }else if(PrefsManager.getConfigVersionName().equals("COC") ||
                PrefsManager.getConfigVersionName().equals("LOL") ||
                PrefsManager.getConfigVersionName().equals("CR") ||
                PrefsManager.getConfigVersionName().equals("OW")){
            drawerBuilder.addDrawerItems(new PrimaryDrawerItem().withName("Explore").withIcon(R.mipmap.slidemenuiconexplore).withIdentifier(0L)
                    .withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.red))
                    .withSelectable(false));
        }


        drawerBuilder
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName("Invite friends").withIcon(R.mipmap.slidemenuiconinvite).withIdentifier(8L).withSelectable(false),
                        new DividerDrawerItem(),

                        new PrimaryDrawerItem()
                                .withName("Balance").withIcon(R.mipmap.slidemenuiconbalance).withIdentifier(3L).withSelectable(false),

                        new PrimaryDrawerItem()
                                .withName("My redeem").withIcon(R.mipmap.slidemenuiconredeem).withIdentifier(2L).withSelectable(false),

                        new PrimaryDrawerItem()
                                .withName("Notifications").withIcon(R.mipmap.slidemenuiconnotification).withIdentifier(1L).withSelectable(false),

                        new PrimaryDrawerItem()
                                .withName("Settings").withIcon(R.mipmap.slidemenuiconsettings).withIdentifier(7L).withSelectable(false),

                        new DividerDrawerItem(),

                        new PrimaryDrawerItem()
                                .withName("Contact Us").withIcon(R.mipmap.slidemenuiconmessage).withIdentifier(5L).withSelectable(false),

                        new PrimaryDrawerItem()
                                .withName("FAQ").withIcon(R.mipmap.slidemenuiconfaq).withIdentifier(6L).withSelectable(false),

                        new PrimaryDrawerItem()
                                .withName("Term & Privacy").withIcon(R.mipmap.slidemenuiconots).withIdentifier(9L).withSelectable(false)


                );

        // Maps identifiers to actions: most start an activity through intent, while 5, 10 and 11
        // open their target through IntentHelper and leave intent null. Returning false leaves
        // further click handling to the drawer library.
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                Intent intent = null;
                if (drawerItem != null) {
                    String itemPickedText = "DRAWER_ITEM_HOME";
                    if (drawerItem.getIdentifier() == 1) {
                        itemPickedText = "DRAWER_ITEM_NEWS";
                        intent = new Intent(MainActivity.this, InFormActivity.class);
                    } else if (drawerItem.getIdentifier() == 2) {
                        itemPickedText = "DRAWER_ITEM_MYGIFTS";
                        intent = new Intent(MainActivity.this, TheBounsOfMineActivity.class);
                    } else if (drawerItem.getIdentifier() == 3) {
                        itemPickedText = "DRAWER_ITEM_BALANCE";
                        intent = new Intent(MainActivity.this, ShowBalanceMessageActivity.class);
                    } else if (drawerItem.getIdentifier() == 4) {
                        itemPickedText = "DRAWER_ITEM_CONTGETCOINS";
                        intent = new Intent(MainActivity.this, AnswerAndQuestionActivity.class);
                    } else if (drawerItem.getIdentifier() == 5) {
                        itemPickedText = "DRAWER_ITEM_EMAILUS";
                        IntentHelper.sendFeedback(MainActivity.this);
                    } else if (drawerItem.getIdentifier() == 6) {
                        itemPickedText = "DRAWER_ITEM_FAQ";
                        intent = new Intent(MainActivity.this, AnswerAndQuestionActivity.class);
                    } else if (drawerItem.getIdentifier() == 7) {
                        itemPickedText = "DRAWER_ITEM_SETTINGS";
                        intent = new Intent(MainActivity.this, OptionActivity.class);
                    } else if (drawerItem.getIdentifier() == 0) {
                        itemPickedText = "DRAWER_ITEM_INFO";
                        // The first Explore tap sets the startup flag, clears the badge and
                        // restores the plain icon, undoing the state that the code after build
                        // sets.
                        if (!PrefsManager.isStartupFlagSet()) {
                            PrefsManager.setStartupFlag();
                            drawerResult.updateBadge(0L, null);
                            toolbar.setNavigationIcon(R.mipmap.homeicon);
                        }
                        intent = new Intent(MainActivity.this, MessageOfGameActivity.class);
                    } else if (drawerItem.getIdentifier() == 8) {
                        itemPickedText = "DRAWER_ITEM_INVITE";
                        intent = new Intent(MainActivity.this, PlayWithFriendsActivity.class);
                    } else if (drawerItem.getIdentifier() == 9) {
                        itemPickedText = "DRAWER_ITEM_TOS";
                        intent = new Intent(MainActivity.this, TermAndPrivacyActivity.class);
                    }  else if (drawerItem.getIdentifier() == 10) {
                        itemPickedText = "DRAWER_ITEM_POKEFIND";
                        IntentHelper.openWebPage(MainActivity.this, PrefsManager.getPokeFindUrl(), "Poke Find");
                    }else if (drawerItem.getIdentifier() == 11) {
                        itemPickedText = "DRAWER_ITEM_EVOLUTION_CALCULATOR";
                        IntentHelper.openWebPage(MainActivity.this, PrefsManager.getEvolutionCalculatorUrl(), "Evolution Calculator");
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                    // Logs a label for every click on a non-null item; an identifier that no
                    // branch matches logs the home label.
                    LogEventManager.INSTANCE.onNaveDrawerClick(itemPickedText);
                }
                return false;
            }
        });
        // drawerResult is used by the click listener and by onKeyDown, so both depend on this
        // build having run.
        drawerResult = drawerBuilder.build();
        // While the startup flag is unset, the Explore item shows a "5" badge and the toolbar uses
        // the "new" navigation icon until that item is tapped.
        if (!PrefsManager.isStartupFlagSet()) {
            drawerResult.updateBadge(0L, new StringHolder("5"));
            toolbar.setNavigationIcon(R.mipmap.homeiconnew);
        }

    }

    private void showBonusDialog(final OfferDetail offerDetail) {
        // The first three characters of the app's version name are parsed as a float. Example:
        // "2.6.0" gives 2.6. The offer shows only when its client version is at or above that
        // value.
        if (offerDetail.getClientVersion() >= Float.parseFloat(PrefsManager.getVersionName().substring(0, 3))) {
            // The offer's display country must equal DeviceInfo.getCountryCode exactly; otherwise
            // no dialog appears and nothing is saved.
            if (offerDetail.getDisplayCountry().equals(DeviceInfo.getCountryCode())) {
                new AlertDialog.Builder(this)
                        .setTitle(offerDetail.getTitle())
                        .setMessage(offerDetail.getSubtitle())
                        .setPositiveButton(offerDetail.getButtonTitle(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each tap lowers the limit by one and saves the whole offer as
                                // JSON, which setContentBackground reads back. Example: limit 1
                                // saves 0, and the next build with the same id shows nothing.
                                offerDetail.setLimitTimes(offerDetail.getLimitTimes() - 1);
                                PrefsManager.setLastOfferDetail(offerDetail);
                                if (!TextUtils.isEmpty(offerDetail.getUrl())) {
                                    IntentHelper.openUrlInBrowser(MainActivity.this, offerDetail.getUrl());
                                }
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Stores the server-reported country code in prefs; when the request fails, the device
     * locale's country is stored instead, and a successful null response leaves the pref
     * unchanged.
     */
    private void fetchCountryCode() {
        ApiCallback<CountryInfo> callback = new ApiCallback<CountryInfo>() {
            @Override
            public void onSuccess(CountryInfo response) {
                if (response != null) {
                    PrefsManager.setCountryCode(response.getCountryCode());
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                PrefsManager.setCountryCode(getResources().getConfiguration().locale.getCountry());
            }
        };

        PinssibleGiftApi.INSTANCE.onGetCountryCode(callback);
    }

    /**
     * Plays a loaded sample at the music stream's current volume ratio on both channels. Example:
     * volume 5 of a maximum 15 gives 0.333. Priority is 1, loop comes from the caller with 0
     * playing once, and the rate 1f is normal speed. Only key 0 exists in soundIds.
     */
    private void playSound(int soundId, int loop) {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = volumeCurrent / audioMaxVolume;
        soundPool.play(soundIds.get(soundId), volumeRatio, volumeRatio, 1, loop, 1f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the user from the server on every resume, so balances changed elsewhere show up
        // when the user returns.
        refreshUserInfo();
        SupersonicOffers.onResume();
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        // Example: leaving at t and returning at t+8000 claims; returning at t+5000 claims nothing
        // and keeps bonusStartTime, so a later resume past 7000 ms still claims.
        if (bonusStartTime > 0 && System.currentTimeMillis() - bonusStartTime > 7000L) {
            bonusStartTime = 0;

            // These keys must match what the event handlers store. Follow and rate take theirs
            // from string resources, so those resources must hold exactly these values. A share to
            // an unknown network leaves bonusType unset, which claims nothing.
            switch (String.valueOf(bonusType)) {
                case "follow_bonus":
                    claimFollowBonus();
                    break;
                case "share_bonus":
                    claimShareBonus();
                    break;
                case "rate_bonus":
                    claimRateBonus();
                    break;
            }
        }
        // GuideRewardEvent only sets the flag, so the guide claim waits for the next resume of
        // this activity.
        if (needGuideReward) {
            claimGuideBonus();
        }

        // The update dialog shows on every resume while all three prefs equal "YES".
        if(PrefsManager.getShowBroadcastDialog().equals("YES") && PrefsManager.getShowBroadcastDialogNewVersion().equals("YES") && PrefsManager.getShowBroadcastDialogNewVersion2().equals("YES")){
            showUpdateDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the offer SDK and the analytics page timer, pairing the calls made in onResume.
        SupersonicOffers.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool's native resources; playSound after this point would use a released
        // pool.
        soundPool.release();
        SupersonicOffers.onDestroy();
        // Balances the register in setContentBackground so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the app share sheet and arms a pending claim; its type and network come from string
     * resources, which must match the keys onResume and claimShareBonus compare.
     */
    @Subscribe
    public void onEvent(ShareEvent event) {
        ShareUtils.shareApp(this);
        bonusStartTime = System.currentTimeMillis();
        bonusType = getString(R.string.activity_main_onevent_doshare_type);
        socialNetwork = getString(R.string.activity_main_onevent_doshare_social);
    }

    /**
     * Jumps to tab 0, which holds the offers or the offer walls depending on the order chosen in
     * initData.
     */
    @Subscribe
    public void onEvent(RewardEvent event) {
        tabLayout.setCurrentTab(0);
    }

    /**
     * Arms a follow claim and opens the chosen network. When that network is already marked
     * followed, bonusStartTime goes back to 0, so the page still opens but onResume claims
     * nothing. Other network names change neither socialNetwork nor socialLink.
     */
    @Subscribe
    public void onEvent(FollowUsEvent event) {
        bonusStartTime = System.currentTimeMillis();
        bonusType = getString(R.string.activity_main_onevent_dofollowus_type);
        // Each network's flag matches one set in claimFollowBonus.
        switch (event.getNetwork()) {
            case "Facebook":
                socialNetwork = getString(R.string.activity_main_onevent_dofollowus_social_one);
                if (PrefsManager.isFacebookFollowed()) {
                    bonusStartTime = 0;
                }
                socialLink = IntentHelper.openFacebook(this, getString(R.string.activity_main_onevent_dofollowus_social_one_method_two), getString(R.string.activity_main_onevent_dofollowus_social_one_method_three));
                break;
            case "Twitter":
                socialNetwork = getString(R.string.activity_main_onevent_dofollowus_social_zero);
                if (PrefsManager.isTwitterFollowed()) {
                    bonusStartTime = 0;
                }
                socialLink = IntentHelper.openTwitter(this, getString(R.string.activity_main_onevent_dofollowus_social_zero_method_two), getString(R.string.activity_main_onevent_dofollowus_social_zero_method_three));
                break;
            case "Instagram":
                socialNetwork = getString(R.string.activity_main_onevent_dofollowus_social_two);
                if (PrefsManager.isInstagramFollowed()) {
                    bonusStartTime = 0;
                }
                socialLink = IntentHelper.openInstagram(this, getString(R.string.activity_main_onevent_dofollowus_social_two_method_two));
                break;
        }
    }

    /**
     * Opens the Facebook SDK share dialog with a link card that uses the given title, description
     * and URL.
     */
    private void showShareDialog(String title, String description, String url) {
        ShareDialog shareDialog = new ShareDialog(this);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(content);
    }

    /**
     * Arms the timer for every event, but sets bonusType and socialNetwork only for the three
     * known networks; the lowercase literals match the cases in claimShareBonus.
     */
    @Subscribe
    public void onEvent(ShareClickEvent event) {
        bonusStartTime = System.currentTimeMillis();
        String url = getString(R.string.share_url);
        switch (event.getNetwork()) {
            case "Facebook":
                socialNetwork = "facebook";
                bonusType = "share_bonus";
                // For this specific app name the link card uses a fixed title and URL instead of
                // the resources; both branches put the user's invite code into the description.
                if (getString(R.string.app_name).equals("GoGuide")) {
                    showShareDialog("Guide & Gift for Pokemon Go", String.format("Use my referral code %s to get more coins.", AppUserInfo.INSTANCE.getUserInfo().getInviteCode()), "https://share.example/app");
                } else {
                    showShareDialog(getString(R.string.app_name), String.format("Use my referral code %s to get more coins.", AppUserInfo.INSTANCE.getUserInfo().getInviteCode()), getString(R.string.share_url));
                }
                break;
            case "Twitter":
                socialNetwork = "twitter";
                bonusType = "share_bonus";
                // The first %s receives the share URL resource and the second the invite code, and
                // the Instagram text below follows the same order.
                ShareUtils.shareToTwitter(this, String.format("Get all kinds of gift cards by just few taps! Download from %s . Code %s for Bonus.", url, AppUserInfo.INSTANCE.getUserInfo().getInviteCode()));
                break;
            case "Instagram":
                socialNetwork = "instagram";
                bonusType = "share_bonus";
                ShareUtils.shareToInstagram(this, String.format("I'm so lucky to get gift cards by just few taps! Wanna be lucky too? Download the app from %s . Use my Code %s to redeem reward.", url, AppUserInfo.INSTANCE.getUserInfo().getInviteCode()));
                break;
        }
    }

    /**
     * Opens the store listing and arms a rate claim whose type comes from a string resource.
     */
    @Subscribe
    public void onEvent(RateUsEvent event) {
        IntentHelper.openMarket(this);
        bonusStartTime = System.currentTimeMillis();
        bonusType = getString(R.string.activity_main_onevent_dorate_type);
    }

    /**
     * Sends the follow claim with type, link and network. If the activity is finishing, only the
     * per-network followed flag is set. Otherwise, when records come back, the first record's
     * balance becomes the coin count and its change amount is shown before the flag is set. An
     * empty result shows a toast and leaves the flag unset, so the same network can be claimed
     * again.
     */
    private void claimFollowBonus() {
        TaskRequest task = new TaskRequest();
        task.setAction(getString(R.string.activity_main_dofollowreward_setaction));
        task.setTaskInfo(new TaskInfo(bonusType, socialLink, socialNetwork));
        ApiCallback<UserBalanceInfo> callback = new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo response) {
                if (isFinishing()) {
                    switch (socialNetwork) {
                        case "twitter":
                            PrefsManager.setTwitterFollowed(true);
                            break;
                        case "facebook":
                            PrefsManager.setFacebookFollowed(true);
                            break;
                        case "instagram":
                            PrefsManager.setInstagramFollowed(true);
                            break;
                    }
                } else {
                    // The first balance record carries both the new total and the change amount
                    // that the dialog shows.
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        LogEventManager.INSTANCE.networkOnSocialBonus("Success");
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                        EventBus.getDefault().post(new UserInfoChangedEvent("doFollowReward"));
                        CoinInfoDialog dialog = new CoinInfoDialog(MainActivity.this);
                        dialog.setCoinType(CoinType.DailyRewards);
                        dialog.setCoinCount(response.getBalanceRecords().get(0).getChange());
                        dialog.setDescription(getString(R.string.activity_main_dofollowreward_setcontent));
                        dialog.show();
                        switch (socialNetwork) {
                            case "twitter":
                                PrefsManager.setTwitterFollowed(true);
                                break;
                            case "facebook":
                                PrefsManager.setFacebookFollowed(true);
                                break;
                            case "instagram":
                                PrefsManager.setInstagramFollowed(true);
                                break;
                        }
                        // Posts TaskRefreshEvent and TaskUpdateEvent so that other subscribers on
                        // the bus reload their task state after the balance change.
                        EventBus.getDefault().post(new TaskRefreshEvent());
                        EventBus.getDefault().post(new TaskUpdateEvent());
                    } else {
                        LogEventManager.INSTANCE.networkOnSocialBonus("Failure content : " + getString(R.string.activity_main_dofollowreward_toastshow));
                        ToastUtils.showToast(MainActivity.this, getString(R.string.activity_main_dofollowreward_toastshow));
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                LogEventManager.INSTANCE.networkOnSocialBonus("Failure content : " + errorMessage);
                ToastHelper.showErrorMessage(MainActivity.this, httpCode, "Social");
            }
        };

        PinssibleGiftApi.INSTANCE.onSocialBonus(task, callback);
    }

    /**
     * Sends the share claim with type and network. On success, the shared flag for the network is
     * set before the records are checked, so even an empty result marks the network shared. While
     * finishing, only the promo-seen pref is set.
     */
    private void claimShareBonus() {
        // Register shared social network.
        TaskRequest task = new TaskRequest();
        task.setAction(getString(R.string.activity_main_dosharereward_setaction));
        task.setTaskInfo(new TaskInfo(bonusType, socialNetwork));
        ApiCallback<UserBalanceInfo> callback = new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo response) {
                if (isFinishing()) {
                    PrefsManager.setPromoSeen(true);
                } else {
                    switch (socialNetwork) {
                        case "facebook":
                            PrefsManager.setFacebookShared(true);
                            break;
                        case "twitter":
                            PrefsManager.setTwitterShared(true);
                            break;
                        case "instagram":
                            PrefsManager.setInsShared(true);
                            break;
                    }
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        LogEventManager.INSTANCE.networkOnSocialBonus("Success");
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                        EventBus.getDefault().post(new UserInfoChangedEvent("doShareReward"));
                        CoinInfoDialog infoDialog = new CoinInfoDialog(MainActivity.this);
                        infoDialog.setCoinType(CoinType.DailyRewards);
                        infoDialog.setCoinCount(response.getBalanceRecords().get(0).getChange());
                        infoDialog.setDescription(getString(R.string.activity_main_dosharereward_setcontent));
                        infoDialog.show();
                        PrefsManager.setPromoSeen(true);

                        EventBus.getDefault().post(new TaskUpdateEvent());
                    } else {
                        LogEventManager.INSTANCE.networkOnSocialBonus("Failure content : " + getString(R.string.activity_main_dosharereward_toastshow));
                        ToastUtils.showToast(MainActivity.this, getString(R.string.activity_main_dosharereward_toastshow));
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                LogEventManager.INSTANCE.networkOnSocialBonus("Failure content : " + errorMessage);
                ToastHelper.showErrorMessage(MainActivity.this, httpCode, "Spreading");
            }
        };

        PinssibleGiftApi.INSTANCE.onSocialShareBonus(task, callback);
    }

    /**
     * Sends the rate claim with only the bonus type. The VIP pref is set when records come back or
     * when the activity is finishing, and an empty result shows a toast and leaves it unset.
     */
    private void claimRateBonus() {
        // Register rated status.
        TaskRequest task = new TaskRequest();
        task.setAction(getString(R.string.activity_main_doratereward_setaction));
        task.setTaskInfo(new TaskInfo(bonusType));

        ApiCallback<UserBalanceInfo> callback = new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo response) {
                if (isFinishing()) {
                    PrefsManager.setVipActive(true);
                } else {
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        LogEventManager.INSTANCE.networkOnStoreScoreBonus("Success");
                        PrefsManager.setVipActive(true);
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                        EventBus.getDefault().post(new UserInfoChangedEvent("doRateUsReward"));
                        CoinInfoDialog dialog = new CoinInfoDialog(MainActivity.this);
                        dialog.setCoinType(CoinType.DailyRewards);
                        dialog.setCoinCount(response.getBalanceRecords().get(0).getChange());
                        dialog.setDescription(getString(R.string.activity_main_doratereward_setcontent));
                        dialog.show();

                        EventBus.getDefault().post(new TaskUpdateEvent());
                    } else {
                        LogEventManager.INSTANCE.networkOnStoreScoreBonus("Failure content : " + getString(R.string.activity_main_doratereward_toastshow));
                        ToastUtils.showToast(MainActivity.this, getString(R.string.activity_main_doratereward_toastshow));
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                LogEventManager.INSTANCE.networkOnStoreScoreBonus("Failure content : " + errorMessage);
                ToastHelper.showErrorMessage(MainActivity.this, httpCode, "Rate us");
            }
        };

        PinssibleGiftApi.INSTANCE.onStoreScoreBonus(task, callback);
    }

    /**
     * Runs only when a user is cached, replaces it with the server copy and posts
     * UserInfoChangedEvent with a null payload, so the coin text refreshes without
     * checkCoinMessages running.
     */
    private void refreshUserInfo() {
        if (AppUserInfo.INSTANCE.getUserInfo() != null) {
                ApiCallback<UserHolder> callback = new ApiCallback<UserHolder>() {
                    @Override
                    public void onSuccess(UserHolder response) {
                        if (!isFinishing()) {
                            LogEventManager.INSTANCE.networkOnGetUserInfo("Success");
                            AppUserInfo.INSTANCE.setUserInfo(response.getUser());
                            EventBus.getDefault().post(new UserInfoChangedEvent(null));
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable e, String errorMessage) {
                        LogEventManager.INSTANCE.networkOnGetUserInfo("Failure content : " + errorMessage);
                        ToastHelper.showErrorMessage(MainActivity.this, httpCode, errorMessage);
                    }
                };
                PinssibleGiftApi.INSTANCE.onGetUserInfo(callback);
        }
    }

    /**
     * Back never reaches super, so this handler alone decides whether the activity closes.
     * Example: a press at t shows the toast, a press at t+800 finishes, and a press at t+1200
     * shows the toast again and starts a new window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false;
            // When the drawer is open, back closes it and does not count
            // toward exit.
            if (drawerResult.isDrawerOpen()) {
                drawerResult.closeDrawer();
            } else {
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    finish();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.showShortToast(this, "Click again to exit!");
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * A non-null payload marks a claim made by this class; in that case the newest message is
     * fetched so that its source can be logged. The coin text is refreshed in every case.
     */
    @Subscribe
    public void onEvent(UserInfoChangedEvent event) {
        if (event.getPayload() != null) {
            checkCoinMessages();
            LogEventManager.INSTANCE.getCoins(null);
        }
        coinsText.setText(String.valueOf(AppUserInfo.INSTANCE.getUserInfo().getCoins()));
    }

    private void checkCoinMessages() {
        // A null token requests the first page of GiftConfig.pageSize messages.
            PinssibleGiftApi.INSTANCE.onGetMessageList(GiftConfig.pageSize, null, new ApiCallback<NotificationPage>() {
                @Override
                public void onSuccess(NotificationPage response) {
                    if (!isFinishing()) {
                        if (response != null) {
                            // Only the first notification is inspected. Its balance reason is
                            // tested against the resource substrings in this order, and the first
                            // match sets the logged source; a reason that matches none logs
                            // nothing further.
                            if (response.getNotification().get(0).getBalance() != null) {
                                if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_daily_))) {
                                    LogEventManager.INSTANCE.getCoins("DailyRewards");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_init_))) {
                                    LogEventManager.INSTANCE.getCoins("Registering");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_qrcode))) {
                                    LogEventManager.INSTANCE.getCoins("QRCode");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_share_bonus_spreading))) {
                                    LogEventManager.INSTANCE.getCoins("Spreading");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_bonus_follow_))) {
                                    LogEventManager.INSTANCE.getCoins("FollowUs");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_rate_bonus))) {
                                    LogEventManager.INSTANCE.getCoins("RateUs");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_guide_bonus))) {
                                    LogEventManager.INSTANCE.getCoins("Guide");
                                } else if (response.getNotification().get(0).getBalance().getReason().contains(getString(R.string.fragment_news_getmessagelist_contains_s2s_bonus))) {
                                    LogEventManager.INSTANCE.getCoins("S2S");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int httpCode, Throwable e, String errorMessage) {
                    LogEventManager.INSTANCE.networkOnGetMessageList("error : " + e + " statusCode : " + httpCode + " content : " + errorMessage);
                    ToastHelper.showErrorMessage(MainActivity.this, httpCode, errorMessage);
                }
            });
    }


    @Subscribe
    public void onEvent(PlaySoundEvent event) {
        // Plays the coin sample, key 0, once.
        playSound(0, 0);
    }

    @Subscribe
    public void onEvent(DailyLoginEvent event) {
        // Each event sends a new claim; the touched check happens only where the event is posted.
        claimDailyLogin();
    }

    @Subscribe
    public void onEvent(GuideRewardEvent event) {
        needGuideReward = true;
    }

    /**
     * Shows a loading indicator, then sends the daily claim with the timezone offset in hours and
     * a resource string. The indicator is hidden in both callbacks unless the activity is
     * finishing.
     */
    private void claimDailyLogin() {
        showLoading(null);
        TaskRequest task = new TaskRequest();
        task.setAction(getString(R.string.activity_main_onevent_setaction));
        task.setTaskInfo(new TaskInfo(TimeUtils.getTimezoneOffsetHours(), getString(R.string.activity_main_onevent_newtaskinfoentity)));
        ApiCallback<UserBalanceInfo> callback = new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo response) {
                if (isFinishing()) {
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        // Even while finishing, a successful claim saves the next bonus day and
                        // marks the reward touched, which stops the autoDailyReward extra from
                        // posting again.
                        PrefsManager.setDailyRewardsLastDay(response.getBalanceRecords().get(0).getNextBonus());
                        PrefsManager.setDailyRewardsTouched(1);
                    } else {
                        LogEventManager.INSTANCE.networkOnDailyLoginBonus("Failure");
                    }
                } else {
                    hideLoading();
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        // The user from the response replaces the cached one first, then its coins
                        // are overwritten with the first record's balance.
                        AppUserInfo.INSTANCE.setUserInfo(response.getUser());
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                        PrefsManager.setDailyRewardsLastDay(response.getBalanceRecords().get(0).getNextBonus());
                        PrefsManager.setDailyRewardsTouched(1);
                        EventBus.getDefault().post(new UserInfoChangedEvent("doDailyReward"));
                        LogEventManager.INSTANCE.networkOnDailyLoginBonus("OnDailyLoginBonusSuccess");
                        CoinInfoDialog infoDialog = new CoinInfoDialog(MainActivity.this);
                        infoDialog.setCoinType(CoinType.DailyRewards);
                        infoDialog.setCoinCount(response.getBalanceRecords().get(0).getChange());
                        infoDialog.setDescription(getString(R.string.activity_main_onevent_setcontent));
                        infoDialog.show();
                        EventBus.getDefault().post(new TaskUpdateEvent());
                        EventBus.getDefault().post(new TaskRefreshEvent());
                    } else {
                        LogEventManager.INSTANCE.networkOnDailyLoginBonus("Failure content : " + getString(R.string.activity_main_onevent_setcontentelse));
                        ToastUtils.showToast(MainActivity.this, getString(R.string.activity_main_onevent_setcontentelse));
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                hideLoading();
                LogEventManager.INSTANCE.networkOnDailyLoginBonus("OnDailyLoginBonusFailure");
                ToastHelper.showErrorMessage(MainActivity.this, httpCode, errorMessage);
            }
        };

        PinssibleGiftApi.INSTANCE.onDailyLoginBonus(task, callback);
    }


    private void claimGuideBonus() {
        // The flag is cleared before the request, so a resume during the request does not send a
        // second guide claim.
        needGuideReward = false;
        showLoading(null);
        TaskRequest task = new TaskRequest();
        task.setAction(getString(R.string.activity_main_onevent_setaction));
        task.setTaskInfo(new TaskInfo("download_guide_bonus"));
        ApiCallback<UserBalanceInfo> callback = new ApiCallback<UserBalanceInfo>() {
            @Override
            public void onSuccess(UserBalanceInfo response) {
                if (isFinishing()) {
                    PrefsManager.setTutorialDone(true);
                } else {
                    hideLoading();
                    if (response.getBalanceRecords() != null && response.getBalanceRecords().size() > 0) {
                        LogEventManager.INSTANCE.networkOnGuideBonus("Success");
                        // The tutorial is marked done on every successful response, with or
                        // without records, so the guide claim is not offered again either way.
                        PrefsManager.setTutorialDone(true);
                        AppUserInfo.INSTANCE.getUserInfo().setCoins(response.getBalanceRecords().get(0).getBalance());
                        EventBus.getDefault().post(new UserInfoChangedEvent("doGuideTask"));
                        CoinInfoDialog infoDialog = new CoinInfoDialog(MainActivity.this);
                        infoDialog.setCoinType(CoinType.DailyRewards);
                        infoDialog.setCoinCount(response.getBalanceRecords().get(0).getChange());
                        infoDialog.setDescription(getString(R.string.activity_main_doguidereward_setcontent));
                        infoDialog.show();
                        EventBus.getDefault().post(new TaskRefreshEvent());
                    } else {
                        PrefsManager.setTutorialDone(true);
                        EventBus.getDefault().post(new TaskRefreshEvent());
                        ToastUtils.showToast(MainActivity.this, getString(R.string.activity_main_doratereward_toastshow));
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable e, String errorMessage) {
                hideLoading();
                LogEventManager.INSTANCE.networkOnGuideBonus("Failure content : " + errorMessage);
                ToastHelper.showErrorMessage(MainActivity.this, httpCode, errorMessage);
            }
        };

        PinssibleGiftApi.INSTANCE.onGuideReward(task, callback);
    }

    /**
     * Opens the stored new-version address in a browser and dismisses the dialog. There is no
     * negative button, and the dialog shows again on each resume while the prefs in onResume stay
     * "YES".
     */
    public void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Need Update")
                .setMessage("The newest version is available, please update!")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        IntentHelper.openUrlInBrowser(MainActivity.this,PrefsManager.getNewVersionAddress());
                        dialog.dismiss();
                    }
                }).show();
    }


}

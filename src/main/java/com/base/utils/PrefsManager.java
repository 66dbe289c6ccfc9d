/*
 * Keeps app settings in one private SharedPreferences file and reads remotely served online config
 * values, all through static members. init must run first: it stores the application context,
 * derives the cached identifier once, reads the version name, opens the preferences and seeds the
 * key later read by getShownCount. Before init, prefs and appContext are null, so the preference
 * accessors and getPackageName throw NullPointerException. Each stored setting is a getter and
 * setter pair on one key, written with apply(), which commits in the background. Each config
 * getter fetches a string by key, treats empty or "0" as absent and substitutes a built-in
 * default.
 */
package com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tellevio.config.GiftConfig;
import com.tellevio.main.net.model.GsonModel;
import com.tellevio.main.net.model.OfferDetail;
import com.tellevio.main.net.model.UserProfile;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// 偏好设置管理器类，用于管理应用的各种配置信息
public class PrefsManager {

	/**
	 * Set only by init and held for the process lifetime; the online config calls and
	 * getPackageName use it.
	 */
	private static Context appContext;// 应用上下文
	private static String versionName = ""; // 应用版本名称
	/**
	 * Static, so a successful init fills it at most once per process; it stays empty if the
	 * encryption throws.
	 */
	private static String cachedIdentifier = ""; // 缓存标识符
	/**
	 * Null until initPrefs runs; every preference read or write dereferences it.
	 */
	private static SharedPreferences prefs = null; // 偏好设置对象

	/**
	 * 初始化偏好设置管理器
	 * @param context 应用上下文
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();// 获取应用上下文
		// Skips the work on later init calls; after a failure the value is still empty, so the
		// next init retries.
		if (cachedIdentifier.equals("")) {
			try {
				cachedIdentifier = DesCipher.encrypt(0);// 生成缓存标识符
			} catch (Exception e) {
				FkLog.log("e : " + e.getLocalizedMessage());// 记录错误日志
			}
		}
		loadVersionName();// 加载应用版本名称
		// Must come before the seeding below, which reads and writes prefs.
		initPrefs();// 初始化偏好设置

		// Zero means unset, so the key is seeded with a random value from 0 to 99 that
		// getShownCount later returns. If the draw itself is 0, the stored 0 is drawn again on the
		// next init.
		if (prefs.getInt("duqwioue8n179nc0734091d7", 0) == 0) {
			prefs.edit().putInt("duqwioue8n179nc0734091d7", new Random()
					.nextInt(100)).apply();
		}
	}

	/**
	 * 加载应用版本名称
	 */
	private static void loadVersionName() {
		PackageInfo info;
		try {
			info = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0);
			// On NameNotFoundException the name keeps its previous value, which is empty on first
			// use.
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			FkLog.log("ex : " + e.getLocalizedMessage());
		}
	}

	/**
	 * 获取应用包名
	 * @return 应用包名
	 */
	public static String getPackageName() {
		// Throws NullPointerException until init has stored appContext.
		return appContext.getPackageName();
	}

	/**
	 * 获取应用版本名称
	 * @return 应用版本名称
	 */
	public static String getVersionName() {
		return versionName;
	}

	/**
	 * 初始化偏好设置
	 */
	private static void initPrefs() {
		// Taken from the context given to init, so a new application context gets its own prefs.
		prefs = appContext.getSharedPreferences("com.tellevio.android",
				Context.MODE_PRIVATE);// 获取偏好设置对象
	}

	/**
	 * 设置每日奖励是否触摸
	 * @param val 是否触摸
	 */
	public static void setDailyRewardsTouched(int val) {
		// Stored as an int; isDailyRewardsTouched treats any nonzero value as touched, so 2 reads
		// back as true.
		prefs.edit().putInt("DailyRewardsTouched",val).apply();
	}

	/**
	 * 检查每日奖励是否触摸
	 * @return 是否触摸
	 */
	public static boolean isDailyRewardsTouched() {
		// Any nonzero stored int reads as true; 0 or a missing key reads as false.
		return prefs.getInt("DailyRewardsTouched",0) != 0;
	}

	/**
	 * 获取点击Vungle广告的次数
	 * @return 点击次数
	 */
	public static int getClickVungleTimes() {
		// Returns 0 when the count was never stored.
		return prefs.getInt("clickvungletimes", 0);
	}

	/**
	 * 设置点击Vungle广告的次数
	 * @param val 点击次数
	 */
	public static void setClickVungleTimes(int val) {
		// Overwrites the stored count; incrementing is up to the caller.
		prefs.edit().putInt("clickvungletimes", val).apply();
	}

	/**
	 * 获取点击LoopMe广告的次数
	 * @return 点击次数
	 */
	public static int getClickLoopmeTimes() {
		return prefs.getInt("clickloopmetimes", 0);
	}

	/**
	 * 设置点击LoopMe广告的次数
	 * @param val 点击次数
	 */
	public static void setClickLoopmeTimes(int val) {
		prefs.edit().putInt("clickloopmetimes", val).apply();
	}

	/**
	 * 获取Fancy广告的密钥代码
	 * @return 密钥代码
	 */
	public static int getFancyKeyCode() {
		return prefs.getInt("fancykeycode", 0);
	}

	/**
	 * 设置Fancy广告的密钥代码
	 * @param val 密钥代码
	 */
	public static void setFancyKeyCode(int val) {
		prefs.edit().putInt("fancykeycode", val).apply();
	}

	/**
	 * 设置注册时间
	 * @param time 注册时间
	 */
	public static void setSignupTime(long time) {
		// Stored as a long; the unit is whatever the caller passes.
		prefs.edit().putLong("signuptime", time).apply();
	}

	/**
	 * 获取注册时间
	 * @return 注册时间
	 */
	public static long getSignupTime() {
		// 0 when no signup time has been stored.
		return prefs.getLong("signuptime", 0);
	}

	/**
	 * 设置是否显示探索功能
	 * @param val 是否显示
	 */
	public static void setShowExplore(boolean val) {
		prefs.edit().putBoolean("isshowexplore", val).apply();
	}

	/**
	 * 检查是否显示探索功能
	 * @return 是否显示
	 */
	public static boolean isShowExplore() {
		// False until setShowExplore(true) is stored.
		return prefs.getBoolean("isshowexplore", false);
	}

	/**
	 * 设置硬币标志
	 * @param flag 标志值
	 */
	public static void setCoinFlag(boolean flag) {
		prefs.edit().putBoolean("coinflag", flag).apply();
	}

	/**
	 * 设置打开APK的次数
	 * @param times 打开次数
	 */
	public static void setOpenApkTimes(int times) {
		prefs.edit().putInt("openapktimes", times).apply();
	}

	/**
	 * 获取打开APK的次数
	 * @return 打开次数
	 */
	public static int getOpenApkTimes() {
		return prefs.getInt("openapktimes", 0);
	}


	/**
	 * 设置每日奖励
	 * @param times 奖励次数
	 */
	public static void setDailyRewards(int times) {
		prefs.edit().putInt("Nailyrwards", times).apply();
	}

	/**
	 * 获取每日奖励
	 * @return 奖励次数
	 */
	public static int getDailyRewards() {
		// Defaults to 2 rather than 0 when the key is unset, so a fresh install reads 2.
		return prefs.getInt("Nailyrwards", 2);
	}

	/**
	 * 设置每日奖励上次日期
	 * @param day 日期
	 */
	public static void setDailyRewardsLastDay(int day) {
		prefs.edit().putInt("Dailyrewardslastday", day).apply();
	}

	/**
	 * 获取每日奖励上次日期
	 * @return 日期
	 */
	public static int getDailyRewardsLastDay() {
		// Also defaults to 2 when unset.
		return prefs.getInt("Dailyrewardslastday", 2);
	}

	/**
	 * 检查Facebook是否已分享
	 * @return 是否已分享
	 */
	public static boolean isFacebookShared() {
		return prefs.getBoolean("facebookshare", false);
	}

	/**
	 * 设置Facebook是否已分享
	 * @param isshare 是否已分享
	 */
	public static void setFacebookShared(boolean isshare) {
		prefs.edit().putBoolean("facebookshare", isshare).apply();
	}

	/**
	 * 设置Twitter是否已分享
	 * @param isshare 是否已分享
	 */
	public static void setTwitterShared(boolean isshare) {
		prefs.edit().putBoolean("twittershare", isshare).apply();
	}

	/**
	 * 设置Instagram是否已分享
	 * @param isshare 是否已分享
	 */
	public static void setInsShared(boolean isshare) {
		prefs.edit().putBoolean("insshare", isshare).apply();
	}

	/**
	 * 检查启动标志是否已设置
	 * @return 是否已设置
	 */
	public static boolean isStartupFlagSet() {
		// False until setStartupFlag runs; no method here sets it back to false.
		return prefs.getBoolean("98134hn6764819shseq90jk87ga", false);
	}

	/**
	 * 设置启动标志
	 */
	public static void setStartupFlag() {
		prefs.edit().putBoolean("98134hn6764819shseq90jk87ga", true).apply();
	}

	/**
	 * 设置保存的用户资料
	 * @param profile 用户资料
	 */
	public static void setSavedProfile(UserProfile profile) {
		// Stores whatever profile.toString() produces; a null profile throws NullPointerException,
		// and getSavedProfile hands the string back unparsed.
		prefs.edit().putString("djio8923c72nyxuwpnud980qmx", profile.toString())
				.apply();
	}

	/**
	 * 获取保存的用户资料
	 * @return 用户资料
	 */
	public static String getSavedProfile() {
		return prefs.getString("djio8923c72nyxuwpnud980qmx", "");
	}

	/**
	 * 获取保存的邮箱地址
	 * @return 邮箱地址
	 */
	public static String getSavedEmail() {
		// Empty string when nothing was saved.
		return prefs.getString("awdawd", "");
	}

	/**
	 * 设置保存的邮箱地址
	 * @param email 邮箱地址
	 */
	public static void setSavedEmail(String email) {
		prefs.edit().putString("awdawd", email).apply();
	}

	/**
	 * 获取待处理的代码
	 * @return 待处理的代码
	 */
	public static String getPendingCode() {
		// Empty string when no code is pending.
		return prefs.getString("joaicu9823ncas09djiqo", "");
	}

	/**
	 * 设置待处理的代码
	 * @param code 待处理的代码
	 */
	public static void setPendingCode(String code) {
		// Overwrites any earlier pending code.
		prefs.edit().putString("joaicu9823ncas09djiqo", code).apply();
	}

	/**
	 * 获取国家代码
	 * @return 国家代码
	 */
	public static String getCountryCode() {
		return prefs.getString("countrycode", "");
	}

	/**
	 * 设置国家代码
	 * @param code 国家代码
	 */
	public static void setCountryCode(String code) {
		prefs.edit().putString("countrycode", code).apply();
	}

	/**
	 * 获取缓存令牌
	 * @return 缓存令牌
	 */
	public static String getCachedToken() {
		// Returns "" when no token is stored, so an isEmpty check distinguishes the unset case.
		return prefs.getString("jqoiudhiousahd91u389xn1893", "");
	}

	/**
	 * 设置缓存令牌
	 * @param token 缓存令牌
	 */
	public static void setCachedToken(String token) {
		prefs.edit().putString("jqoiudhiousahd91u389xn1893", token).apply();
	}

	/**
	 * 检查奖励是否待处理
	 * @return 是否待处理
	 */
	public static boolean isRewardPending() {
		// False until setRewardPending(true) is stored.
		return prefs.getBoolean("djiouoiuc89u301hd0aqu", false);
	}

	/**
	 * 设置奖励是否待处理
	 * @param val 是否待处理
	 */
	public static void setRewardPending(boolean val) {
		prefs.edit().putBoolean("djiouoiuc89u301hd0aqu", val).apply();
	}

	/**
	 * Reads the flag written by setFacebookFollowed; false until set.
	 */
	public static boolean isFacebookFollowed() {
		return prefs.getBoolean("cjiozjcu890319n8nduw89nv7", false);
	}

	/**
	 * 设置是否已关注Facebook
	 * @param val 是否已关注
	 */
	public static void setFacebookFollowed(boolean val) {
		prefs.edit().putBoolean("cjiozjcu890319n8nduw89nv7", val).apply();
	}

	/**
	 * 检查是否已关注Twitter
	 * @return 是否已关注
	 */
	public static boolean isTwitterFollowed() {
		return prefs.getBoolean("jhfiucvnymfiuecny239878429037xdh", false);
	}

	/**
	 * 设置是否已关注Twitter
	 * @param val 是否已关注
	 */
	public static void setTwitterFollowed(boolean val) {
		prefs.edit().putBoolean("jhfiucvnymfiuecny239878429037xdh", val).apply();
	}

	/**
	 * 检查是否已关注Instagram
	 * @return 是否已关注
	 */
	public static boolean isInstagramFollowed() {
		return prefs.getBoolean("hvuyeuwry83972cn3m98017x", false);
	}

	/**
	 * 设置是否已关注Instagram
	 * @param val 是否已关注
	 */
	public static void setInstagramFollowed(boolean val) {
		prefs.edit().putBoolean("hvuyeuwry83972cn3m98017x", val).apply();
	}

	/**
	 * 检查通知是否已启用
	 * @return 是否已启用
	 */
	public static boolean isNotificationEnabled() {
		// Defaults to true, so notifications count as enabled until setNotificationEnabled(false)
		// is stored.
		return prefs.getBoolean("ijoidiouo8ucnq8w091", true);
	}

	/**
	 * 设置通知是否已启用
	 * @param val 是否已启用
	 */
	public static void setNotificationEnabled(boolean val) {
		prefs.edit().putBoolean("ijoidiouo8ucnq8w091", val).apply();
	}

	/**
	 * 检查推荐码是否已输入
	 * @return 是否已输入
	 */
	public static boolean isReferralCodeEntered() {
		// False until setReferralCodeEntered(true) is stored.
		return prefs.getBoolean("isinputreferralcode", false);
	}

	/**
	 * 设置推荐码是否已输入
	 * @param status 是否已输入
	 */
	public static void setReferralCodeEntered(boolean status) {
		prefs.edit().putBoolean("isinputreferralcode", status).apply();
	}

	/**
	 * 获取上次点击的优惠详情
	 * @return 优惠详情
	 */
	public static String getLastOfferDetail() {
		return prefs.getString("iuioqwuxeiu1289dx4789140", "");
	}

	/**
	 * 设置上次点击的优惠详情
	 * @param offerDetail 优惠详情
	 */
	public static void setLastOfferDetail(OfferDetail offerDetail) {
		// Stores offerDetail.toString(). getLastOfferDetail returns that string as is.
		prefs.edit().putString("iuioqwuxeiu1289dx4789140", offerDetail.toString())
				.apply();
	}

	/**
	 * 设置促销是否已查看
	 * @param val 是否已查看
	 */
	public static void setPromoSeen(boolean val) {
		prefs.edit().putBoolean("ijfoiauf8787n897cd0da", val).apply();
	}

	/**
	 * 检查VIP是否已激活
	 * @return 是否已激活
	 */
	public static boolean isVipActive() {
		return prefs.getBoolean("sahdiucyd7qyc732cfnfh0", false);
	}

	/**
	 * 设置VIP是否已激活
	 * @param val 是否已激活
	 */
	public static void setVipActive(boolean val) {
		prefs.edit().putBoolean("sahdiucyd7qyc732cfnfh0", val).apply();
	}

	/**
	 * 检查教程是否已完成
	 * @return 是否已完成
	 */
	public static boolean isTutorialDone() {
		return prefs.getBoolean("fdsa789f7da63h6ns78ad", false);
	}

	/**
	 * 设置教程是否已完成
	 * @param val 是否已完成
	 */
	public static void setTutorialDone(boolean val) {
		prefs.edit().putBoolean("fdsa789f7da63h6ns78ad", val).apply();
	}

	/**
	 * 检查是否第一次运行
	 * @return 是否第一次运行
	 */
	public static boolean isFirstRun() {
		// Defaults to true; it reads false only after clearFirstRun has written the key.
		return prefs.getBoolean("1237s90dqamnw70q9wem", true);
	}

	/**
	 * 清除第一次运行标志
	 */
	public static void clearFirstRun() {
		prefs.edit().putBoolean("1237s90dqamnw70q9wem", false).apply();
	}

	/**
	 * 检查是否已授予权限
	 * @return 是否已授予权限
	 */
	public static boolean isPermissionGranted() {
		// False until grantPermission writes true; no method here resets it.
		return prefs.getBoolean("6fqs73gq8g6as79wheqwe21dfawqeq", false);
	}

	/**
	 * 授予权限
	 */
	public static void grantPermission() {
		prefs.edit().putBoolean("6fqs73gq8g6as79wheqwe21dfawqeq", true).apply();
	}

	/**
	 * 获取显示次数
	 * @return 显示次数
	 */
	public static int getShownCount() {
		// Reads the key seeded in init, so after init it lies between 0 and 99; only init writes
		// it here. shouldShowRateUs and shouldShowShare compare it against a threshold.
		return prefs.getInt("duqwioue8n179nc0734091d7", 0);
	}

	/**
	 * 获取任务奖励数量（分享）
	 * @return 任务奖励数量
	 */
	public static String getRewardsCountForShareTask() {
		// Every config getter follows this pattern and fetches on each call: the remote value is
		// used as returned, except that empty or "0" is replaced by the default, so the remote
		// side cannot deliver "0" itself; a remote "0" here yields "5". The result stays a string
		// for the caller to parse.
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"RewardsCountForShareTask");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "5";
		}
		return val;
	}

	/**
	 * 获取任务奖励数量（评价）
	 * @return 任务奖励数量
	 */
	public static String getRewardsCountForRateUsTask() {
		// Same pattern with a default of "50"; a remote "0" cannot set the reward to zero.
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"RewardsCountForRateUsTask");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "50";
		}
		return val;
	}

	/**
	 * 获取国家列表
	 * @return 国家列表
	 */
	public static String getCountryList() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"CountryList");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Comma-separated codes returned as one string; splitting is left to the caller.
			val = "US,CA,FR,DE,CH,IT,HK,JP,GB,IN";
		}
		return val;
	}

	/**
	 * 获取广播对话框显示状态
	 * @return 显示状态
	 */
	public static String getShowBroadcastDialog() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"isShowBroadcastDialog");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Absent or "0" both become "NO", so callers see "NO" or the remote text.
			val = "NO";
		}
		return val;
	}

	/**
	 * 获取广播对话框显示状态（新版本）
	 * @return 显示状态
	 */
	public static String getShowBroadcastDialogNewVersion() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"isShowBroadcastDialogNewVersion");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "NO";
		}
		return val;
	}

	/**
	 * 获取广播对话框显示状态（新版本2）
	 * @return 显示状态
	 */
	public static String getShowBroadcastDialogNewVersion2() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"isShowBroadcastDialogNewVersion2");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "NO";
		}
		return val;
	}

	/**
	 * 获取新版本地址
	 * @return 新版本地址
	 */
	public static String getNewVersionAddress() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"NewVersionAddress");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// A remote "0" or empty value falls back to the built-in address.
			val = "https://www.google.com/";
		}
		return val;
	}

	/**
	 * 获取最新官方信息
	 * @return 最新官方信息
	 */
	public static String getLatestOfficialInfo() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"LatestOfficialInfo");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// The default equals the empty input, so the result is either "" or a remote value
			// other than "0".
			val = "";
		}
		return val;
	}

	/**
	 * 获取是否总是显示占位符
	 * @return 是否总是显示占位符
	 */
	public static String getAlwaysShowPlaceHolder() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"isAlwaysShowPlaceHolder");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Like the official info getter, returns "" or a remote value other than "0".
			val = "";
		}
		return val;
	}

	/**
	 * 获取优惠墙列表
	 * @return 优惠墙列表
	 */
	public static String getOfferWallList() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"offerWallListV2.6");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// The default is a comma-separated list returned unsplit.
			val = "SuperSonicOfferwall,NativeXOfferwall,TrialPayOfferWall,AdxmiOfferWall,PersonaOfferWall,SuperRewardsOfferWall,InviteFriends,FollowUs,ShareToFriends,RateUs";
		}
		return val;
	}

	/**
	 * 获取显示评价时间
	 * @return 显示评价时间
	 */
	public static String getShowRateTime() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"ShowRateTime");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Two comma-separated numbers by default, returned unsplit.
			val = "0,24";
		}
		return val;
	}

	/**
	 * 获取任务列表
	 * @return 任务列表
	 */
	public static String getTaskList() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"taskList");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Default task names, comma-separated and unsplit.
			val = "DailyRewards,InviteFriends,FollowUs,ShareToFriends,RateUs";
		}
		return val;
	}

	/**
	 * 获取卡片列表
	 * @return 卡片列表
	 */
	public static String getCardList() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"cardListV2.5");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "Amazon,PayPal,Google,Steam,XBOX,LOL,Battle,iTunes,CR,Etsy,SoundCloud,WholeFood,Hulu,Groupon,Coc,Target,G2A,Spotify,Macy,Netflix,Walmart";
		}
		return val;
	}

	/**
	 * 获取跟随任务奖励
	 * @return 跟随任务奖励
	 */
	public static int[] getFollowTaskRewards() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"RewardCountForFollowTask");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "2,1";
		}
		// Needs at least two comma-separated integers: "2,1" gives {2, 1}; a value without a comma
		// throws ArrayIndexOutOfBoundsException and a non-numeric part throws
		// NumberFormatException. Parts after the second are ignored.
		return new int[] { Integer.parseInt(val.split(",")[0]),
				Integer.parseInt(val.split(",")[1]) };
	}

	/**
	 * 获取超音速应用ID
	 * @return 超音速应用ID
	 */
	public static String getSupersonicAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"SupersonicAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Falls back to a value held in GiftConfig instead of a literal.
			val = GiftConfig.supersonicAppKey;
		}
		return val;
	}

	/**
	 * 获取超级奖励应用ID
	 * @return 超级奖励应用ID
	 */
	public static String getSuperRewardsAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"SuperRewardsAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Default from GiftConfig, as in the other app-id getters.
			val = GiftConfig.superRewardsAppId;
		}
		return val;
	}

	/**
	 * 获取个人应用ID
	 * @return 个人应用ID
	 */
	public static String getPersonaAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"PersonaAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.personalyAppId;
		}
		return val;
	}

	/**
	 * 获取Adxmi应用ID
	 * @return Adxmi应用ID
	 */
	public static String getAdxmiAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"adxmiAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.adxmiAppId;
		}
		return val;
	}

	/**
	 * 获取Trialpay应用ID
	 * @return Trialpay应用ID
	 */
	public static String getTrialpayAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"trialpayAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.trialPayAppId;
		}
		return val;
	}

	/**
	 * 获取Adxmi应用密钥
	 * @return Adxmi应用密钥
	 */
	public static String getAdxmiAppSecret() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"adxmiAppSecret");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.adxmiAppSecret;
		}
		return val;
	}

	/**
	 * 获取NativeX应用ID
	 * @return NativeX应用ID
	 */
	public static String getNativeXAppId() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"NativeXAppId");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.nativeXAppId;
		}
		return val;
	}

	/**
	 * 获取NativeX广告位名称
	 * @return NativeX广告位名称
	 */
	public static String getNativeXPlacementName() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"NativeXPlacementName");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.nativeXPlacementName;
		}
		return val;
	}

	/**
	 * 获取每日回忆内容
	 * @return 每日回忆内容
	 */
	public static String getDailyRecallContent() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"DailyRecallContent");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.dailyCoinsReminder;
		}
		return val;
	}

	/**
	 * 获取更多优惠墙
	 * @return 更多优惠墙
	 */
	public static String getEarnMoreOfferWall() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"EarnMoreOfferWall");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.trialPayOfferWallTag;
		}
		return val;
	}

	/**
	 * 获取是否显示评价我们
	 * @return 是否显示评价我们
	 */
	public static String getShowRateUs() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"isShowRateUs");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = GiftConfig.affirmativeValue;
		}
		return val;
	}

	/**
	 * 获取屏蔽的任务列表
	 * @return 屏蔽的任务列表
	 */
	public static Map<String, Boolean> getBlockedTaskList() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"BlockedTaskListNew");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "FyberOfferwall,TapjoyOfferwall";
		}
		// When the device check returns false the list is emptied, so nothing is blocked; the
		// remote or default list applies only when it returns true.
		if (!DeviceInfo.isDeviceCompromised()) {
			val = "";
		}
		// An empty string still splits into one empty element, so the map then holds only the key
		// "" and any task-name lookup returns null.
		String[] blockTaskList = val.split(",");
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for (String string : blockTaskList) {
			// Duplicate names collapse into one key; every value is true, so callers test
			// presence.
			map.put(string, true);
		}
		return map;
	}

	/**
	 * 检查是否应该显示评价我们
	 * @return 是否应该显示评价我们
	 */
	public static boolean shouldShowRateUs() {
		String rate = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"showRateUsRatio");
		if (TextUtils.isEmpty(rate) || rate.equals("0")) {
			// Threshold default of 10, used only when the remote value is empty or "0".
			rate = "10";
		}
		// parseInt throws NumberFormatException on a non-numeric remote value. With the default
		// 10, a shown count of 0 to 9 returns true and 10 to 99 false, so a tenth of the seeded
		// range qualifies.
		return getShownCount() < Integer.parseInt(rate);
	}

	/**
	 * 检查是否应该显示分享
	 * @return 是否应该显示分享
	 */
	public static boolean shouldShowShare() {
		String rate = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"showShareRatio");
		if (TextUtils.isEmpty(rate) || rate.equals("0")) {
			rate = "100";
		}
		// The default 100 exceeds every value from 0 to 99 that init seeds, so without a remote
		// value this returns true.
		return getShownCount() < Integer.parseInt(rate);
	}

	/**
	 * 检查是否显示指南任务
	 * @return 是否显示指南任务
	 */
	public static boolean isShowGuideTask() {
		// Empty and "0" both turn into "" first, which then fails the check below.
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"ShowGuideTask");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "";
		}
		// Only exactly "1" enables it; "true" or " 1" returns false.
		if ("1".equals(val)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取评价
	 * @return 评价
	 */
	public static String getRate() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"rate");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Net effect: empty becomes "0", anything else passes through.
			val = "0";
		}
		return val;
	}

	/**
	 * Remote version name, "0" when absent; separate from versionName read from the package.
	 */
	public static String getConfigVersionName() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"VersionName");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "0";
		}
		return val;
	}

	/**
	 * 获取货币名称
	 * @return 货币名称
	 */
	public static String getMoneyName() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"moneyname");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// "" when absent, so callers get no currency name rather than "0".
			val = "";
		}
		return val;
	}

	/**
	 * 检查是否启用Poke查找
	 * @return 是否启用Poke查找
	 */
	public static boolean isPokeFindEnabled() {
		// The value holds a switch and an address separated by a comma.
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"pokeFindConfig");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "0,https://pokefind.co/map.php";
		}
		// Reads the first comma-separated field; any value other than "0" enables, and the default
		// starts with "0", so it is off unless configured. A value with no comma is read whole, so
		// "1" enables.
		String valNone = val.split(",")[0];
		if ("0".equals(valNone)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取Poke查找URL
	 * @return Poke查找URL
	 */
	public static String getPokeFindUrl() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"pokeFindConfig");
		// Same default as isPokeFindEnabled, so the default address is its second field.
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "0,https://pokefind.co/map.php";
		}
		// Returns the second field; a remote value without a comma throws
		// ArrayIndexOutOfBoundsException.
		return val.split(",")[1];
	}

	/**
	 * 检查是否启用进化计算器
	 * @return 是否启用进化计算器
	 */
	public static boolean isEvolutionCalculatorEnabled() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"evolutionCalculatorConfig");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			// Here the default first field is "1", so the calculator is enabled when no config is
			// set.
			val = "1,https://pokefind.co/evolution.php";
		}
		String valNone = val.split(",")[0];
		if ("0".equals(valNone)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取进化计算器URL
	 * @return 进化计算器URL
	 */
	public static String getEvolutionCalculatorUrl() {
		String val = OnlineConfigAgent.getInstance().getConfigParams(appContext,
				"evolutionCalculatorConfig");
		if (TextUtils.isEmpty(val) || val.equals("0")) {
			val = "0,https://pokefind.co/evolution.php";
		}
		// Reads only the second field, so the first field of this default does not affect the
		// result.
		return val.split(",")[1];
	}

	/**
	 * 设置会话信息
	 * @param session 会话信息
	 */
	public static void setSessionInfo(GsonModel session) {
		// Stores session.toString(); getSessionInfo returns it unparsed.
		prefs.edit().putString("gudmuc837189074d8j740k8symrh31", session.toString()).apply();
	}

	/**
	 * 获取会话信息
	 * @return 会话信息
	 */
	public static String getSessionInfo() {
		return prefs.getString("gudmuc837189074d8j740k8symrh31", "");
	}

}

/*
 * Lets the user spend coins on a gift card. The card's name, the amount labels and the matching
 * SKUs arrive in the launching intent. The screen shows a cover image, the coin balance, a
 * selectable amount and the delivery email. The amount dialog records its choice in selectedIndex,
 * and the order button later reads it to pick the SKU at the same index. An order first asks for
 * confirmation and checks for a saved email, then sends a GiftOrderRequest through
 * PinssibleGiftApi. On success the cached user is replaced and EventBus events are posted; on
 * failure an error toast appears and a dialog can send the user back to MainActivity.
 */
package com.tellevio.main.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.event.UserChangedEvent;
import com.base.event.UserInfoChangedEvent;
import com.base.components.CoinInfoDialog;
import com.base.components.TermsClickableSpan;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.base.utils.DeviceInfo;
import com.base.utils.DrawableUtils;
import com.base.utils.LogEventManager;
import com.base.utils.PrefsManager;
import com.base.utils.ToastHelper;
import com.base.utils.ToastUtils;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.tellevio.main.net.request.RedeemData;
import com.tellevio.main.bean.CoinType;
import com.tellevio.main.net.request.GiftOrderRequest;
import com.tellevio.main.net.model.UserInfoWrapper;
import com.parse.ParseUser;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约或者预约成功后的界面。
 */
public class ChooseBounsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ImageView coverImage;
    private TextView emailText;
    private TextView countryText;
    private TextView emailTips;
	private TextView orderTips;
	private Button orderButton;
	private ProgressBar orderProgress;
	private LinearLayout amountLayout;
    private TextView coinText;

	private String name;
	/**
	 * Comes from the pending code preference, else the device country if it is in the saved
	 * country list, else the US code from resources; it is sent with every order.
	 */
	private String countryCode;
	/**
	 * Set from skuStrings just before each placeOrder call.
	 */
	private String sku;
	/**
	 * Parallel arrays: the amount label at index i is ordered using the SKU at index i.
	 */
	private String[] finalStrings, skuStrings;
	private String type;
    private String email;

	/**
	 * -1 means nothing was picked in the amount dialog. The order then uses index 0, which matches
	 * the label shown at start, finalStrings[0].
	 */
	private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordergiftnew);
        // initData must run before initToolbar, which reads name and finalStrings.
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
		Intent intent=getIntent();
		// With no extras, name, type and both arrays stay null.
		if (intent!=null&&intent.getExtras()!=null){
			Bundle bundle=intent.getExtras();
			name= bundle.getString("name");
			type= bundle.getString("type");
			finalStrings= bundle.getStringArray("finalString");
			skuStrings= bundle.getStringArray("skuString");
		}
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverImage = (ImageView) findViewById(R.id.iv_pic);
		emailText = (TextView) findViewById(R.id.tv_email);
        countryText = (TextView) findViewById(R.id.tv_country);
        orderTips = (TextView) findViewById(R.id.tv_ordertips);
        orderButton = (Button) findViewById(R.id.bt_order);
        orderProgress = (ProgressBar) findViewById(R.id.pb_order);
        coinText = (TextView) findViewById(R.id.tv_coin);
		amountLayout= (LinearLayout) findViewById(R.id.ll_amount);
		emailTips= (TextView) findViewById(R.id.order_email_tips);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// The balance is shown only when user info is already cached; otherwise the view keeps its
		// layout text.
		if (AppUserInfo.INSTANCE.getUserInfo() != null) {
			coinText.setText(String.valueOf(AppUserInfo.INSTANCE.getUserInfo().getCoins()));
		}
		// The case labels must match the intent's name exactly. Some cases append a suffix to
		// name, so the success dialog shows the longer title. The substring checks in
		// loadCoverImage still match the longer title because it contains the original. For names
		// not listed, both the tip and the email view keep their layout text.
		switch (name) {
			case "League of Legends":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				name = "League of Legends RP";
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Battle.net":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Clash of Clans":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				name = "Clash of Clans Gems";
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Clash Royale":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				name = "Clash Royale Gems";
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Pokemon Go Coins":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Pokemon Go Eggs":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Pokemon Go Balls":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Pokemon Go Incenses":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
			case "Overwatch":
				emailTips.setText("This card will send to your Palpay E-mail in 24 hours");
				name = "Overwatch Loot Boxes";
				emailText.setText(this.getString(R.string.activity_ordergift_inputpalpayemail));
				break;
		}
		// The amount view is named for a country, but it shows the first amount label.
		if (finalStrings != null) {
			countryText.setText(finalStrings[0]);
		}
        // This runs after the switch, so the cover lookup sees any renamed name.
        loadCoverImage();
        // The tip text ends with a clickable terms span, separated from the start by a space.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.ordergift_order_tips));
        ssb.append(" ");
        SpannableString ss = new SpannableString(getString(R.string.ordergift_order_tips_end));
        ss.setSpan(new TermsClickableSpan(this), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        orderTips.setText(ssb);
        // Without LinkMovementMethod the span would be drawn but would not respond to taps.
        orderTips.setMovementMethod(LinkMovementMethod.getInstance());

		// A saved email replaces the placeholder prompt that the switch may have set.
		String showEmail = PrefsManager.getSavedEmail();

		if(!TextUtils.isEmpty(showEmail)) {
			emailText.setText(showEmail);
		}
		countryCode = PrefsManager.getPendingCode();
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = DeviceInfo.getCountryCode();
			if (!PrefsManager.getCountryList().contains(countryCode)) {
				countryCode = getString(R.string.activity_ordergift_countrycode_us);
			}
		}

        // All four views route to onClick, which switches on the view id.
        emailText.setOnClickListener(this);
        countryText.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChooseBounsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseBounsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        // The amount label and the whole amount row both open the same picker.
        switch (view.getId()) {
            case R.id.tv_email:
                showEmailDialog();
                break;
            case R.id.tv_country:
                showAmountDialog(finalStrings);
                break;
            case R.id.bt_order:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialogBuilder.setTitle("NOTICE");
                // The message quotes whatever emailText shows, which may still be the input prompt
                // if no email has been saved.
                alertDialogBuilder.setMessage("This card will send to (" + emailText.getText().toString() + "), so please make sure this E-mail is right or CANCEL to change.");
                alertDialogBuilder.setPositiveButton("ORDER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogEventManager.INSTANCE.rewardOrderOnClick(null);

                        // The check reads the saved email preference, not the text view. With none
                        // saved, the email dialog opens instead, and nothing is ordered until the
                        // user taps order again.
                        if(TextUtils.isEmpty(PrefsManager.getSavedEmail())) {
                            showEmailDialog();
                        } else {
                            // With no pick made, the first SKU is used, matching the label shown
                            // at start.
                            if (selectedIndex == -1) {
                                sku = skuStrings[0];
                                placeOrder();
                            } else {
                                sku = skuStrings[selectedIndex];
                                placeOrder();
                            }
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;
            case R.id.ll_amount:
                showAmountDialog(finalStrings);
                break;
        }
    }

    private void showAmountDialog(final String[] amounts) {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.gift_reward_pricecoin)
                .setTitle("Please select")
                .setSingleChoiceItems(amounts, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogEventManager.INSTANCE.showOrderMessageDialog(null);
                        countryText.setText(amounts[which]);
                        selectedIndex = which;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogEventManager.INSTANCE.clickOKOrderMessageDialog(null);
                    }
                })
                .setNegativeButton("cancel",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogEventManager.INSTANCE.clickCancelOrderMessageDialog(null);
                        // Cancel puts back the first label, undoing any tap made while the dialog
                        // was open.
                        countryText.setText(finalStrings[0]);
                        // keep the ordered sku in line with the amount shown
                        selectedIndex = -1;
                    }
                })
                .show();
    }

    private void loadCoverImage() {
        // The string resource is the default file name, used when no branch below matches.
        // Branches are tested in order and the first match wins.
        String filename = getString(R.string.activity_ordergift_showbigpic_filename);
        if (name.contains("Amazon")) {
            filename ="gift_cover_amazon_card";
            // Larger amounts are tested first because "25" contains "5". A matching name with "25"
            // gets the "_25" suffix, not "_5".
            if (name.contains("25")) {
                filename += "_25";
            } else if (name.contains("10")) {
                filename += "_10";
            } else if (name.contains("5")) {
                filename += "_5";
            }
        } else if (name.contains("iTunes")) {
            filename ="gift_cover_itunes_card";
            if (name.contains("50")) {
                filename += "_50";
            } else if (name.contains("25")) {
                filename += "_25";
            } else if (name.contains("10")) {
                filename += "_10";
            }
        } else if (name.contains("Google")) {
            filename ="gift_cover_google_card";
            if (name.contains("50")) {
                filename += "_50";
            } else if (name.contains("25")) {
                filename += "_25";
            } else if (name.contains("10")) {
                filename += "_10";
            }
        } else if(name.contains("PayPal")){
            filename ="gift_cover_paypal_card";
        } else if (name.contains("XBox")) {
            filename ="gift_cover_xbox_card";
        } else if(name.contains("League")){
            filename ="gift_cover_lol";
        } else if(name.contains("Battle")){
            filename ="gift_cover_battle";
        } else if(name.contains("Steam")){
            filename ="gift_cover_stream_card";
        } else if(name.contains("Spotify")){
            filename ="gift_cover_spotify_card";
        } else if(name.contains("G2A")){
            filename ="gift_cover_g2a_card";
        } else if(name.contains("Clash Royale")){
            filename ="gift_cover_cr_card";
        } else if(name.contains("Clash of Clans")){
            filename ="gift_cover_coc_card";
        } else if(name.contains("Groupon")){
            filename ="gift_cover_groupon_card";
        } else if(name.contains("Hulu")){
            filename ="gift_cover_hulu_card";
        } else if(name.contains("Whole Foods")){
            filename ="gift_cover_wholefood_card";
        } else if(name.contains("Sound")){
            filename ="gift_cover_soundcloud_card";
        } else if(name.contains("ETSY")){
            filename ="gift_cover_esty_card";
        } else if(name.contains("Walmart")){
            filename ="gift_cover_walmart_card";
        } else if(name.contains("Netflix")){
            filename ="gift_cover_netflix_card";
        } else if(name.contains("Macy")){
            filename ="gift_cover_macy_card";
        } else if(name.contains("Pandora")){
            filename ="gift_cover_pandora_card";
        } else if(name.contains("Target")){
            filename ="gift_cover_target_card";
        } else if(name.contains("Overwatch")){
			filename ="gift_cover_overwatch_card";
		}     	else if(name.contains("Pokemon Go Coins")){
			filename ="gift_cover_coin_card";
		}    else if(name.contains("Pokemon Go Balls")){
			filename ="gift_cover_ball_card";
		}
     	else if(name.contains("Pokemon Go Eggs")){
		filename ="gift_cover_egg_card";
	}  else if(name.contains("Pokemon Go Incenses")){
				filename ="gift_cover_insence_card";
			}
        // The image is found by resource name at runtime with getIdentifier, so every file name
        // above must exist as a drawable in this package.
        Drawable drawable = DrawableUtils.getDrawable(this, getResources().getIdentifier(filename, "drawable", getPackageName()));
        // The height-to-width ratio is used for sizing. For example, a 300 by 600 image gives 0.5.
        final float bitmapRatio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // The view's width is unknown until layout, so this waits for the first layout pass. The
        // listener removes itself so it runs only once. It then sets the height to width times
        // ratio; a 1080 px width with ratio 0.5 gives 540 px.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                coverImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (coverImage.getWidth() * bitmapRatio)));
            }
        });
        coverImage.setImageDrawable(drawable);
    }

    private void placeOrder() {
        // Hiding the button while the request runs stops repeated taps. Both callbacks show it
        // again.
        orderButton.setVisibility(View.GONE);
        orderProgress.setVisibility(View.VISIBLE);
        GiftOrderRequest request = new GiftOrderRequest();
        request.setAction(getString(R.string.activity_ordergift_setaction));
        request.setData(new RedeemData(0));
        request.setCountryCode(countryCode);
        // The SKU and country code were chosen earlier in onClick and initToolbar.
        request.setSku(sku);
        PinssibleGiftApi.INSTANCE.onGiftCard(request, new ApiCallback<UserInfoWrapper>() {
            @Override
            public void onSuccess(UserInfoWrapper response) {
                // Once the activity is finishing, nothing here runs, including the user info
                // update.
                if (!isFinishing()) {
                    LogEventManager.INSTANCE.networkOnGiftCard("Success");
                    orderButton.setVisibility(View.VISIBLE);
                    orderProgress.setVisibility(View.GONE);
					CoinInfoDialog coinInfoDialog = new CoinInfoDialog(ChooseBounsActivity.this);
					coinInfoDialog.setRewardText(name);
					coinInfoDialog.setDescription(ChooseBounsActivity.this.getString(R.string.activity_ordergift_setcontent));
					coinInfoDialog.setCoinType(CoinType.Card);
					coinInfoDialog.show();

                    // The server's user, with its new balance, replaces the cached one. The two
                    // events tell other screens to refresh.
                    AppUserInfo.INSTANCE.setUserInfo(response.getUser());
                    EventBus.getDefault().post(new UserInfoChangedEvent("orderGift"));
                    EventBus.getDefault().post(new UserChangedEvent());

                }
            }

            @Override
            public void onFailure(int responseCode, Throwable throwable, String content) {
                // The log and toast run before the finishing check, so they happen even while the
                // activity closes.
                LogEventManager.INSTANCE.networkOnGiftCard("Failure statusCode : " + responseCode + " content : " + content);
                ToastHelper.showErrorMessage(ChooseBounsActivity.this,responseCode, content);
                // As on success, no dialog once the activity is closing: its window is gone.
                if (isFinishing()) {
                    return;
                }

                // The positive button only logs. The negative one opens MainActivity and closes
                // this screen.
                new AlertDialog.Builder(ChooseBounsActivity.this)

                    .setMessage(getString(R.string.activity_ordergift_setmessage))
                    .setPositiveButton(getString(R.string.activity_ordergift_posstive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogEventManager.INSTANCE.rewardOrderFailureCancel(null);
                        }
                    })
					.setNegativeButton(getString(R.string.activity_ordergift_negative), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogEventManager.INSTANCE.rewardOrderFailureGoToTask("rewardOrderFailureGoToTask");
							startActivity(new Intent(ChooseBounsActivity.this, MainActivity.class));
							finish();
						}
					})
                    .create().show();
                // The button returns right after the dialog is shown, so the user can retry
                // without closing it.
                orderButton.setVisibility(View.VISIBLE);
                orderProgress.setVisibility(View.GONE);
            }
        });
    }

	private void showEmailDialog() {

		final View v = LayoutInflater.from(this).inflate(R.layout.dialog_inputemail, null);
		// The two branches differ only in the title source and in a hint set on confirm. The rate
		// preference "0" selects the literal title.
		if(!PrefsManager.getRate().equals("0")) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.activity_ordergift_showdialog))
					.setView(v)
					.setPositiveButton(getString(R.string.activity_ordergift_showdialog_posstive), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EditText editText = (EditText) v.findViewById(R.id.et_email1);
							String inputStr = editText.getText().toString();

							// A valid address is shown and stored in three places: on the current
							// ParseUser, saved in the background, in AppUserInfo, and in the email
							// field.
							if(!TextUtils.isEmpty(inputStr) && isValidEmail(inputStr)) {
								emailText.setText(inputStr);
								LogEventManager.INSTANCE.inputOrderEmail("success");

								ParseUser.getCurrentUser().setEmail(inputStr);
								ParseUser.getCurrentUser().saveInBackground();
								AppUserInfo.INSTANCE.setEmail(inputStr);
								email = inputStr;
							} else if(!isValidEmail(inputStr)) {
								ToastUtils.showToast(ChooseBounsActivity.this, getString(R.string.ordergift_email_err1));
								LogEventManager.INSTANCE.inputOrderEmail("rewardInputEmailFailureByFormat");
							}

						}
					})
					.setNegativeButton(getString(R.string.activity_ordergift_showdialog_negative),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogEventManager.INSTANCE.inputOrderEmail("rewardInputEmailCancel");
								}
							})
					.create()
					.show();
		}  else {
			new AlertDialog.Builder(this)
					.setTitle("Input Your E-mail")
					.setView(v)
					.setPositiveButton(getString(R.string.activity_ordergift_showdialog_posstive), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EditText editText = (EditText) v.findViewById(R.id.et_email1);
							editText.setHint("Input you E-mail here.");
							String inputStr = editText.getText().toString();

							// Same handling as the first branch.
							if(!TextUtils.isEmpty(inputStr) && isValidEmail(inputStr)) {
								emailText.setText(inputStr);
								LogEventManager.INSTANCE.inputOrderEmail("success");

								ParseUser.getCurrentUser().setEmail(inputStr);
								ParseUser.getCurrentUser().saveInBackground();
								AppUserInfo.INSTANCE.setEmail(inputStr);
								email = inputStr;
							} else if(!isValidEmail(inputStr)) {
								ToastUtils.showToast(ChooseBounsActivity.this, getString(R.string.ordergift_email_err1));
								LogEventManager.INSTANCE.inputOrderEmail("rewardInputEmailFailureByFormat");
							}

						}
					})
					.setNegativeButton(getString(R.string.activity_ordergift_showdialog_negative),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogEventManager.INSTANCE.inputOrderEmail("rewardInputEmailCancel");
								}
							})
					.create()
					.show();
		}

	}


	public boolean isValidEmail(String email) {
		final String EMAIL_PATTERN =
				"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

    /**
     * Nothing is added beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

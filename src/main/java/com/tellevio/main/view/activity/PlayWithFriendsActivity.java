/*
 * Invite screen that shows the user's invite code and referral stats and shares an invite in
 * several ways. Data comes from the current user held by AppUserInfo and from string resources.
 * Each share view sends its click here. onClick switches on the view id, logs the channel, and
 * builds a message that fills in the share URL and the invite code. Tapping the code copies it to
 * the clipboard. onResume and onPause report the page to the analytics agent.
 */
package com.tellevio.main.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.user.AppUserInfo;
import com.base.utils.LogEventManager;
import com.base.utils.ShareUtils;
import com.base.utils.ToastUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseStatusBarActivity;
import com.umeng.analytics.MobclickAgent;

public class PlayWithFriendsActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Download link from the share_url string resource; it fills the first %s in each text
     * message.
     */
    private String shareUrl;
    private TextView tvInviteTips, tvInviteCoins, tvCode, tvMessage, tvMail, tvTwitter, tvFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends_new);
        initData();
        initViews();
        initToolbar();
    }

    @Override
    protected void initData() {
        super.initData();
        title = getString(R.string.invite_title);
        shareUrl = getString(R.string.share_url);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvInviteTips = (TextView) findViewById(R.id.tv_invitetips);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvInviteCoins = (TextView) findViewById(R.id.tv_invitecoins);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMail = (TextView) findViewById(R.id.tv_mail);
        tvTwitter = (TextView) findViewById(R.id.tv_twitter);
        tvFacebook = (TextView) findViewById(R.id.tv_facebook);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        // Reads the current user from AppUserInfo each time; the same call is repeated in every
        // share branch.
        tvCode.setText(AppUserInfo.INSTANCE.getUserInfo().getInviteCode());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each stat is shown as the number on one line and its label below it.
        tvInviteTips.setText(String.format("%s\nInvited friends", AppUserInfo.INSTANCE.getUserInfo().getApprenticeNum()));
        tvInviteCoins.setText(String.format("%s\nGot coins", AppUserInfo.INSTANCE.getUserInfo().getCfa()));

        // All five views go to the single onClick, which branches on the view id.
        tvCode.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvMail.setOnClickListener(this);
        tvTwitter.setOnClickListener(this);
        tvFacebook.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                copyInviteCode();
                LogEventManager.INSTANCE.inviteFriendsCopyInviteCodeToClipboard("inviteFriendsCopyInviteCodeToClipboard");
                break;
            case R.id.tv_message:
                LogEventManager.INSTANCE.clickInviteFriends("Message");
                // In each text share, the first %s is the download link and the second is the
                // invite code.
                ShareUtils.shareBySms(this, String.format("Best Gift App - Get free iTunes, Amazon, Google Play Gift Card. Download from %s . Use my Code %s to get free rewards.",
                        shareUrl, AppUserInfo.INSTANCE.getUserInfo().getInviteCode()));
                break;
            case R.id.tv_mail:
                LogEventManager.INSTANCE.clickInviteFriends("Email");
                ShareUtils.shareByEmail(this, String.format("Get free iTunes, Amazon, Google Play Gift Card. Download from %s . Use my referral Code %s to get free rewards.",
                        shareUrl, AppUserInfo.INSTANCE.getUserInfo().getInviteCode()));
                break;
            case R.id.tv_twitter:
                LogEventManager.INSTANCE.clickInviteFriends("Twitter");
                ShareUtils.shareToTwitter(this, String.format("Get all kinds of gift cards by just few taps! Download from %s . Code %s for Bonus.",
                        shareUrl, AppUserInfo.INSTANCE.getUserInfo().getInviteCode()));
                break;
            case R.id.tv_facebook:
                LogEventManager.INSTANCE.clickInviteFriends("Facebook");
                // The Facebook share dialog uses a fixed title and URL only when the app_name
                // resource equals one fixed name. Otherwise it uses the app name and the share_url
                // resource. Both variants put the invite code in the description.
                if (getString(R.string.app_name).equals("GoGuide")) {
                    ShareDialog shareDialog = new ShareDialog(this);
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle("Guide & Gift for Pokemon Go")
                            .setContentDescription(String.format("Use my referral code %s to get more coins.", AppUserInfo.INSTANCE.getUserInfo().getInviteCode()))
                            .setContentUrl(Uri.parse("https://link.example/share"))
                            .build();
                    shareDialog.show(content);
                } else {
                    ShareDialog shareDialog = new ShareDialog(this);
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(getString(R.string.app_name))
                            .setContentDescription(String.format("Use my referral code %s to get more coins.", AppUserInfo.INSTANCE.getUserInfo().getInviteCode()))
                            .setContentUrl(Uri.parse(getString(R.string.share_url)))
                            .build();
                    shareDialog.show(content);
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }


    /**
     * Copies only the bare invite code as plain text, then shows a toast confirming it.
     */
    private void copyInviteCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the invite code is its content.
        ClipData clip = ClipData.newPlainText("text", AppUserInfo.INSTANCE.getUserInfo().getInviteCode());
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(this, getString(R.string.activity_invitefriends_copytoclipboard));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same page name so the analytics agent can pair them.
        MobclickAgent.onPageStart("PlayWithFriendsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlayWithFriendsActivity");
        MobclickAgent.onPause(this);
    }
}

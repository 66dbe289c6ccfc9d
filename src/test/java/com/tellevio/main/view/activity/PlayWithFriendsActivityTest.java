/*
 * Signs up a fresh user on the gift server, then checks that PlayWithFriendsActivity shows that
 * user's invite code and a count of zero invited friends. It also checks that clicking the code
 * copies it to the system clipboard as the first item of the primary clip.
 */
package com.tellevio.main.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.tellevio.GiftServerUser;
import com.tellevio.main.R;
import com.tellevio.main.net.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayWithFriendsActivityTest {

    @Test
    public void showsTheServersInviteCodeAndCopiesIt() {
        // Sign-up comes before setup so the activity reads this user rather than one left by
        // another test.
        UserProfile user = GiftServerUser.signUp();
        PlayWithFriendsActivity activity = Robolectric.setupActivity(PlayWithFriendsActivity.class);
        TextView code = activity.findViewById(R.id.tv_code);

        assertEquals(user.getInviteCode(), code.getText().toString());
        assertEquals("0\nInvited friends", ((TextView) activity.findViewById(R.id.tv_invitetips)).getText().toString());

        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

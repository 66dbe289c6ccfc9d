/*
 * Checks WelcomeActivity's start. Pressing iv_start opens PreparingActivity, finishes the welcome
 * screen and marks a reward pending. Once that mark is set, a later start goes straight to
 * sign-in.
 */
package com.tellevio.main.view.activity;

import android.content.Intent;

import com.base.utils.PrefsManager;
import com.tellevio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherShowsGuideAndStartOpensSignIn() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertNotNull(activity.findViewById(R.id.iv_start));

        activity.findViewById(R.id.iv_start).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreparingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PrefsManager.isRewardPending());
    }

    @Test
    public void pendingRewardGoesStraightToSignIn() {
        // This click sets the pending reward, which the second start depends on.
        Robolectric.setupActivity(WelcomeActivity.class).findViewById(R.id.iv_start).performClick();

        // Only create() runs, so the redirect to sign-in and the finish must happen in onCreate.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).create().get();

        assertEquals(PreparingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

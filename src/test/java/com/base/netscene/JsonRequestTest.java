/*
 * Signs up a fresh user on the gift server with a Cyrillic name and checks that the returned
 * profile carries the same name, so the request body keeps non-Latin characters intact.
 */
package com.base.netscene;

import com.base.user.AppUserInfo;
import com.tellevio.GiftServerUser;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.request.LoginRequest;
import com.tellevio.main.net.request.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

    @Test
    public void postBodyKeepsNonLatinText() {
        // A random user id makes each run a new sign-up instead of reusing an earlier account.
        AppUserInfo.INSTANCE.setUserId("test_" + UUID.randomUUID());
        LoginRequest request = new LoginRequest();
        request.setAction("signup");
        request.setUser(new UserProfile("RU", null, "Иван Петров"));
        UserHolder holder = GiftServerUser.await(callback -> PinssibleGiftApi.INSTANCE.onSignUp(request, callback));
        assertEquals("Иван Петров", holder.getUser().getName());
    }
}

package com.tellevio.main.view.activity;

import com.base.config.AppConstants;
import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.tellevio.TestSupport;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.model.UserProfile;
import com.tellevio.main.net.request.LoginRequest;

import java.util.UUID;

/**
 * Signs a new user up on the local gift server, as the sign-in screen does, and keeps it as the
 * app's user.
 */
final class DrawerTestUser {

    private DrawerTestUser() {
    }

    static UserProfile signUp() {
        AppUserInfo.INSTANCE.setUserId(AppConstants.userIdPrefix + "_" + UUID.randomUUID());
        LoginRequest request = new LoginRequest();
        request.setAction("signup");
        final UserHolder[] answer = new UserHolder[1];
        PinssibleGiftApi.INSTANCE.onSignUp(request, new ApiCallback<UserHolder>() {
            @Override
            public void onSuccess(UserHolder result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                throw new AssertionError("sign-up failed: " + statusCode + " " + content);
            }
        });
        TestSupport.waitFor("sign-up", () -> answer[0] != null);
        AppUserInfo.INSTANCE.setUserInfo(answer[0].getUser());
        return answer[0].getUser();
    }
}

package com.tellevio;

import com.base.netscene.ApiCallback;
import com.base.netscene.PinssibleGiftApi;
import com.base.user.AppUserInfo;
import com.tellevio.main.net.model.UserHolder;
import com.tellevio.main.net.model.UserProfile;
import com.tellevio.main.net.request.LoginRequest;

import java.util.UUID;

/**
 * A fresh user of the local gift server, signed up through the app's own API and kept as the app keeps it;
 * and the server's answers read back the same way.
 */
public final class GiftServerUser {

    private GiftServerUser() {
    }

    /** Signs up a new user (the server gives it settings.json's start_coins) and makes it the app's user. */
    public static UserProfile signUp() {
        AppUserInfo.INSTANCE.setUserId("test_" + UUID.randomUUID());
        LoginRequest request = new LoginRequest();
        request.setAction("signup");
        UserHolder holder = await(callback -> PinssibleGiftApi.INSTANCE.onSignUp(request, callback));
        AppUserInfo.INSTANCE.setUserInfo(holder.getUser());
        return holder.getUser();
    }

    /** Runs one API call and waits for its answer; a failure fails the test. */
    public static <T> T await(java.util.function.Consumer<ApiCallback<T>> call) {
        Object[] result = new Object[1];
        call.accept(new ApiCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
            }

            @Override
            public void onFailure(int status, Throwable error, String content) {
                result[0] = new AssertionError("HTTP " + status + ": " + content, error);
            }
        });
        TestSupport.waitFor("the gift server", () -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}

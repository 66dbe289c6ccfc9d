// Stand-in for NativeX's SessionListener: told whether the session (the SDK's init) succeeded.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}

// Stand-in for NativeX's OnAdEventV2: told what happened to an ad fetch.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
    void onEvent(AdEvent event, AdInfo info, String message);
}

// Stand-in for Umeng's online-config SDK (com.umeng.onlineconfig), which can't be had here: the callback
// OnlineConfigAgent calls on the main thread once the settings have arrived.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}

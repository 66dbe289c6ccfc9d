// Stand-in for Umeng's online-config SDK (com.umeng.onlineconfig), which can't be had here. It fetches
// the remote settings, a flat JSON object of string values, from the local server
// (system property "onlineconfig.url", default http://localhost:8003/onlineconfig), keeps them in
// memory and in SharedPreferences, answers getConfigParams, and tells the listener on the main thread.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigAgent {
    private static final String TAG = "OnlineConfigAgent";
    private static final String PREFS = "umeng_onlineconfig";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private final Map<String, String> values = new ConcurrentHashMap<String, String>();
    private volatile UmengOnlineConfigureListener listener;
    private volatile boolean debug;
    private volatile boolean loaded;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void removeOnlineConfigListener() {
        this.listener = null;
    }

    /** Fetches the settings on a background thread; the listener set by then hears of them on the main thread. */
    public void updateOnlineConfig(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only this URL is asked, and no app key or channel is read or sent, unlike Umeng's agent,
        // which identifies the app by its UMENG_APPKEY manifest value.
        final String url = System.getProperty("onlineconfig.url", "http://localhost:8003/onlineconfig");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject data = new JSONObject(fetch(url));
                    Map<String, String> fresh = new HashMap<String, String>();
                    SharedPreferences.Editor editor = prefs(app).edit().clear();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fresh.put(key, data.optString(key, ""));
                        editor.putString(key, fresh.get(key));
                    }
                    editor.apply();
                    values.putAll(fresh);
                    values.keySet().retainAll(fresh.keySet());
                    loaded = true;
                    if (debug) Log.d(TAG, "online config: " + data.length() + " values from " + url);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UmengOnlineConfigureListener l = listener;
                            if (l != null) l.onDataReceived(data);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "online config from " + url + " failed: " + e);
                }
            }
        }, "online-config").start();
    }

    /** The kept value of key, or "" when there is none. */
    public String getConfigParams(Context context, String key) {
        if (!loaded && context != null) {
            for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
                if (!values.containsKey(e.getKey())) values.put(e.getKey(), String.valueOf(e.getValue()));
            }
            loaded = true;
        }
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) throw new Exception("HTTP " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * A lazily created singleton holding two string key/value stores. The persistence_ methods take a
 * Context on each call to reach the named SharedPreferences file, and write with apply. The cache_
 * methods use a plain map held by the single instance, so it lasts as long as the process.
 */
package cn.elbefen.framework.webview;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's two stores: persistence_* kept in SharedPreferences across launches, cache_* kept in
 * memory for this process only. A missing key reads as "".
 */
public class WebViewBridgeProfile {
    private static final String PREFERENCES_NAME = "webview_bridge_profile";
    private static WebViewBridgeProfile mInstance = null;

    private Map<String, String> mCache = new HashMap<>();

    /**
     * synchronized so that two threads calling get at the same time cannot each create an
     * instance.
     */
    public static synchronized WebViewBridgeProfile get() {
        if (mInstance == null) {
            mInstance = new WebViewBridgeProfile();
        }
        return mInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void persistence_save(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a persistence_get right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public String persistence_get(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public void persistence_delete(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public void cache_save(String key, String value) {
        mCache.put(key, value);
    }

    public String cache_get(String key) {
        // Only a missing key gives "". A key saved with a null value is still contained, so
        // cache_save("a", null) followed by cache_get("a") returns null.
        return mCache.containsKey(key) ? mCache.get(key) : "";
    }

    public void cache_delete(String key) {
        mCache.remove(key);
    }
}

/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a single
 * instance that get() builds from the application context. Each getter reads its key with a
 * default of "" or false, so callers test for empty rather than null. Each setter writes through
 * apply(). absoluteUrl joins relative paths onto the saved server address. Firmware details are
 * cached per model id under a key with the id appended.
 */
package com.galvozo.abotademo.config;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用设置（服务器地址、API Key、语言、固件信息缓存），保存在 SharedPreferences。 */
public final class AppConfig {

    private static final String PREFS_NAME = "app_config";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DEBUG_MENU_UNLOCKED = "debug_menu_unlocked";
    /**
     * Prefix only: saveFirmwareInfo and getFirmwareInfo append the model id, so model 11 is stored
     * under firmware_info_11.
     */
    private static final String KEY_FIRMWARE_INFO = "firmware_info_";

    private static AppConfig instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private AppConfig(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per process (per application context). */
    public static synchronized AppConfig get(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt when a different application context arrives, so a new
        // Application object does not keep reading the old one's preferences.
        if (instance == null || instance.appContext != app) {
            instance = new AppConfig(app);
        }
        return instance;
    }

    /** 服务器地址，未设置时为空串。 */
    public String getBaseUrl() {
        return prefs.getString(KEY_BASE_URL, "");
    }

    public void setBaseUrl(String baseUrl) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later getBaseUrl already sees the new value.
        prefs.edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    public String getApiKey() {
        return prefs.getString(KEY_API_KEY, "");
    }

    public void setApiKey(String apiKey) {
        prefs.edit().putString(KEY_API_KEY, apiKey).apply();
    }

    /** 语言代码；空串表示跟随系统。 */
    public String getLanguage() {
        return prefs.getString(KEY_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public boolean isDebugMenuUnlocked() {
        return prefs.getBoolean(KEY_DEBUG_MENU_UNLOCKED, false);
    }

    /** 已带 http:// 或 https:// 的地址原样返回，否则拼接服务器地址（中间一个 /）。 */
    public String absoluteUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = getBaseUrl();
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    public void saveFirmwareInfo(int modelId, String json) {
        prefs.edit().putString(KEY_FIRMWARE_INFO + modelId, json).apply();
    }

    /** 缓存的固件详情 JSON；没有时为空串。 */
    public String getFirmwareInfo(int modelId) {
        return prefs.getString(KEY_FIRMWARE_INFO + modelId, "");
    }
}

package com.norlara.fresh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlara.fresh.base.App;

/**
 * SharedPreferences 工具 One file of the application context. Valid after App.onCreate.
 */
public class SPUtils {

    private static final String SP_NAME = "fresh_config";
    private static SPUtils mSPUtils;

    /** Looked up on each use, so it always belongs to the current application context. */
    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getSPUtils() {
        if (mSPUtils == null) {
            mSPUtils = new SPUtils();
        }
        return mSPUtils;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }
}

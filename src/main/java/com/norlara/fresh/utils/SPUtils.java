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
    private SharedPreferences mSp;

    private SPUtils() {
        mSp = App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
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
        return mSp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return mSp.contains(key);
    }
}

package com.norlara.fresh.utils;

import android.util.Log;

/**
 * 日志工具 Every message goes to Log.e under one tag.
 */
public class LogUtil {

    private static final String TAG = "fresh";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}

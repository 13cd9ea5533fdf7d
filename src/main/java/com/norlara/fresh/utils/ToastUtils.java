package com.norlara.fresh.utils;

import android.widget.Toast;

import com.norlara.fresh.base.App;

/**
 * Toast 工具 Short toast on the application context.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

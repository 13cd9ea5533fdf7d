/*
 * Checks connectivity through the application context's ConnectivityManager.
 */
package com.norlara.fresh.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlara.fresh.base.App;

/**
 * Describe:网络状态工具类
 */

public class NetStatusUtils {

    /**
     *
     * @return 返回true有网络 否则无网络
     */
    public static boolean isConnect() {
        ConnectivityManager mgr = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = mgr.getActiveNetworkInfo();

        // With no active network the result is false; otherwise it is whatever that network
        // reports for isConnected.
        return netInfo != null ? netInfo.isConnected() : false;

    }
}

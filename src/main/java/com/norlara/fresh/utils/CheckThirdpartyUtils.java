/*
 * Reports whether given client apps are installed by asking the PackageManager for each package
 * name; isQQClientAvailable accepts either of two packages.
 */
package com.norlara.fresh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端是否安装
 */
public class CheckThirdpartyUtils {

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags of 0 fetch only the basic package info; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isSinaClientAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }
}

/*
 * Starts phone calls with ACTION_CALL, which dials straight away and needs the CALL_PHONE
 * permission. It is reached through one lazily created shared instance. One overload dials a fixed
 * number and checks the permission only on API 23 and up. The other dials any given number and
 * always checks. If the permission is missing, either overload shows a toast through the
 * BaseActivity instead of calling.
 */
package com.norlara.fresh.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.norlara.fresh.base.BaseActivity;

public class TelUtils {
    private static TelUtils telUtils;
    public static TelUtils getTelUtils() {
        if (telUtils == null) {
            telUtils = new TelUtils();
        }
        return telUtils;
    }
    public void callTel(Context context, BaseActivity activity) {
        Intent intent_call = new Intent();
        intent_call.setAction(Intent.ACTION_CALL);
        intent_call.setData(Uri.parse("tel:" + "4000000000"));
        // Runtime permission checks exist only from API 23. Below that, CALL_PHONE is granted at
        // install time, so the intent starts without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.showToast("未获取打电话权限,请到设置打开权限!");
            } else {
                activity.startActivity(intent_call);
            }
        } else {
            activity.startActivity(intent_call);

        }
    }
    /**
     * The number is appended to "tel:" as given, so a null tel yields the literal URI "tel:null".
     */
    public void callTel(BaseActivity activity,String tel){
        Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        // Checked on every API level; on older devices ActivityCompat reports install-time
        // permissions, so the result is still meaningful.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            activity.showToast("未获取打电话权限,请到设置打开权限!");
        }else {
            activity.startActivity(intent);
        }
    }
}

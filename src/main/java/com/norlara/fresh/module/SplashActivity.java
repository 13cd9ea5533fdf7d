/*
 * Shows the splash screen, asks at once for any of the listed permissions not yet granted, then
 * after about three seconds opens the intro screen on the first run or the main screen otherwise.
 * The wait is a handler chain: each message adds mSpanTime to mTotalTime and posts another message
 * until 3000 is reached. The chain starts whether the permissions were already granted, were
 * requested and answered, or the system is older than Android M.
 */
package com.norlara.fresh.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Starts at 0 and grows by 1000 with each handler message; when it reaches 3000 the next
     * screen opens, and a value of -1 halts the chain.
     */
    int mTotalTime;
    int mSpanTime = 1000;
    /**
     * Requested together in one runtime dialog; only the ones still missing are passed on.
     */
    private String[] permissions = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,//用于访问GPS定位
            Manifest.permission.ACCESS_COARSE_LOCATION,//用于获取wifi的获取权限，wifi信息会用来进行网络定位
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//用于写入缓存数据到扩展存储卡
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,

    };

    /**
     * Request code that ties the permission callback back to checkPermissions.
     */
    public static final int REQUEST_PHONE_PERMISSIONS = 500;

    @Override
    protected BarMode setBarMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        checkPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // Only the first result is checked, and only to show a toast; the countdown below
                // starts either way.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "关键权限未获取", Toast.LENGTH_SHORT).show();
                }
                // Sends a first message right away (mTotalTime is 0), which starts the chain: 0 →
                // 1000 → 2000 → 3000, with about one second between steps, then the screen
                // switches.
                handler.sendEmptyMessageDelayed(mTotalTime, mTotalTime);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * 检查权限，未授予的集中申请
     */
    private void checkPermissions(String[] permissions) {
        List<String> permissionsList = new ArrayList<>();
        // Below Android M permissions are granted at install time, so the countdown starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED)
                    permissionsList.add(permissions[i]);
            }
            if (permissionsList.size() == 0)//说明都已经申请了
                handler.sendEmptyMessageDelayed(mTotalTime, mTotalTime);
            else//还有没有申请的就去申请
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
        } else {
            handler.sendEmptyMessageDelayed(mTotalTime, mTotalTime);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: at 1000 and 2000 the value grows and a new message is queued after mSpanTime;
            // once it is 3000 the next message opens the next screen and finishes this one.
            if (mTotalTime != -1) {
                if (mTotalTime == 3000) {
                    //判断应用是不是第一次进行
                    openActivity(App.mIsFirstRun ? IndexActivity.class : MainActivity.class);
                    finish();
                } else {
                    mTotalTime = mTotalTime + mSpanTime;
                    handler.sendEmptyMessageDelayed(mTotalTime, mSpanTime);
                }
            }
        }
    };

    void countTimer3() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("permissions是不是空==>>" + (permissions == null));
        if (handler != null) {
            // Removes queued countdown messages so a pending one cannot open a screen after the
            // splash is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        if (permissions != null) {
            permissions = null;
        }
    }
}

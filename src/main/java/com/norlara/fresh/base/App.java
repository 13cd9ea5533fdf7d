/*
 * Application subclass that sets up the process at start. It reads the channel name from manifest
 * meta-data, starts the analytics, share and push SDKs, restores the saved phone and uid, records
 * version info and any pending update URL, and flags the first launch. Static fields hold this
 * state so any class can read it. app is assigned in onCreate and backs getContext and
 * initUMShare. Activities register through addActivity and removeActivity so that exit can finish
 * them all before ending the process.
 */
package com.norlara.fresh.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackManager;
import cn.jpush.android.api.JPushInterface;

import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.LinkedList;
import java.util.List;

public class App extends Application {
    public static String versionName;
    public static int versionCode;
    private static final String TAG = "App";
    private Context context;
    private SQLiteDatabase db;

    public static String newApkUrl;
    public static int mGoodsNum = 0;

    /**
     * Returns "debug" when there is no context or key. Returns the key's string value when the
     * manifest meta-data has one, and "internal" when the package lookup fails or the key is
     * absent.
     */
    public static String getAppMetaData(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return "debug";
        }
        String resultData = "internal";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (resultData == null) {
            return "internal";
        }
        return resultData;

    }

    public static String mChanelName;

    /**
     * Valid only after onCreate has set app.
     */
    public static Context getContext() {
        return app.getApplicationContext();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getContext and initUMShare, both used further down, read this
        // static field.
        app = this;
        BGASwipeBackManager.getInstance().init(this);
        context = getApplicationContext();
        mChanelName = getAppMetaData(this, "transport_channel");
        LogUtil.e("包名=====>>" + mChanelName);

        /**
         * 友盟统计
         */
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_APP_KEY");

        umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", mChanelName);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.startWithConfigure(umAnalyticsConfig);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        /**
         * 统计app启动
         */
        MobclickAgent.onEvent(context, "startApp");
        // Restores the saved login so isLogin reflects the previous session right after a restart.
        phone = SPUtils.getSPUtils().getString("phone");
        uid = SPUtils.getSPUtils().getString("uid");
        initVersion();
        initUMShare();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getContext());
        LogUtil.e("registId=======>>" + JPushInterface.getRegistrationID(getContext()));
        // isFirstRun flips the stored flag, so only its first call per install returns true; the
        // result is kept here for later readers.
        mIsFirstRun = isFirstRun();
        initCamera();
    }

    private void initCamera() {
    }


    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Fills versionCode and versionName, then checks for a newer version recorded in storage. If
     * the stored "hasDownVersion" exceeds the installed code, the URL stored under that number as
     * a key becomes newApkUrl. Example: installed 5, stored 7 and entry "7" holds a URL, so
     * newApkUrl takes it; a stored 5 or an empty entry leaves it unset.
     */
    private void initVersion() {
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            String packageName = packageInfo.packageName;
            String appName = (String) getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
            Log.d(TAG, "initVersion:涨知识\n" +
                    "versionCode:" + versionCode + "\n" +
                    "versionName:" + versionName + "\n" +
                    "packageName:" + packageName + "\n" +
                    "appName:" + appName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initVersion: 未获取到versionCode");
            e.printStackTrace();
        }
        int newestVersion = SPUtils.getSPUtils().getInt("hasDownVersion");
        //首次启动是不会有下载url（newApkUrl）的
        if (newestVersion > versionCode) {
            String url = SPUtils.getSPUtils().getString(String.valueOf(newestVersion));
            if (!TextUtils.isEmpty(url)) {
                newApkUrl = url;
            }
        }
    }

    /**
     * Acts only once versionCode is nonzero; it then empties newApkUrl and the stored entry whose
     * key is the installed version code.
     */
    public static void clearApkUri() {
        if (versionCode != 0) {
            newApkUrl = "";
            SPUtils.getSPUtils().putString(String.valueOf(versionCode), "");
        }
    }

    /**
     * 登录的手机
     */
    public static String phone;
    /**
     * 唯一标志
     */
    public static String uid = "";

    
    /**
     * Login state rests only on uid being non-empty; phone is not checked.
     */
    public static boolean isLogin() {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return true;
    }

    /**
     * 友盟
     */
    MobclickAgent.UMAnalyticsConfig umAnalyticsConfig;

    public static synchronized App getApp() {
        if (app == null) {
            app = new App();
        }
        return app;
    }

    /**
     * Activities opened while the app runs, kept by addActivity and removeActivity for exit.
     */
    private List<Activity> mList = new LinkedList<Activity>();

    public static App app;
    /**
     * 是否第一次启动
     */
    public static boolean mIsFirstRun;

    /**
     * Reads the stored flag with a default of true and writes false on the first call, so every
     * later call, even in the same process, returns false.
     */
    public static boolean isFirstRun() {
        boolean isFirstRun = SPUtils.getSPUtils().getBoolean("isFirstRun", true);
        if (isFirstRun) {
            LogUtil.e("--->>" + "第一次运行");
            SPUtils.getSPUtils().putBoolean("isFirstRun", false);
            return true;
        } else {
            LogUtil.e("--->>" + "不是第一次运行");
            return false;
        }
    }

    /**
     * Finishes each registered activity, then ends the process in finally, so System.exit runs
     * even if a finish call throws.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /**
     * Static, but depends on app being set, since it passes app to the share API; onCreate calls
     * it after that assignment.
     */
    public static void initUMShare() {

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        Config.DEBUG = true;
        UMShareAPI.get(app);
        Config.isJumptoAppStore = true;
    }

    public void addActivity(Activity mActivity) {
        mList.add(mActivity);
    }

    public void removeActivity(Activity mActivity) {
        mList.remove(mActivity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * 保存用户信息
     *
     * @param phone
     * @param custom_id 数据库id
     */
    public static void saveUserInfo(String phone, String custom_id) {
        SPUtils.getSPUtils().putString("phone", phone);
        SPUtils.getSPUtils().putString("uid", custom_id);
        uid = custom_id;
    }

    /**
     * Removes both stored entries and blanks uid, which makes isLogin return false.
     */
    public static void exitUserInfo(String phone, String custom_id) {
        SPUtils.getSPUtils().remove("phone");
        SPUtils.getSPUtils().remove("uid");
        uid = "";
    }
}

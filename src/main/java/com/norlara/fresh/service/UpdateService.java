/*
 * Downloads an update APK through the system DownloadManager, unless a file recorded for the
 * current App.versionCode still exists on disk. onStartCommand reads the URL, version name and
 * silence flag from the intent. It then either enqueues a download and registers a receiver for
 * ACTION_DOWNLOAD_COMPLETE, or publishes the existing path in App.newApkUrl. When the completion
 * broadcast arrives, checkDownloadStatus looks up the task by mTaskId. On success it deletes the
 * older recorded APK, stores the new local URI in SPUtils under the version code and broadcasts an
 * install_apk action; after success, failure or a vanished task the service stops itself.
 */
package com.norlara.fresh.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.norlara.fresh.base.App;
import com.norlara.fresh.utils.SPUtils;

import java.io.File;
import java.net.URI;

/**
 * A started service, not a bound one: onBind returns null, so it is driven only through start
 * intents.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    /**
     * Id of the task this instance enqueued last. It is 0 until the first enqueue, and it serves
     * both to remove the previous task and to filter the status query.
     */
    private long mTaskId;
    @Nullable
    private DownloadManager downloadManager;
    private String versionName;
    /**
     * Silent mode means Wi-Fi only, a hidden notification and no entry in the Downloads UI. It
     * defaults to true when the intent has no is_silence extra.
     */
    private Boolean isSilence = true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化DownloadManager
        downloadManager = (DownloadManager) App.getApp().getSystemService(Context.DOWNLOAD_SERVICE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no URL to download, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("apk_url");
        versionName = intent.getStringExtra("version_name");
        isSilence = intent.getBooleanExtra("is_silence", true);
        // The local URI saved by checkDownloadStatus for the current version, or the sentinel
        // no_file when none was recorded.
        String uriStr = SPUtils.getSPUtils().getString(String.valueOf(App.versionCode), "no_file");

        // Short-circuit evaluation keeps the sentinel out of the existence test. A recorded URI
        // whose file has since been deleted also leads to a fresh download.
        if ("no_file".equals(uriStr) || !new File(URI.create(uriStr)).exists()) {
            downloadAPK(url, versionName);
            Log.e(TAG, "onStartCommand: 文件不存在" + URI.create(uriStr) + "  /url：" + url);
        } else {
            // Reuses the earlier download without enqueuing, so no receiver is registered on this
            // path.
            App.newApkUrl = uriStr;
            Log.e(TAG, "onStartCommand: 文件已存在" + URI.create(uriStr) + "  /url：" + url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 通过downloadManager下载apk
     */
    private void downloadAPK(String versionUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);

        // Only silent downloads are limited to Wi-Fi; visible ones may use any network except
        // roaming.
        if(isSilence){
            // 表示下载只处于wifi情况下
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension is taken from the URL, so .../app.apk gives apk. An unknown or missing
        // extension makes getMimeTypeFromExtension return null.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(versionUrl);
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
        request.setMimeType(mimeString);

        request.setNotificationVisibility(isSilence?DownloadManager.Request.VISIBILITY_HIDDEN : DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置在系统的下载页面中的可见性，前提是没有设置通知可见性为hidden或none
        request.setVisibleInDownloadsUi(!isSilence);

        //设置apk的保存路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "涨知识" + versionName);

        // Removes the task this instance enqueued earlier before mTaskId is overwritten by the new
        // id; on the first call mTaskId is still 0.
        downloadManager.remove(mTaskId);
        //下载
        mTaskId = downloadManager.enqueue(request);

        //注册广播接受者，监听下载状态
        registerReceiver(downloadStateReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    public void onDestroy() {
        // A download still running when the service stops leaves its receiver registered.
        try {
            unregisterReceiver(downloadStateReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered when the download ended, or none was started.
        }
        super.onDestroy();
    }

    /**
     * Ignores the broadcast's own extras and re-reads the status by mTaskId.
     */
    private BroadcastReceiver downloadStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        // An empty cursor means DownloadManager no longer has a task with this id.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // There is no break here: after logging, a paused download falls through to the
                // PENDING case and keeps waiting.
                case DownloadManager.STATUS_PAUSED:
                    Log.e(TAG, "checkDownloadStatus: 下载已经暂停");
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.e(TAG, "checkDownloadStatus: 下载正在进行");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成，通知安装APK
                    unregisterReceiver(downloadStateReceiver);
                    // Version code recorded by the previous successful download; the check below
                    // treats 0 as no earlier download.
                    int version = SPUtils.getSPUtils().getInt("hasDownVersion");

                    // Example: with hasDownVersion 5 and App.versionCode 6, the file stored under
                    // key 5 is deleted and that key removed, so only the newest APK stays
                    // recorded.
                    if(version != 0 && App.versionCode > version){
                        String oldUriStr = SPUtils.getSPUtils().getString(String.valueOf(version));
                        if (!TextUtils.isEmpty(oldUriStr)) {
                            File file = new File(URI.create(oldUriStr));
                            Log.e(TAG, "checkDownloadStatus: 存在旧版本apk");
                            if (file.exists()) {
                                Boolean isDelete = file.delete();
                                SPUtils.getSPUtils().remove(String.valueOf(version));
                                Log.e(TAG, "checkDownloadStatus: 旧版本是否删除" + isDelete);
                            }
                        }
                    }


                    // COLUMN_LOCAL_URI holds a URI string, the same form that onStartCommand later
                    // turns into a File through URI.create.
                    App.newApkUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    SPUtils.getSPUtils().putString(String.valueOf(App.versionCode), App.newApkUrl);
                    Log.e(TAG, "checkDownloadStatus: fileUrl:" + App.newApkUrl);

                    // Records this version so the next successful download can find and delete
                    // this APK.
                    SPUtils.getSPUtils().putInt("hasDownVersion", App.versionCode);
                    // Announces that the APK is ready; the path travels in App.newApkUrl, not in
                    // the intent.
                    Intent intent = new Intent("com.norlara.getKnowledge.update.ready");
                    intent.putExtra("action", "install_apk");
                    sendBroadcast(intent);

                    // Stopping leads to onDestroy, whose unregister call meets the receiver that
                    // was already removed above and is absorbed by the catch.
                    stopSelf();

                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.e(TAG, "checkDownloadStatus: 下载失败");
                    // A failure records nothing, so the next start for the same version downloads
                    // again.
                    unregisterReceiver(downloadStateReceiver);
                    stopSelf();
                    break;
            }
        } else {
            // The download was removed or cancelled: nothing is left to wait for.
            stopSelf();
        }
        c.close();
    }

}

/*
 * Runs the settings screen: a push-notification switch, the version label, a manual update check
 * and logout. initView reads the saved "isNotice" flag (default true) and the login state into the
 * views. onViewClicked flips the flag in memory and pauses or resumes JPush, and onStop writes it
 * back to preferences, so the stored value changes only when the screen stops. clickCheckApp
 * compares the server's version code with App.versionCode and hands a newer APK URL to
 * UpdateService. exit clears the stored user data after a confirmation popup.
 */
package com.norlara.fresh.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.mine.bean.VersionBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.service.UpdateService;
import com.norlara.fresh.utils.SPUtils;

import rx.Observable;

public class SettingActivity extends BaseActivity {


    @Bind(R.id.rbtn_news_switch)
    RadioButton rbtn_news_switch;
    @Bind(R.id.txt_version_name)
    TextView txt_version_name;
    @Bind(R.id.btn_exit)
    Button btn_exit;

    /**
     * In-memory copy of the push switch, loaded in initView and saved in onStop.
     */
    boolean isNotice;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");
        ButterKnife.bind(this);
        isNotice = SPUtils.getSPUtils().getBoolean("isNotice", true);
        // The exit button is only made visible here; when logged out it keeps whatever visibility
        // the layout gives it.
        if (App.isLogin()) {
            btn_exit.setVisibility(View.VISIBLE);
        }
        rbtn_news_switch.setChecked(isNotice);
        // For example, a versionName of "1.2.0" shows as "版本号V1.2.0".
        txt_version_name.setText("版本号V" + App.versionName);
    }

    @Override
    protected void initData() {

    }

    /**
     * Asks mApi for the latest version while a "检测新版本..." progress is shown; onError is empty, so
     * a failed check gives the user no message.
     */
    public void clickCheckApp(View view) {
        Observable<VersionBean> version = mApi.version();
        sendNetRequest(version, new BaseSubscriber<VersionBean>(mContext, "检测新版本...") {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(VersionBean versionBean) {
                // App.newApkUrl is reset on every reply, before the reply is checked.
                App.newApkUrl = "";
                // A missing bean or a version code of 0 counts as no information and returns with
                // no toast.
                if (versionBean == null || versionBean.getVersionCode() == 0) {
                    return;
                }

                int latestNewVersion = versionBean.getVersionCode();
                // Worked cases with an installed code of 12: a server code of 12 shows the
                // up-to-date toast. A server code of 13 with a URL sets App.versionCode to 13 and
                // starts the download. A server code of 13 with an empty URL does nothing.
                if (latestNewVersion <= App.versionCode) {
                    showToast("当前版本已是最新版本!");
                } else {
                    // Raised only when a download starts, so later checks in this process compare
                    // against the code being downloaded, which UpdateService keys its file by.
                    String url = versionBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        App.versionCode = latestNewVersion;
                        String versionName = versionBean.getVersionName();
                        downApk(url, versionName);
                    }
                }
            }
        });
    }

    /**
     * Hands the URL and version name to UpdateService as the "apk_url" and "version_name" extras;
     * the service does the download.
     */
    void downApk(String url, String versionName) {
        Intent i = new Intent(SettingActivity.this, UpdateService.class);
        i.putExtra("apk_url", url);
        i.putExtra("version_name", versionName);
        startService(i);
    }

    /**
     * The checked state is set explicitly because a RadioButton tap can check it but never uncheck
     * it, so the flag, not the widget, decides the state.
     */
    @OnClick(R.id.rbtn_news_switch)
    public void onViewClicked() {
        isNotice = !isNotice;
        rbtn_news_switch.setChecked(isNotice);
        if (isNotice) {
            JPushInterface.resumePush(mContext);
        } else {
            JPushInterface.stopPush(mContext);
        }
    }

    public void clickPrivacyPolicy(View view) {
        showToast(R.string.alert_no_function);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persisting here rather than on each tap means the preference is written once per stop,
        // with the last state.
        SPUtils.getSPUtils().putBoolean("isNotice", isNotice);
    }

    /**
     * On confirm, clears the in-memory uid and six stored user and address keys, zeroes the cart
     * count, hides MainActivity's cart badge and closes the screen; the notice flag is kept.
     */
    public void exit(View view) {
        showPopTwo("确定要退出?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.uid = null;
                SPUtils.getSPUtils().remove("uid");
                SPUtils.getSPUtils().remove("phone");
                SPUtils.getSPUtils().remove("address_name");
                SPUtils.getSPUtils().remove("address_phone");
                SPUtils.getSPUtils().remove("address");
                SPUtils.getSPUtils().remove("address_id");
                App.mGoodsNum = 0;
                showToast("退出成功!");
                // The badge is reached through a static field on MainActivity, so that field must
                // already hold a view when logout runs.
                MainActivity.txt_shop_cart_num.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

/*
 * Plays a live camera stream full screen with EZUIKit. initData reads the device "num" and "code"
 * extras, initializes the kit and fetches an access token from getCameraToken. Only once a token
 * arrives does it register the player callback and set the stream URL, and the callback starts
 * playback in onPrepared. fullScreen hides the system bars and is applied again on resume,
 * prepare, size change and play success. Playback follows the page's visibility: stopped in
 * onStop, started again in onRestart, and the player released in onDestroy.
 */
package com.norlara.fresh.module.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseErrorActivity;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放监控视频页面
 */
public class CameraActivity extends BaseErrorActivity {
    /**
     * Found in initView; fullScreen and the lifecycle methods all call into it.
     */
    EZUIPlayer mPlayer;
    String mAccessToken;
    /**
     * Device number and code from the intent; both go into the stream URL.
     */
    String num,code;

    @Override
    protected BaseActivity.BarMode setBarMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        mPlayer = (EZUIPlayer) findViewById(R.id.player_ui);
        fullScreen();
    }

    @Override
    public void onRefreshNet() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        num = intent.getStringExtra("num");
        code = intent.getStringExtra("code");
        // The kit is initialized before the token request, so setAccessToken below acts on an
        // initialized kit.
        EZUIKit.initWithAppKey(getApplication(), "YOUR_EZVIZ_APP_KEY");
        sendNetRequest(mApi.getCameraToken(), new BaseSubscriber<ResponseBody>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // An unreadable answer gives the same toast as a missing token and closes the page.
                try {
                    String result = responseBody.string();
                    JSONObject object = new JSONObject(result);
                    // optString gives an empty string when the key is missing, so a response
                    // without "accesstoken" fails the check below.
                    mAccessToken = object.optString("accesstoken");
                    if (TextUtils.isEmpty(mAccessToken)) {
                        showToast(R.string.error_bad_response);
                        finish();
                        return;
                    }
                    EZUIKit.setAccessToken(mAccessToken);
                    // The callback is registered before setUrl, so onPrepared is already in place
                    // to start playback once the stream is ready.
                    mPlayer.setCallBack(new EZUIPlayer.EZUIPlayerCallBack() {
                        @Override
                        public void onPlaySuccess() {
                            //播放成功保持屏幕常亮，这里是可以单独设置的
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            fullScreen();
                        }

                        @Override
                        public void onPlayFail(EZUIError ezuiError) {
                        }

                        @Override
                        public void onVideoSizeChange(int width, int height) {
                            fullScreen();
                        }

                        @Override
                        public void onPrepared() {
                            mPlayer.startPlay();
                            fullScreen();
                        }

                        @Override
                        public void onPlayTime(Calendar calendar) {

                        }

                        @Override
                        public void onPlayFinish() {
                            // Clears the keep-screen-on flag that onPlaySuccess sets, so the
                            // screen can time out again once the stream ends.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                    //设置取流地址
                    String url = "ezopen://" + code + "@open.ys7.com/" + num + "/1.live";
                    // The address joins the device code and number, ending in the fixed "/1.live"
                    // path.
                    mPlayer.setUrl(url);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.error_bad_response);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入Activity后让视频也填充全屏
        fullScreen();
    }

    void fullScreen() {
        // Immersive sticky mode lets the bars show briefly on a swipe and then hide again by
        // themselves; the flags are set on the player view.
        mPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The page is shown again after onStop, so the stopped stream plays again.
        mPlayer.startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the page is hidden and starts again in onRestart. releasePlayer
        // in onDestroy frees the player for good.
        mPlayer.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.releasePlayer();
    }

    /**
     * Has the signature that a layout onClick attribute needs; it only finishes the page.
     */
    public void clickFinish(View v) {
        finish();
    }

}

// Stand-in for the EZVIZ UIKit (com.ezvizuikit.open), which no registry serves: only the members
// this app calls. No camera stream is fetched or shown.
package com.ezvizuikit.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Player view that shows nothing and answers through its callback, each answer posted on the
 * main looper: setUrl prepares (onPrepared, or onPlayFail without a token or url), startPlay
 * after that reports onPlaySuccess (else onPlayFail). stopPlay and releasePlayer drop the answers
 * not yet delivered.
 */
public class EZUIPlayer extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EZUIPlayerCallBack mCallBack;
    private boolean mPrepared;

    public EZUIPlayer(Context context) {
        super(context);
    }

    public EZUIPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(EZUIPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    public void setUrl(String url) {
        mPrepared = !TextUtils.isEmpty(EZUIKit.sAccessToken) && !TextUtils.isEmpty(url);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack == null) {
                    return;
                }
                if (mPrepared) {
                    mCallBack.onPrepared();
                } else {
                    mCallBack.onPlayFail(new EZUIError("没有可用的播放地址或令牌"));
                }
            }
        });
    }

    public void startPlay() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack == null) {
                    return;
                }
                if (mPrepared) {
                    mCallBack.onPlaySuccess();
                } else {
                    mCallBack.onPlayFail(new EZUIError("播放器未准备好"));
                }
            }
        });
    }

    public void stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void releasePlayer() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mCallBack = null;
    }

    public interface EZUIPlayerCallBack {
        void onPlaySuccess();

        void onPlayFail(EZUIError error);

        void onVideoSizeChange(int width, int height);

        void onPrepared();

        void onPlayTime(Calendar calendar);

        void onPlayFinish();
    }
}

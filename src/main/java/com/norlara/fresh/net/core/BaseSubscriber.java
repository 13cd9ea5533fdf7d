/*
 * Subclasses supply onNext and the ResponeThrowable overload of onError; onCompleted and the
 * Throwable overload are handled here.
 */
package com.norlara.fresh.net.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.norlara.fresh.utils.LogUtil;

import rx.Subscriber;

/**
 * 网络请求订阅者 onStart shows a progress dialog (on an Activity that is not finishing);
 * onCompleted and onError close it. onError(Throwable) toasts the converted error and passes it
 * to onError(ResponeThrowable).
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private Context mSubscriberContext;
    private String mLoadingMessage;
    private ProgressDialog mLoadingDialog;

    public BaseSubscriber(Context context) {
        this(context, "加载中...");
    }

    public BaseSubscriber(Context context, String message) {
        mSubscriberContext = context;
        mLoadingMessage = message;
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable e);

    @Override
    public void onStart() {
        // A context that is not an Activity, such as the application context, gets no dialog,
        // because ProgressDialog needs an Activity window.
        if (!(mSubscriberContext instanceof Activity) || ((Activity) mSubscriberContext).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) mSubscriberContext;
        // onStart runs on the subscribing thread, which may be a background thread, so the dialog
        // is built on the UI thread. The checks are repeated inside the Runnable because the
        // Activity may finish, or the subscription may end, before it runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || isUnsubscribed()) {
                    return;
                }
                mLoadingDialog = new ProgressDialog(activity);
                mLoadingDialog.setMessage(mLoadingMessage);
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        ExceptionHandle.ResponeThrowable responeThrowable = ExceptionHandle.handleException(e);
        LogUtil.e("onError()-------------->>" + e.toString());
        // Toast.makeText needs a thread with a Looper, so this method must run on such a thread,
        // normally the main thread.
        if (mSubscriberContext != null) {
            Toast.makeText(mSubscriberContext, responeThrowable.message, Toast.LENGTH_SHORT).show();
        }
        // The static type of responeThrowable selects the abstract overload, so this call does not
        // recurse into onError(Throwable).
        onError(responeThrowable);
    }

    private void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}

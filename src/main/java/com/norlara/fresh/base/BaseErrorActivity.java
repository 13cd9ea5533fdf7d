/*
 * Adds a network-error layout with a retry button to BaseActivity, plus an RxJava subscriber that
 * routes stream events into ResponseListener callbacks. sendNetRequest runs the work on the io
 * scheduler and delivers results on the main thread, where the callbacks update views. A failure
 * shows the error layout, and the retry button hides it and calls onRefreshNet. initView must run
 * before any error arrives, because onErrorNet uses the two views it looks up.
 */
package com.norlara.fresh.base;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norlara.fresh.R;
import com.norlara.fresh.net.ResponseListener;
import com.norlara.fresh.utils.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseErrorActivity extends BaseActivity {
    protected RelativeLayout layout_error;
    protected Button btn_refresh;

    @Override
    protected void initView() {
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        layout_error = (RelativeLayout) findViewById(R.id.layout_net_error);
    }

    /**
     * Inner, non-static class, so it can reach the enclosing activity's error layout; each item
     * goes to onResponseSuccess, and completion only logs.
     */
    public abstract class HttpBaseErrorSubscriber<T> extends Subscriber<T> implements ResponseListener<T> {
        @Override
        public void onCompleted() {
            LogUtil.e("onCompleted()-------------->>");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("onError()-------------->>" + e.toString());
            // The error layout is shown and its retry armed before the callback runs, so
            // onResponseError can hide it again.
            onErrorNet();
            onResponseError(e.toString());
        }

        @Override
        public void onNext(T t) {
            LogUtil.e("onNext()-------------->>");
            onResponseSuccess(t);
        }
    }

    /**
     * Raw types: the subscriber's type parameter is not checked against the type of item the
     * observable emits.
     */
    public void sendNetRequest(Observable observable, HttpBaseErrorSubscriber subscriber) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * One listener shared by every error; hiding the layout first lets a later failure show it
     * again through onErrorNet.
     */
    protected View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            layout_error.setVisibility(View.GONE);
            onRefreshNet();
        }
    };

    protected void onErrorNet() {
        layout_error.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(refreshListener);
    }

    public abstract void onRefreshNet();

}

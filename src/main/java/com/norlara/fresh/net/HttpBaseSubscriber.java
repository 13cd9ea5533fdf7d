/*
 * RxJava subscriber base that turns stream events into ResponseListener calls. Each onNext item
 * goes to onResponseSuccess, an error's toString text goes to onResponseError, and completion is
 * only logged.
 */
package com.norlara.fresh.net;

import com.norlara.fresh.utils.LogUtil;

import rx.Subscriber;

/**
 * 网络请求类
 */
public abstract class HttpBaseSubscriber<T> extends Subscriber<T> implements ResponseListener<T> {


    @Override
    public void onCompleted() {
        LogUtil.e("onCompleted()-------------->>");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError()-------------->>" + e.toString());
        // The exception text, not the exception itself, is all the subclass receives.
        onResponseError(e.toString());
    }

    @Override
    public void onNext(T t) {
        LogUtil.e("onNext()-------------->>");
        onResponseSuccess(t);
    }
}

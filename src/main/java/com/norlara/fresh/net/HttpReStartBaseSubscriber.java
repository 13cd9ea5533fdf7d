/*
 * RxJava subscriber that asks its subclass to reissue a request after errors, up to maxTimes
 * restarts, while reporting every error through onResponseError.
 */
package com.norlara.fresh.net;

import com.norlara.fresh.utils.LogUtil;

import rx.Subscriber;

/**
 * 网络请求类
 */
public abstract class HttpReStartBaseSubscriber<T> extends Subscriber<T> implements ResponseRestartListener<T> {


    /**
     * Counts errors seen by this subscriber instance; it starts at 0.
     */
    int serviceTimes;   //当前服务器请求次数
    int maxTimes = 3;   //最大服务器请求次数


    @Override
    public void onCompleted() {
        LogUtil.e("onCompleted()-------------->>");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError()-------------->>" + e.toString());

        serviceTimes++;
        // With maxTimes 3, errors one to three call onReStart and the fourth and later do not.
        if(serviceTimes<=maxTimes){
            onReStart();    //未超过最大请求次数时重新请求
        }
        // Runs on every error, including those that also triggered a restart.
        onResponseError(e.toString());
    }

    @Override
    public void onNext(T t) {
        LogUtil.e("onNext()-------------->>");
        onResponseSuccess(t);
    }

}

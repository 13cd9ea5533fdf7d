/*
 * Subscriber base that overrides onError with the parent's own steps: log the exception, then
 * forward its toString text to onResponseError.
 */
package com.norlara.fresh.net;

import com.norlara.fresh.utils.LogUtil;

/**
 * 网络请求类
 */
public abstract class HttpBaseErrorSubscriber<T> extends HttpBaseSubscriber<T> implements ResponseListener<T> {

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError()-------------->>" + e.toString());
        onResponseError(e.toString());
    }

}

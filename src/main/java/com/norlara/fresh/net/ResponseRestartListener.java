/*
 * ResponseListener's two callbacks plus onReStart, which HttpReStartBaseSubscriber calls to
 * reissue a failed request.
 */
package com.norlara.fresh.net;

/**
 * 网络请求类
 */
public interface ResponseRestartListener<V> {

    void onResponseSuccess(V v);

    void onResponseError(String error);

    void onReStart();   //服务器重新请求


}

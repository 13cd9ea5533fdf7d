/*
 * Result callback for a typed request: the value on success, or an error text.
 */
package com.norlara.fresh.net;

/**
 * 网络请求类
 */
public interface ResponseListener<V> {

    void onResponseSuccess(V v);

    void onResponseError(String error);

}

/*
 * Callback pair for a network call: the raw response text or an error message.
 */
package com.norlara.fresh.net;

/**
 * Describe:处理网络的一些返回结果
 */

public interface NetResponse {

    void onResponse(String response);

    void onError(String message);
}

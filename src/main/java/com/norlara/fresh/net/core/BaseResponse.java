package com.norlara.fresh.net.core;

/**
 * Description ：基础数据模型层
 */
public interface BaseResponse<T> {
    /**
     * 获取数据
     * @return T
     */
    T getData();

    /**
     * 判断 {@code T} 是否请求成功
     * @return true 请求成功
     */
    boolean isOk();

    /**
     * 错误提示信息
     * @return
     */
    String erroeMsg();
}

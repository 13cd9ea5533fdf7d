/*
 * Callback carrying a screen tag and a price tag to filter goods by.
 */
package com.norlara.fresh.myinterface;

/**
 * Describe:筛选商品接口
 */

public interface ScreenClassifyGoodsListener {
    void screenClassifyGoods(String screenTag, String priceTag);
}

/*
 * Callbacks from cart rows to their host, to recompute totals and to record a good's or a seller's
 * checked state by index.
 */
package com.norlara.fresh.myinterface;

/**
 * 通知刷新商品总量的接口
 */
public interface NotifyShopCartRefreshTotalListener {
    void notifyShopCartRefreshTotal();

    void signCheckedGoods(int childPosition, int parentPosition, boolean isChecked);

    void signCheckedSeller(int parentPosition, boolean isChecked);
}

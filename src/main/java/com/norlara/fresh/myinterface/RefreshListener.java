/*
 * Callback a component uses to ask its listener to reload.
 */
package com.norlara.fresh.myinterface;

/**
 * Describe:刷新接口
 */

public interface RefreshListener {
    void notifyRefresh();

}

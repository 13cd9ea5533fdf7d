/*
 * Callback that hands the current city name to its listener.
 */
package com.norlara.fresh.myinterface;

/**
 * 更新当前城市的接口
 */
public interface RefreshNowCityListener {
    void setNowCity(String city);
}

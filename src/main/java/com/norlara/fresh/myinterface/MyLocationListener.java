/*
 * Base location callback for the Baidu location SDK: each received fix is logged with its
 * province, city and type code, then the city goes to the subclass through setCity.
 */
package com.norlara.fresh.myinterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.norlara.fresh.utils.LogUtil;

public abstract class MyLocationListener extends BDAbstractLocationListener{
    @Override
    public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();
            String province = location.getProvince();
            String city = location.getCity();
            LogUtil.e("获取省份====>>"+province+"\n获取城市====>>"+city+"\n错误码====>>"+locType);
            // A missing city is replaced by 全国, so setCity never receives null.
            setCity(city==null?"全国":city);
    }
    //设置城市
    public abstract void setCity(String city);
}

/*
 * Wraps a list of DataBean entries whose only value is com_location; a missing data key leaves
 * getData null rather than an empty list.
 */
package com.norlara.fresh.module.home.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

/**
 * The hot cities (com_location is the city name).
 */
public class HotCityBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String com_location;

        public String getCom_location() {
            return com_location;
        }
    }
}

/*
 * data.num is an int, so an absent num key reads as 0, while a missing data object makes getData
 * return null.
 */
package com.norlara.fresh.module.shopcart.bean;

import com.norlara.fresh.basedata.BaseDataNull;

/**
 * Number of goods in the cart (data.num).
 */
public class GoodNumBean extends BaseDataNull {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int num;

        public int getNum() {
            return num;
        }
    }
}

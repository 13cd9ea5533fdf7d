/*
 * Carries a list of product suggestions, each giving pro_name plus the pro_id and merchant_id that
 * identify the product.
 */
package com.norlara.fresh.module.home.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

/**
 * Search suggestions.
 */
public class SearchBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * All three values are strings, ids included, so compare them with equals and not with ==.
         */
        private String pro_name;
        private String pro_id;
        private String merchant_id;

        public String getPro_name() {
            return pro_name;
        }

        public String getPro_id() {
            return pro_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }
    }
}

/*
 * Parses the merchant info reply. BaseDataNull supplies state and msg, data holds the merchant's
 * name, address, phone and photo1, and list holds the merchant's goods at the top level beside
 * data.
 */
package com.norlara.fresh.module.boutique.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

/**
 * One merchant (data) and its goods (list, beside data).
 */
public class MerchantsBean extends BaseDataNull {

    private DataBean data;
    /**
     * Null when the reply has no list key.
     */
    private List<ListBean> list;

    public DataBean getData() {
        return data;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class DataBean {

        private String com_name;
        private String com_address;
        private String com_tel;
        private String photo1;

        public String getCom_name() {
            return com_name;
        }

        public String getCom_address() {
            return com_address;
        }

        public String getCom_tel() {
            return com_tel;
        }

        public String getPhoto1() {
            return photo1;
        }
    }

    public static class ListBean {

        private String pro_name;
        /**
         * Both prices are doubles, so a key missing from the reply leaves 0.0 rather than null.
         */
        private double special_offer;
        private double price;
        private String pro_id;
        private String merchant_id;
        private String cover;

        public String getPro_name() {
            return pro_name;
        }

        public double getSpecial_offer() {
            return special_offer;
        }

        public double getPrice() {
            return price;
        }

        public String getPro_id() {
            return pro_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getCover() {
            return cover;
        }
    }
}

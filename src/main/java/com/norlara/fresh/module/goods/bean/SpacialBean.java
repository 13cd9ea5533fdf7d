/*
 * Parses the special offers reply: img holds the header picture and list the goods, each with
 * special_offer and price as doubles plus the pro_id and merchant_id used by later calls.
 */
package com.norlara.fresh.module.goods.bean;

import java.util.List;

/**
 * Today's special offers: a header picture (img) and the goods.
 */
public class SpacialBean {

    private String img;
    private List<ListBean> list;

    public String getImg() {
        return img;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String pro_name;
        /**
         * A key missing from the reply leaves 0.0, since Gson keeps primitive fields at their
         * default.
         */
        private double special_offer;
        private double price;
        private String cover;
        private String pro_id;
        private String merchant_id;

        public String getPro_name() {
            return pro_name;
        }

        public double getSpecial_offer() {
            return special_offer;
        }

        public double getPrice() {
            return price;
        }

        public String getCover() {
            return cover;
        }

        public String getPro_id() {
            return pro_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }
    }
}

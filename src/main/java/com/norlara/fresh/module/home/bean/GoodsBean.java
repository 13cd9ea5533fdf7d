/*
 * Holds one page of goods from a response as a list of DataBean entries, each with a name, two
 * prices, a cover image and the product and merchant ids, all kept as strings.
 */
package com.norlara.fresh.module.home.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

/**
 * A page of goods. special_offer "0.00" means no offer.
 */
public class GoodsBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String pro_name;
        /**
         * special_offer and price are both decimal strings, so compare them as numbers and not as
         * text, since "10.00" sorts before "9.00" as text.
         */
        private String special_offer;
        private String price;
        private String cover;
        private String pro_id;
        private String merchant_id;

        public String getPro_name() {
            return pro_name;
        }

        public String getSpecial_offer() {
            return special_offer;
        }

        public String getPrice() {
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

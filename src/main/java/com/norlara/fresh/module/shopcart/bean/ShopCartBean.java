/*
 * Holds the cart as seller groups, each with a list of lines. The server supplies the names,
 * prices, counts and stock, while the checked flags at both levels live only on the client and
 * change through the setters.
 */
package com.norlara.fresh.module.shopcart.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.io.Serializable;
import java.util.List;

/**
 * The cart, grouped by seller (data[].name). checked is the client-side selection; every line
 * starts checked.
 */
public class ShopCartBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Both levels are Serializable, so a whole group with its lines can be passed in an Intent or
     * Bundle; Gson fills List fields with an ArrayList, which is serializable too.
     */
    public static class DataBean implements Serializable {

        private String name;
        /**
         * This initializer takes effect because the class has a no-argument constructor, which
         * Gson calls before it sets the fields; a checked key in the JSON would still overwrite
         * it.
         */
        private boolean checked = true;
        private List<ListBean> list;

        public DataBean() {
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One cart line. price and special_offer are decimal Strings ("0.00" = no offer).
         */
        public static class ListBean implements Serializable {

            private String pro_id;
            private String cart_id;
            private String pro_name;
            private String cover;
            private String price;
            private String special_offer;
            private int buy_num;
            private int stock;
            private boolean checked = true;

            public String getPro_id() {
                return pro_id;
            }

            public String getCart_id() {
                return cart_id;
            }

            public String getPro_name() {
                return pro_name;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getSpecial_offer() {
                return special_offer;
            }

            public int getBuy_num() {
                return buy_num;
            }

            /**
             * No bound is applied here, so a value above stock or below 1 is stored as given.
             */
            public void setBuy_num(int buy_num) {
                this.buy_num = buy_num;
            }

            public int getStock() {
                return stock;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}

/*
 * Describes one order: its number and time, the receiver's real_name, phone and address, the
 * message and remarks, the pay_type code, and a list of goods lines, each with a name, unit price,
 * line total, count and picture.
 */
package com.norlara.fresh.module.order.bean;

import java.util.List;

/**
 * One order with its address snapshot and its goods lines. pay_type "1" = WeChat.
 */
public class DetailOrderBean {

    private String order_num;
    private String addtime;
    private String real_name;
    private String phone;
    private String address;
    private String message;
    private String remarks;
    /**
     * pay_type is a string code; test it with "1".equals(pay_type), which also copes with null.
     */
    private String pay_type;
    private List<ListBean> list;

    public String getOrder_num() {
        return order_num;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPay_type() {
        return pay_type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String product_name;
        /**
         * Prices are doubles while product_num is a string, so checking a line total against price
         * times count needs product_num parsed first; doubles can differ in their last digits, so
         * round both values before comparing them.
         */
        private double product_price;
        private double product_total;
        private String product_num;
        private String pic;

        public String getProduct_name() {
            return product_name;
        }

        public double getProduct_price() {
            return product_price;
        }

        public double getProduct_total() {
            return product_total;
        }

        public String getProduct_num() {
            return product_num;
        }

        public String getPic() {
            return pic;
        }
    }
}

/*
 * Holds a page of orders, each with a status code, time, total, order_id, order_num and a list
 * that carries only a picture per item.
 */
package com.norlara.fresh.module.order.bean;

import java.util.List;

/**
 * A page of the user's orders; order_status "0" unpaid ... "8" cancelled.
 */
public class GetOrderListBean {

    private List<OrderListBean> order_list;

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {

        private String order_status;
        private String addtime;
        /**
         * total is a double, unlike the string amounts in the cart and goods beans, so it needs
         * formatting for display; for example, 12.5 prints as 12.5, not 12.50.
         */
        private double total;
        private String order_id;
        private String order_num;
        private List<ListBean> list;

        public String getOrder_status() {
            return order_status;
        }

        public String getAddtime() {
            return addtime;
        }

        public double getTotal() {
            return total;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}

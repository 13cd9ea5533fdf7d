/*
 * Holds a parsed response made of a list of entries, each with a company name, location, address,
 * first photo and merchant id, all kept as strings. It adds only the data list to what
 * BaseDataNull carries. Every accessor is a plain get or set with no checks, so any field can be
 * null.
 */
package com.norlara.fresh.module.boutique.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

public class BoutiquePastureBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer BoutiquePastureBean; there is one
     * instance per entry in data.
     */
    public static class DataBean {

        private String com_name;
        private String com_location;
        private String com_address;
        private String photo1;
        private String merchant_id;

        public String getCom_name() {
            return com_name;
        }

        public void setCom_name(String com_name) {
            this.com_name = com_name;
        }

        public String getCom_location() {
            return com_location;
        }

        public void setCom_location(String com_location) {
            this.com_location = com_location;
        }

        public String getCom_address() {
            return com_address;
        }

        public void setCom_address(String com_address) {
            this.com_address = com_address;
        }

        public String getPhoto1() {
            return photo1;
        }

        public void setPhoto1(String photo1) {
            this.photo1 = photo1;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }
    }
}

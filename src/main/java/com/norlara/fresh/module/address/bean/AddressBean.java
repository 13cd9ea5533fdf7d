/*
 * Holds the reply of the address list call: a list of DataBean entries, each with contact and
 * location fields plus the address_id that other calls take.
 */
package com.norlara.fresh.module.address.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class AddressBean {

    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address; code is the house number.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String phone;
        private String city;
        private String address;
        private String code;
        /**
         * The value sent as address_id by the address and order calls.
         */
        private String address_id;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }

        public String getAddress_id() {
            return address_id;
        }
    }
}

/*
 * Wraps in data the signed parameters for starting a payment: app id, partner id, nonce,
 * timestamp, prepay id, package and sign, all as strings.
 */
package com.norlara.fresh.module.order.bean;

import com.google.gson.annotations.SerializedName;
import com.norlara.fresh.basedata.BaseDataNull;

/**
 * The signed WeChat Pay client parameters of an order.
 */
public class WxPayBean extends BaseDataNull {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String partnerid;
        private String noncestr;
        private String timestamp;
        private String prepayid;
        private String sign;
        /**
         * package is a Java keyword and cannot name a field, so the field is called packageX and
         * the annotation binds it to the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageX() {
            return packageX;
        }

        /**
         * Prints the field under the label package, matching the JSON key rather than the Java
         * name.
         */
        @Override
        public String toString() {
            return "DataBean{appid=" + appid + ", partnerid=" + partnerid + ", noncestr=" + noncestr
                    + ", timestamp=" + timestamp + ", prepayid=" + prepayid + ", sign=" + sign
                    + ", package=" + packageX + "}";
        }
    }
}

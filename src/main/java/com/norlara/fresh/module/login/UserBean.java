/*
 * Wraps one user record in data; the record holds phone, consumer_id, head_img, nickname, brithday
 * and sex, all as strings.
 */
package com.norlara.fresh.module.login;

import com.norlara.fresh.basedata.BaseDataNull;

import java.io.Serializable;

/**
 * Login/register answer; data is the user (also the whole answer of getUserInfo).
 */
public class UserBean extends BaseDataNull {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean is Serializable, so it can be put into an Intent extra or a Bundle; all its fields
     * are Strings, which are serializable too.
     */
    public static class DataBean implements Serializable {

        private String phone;
        private String consumer_id;
        private String head_img;
        private String nickname;
        private String brithday;
        private String sex;

        public String getPhone() {
            return phone;
        }

        public String getConsumer_id() {
            return consumer_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBrithday() {
            return brithday;
        }

        public String getSex() {
            return sex;
        }
    }
}

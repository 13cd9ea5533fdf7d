package com.norlara.fresh.module.goods.bean;

import java.util.List;

/**
 * The farm cameras: num is the device serial, code its verification code, status 0 = offline.
 */
public class CameraBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String pic;
        private int status;
        private String code;
        private String num;

        public String getPic() {
            return pic;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getNum() {
            return num;
        }
    }
}

/*
 * Parses the category reply: envelope fields from BaseDataNull plus a list of name and class_id
 * pairs; class_id is the value getClassifyGoods takes.
 */
package com.norlara.fresh.module.classify.bean;

import com.norlara.fresh.basedata.BaseDataNull;

import java.util.List;

/**
 * The goods categories.
 */
public class ClassifyBean extends BaseDataNull {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String class_name;
        private String class_id;

        public String getClass_name() {
            return class_name;
        }

        public String getClass_id() {
            return class_id;
        }
    }
}

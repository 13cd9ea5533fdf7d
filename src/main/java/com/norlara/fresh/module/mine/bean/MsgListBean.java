/*
 * Lists the user's messages; each has a title, content, addtime and id as strings, plus a numeric
 * read flag.
 */
package com.norlara.fresh.module.mine.bean;

import java.util.List;

/**
 * The user's messages; is_read 0 = unread, 1 = read.
 */
public class MsgListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * is_read is an int, so a message whose is_read key is absent reads as 0 and counts as
         * unread.
         */
        private int is_read;
        private String title;
        private String content;
        private String addtime;
        private String id;

        public int getIs_read() {
            return is_read;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getId() {
            return id;
        }
    }
}

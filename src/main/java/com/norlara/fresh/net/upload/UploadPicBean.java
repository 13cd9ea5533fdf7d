package com.norlara.fresh.net.upload;

/**
 * Answer of a picture upload: data.lujing is the server path of the uploaded file.
 */
public class UploadPicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String lujing;

        public String getLujing() {
            return lujing;
        }
    }
}

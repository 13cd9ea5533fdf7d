package com.norlara.fresh.module.mine.bean;

/**
 * The newest app version; versionCode 0 means no information.
 */
public class VersionBean {

    private int versionCode;
    private String url;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }
}

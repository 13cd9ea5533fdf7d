package com.norlara.fresh.basedata;

/**
 * Response envelope with a String state ("1" = success) and a message.
 */
public class BaseDataNull {

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}

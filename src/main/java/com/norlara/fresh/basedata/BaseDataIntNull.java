package com.norlara.fresh.basedata;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope with an int state (1 = success) and a message. The order calls send the
 * state under the key "status".
 */
public class BaseDataIntNull {

    @SerializedName(value = "state", alternate = {"status"})
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}

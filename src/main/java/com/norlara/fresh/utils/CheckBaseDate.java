/*
 * Decides whether a server response signals success. The overloads that take a BaseActivity also
 * show a toast on failure. Success means a state of 1: the string "1" for BaseDataNull and for the
 * JSON state field, or the int 1 for BaseDataIntNull and for the JSON status field. Failure toasts
 * use the server msg and fall back to the error_bad_response string; the overloads without an
 * activity only return the result.
 */
package com.norlara.fresh.utils;

import android.text.TextUtils;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataIntNull;
import com.norlara.fresh.basedata.BaseDataNull;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBaseDate {

    /**
     * A null model counts as failure and shows the generic error toast before any field is read.
     */
    public static boolean checkBaseDateSuccess(BaseDataNull baseData, BaseActivity activity){

        boolean isSuccess = false;
        if (baseData == null ){
            LogUtil.e("baseDataNull==============>>");
            activity.showToast(R.string.error_bad_response);
            return isSuccess;
        }
        String state = baseData.getState();
        String msg = baseData.getMsg();
        // Only the exact string "1" succeeds, so "01" or " 1" fail.
        if (state.equals("1")){
            isSuccess = true;
        }else {
            LogUtil.e(" if (!state.equals(\"1\")) ==============>>");
            // Only a null msg falls back to the resource string; an empty msg is passed to
            // showToast as it is.
            if(msg == null) {
                msg = activity.getString(R.string.error_bad_response);
            }
            activity.showToast(msg);
        }
        return isSuccess;
    }

    public static boolean checkBaseDateSuccess(BaseDataIntNull baseData, BaseActivity activity){

        boolean isSuccess = false;
        if (baseData == null ){
            activity.showToast(R.string.error_bad_response);
            return isSuccess;
        }
        int state = baseData.getState();
        String msg = baseData.getMsg();
        if (state == 1){
            isSuccess = true;
        }else {
            if(msg == null) {
                msg = activity.getString(R.string.error_bad_response);
            }
            activity.showToast(msg);
        }
        return isSuccess;
    }

    /**
     * Silent variant: a null model or any state other than 1 returns false without a toast.
     */
    public static boolean checkBaseDateSuccess(BaseDataIntNull baseData){

        boolean isSuccess = false;
        if (baseData != null ){
            int state = baseData.getState();
            if (state == 1){
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    public static boolean checkBaseDateSuccess(BaseDataNull baseData){

        boolean isSuccess = false;
        if (baseData != null ){
            String state = baseData.getState();
            if (state.equals("1")){
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * optString returns an empty string for a missing state, so such a response fails and toasts
     * msg or the fallback. Text that does not parse as JSON is caught and shows the generic error
     * toast.
     */
    public static boolean checkBaseDateSuccess(String response, BaseActivity activity) {
        JSONObject object;
        boolean isSuccess = false;
        try {
            object = new JSONObject(response);
            String state = object.optString("state");
            String msg = object.optString("msg");
            if (state.equals("1")) {
                isSuccess = true;
            } else {
                if(TextUtils.isEmpty(msg)) {
                    msg = activity.getString(R.string.error_bad_response);
                }
                activity.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(R.string.error_bad_response);
        }
        return isSuccess;
    }

    /**
     * Reads the key status, not state, as an int; optInt gives 0 when it is missing or not
     * numeric, and 0 counts as failure.
     */
    public static boolean checkBaseDateSuccessInt(String response, BaseActivity activity) {
        JSONObject object;
        boolean isSuccess = false;
        try {
            object = new JSONObject(response);
            int state = object.optInt("status");
            String msg = object.optString("msg");
            if (state == 1) {
                isSuccess = true;
            } else {
                if(TextUtils.isEmpty(msg)) {
                    msg = activity.getString(R.string.error_bad_response);
                }
                activity.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(R.string.error_bad_response);
        }
        return isSuccess;
    }

    /**
     * 后台
     * @param response
     * @return
     */
    public static boolean checkBaseDateSuccess(String response) {
        // Silent string variant: a parse error is only printed, and the method returns false.
        JSONObject object;
        boolean isSuccess = false;
        try {
            object = new JSONObject(response);
            String state = object.optString("state");
            if (state.equals("1")) {
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}

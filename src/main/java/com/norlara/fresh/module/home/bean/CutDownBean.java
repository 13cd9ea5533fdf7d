package com.norlara.fresh.module.home.bean;

import com.norlara.fresh.basedata.BaseDataNull;

/**
 * Special-offer countdown: time.timestamp is the number of seconds remaining.
 */
public class CutDownBean extends BaseDataNull {

    private TimeBean time;

    public TimeBean getTime() {
        return time;
    }

    public static class TimeBean {

        private int timestamp;

        public int getTimestamp() {
            return timestamp;
        }
    }
}

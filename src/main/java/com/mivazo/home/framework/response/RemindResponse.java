/*
 * Holds a list of reminder entries. Each entry has display text, a duration, a time unit and a
 * reminder type, and toString formats an entry for logging.
 */
package com.mivazo.home.framework.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class RemindResponse {

    /**
     * Starts as an empty list, so callers can loop over it without a null check unless it is
     * replaced.
     */
    public List<RemindBean> reminderInfoList = new ArrayList<>();

    /*
        "reminderType": 1, # 消息类型，1-司机到达 2-取消提醒 3-加价
        "timeUnitType": 1,  # 1-分钟
        "showCopy": "司机已到达目的地",   #[展示文案]
        "duration": 4
     */
    public static class RemindBean {

        public String showCopy = "";
        public Integer duration = null;
        public Integer timeUnitType = null;
        public Integer reminderType = null;

        /**
         * Labels each entry "ReminderInfoList". Integer fields that were never set print as
         * "null".
         */
        @NonNull
        @Override
        public String toString() {
            return "ReminderInfoList{" +
                    "showCopy='" + showCopy + '\'' +
                    ", duration=" + duration +
                    ", timeUnitType=" + timeUnitType +
                    ", reminderType=" + reminderType +
                    '}';
        }
    }
}

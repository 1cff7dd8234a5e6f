/*
 * Getter-only invitee-list response: a status string and a Data block holding the invitee list,
 * the master list, earnings figures as strings, an html_base64ed string and two SMS entries typed
 * as FriendsBottomResponce.SmsBean.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 徒弟列表应答
 */
public class MyTuerListResponse {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Both lists have no initializer, so either may be null when absent; check before
         * iterating.
         */
        private List<MyTuerInfo> tuerlist;
        private List<MasterInfo> master;
        /**
         * history, today and yestoday are kept as strings as received; summing or comparing them
         * requires parsing.
         */
        private String history;
        private String today;
        private String yestoday;
        private String app_nums;
        private String html_base64ed;
        /**
         * urge_sms and wakeup_sms share the same SmsBean type, so code that reads one can read the
         * other.
         */
        private FriendsBottomResponce.SmsBean urge_sms;
        private FriendsBottomResponce.SmsBean wakeup_sms;

        public List<MyTuerInfo> getTuerlist() {
            return tuerlist;
        }

        public List<MasterInfo> getMaster() {
            return master;
        }

        public String getHistory() {
            return history;
        }

        public String getToday() {
            return today;
        }

        public String getYestoday() {
            return yestoday;
        }

        public String getApp_nums() {
            return app_nums;
        }

        public String getHtml_base64ed() {
            return html_base64ed;
        }

        public FriendsBottomResponce.SmsBean getUrge_sms() {
            return urge_sms;
        }

        public FriendsBottomResponce.SmsBean getWakeup_sms() {
            return wakeup_sms;
        }
    }
}

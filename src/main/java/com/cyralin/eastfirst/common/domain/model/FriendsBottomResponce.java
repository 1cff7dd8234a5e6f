/*
 * Response bean for the friends section. It holds figures for today, yesterday and history, a
 * count of apps, details of the master account, a list of friend entries, and two SMS templates
 * that share the SmsBean shape. It only holds data: each setter stores the reference it is given,
 * and no getter fills in defaults.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

public class FriendsBottomResponce {

    /**
     * All scalar values here are Strings, even numeric-looking ones, so callers must parse them
     * before doing arithmetic.
     */
    private String app_nums;
    private String master_accid;
    private String master_nickname;
    private String master_headpic;
    private String master_ytdbnous;
    private String html_base64ed;
    private String today;
    private String yestoday;
    private String history;
    /**
     * Has no initializer, so it stays null until set; check it before iterating.
     */
    private List<FriendsBottomInfo> list;
    /**
     * wakeup_sms and urge_sms share the SmsBean type, and either one may be null independently of
     * the other.
     */
    private SmsBean wakeup_sms;
    private SmsBean urge_sms;





    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    public String getYestoday() {
        return yestoday;
    }

    public void setYestoday(String yestoday) {
        this.yestoday = yestoday;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public List<FriendsBottomInfo> getList() {
        return list;
    }

    public void setList(List<FriendsBottomInfo> list) {
        this.list = list;
    }

    public SmsBean getWakeup_sms() {
        return wakeup_sms;
    }

    public void setWakeup_sms(SmsBean wakeup_sms) {
        this.wakeup_sms = wakeup_sms;
    }

    public SmsBean getUrge_sms() {
        return urge_sms;
    }

    public void setUrge_sms(SmsBean urge_sms) {
        this.urge_sms = urge_sms;
    }

    public String getApp_nums() {
        return app_nums;
    }

    public void setApp_nums(String app_nums) {
        this.app_nums = app_nums;
    }

    public String getMaster_accid() {
        return master_accid;
    }

    public void setMaster_accid(String master_accid) {
        this.master_accid = master_accid;
    }


    public String getMaster_nickname() {
        return master_nickname;
    }

    public void setMaster_nickname(String master_nickname) {
        this.master_nickname = master_nickname;
    }

    public String getMaster_headpic() {
        return master_headpic;
    }

    public void setMaster_headpic(String master_headpic) {
        this.master_headpic = master_headpic;
    }

    public String getMaster_ytdbnous() {
        return master_ytdbnous;
    }

    public void setMaster_ytdbnous(String master_ytdbnous) {
        this.master_ytdbnous = master_ytdbnous;
    }

    /**
     * Static nested class, so it can be created without a FriendsBottomResponce instance, unlike
     * the inner Data classes elsewhere in this package.
     */
    public static class SmsBean {

        private String url;
        private String url_f;
        /**
         * Holds a list of message strings; like the other fields, it is null until set.
         */
        private List<String> msg;

        public List<String> getMsg() {
            return msg;
        }

        public void setMsg(List<String> msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_f() {
            return url_f;
        }

        public void setUrl_f(String url_f) {
            this.url_f = url_f;
        }
    }

}

/*
 * Holds the data of one push message, built either from a JSON string by the one-argument
 * constructor or field by field through setters after the no-argument constructor. The JSON
 * constructor reads a fixed set of keys in three groups: required strings read with getString,
 * optional keys guarded by has(), and optString keys. It then applies one rule that ties preload
 * to push_type. Parse errors are caught inside the constructor, so the caller gets an object back
 * either way, but it may be only partly filled.
 */
package com.cyralin.eastfirst.common.domain.model;

import org.json.JSONObject;

public class NewsPushInfo {
    /**
     * Set by the JSON constructor only if it gets past this key; a missing title stops parsing at
     * once and leaves every field at its default.
     */
    private String title;
    private String content;
    // 快讯icon
    private String icon_url;
    // 跳转连接
    private String url;
    /**
     * 用来区分类型
     */
    private String is_url;
    /**
     * Neither constructor assigns livecode, custom_icon or time; they change only through their
     * setters.
     */
    private String livecode;
    private String custom_icon;
    private String time;
    /**
     * Holds the JSON value when the key is present and 0 when it is absent. The rule at the end of
     * the constructor resets it to 0 whenever push_type is 1.
     */
    private int preload;
    /**
     * Filled only by setApp_id. toString prints it right after title.
     */
    private String app_id;
    /**
     * Stays 0 when the JSON has no push_type key. The value 1 is the only one the constructor acts
     * on.
     */
    private int push_type;
    /**
     * Read only under has(), so an absent key leaves 0, the same as an explicit 0.
     */
    private int need_add_userinfo;
    /**
     * accid through endtime are filled only by their setters; the JSON constructor never reads
     * these keys.
     */
    private String accid;
    private String coverpic;
    private String flvurl;
    private String headpic;
    private String level;
    private int livestatus;
    private String nickname;
    private String roomid;
    private String roomkey;
    private int sex;
    private String livetitle;
    private String intervaltime;
    private String recordingurl;
    private String starttime;
    private String endtime;
    /**
     * The seven v_ and d_ fields come from optString, so a missing key yields an empty string
     * rather than null. They stay null after the no-argument constructor, or when parsing fails
     * before reaching them.
     */
    private String v_topic;
    private String v_link;
    private String v_date;
    private String v_source;
    private String d_uid;
    private String d_img;
    private String d_nick;
    /**
     * pushaccid, ishuanxing, pushts and flag are read only when their keys exist, so each stays
     * null when its key is absent, unlike the empty strings of the v_ and d_ fields.
     */
    private String pushaccid;
    private String ishuanxing;
    private String pushts;
    private String flag;

    public String getPushaccid() {
        return pushaccid;
    }

    public void setPushaccid(String pushaccid) {
        this.pushaccid = pushaccid;
    }

    public String getIshuanxing() {
        return ishuanxing;
    }

    public void setIshuanxing(String ishuanxing) {
        this.ishuanxing = ishuanxing;
    }

    public String getPushts() {
        return pushts;
    }

    public void setPushts(String pushts) {
        this.pushts = pushts;
    }

    public int getNeed_add_userinfo() {
        return need_add_userinfo;
    }

    public void setNeed_add_userinfo(int need_add_userinfo) {
        this.need_add_userinfo = need_add_userinfo;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    /**
     * Reads param as one JSON object, top to bottom. Because getString throws on a missing key, a
     * message such as {"title":"a","content":"b"} sets title and content, then fails at url and
     * skips every later assignment.
     */
    public NewsPushInfo(String param) {
        try {
            // Text that is not a JSON object makes this constructor call throw a JSONException,
            // which jumps to the catch with every field still at its default.
            JSONObject obj = new JSONObject(param);
            this.title = obj.getString("title");
            this.content = obj.getString("content");
            this.url = obj.getString("url");
            // Optional numeric keys are read only when present, so each absent key keeps the Java
            // default of 0 instead of throwing.
            if (obj.has("push_type")) {
                this.push_type = obj.getInt("push_type");
            }
            if (obj.has("preload")) {
                this.preload = obj.getInt("preload");
            }

            if (obj.has("need_add_userinfo")) {
                this.need_add_userinfo = obj.getInt("need_add_userinfo");
            }

            if (obj.has("pushaccid")) {
                this.pushaccid = obj.getString("pushaccid");
            }

            if (obj.has("ishuanxing")) {
                this.ishuanxing = obj.getString("ishuanxing");
            }

            if (obj.has("pushts")) {
                this.pushts = obj.getString("pushts");
            }

            if (obj.has("flag")) {
                this.flag = obj.getString("flag");
            }

            // optString returns an empty string for a missing key instead of throwing, so these
            // seven lines do not stop parsing on absent keys.
            this.v_topic = obj.optString("v_topic");
            this.v_link = obj.optString("v_link");
            this.v_date = obj.optString("v_date");
            this.v_source = obj.optString("v_source");
            this.d_uid = obj.optString("d_uid");
            this.d_img = obj.optString("d_img");
            this.d_nick = obj.optString("d_nick");


            // Runs after every read, so it overrides any preload from the JSON. For
            // {"push_type":1,"preload":1} preload ends as 0, while push_type 2 with preload 1
            // keeps 1.
            if (this.push_type == 1) {
                this.preload = 0;
            }
        } catch (Exception e) {
            // Any exception, including a missing required key, is printed and swallowed. The
            // object is returned holding whatever was assigned before the failure, and the
            // push_type rule above does not run.
            e.printStackTrace();
        }
    }

    /**
     * Leaves every String null and every int 0, for callers that fill the object through setters.
     */
    public NewsPushInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCustom_icon() {
        return custom_icon;
    }

    public void setCustom_icon(String custom_icon) {
        this.custom_icon = custom_icon;
    }

    public String getIs_url() {
        return is_url;
    }

    public void setIs_url(String is_url) {
        this.is_url = is_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    public String getFlvurl() {
        return flvurl;
    }

    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLivecode() {
        return livecode;
    }

    public void setLivecode(String livecode) {
        this.livecode = livecode;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLivetitle() {
        return livetitle;
    }

    public void setLivetitle(String livetitle) {
        this.livetitle = livetitle;
    }

    public String getIntervaltime() {
        return intervaltime;
    }

    public void setIntervaltime(String intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getRecordingurl() {
        return recordingurl;
    }

    public void setRecordingurl(String recordingurl) {
        this.recordingurl = recordingurl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getV_topic() {
        return v_topic;
    }

    public void setV_topic(String v_topic) {
        this.v_topic = v_topic;
    }

    public String getV_link() {
        return v_link;
    }

    public void setV_link(String v_link) {
        this.v_link = v_link;
    }

    public String getV_date() {
        return v_date;
    }

    public void setV_date(String v_date) {
        this.v_date = v_date;
    }

    public String getV_source() {
        return v_source;
    }

    public void setV_source(String v_source) {
        this.v_source = v_source;
    }

    public String getD_uid() {
        return d_uid;
    }

    public void setD_uid(String d_uid) {
        this.d_uid = d_uid;
    }

    public String getD_img() {
        return d_img;
    }

    public void setD_img(String d_img) {
        this.d_img = d_img;
    }

    public String getD_nick() {
        return d_nick;
    }

    public void setD_nick(String d_nick) {
        this.d_nick = d_nick;
    }

    /**
     * Prints title, app_id and the setter-only fields. The v_ and d_ fields, pushaccid,
     * ishuanxing, pushts and flag do not appear in the output.
     */
    @Override
    public String toString() {
        return "NewsPushInfo{" +
                "title='" + title +
                "'app_id='" + app_id + '\'' +
                ", content='" + content + '\'' +
                ", is_url='" + is_url + '\'' +
                ", custom_icon='" + custom_icon + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", url='" + url + '\'' +
                ", time='" + time + '\'' +
                ", preload=" + preload +
                ", push_type=" + push_type +
                ", need_add_userinfo=" + need_add_userinfo +
                ", accid='" + accid + '\'' +
                ", coverpic='" + coverpic + '\'' +
                ", flvurl='" + flvurl + '\'' +
                ", headpic='" + headpic + '\'' +
                ", level='" + level + '\'' +
                ", livecode='" + livecode + '\'' +
                ", livestatus=" + livestatus +
                ", nickname='" + nickname + '\'' +
                ", roomid='" + roomid + '\'' +
                ", roomkey='" + roomkey + '\'' +
                ", sex=" + sex +
                ", livetitle='" + livetitle + '\'' +
                ", intervaltime='" + intervaltime + '\'' +
                ", recordingurl='" + recordingurl + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                '}';
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}

/*
 * Holds one month of sign-in data parsed from a JSON response, plus the weekly present block, and
 * builds the per-day SignDayInfo list next to it. The static parser fills a new instance only from
 * top-level keys that are present, so absent ones keep their Java defaults. It then reads the
 * weekpresent object into a list of LuckBagEntity records. That list is built before the data
 * array is walked, because each day entry is matched by date against it to set its week flags. Day
 * entries go into a list the caller supplies, not into this object's own data field.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignMonthInfo implements Serializable {


    public static final int SIGN_STATE_UNSIGN = -1;//未签到
    public static final int SIGN_STATE_UNKNOW = 0;//未知
    public static final int SIGN_STATE_SIGNED = 1;//已签到

    /**
     * Per-day list that paresJsonMonth never fills, because days are written into the list the
     * caller passes. It stays null unless setData is called.
     */
    private ArrayList<SignDayInfo> data;
    private boolean status;
    private boolean today_signed;
    private int last_sign_day;
    private String this_month_first_day;
    private String this_month_last_day;
    private String today;
    private int round_num;
    private long timestamp;
    private int open_update;
    private String last_version;
    private int today_get_bonus;
    private int tomorrow_get_bonus;
    /**
     * Read from weekpresent.today_can_take. It stays 0 when that key or the whole weekpresent
     * object is absent, and todayToked behaves the same way with today_taked.
     */
    private int todayCanTake;//今天是否可以领取红包
    private int todayToked;//今天是否已领取
    public String getTommorrowBonus() {
        return tommorrowBonus;
    }

    public void setTommorrowBonus(String tommorrowBonus) {
        this.tommorrowBonus = tommorrowBonus;
    }

    /**
     * Kept as a string read from weekpresent.tomorrow_bonus, unlike the int tomorrow_get_bonus,
     * which is read from the top level of the response.
     */
    private String tommorrowBonus;//明天领取红包数目
    public List<String> getmWeekpresentBonus() {
        return mWeekpresentBonus;
    }

    public void setmWeekpresentBonus(List<String> mWeekpresentBonus) {
        this.mWeekpresentBonus = mWeekpresentBonus;
    }

    /**
     * Filled in array order from the top-level weekpresent_bonus array. It is null, not an empty
     * list, when that key is absent.
     */
    private List<String> mWeekpresentBonus;


    public int getTodayCanTake() {
        return todayCanTake;
    }

    public void setTodayCanTake(int todayCanTake) {
        this.todayCanTake = todayCanTake;
    }

    public int getTodayToked() {
        return todayToked;
    }

    public void setTodayToked(int todayToked) {
        this.todayToked = todayToked;
    }
    public boolean ismLucklyBagStatus() {
        return mLucklyBagStatus;
    }

    public void setmLucklyBagStatus(boolean mLucklyBagStatus) {
        this.mLucklyBagStatus = mLucklyBagStatus;
    }

    /**
     * Read from weekpresent.status and false when either the key or weekpresent is missing.
     */
    private boolean mLucklyBagStatus;//幸运红包活动状态

    public List<LuckBagEntity> getmWeekList() {
        return mWeekList;
    }

    public void setmWeekList(List<LuckBagEntity> mWeekList) {
        this.mWeekList = mWeekList;
    }

    /**
     * Holds one entry per element of weekpresent.week and is null if weekpresent or its week array
     * is absent. The parser matches each day's sign_date against the dates in this list.
     */
    private List<LuckBagEntity> mWeekList;

    /**
     * Stored exactly as received; the parser does not decode it.
     */
    private String html_base64ed;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public String getThis_month_first_day() {
        return this_month_first_day;
    }

    public void setThis_month_first_day(String this_month_first_day) {
        this.this_month_first_day = this_month_first_day;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public int getRound_num() {
        return round_num;
    }

    public void setRound_num(int round_num) {
        this.round_num = round_num;
    }

    public int getOpen_update() {
        return open_update;
    }

    public void setOpen_update(int open_update) {
        this.open_update = open_update;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public int getToday_get_bonus() {
        return today_get_bonus;
    }

    public void setToday_get_bonus(int today_get_bonus) {
        this.today_get_bonus = today_get_bonus;
    }

    public int getTomorrow_get_bonus() {
        return tomorrow_get_bonus;
    }

    public void setTomorrow_get_bonus(int tomorrow_get_bonus) {
        this.tomorrow_get_bonus = tomorrow_get_bonus;
    }

    public ArrayList<SignDayInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SignDayInfo> data) {
        this.data = data;
    }

    public String getThis_month_last_day() {
        return this_month_last_day;
    }

    public void setThis_month_last_day(String this_month_last_day) {
        this.this_month_last_day = this_month_last_day;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    /**
     * 解析某个月的签到数据
     * 每天的数据添加到 dayInfos
     *
     * @param json
     */
    public static SignMonthInfo paresJsonMonth(String json, ArrayList<SignDayInfo> dayInfos) throws JSONException {

        // The caller's list is emptied first. On null or empty input it is left empty and null is
        // returned. Malformed text throws JSONException from the JSONObject constructor after the
        // list has already been cleared.
        dayInfos.clear();

        if (!TextUtils.isEmpty(json)) {
            SignMonthInfo monthInfo = new SignMonthInfo();
            JSONObject jsonObject = new JSONObject(json);

            // Each top-level key is copied only if present. A present key whose value cannot be
            // read as the requested type makes the get call throw, which aborts the whole parse.
            if (jsonObject.has("status")) {
                monthInfo.setStatus(jsonObject.getBoolean("status"));
            }

            if (jsonObject.has("today_signed")) {
                monthInfo.setToday_signed(jsonObject.getBoolean("today_signed"));
            }

            if (jsonObject.has("last_sign_day")) {
                monthInfo.setLast_sign_day(jsonObject.getInt("last_sign_day"));
            }

            if (jsonObject.has("this_month_first_day")) {
                monthInfo.setThis_month_first_day(jsonObject.getString("this_month_first_day"));
            }

            if (jsonObject.has("today")) {
                monthInfo.setToday(jsonObject.getString("today"));
            }

            if (jsonObject.has("this_month_last_day")) {
                monthInfo.setThis_month_last_day(jsonObject.getString("this_month_last_day"));
            }

            if (jsonObject.has("round_num")) {
                monthInfo.setRound_num(jsonObject.getInt("round_num"));
            }

            if (jsonObject.has("open_update")) {
                monthInfo.setOpen_update(jsonObject.getInt("open_update"));
            }

            if (jsonObject.has("timestamp")) {
                monthInfo.setTimestamp(jsonObject.getLong("timestamp"));
            }

            if (jsonObject.has("last_version")) {
                monthInfo.setLast_version(jsonObject.getString("last_version"));
            }

            if (jsonObject.has("today_get_bonus")) {
                monthInfo.setToday_get_bonus(jsonObject.getInt("today_get_bonus"));
            }

            if (jsonObject.has("tomorrow_get_bonus")) {
                monthInfo.setTomorrow_get_bonus(jsonObject.getInt("tomorrow_get_bonus"));
            }
            if (jsonObject.has("html_base64ed")) {
                monthInfo.setHtml_base64ed(jsonObject.getString("html_base64ed"));
            }
            // Created before the weekpresent check so the day loop below always has a list to
            // search. It stays empty when weekpresent or week is missing.
            List<LuckBagEntity> mWeekList = new ArrayList<>();
            if (jsonObject.has("weekpresent")) {
                JSONObject weekpresent = jsonObject.getJSONObject("weekpresent");
                if (weekpresent.has("status")) {
                    monthInfo.setmLucklyBagStatus(weekpresent.getBoolean("status"));
                }
                if (weekpresent.has("today_can_take")) {
                    monthInfo.setTodayCanTake(weekpresent.getInt("today_can_take"));
                }
                if (weekpresent.has("today_taked")) {
                    monthInfo.setTodayToked(weekpresent.getInt("today_taked"));
                }
                if (weekpresent.has("tomorrow_bonus")) {
                    monthInfo.setTommorrowBonus(weekpresent.getString("tomorrow_bonus"));
                }
                if (weekpresent.has("week")) {
                    JSONArray week = weekpresent.getJSONArray("week");
                    // Every week element must carry date, taked and is_before. A missing one
                    // throws JSONException and ends the parse, unlike day entries, which fall back
                    // to defaults.
                    for (int i = 0; i < week.length(); i++) {
                        JSONObject weekJsonObject = week.getJSONObject(i);
                        String date = weekJsonObject.getString("date");
                        int taked = weekJsonObject.getInt("taked");
                        int is_before = weekJsonObject.getInt("is_before");
                        LuckBagEntity luckBagEntity = new LuckBagEntity();
                        luckBagEntity.setDate(date);
                        luckBagEntity.setIs_before(is_before);
                        luckBagEntity.setTaked(taked);
                        mWeekList.add(luckBagEntity);
                    }
                    // Set only when week exists, so getmWeekList returns null rather than an empty
                    // list otherwise.
                    monthInfo.setmWeekList(mWeekList);
                }
            }
            List<String> mWeekPresent = new ArrayList<>();
            if (jsonObject.has("weekpresent_bonus")) {
                JSONArray weekpresent_bonus = jsonObject.getJSONArray("weekpresent_bonus");
                for (int i = 0; i < weekpresent_bonus.length(); i++) {
                    mWeekPresent.add(weekpresent_bonus.getString(i));
                }
                monthInfo.setmWeekpresentBonus(mWeekPresent);
            }

            if (jsonObject.has("data")) {

                // The data value is fetched as text and then parsed a second time into an array.
                String data = jsonObject.getString("data");

                JSONArray arrayData = new JSONArray(data);

                for (int i = 0; i < arrayData.length(); i++) {
                    JSONObject dataObject = arrayData.getJSONObject(i);
                    // Absent day fields fall back to an empty string or 0 instead of throwing.
                    String accid = "";
                    String sign_date = "";
                    int get_bonus = 0;
                    int days = 0;
                    int ex_bonus = 0;
                    int is_libao = 0;
                    int is_today = 0;

                    if (dataObject.has("accid")) {
                        accid = dataObject.getString("accid");
                    }

                    if (dataObject.has("sign_date")) {
                        sign_date = dataObject.getString("sign_date");
                    }

                    if (dataObject.has("get_bonus")) {
                        get_bonus = dataObject.getInt("get_bonus");
                    }

                    if (dataObject.has("days")) {
                        days = dataObject.getInt("days");
                    }

                    if (dataObject.has("ex_bonus")) {
                        ex_bonus = dataObject.getInt("ex_bonus");
                    }

                    if (dataObject.has("is_libao")) {
                        is_libao = dataObject.getInt("is_libao");
                    }

                    if (dataObject.has("is_today")) {
                        is_today = dataObject.getInt("is_today");
                    }
                    // Days are linked to the week list by exact string equality of date and
                    // sign_date, so both must use the same format, and only the first match
                    // counts. For example, a match with taked 0 and is_before 1 gives is_week true
                    // and is_week_present 2. With no match the flags stay false and 0.
                    boolean is_week = false;
                    int is_week_present = 0;
                    if (mWeekList!=null&&mWeekList.size()>0){
                        for (int j = 0; j < mWeekList.size(); j++) {
                            LuckBagEntity luckBagEntity = mWeekList.get(j);
                            if (luckBagEntity.getDate().equals(sign_date)){
                                is_week= true;
                                //1 已领取, 2 未领取且 is_before 为 1, 3 其余未领取
                                if (luckBagEntity.getTaked()==1){
                                    is_week_present = 1;
                                }else {
                                    if (luckBagEntity.getIs_before()==1){
                                        is_week_present = 2;
                                    }else {
                                        is_week_present = 3;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Every element of data yields one SignDayInfo in array order, whether or not
                    // it matched a week entry.
                    SignDayInfo dayInfo = new SignDayInfo(accid, sign_date, get_bonus, days,
                            ex_bonus, is_libao, is_today, is_week,is_week_present);
                    dayInfos.add(dayInfo);
                }
            }
            // A parsed object is returned even when the JSON contains none of the known keys. Null
            // comes back only for null or empty input.
            return monthInfo;
        }

        return null;
    }
}

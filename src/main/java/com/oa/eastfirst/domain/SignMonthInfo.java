/*
 * Holds one month of sign-in data plus the weekly lucky-bag state, built from a server JSON string
 * by the static paresJsonMonth. The parser fills the scalar fields through the setters and reads
 * the weekpresent object into a list of LuckBagEntity. It then walks the data array and builds one
 * SignDayInfo per day into a list the caller supplies, tagging each day with the lucky-bag entry
 * whose date matches. The rest of the class is getters and setters, and it implements
 * Serializable.
 */
package com.oa.eastfirst.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignMonthInfo implements Serializable {
    /**
     * 获取领取情况：0-未获取领取情况，1-今日已领取，-1-今日未领取
     */
    public static final int SIGN_STATE_UNKNOW = 0;
    public static final int SIGN_STATE_SIGNED = 1;
    public static final int SIGN_STATE_UNSIGN = -1;

    /**
     * Top-level values read from the JSON keys of the same name. The parser sets a field only
     * after a has() check, so each field keeps its Java default (false, 0 or null) when its key is
     * absent.
     */
    private boolean status;
    private boolean today_signed;
    private int last_sign_day;
    private String this_month_first_day;
    private String today;
    private String this_month_last_day;
    private int round_num;
    private int open_update;
    private long timestamp;
    private String last_version;
    private int today_get_bonus;
    private int tomorrow_get_bonus;
    /**
     * Kept as the raw string from html_base64ed; nothing in this class decodes it.
     */
    private String html_base64ed;
    /**
     * weekpresent 的对象
     */
    private boolean mLucklyBagStatus;
    /**
     * todayCanTake and todayToked come from today_can_take and today_taked inside weekpresent.
     * tommorrowBonus is read there as a string, unlike the integer tomorrow_get_bonus at the top
     * level.
     */
    private int todayCanTake;
    private int todayToked;
    private String tommorrowBonus;
    /**
     * Stays null unless weekpresent has a week array; an empty array gives an empty list.
     * mWeekpresentBonus likewise stays null unless the top-level weekpresent_bonus key exists.
     */
    private List<LuckBagEntity> mWeekList;
    private List<String> mWeekpresentBonus;

    public String getTommorrowBonus() {
        return tommorrowBonus;
    }

    public void setTommorrowBonus(String tommorrowBonus) {
        this.tommorrowBonus = tommorrowBonus;
    }

    public List<String> getmWeekpresentBonus() {
        return mWeekpresentBonus;
    }

    public void setmWeekpresentBonus(List<String> mWeekpresentBonus) {
        this.mWeekpresentBonus = mWeekpresentBonus;
    }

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

    public List<LuckBagEntity> getmWeekList() {
        return mWeekList;
    }

    public void setmWeekList(List<LuckBagEntity> mWeekList) {
        this.mWeekList = mWeekList;
    }

    /**
     * paresJsonMonth does not fill this field; it puts the parsed days into its dayList argument.
     * Only setData assigns it.
     */
    private ArrayList<SignDayInfo> data;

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
     * Returns null when jsonStr is null or empty. dayList is cleared before that check, so old
     * days are dropped in every case. Malformed JSON, or a present key whose value has the wrong
     * type, throws JSONException, and the caller's list then holds only the days added before the
     * failure.
     */
    public static SignMonthInfo paresJsonMonth(String jsonStr, ArrayList<SignDayInfo> dayList) throws JSONException {
        SignMonthInfo signMonthInfo = null;
        // A null dayList throws NullPointerException here, before jsonStr is looked at.
        dayList.clear();
        if (!TextUtils.isEmpty(jsonStr)) {
            signMonthInfo = new SignMonthInfo();
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("status")) {
                signMonthInfo.setStatus(jsonObject.getBoolean("status"));
            }

            if (jsonObject.has("today_signed")) {
                signMonthInfo.setToday_signed(jsonObject.getBoolean("today_signed"));
            }

            if (jsonObject.has("last_sign_day")) {
                signMonthInfo.setLast_sign_day(jsonObject.getInt("last_sign_day"));
            }

            if (jsonObject.has("this_month_first_day")) {
                signMonthInfo.setThis_month_first_day(jsonObject.getString("this_month_first_day"));
            }

            if (jsonObject.has("today")) {
                signMonthInfo.setToday(jsonObject.getString("today"));
            }

            if (jsonObject.has("this_month_last_day")) {
                signMonthInfo.setThis_month_last_day(jsonObject.getString("this_month_last_day"));
            }

            if (jsonObject.has("round_num")) {
                signMonthInfo.setRound_num(jsonObject.getInt("round_num"));
            }

            if (jsonObject.has("open_update")){
                signMonthInfo.setOpen_update(jsonObject.getInt("open_update"));
            }

            if (jsonObject.has("timestamp")) {
                signMonthInfo.setTimestamp(jsonObject.getLong("timestamp"));
            }

            if (jsonObject.has("last_version")) {
                signMonthInfo.setLast_version(jsonObject.getString("last_version"));
            }

            if (jsonObject.has("today_get_bonus")) {
                signMonthInfo.setToday_get_bonus(jsonObject.getInt("today_get_bonus"));
            }

            if (jsonObject.has("tomorrow_get_bonus")) {
                signMonthInfo.setTomorrow_get_bonus(jsonObject.getInt("tomorrow_get_bonus"));
            }
            if (jsonObject.has("html_base64ed")) {
                signMonthInfo.setHtml_base64ed(jsonObject.getString("html_base64ed"));
            }

            // Built before the data array is read because each day is matched against it below. If
            // weekpresent is missing, the list stays empty and every day gets status 0.
            List<LuckBagEntity> mWeekList = new ArrayList<>();
            //幸运袋
            if (jsonObject.has("weekpresent")) {
                JSONObject elemJsonObj = jsonObject.getJSONObject("weekpresent");
                if (elemJsonObj.has("status")) {
                    signMonthInfo.setmLucklyBagStatus(elemJsonObj.getBoolean("status"));
                }
                if (elemJsonObj.has("today_can_take")) {
                    signMonthInfo.setTodayCanTake(elemJsonObj.getInt("today_can_take"));
                }
                if (elemJsonObj.has("today_taked")) {
                    signMonthInfo.setTodayToked(elemJsonObj.getInt("today_taked"));
                }
                if (elemJsonObj.has("tomorrow_bonus")) {
                    signMonthInfo.setTommorrowBonus(elemJsonObj.getString("tomorrow_bonus"));
                }
                // Unlike the optional keys above, date, taked and is_before are read without
                // has(). A week entry missing any of them aborts the whole parse with
                // JSONException.
                if (elemJsonObj.has("week")) {
                    JSONArray weekArray = elemJsonObj.getJSONArray("week");
                    for (int i = 0; i < weekArray.length(); i++) {
                        JSONObject weekObj = weekArray.getJSONObject(i);
                        String data = weekObj.getString("date");
                        int taked = weekObj.getInt("taked");
                        int is_before = weekObj.getInt("is_before");
                        LuckBagEntity entity = new LuckBagEntity();
                        entity.setDate(data);
                        entity.setIs_before(is_before);
                        entity.setTaked(taked);
                        mWeekList.add(entity);
                    }

                    signMonthInfo.setmWeekList(mWeekList);
                }

            }
            // Each element is taken with getString, so numbers in the array are kept as their
            // text.
            List<String> mWeekpresentBonus = new ArrayList<>();
            if (jsonObject.has("weekpresent_bonus")) {
                JSONArray weekBonusArray = jsonObject.getJSONArray("weekpresent_bonus");
                for (int i = 0; i < weekBonusArray.length(); i++) {
                    String weekBoanus = weekBonusArray.getString(i);
                    mWeekpresentBonus.add(weekBoanus);
                }
                signMonthInfo.setmWeekpresentBonus(mWeekpresentBonus);
            }
            if (jsonObject.has("data")) {
                // The data value is fetched as text and parsed again into a JSONArray. An array
                // value survives this round trip, while text that is not an array throws
                // JSONException.
                String jsonData = jsonObject.getString("data");
                JSONArray dayArrary = new JSONArray(jsonData);

                for (int i = 0; i < dayArrary.length(); i++) {
                    JSONObject elemJsonObj = dayArrary.getJSONObject(i);
                    // Defaults used when a day object lacks a key: an empty string or zero, so a
                    // partial entry still yields a SignDayInfo.
                    String accid = "";
                    String sign_date = "";
                    int get_bonus = 0;
                    int days = 0;
                    int ex_bonus = 0;
                    int is_libao = 0;
                    int is_today = 0;


                    if (elemJsonObj.has("accid")) {
                        accid = elemJsonObj.getString("accid");
                    }
                    if (elemJsonObj.has("sign_date")) {
                        sign_date = elemJsonObj.getString("sign_date");
                    }
                    if (elemJsonObj.has("get_bonus")) {
                        get_bonus = elemJsonObj.getInt("get_bonus");
                    }
                    if (elemJsonObj.has("days")) {
                        days = elemJsonObj.getInt("days");
                    }
                    if (elemJsonObj.has("ex_bonus")) {
                        ex_bonus = elemJsonObj.getInt("ex_bonus");
                    }
                    if (elemJsonObj.has("is_libao")) {
                        is_libao = elemJsonObj.getInt("is_libao");
                    }
                    if (elemJsonObj.has("is_today")) {
                        is_today = elemJsonObj.getInt("is_today");
                    }
                    boolean ishaveWeekpresen = false;
                    // 0: 无幸运袋，1: 已领取，2: 已过期未领取，3: 未到领取日
                    int todayStutus = 0;
                    // Linear search over the week entries for each day, so the cost is days times
                    // week entries.
                    if (mWeekList != null && mWeekList.size() > 0) {
                        for (int j = 0; j < mWeekList.size(); j++) {
                            LuckBagEntity entity = mWeekList.get(j);
                            // Dates are compared as exact strings, so sign_date and the week date
                            // must use one format. The break keeps the first match if two week
                            // entries share a date.
                            if (entity.getDate().equals(sign_date)) {
                                ishaveWeekpresen = true;
                                // taked==1 wins over is_before. For example, taked=0 and
                                // is_before=1 gives 2, taked=0 and is_before=0 gives 3, and
                                // taked=1 gives 1 whatever is_before is. A day with no matching
                                // date keeps 0 and ishaveWeekpresen false.
                                todayStutus = entity.getTaked() == 1 ? 1 : (entity.getIs_before() == 1 ? 2 : 3);
                                break;
                            }
                        }
                    }


                    // The last two arguments carry the lucky-bag match. dayList keeps the order of
                    // the data array.
                    SignDayInfo dayInfo = new SignDayInfo(accid, sign_date, get_bonus,
                            days, ex_bonus, is_libao, is_today, ishaveWeekpresen, todayStutus);
                    dayList.add(dayInfo);

                }
            }
        }
        // Null only for empty input; otherwise a new object, even if the JSON had none of the
        // known keys.
        return signMonthInfo;
    }
}

/*
 * Holds a room's statistics as strings, set one field at a time and read through getters whose
 * names differ from the fields. Only the viewer counts and the coin figure can be read back; the
 * other fields appear only in toString.
 */
package com.gx.dfttsdk.sdk.live.common.bean.temp;

/**
 * A room's figures beside its details: viewers now (actual) and in all (all), coins earned,
 * length, new fans, and the asking user's follow state.
 */
public class LiveExpandInfo {
    private String actual;
    private String all;
    private String coin;
    private String followStatus;
    private String liveSpan;
    private String liveStatus;
    private String newFans;
    private String sid;
    private String totalLiveTimes;
    private String ts;
    private String uid;

    public void setActual(String actual) {
        this.actual = actual;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setLiveSpan(String liveSpan) {
        this.liveSpan = liveSpan;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setNewFans(String newFans) {
        this.newFans = newFans;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTotalLiveTimes(String totalLiveTimes) {
        this.totalLiveTimes = totalLiveTimes;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Viewers watching now. */
    public String getViewerCount() {
        // Returns actual as given. No number is parsed, so null or non-numeric text passes
        // straight through.
        return actual;
    }

    /** Viewers over the whole show. */
    public String getLiveParticipateNum() {
        return all;
    }

    /** Coins the show earned. */
    public String getVirtualCurrencyAdded() {
        return coin;
    }

    /**
     * Returns the same coin field as getVirtualCurrencyAdded.
     */
    public String getBalance() {
        return coin;
    }

    @Override
    public String toString() {
        // Fields that were never set print as 'null', for example coin='null'.
        return "LiveExpandInfo{actual='" + actual + "', all='" + all + "', coin='" + coin + "', followStatus='"
                + followStatus + "', liveSpan='" + liveSpan + "', liveStatus='" + liveStatus + "', newFans='" + newFans
                + "', sid='" + sid + "', totalLiveTimes='" + totalLiveTimes + "', ts='" + ts + "', uid='" + uid + "'}";
    }
}

/*
 * Carries one sports match for display: names, logos and scores for the home and visiting teams,
 * plus a title, start time, live URL, server time and several int flags. It is a plain bean with a
 * getter and setter for each of its sixteen fields and no logic, so values come back exactly as
 * they were set.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

/**
 * 体育赛事实体类
 */
public class SportInfo {
    /**
     * The home and visit fields form matching sets (logoname, logourly, score, team), and nothing
     * in the class links the two sides or checks that both are filled.
     */
    private String home_logoname;

    private String home_logourly;

    /**
     * Scores are Strings, so comparing or adding them needs parsing, and an unset score is null
     * rather than 0.
     */
    private String home_score;

    private String home_team;

    /**
     * ismatched, hasjijin and hasluxiang are plain ints that default to 0 when never set; no range
     * is checked, so any value given is kept as is.
     */
    private int ismatched;

    private String liveurl;

    /**
     * currentServerTime is a long that defaults to 0 when unset, while starttime stays a String,
     * so comparing the two needs the caller to convert starttime first.
     */
    private long currentServerTime;

    private String starttime;

    private String title;

    private String visit_logoname;

    private String visit_logourly;

    private String visit_score;

    private String visit_team;

    private int hasjijin;
    /**
     * jijin_url is stored independently of hasjijin, and nothing here keeps the two in step.
     */
    private String jijin_url;

    private int hasluxiang;

    public String getHome_logourly() {
        return home_logourly;
    }

    public void setHome_logourly(String home_logourly) {
        this.home_logourly = home_logourly;
    }

    public String getHome_team() {
        return home_team;
    }

    public void setHome_team(String home_team) {
        this.home_team = home_team;
    }

    public String getHome_score() {
        return home_score;
    }

    public void setHome_score(String home_score) {
        this.home_score = home_score;
    }

    public String getVisit_logourly() {
        return visit_logourly;
    }

    public void setVisit_logourly(String visit_logourly) {
        this.visit_logourly = visit_logourly;
    }

    public String getVisit_team() {
        return visit_team;
    }

    public void setVisit_team(String visit_team) {
        this.visit_team = visit_team;
    }

    public String getVisit_score() {
        return visit_score;
    }

    public void setVisit_score(String visit_score) {
        this.visit_score = visit_score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public int getIsmatched() {
        return ismatched;
    }

    public void setIsmatched(int ismatched) {
        this.ismatched = ismatched;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getHome_logoname() {
        return home_logoname;
    }

    public void setHome_logoname(String home_logoname) {
        this.home_logoname = home_logoname;
    }

    public int getHasjijin() {
        return hasjijin;
    }

    public void setHasjijin(int hasjijin) {
        this.hasjijin = hasjijin;
    }

    public int getHasluxiang() {
        return hasluxiang;
    }

    public void setHasluxiang(int hasluxiang) {
        this.hasluxiang = hasluxiang;
    }

    public String getJijin_url() {
        return jijin_url;
    }

    public void setJijin_url(String jijin_url) {
        this.jijin_url = jijin_url;
    }

    public String getVisit_logoname() {
        return visit_logoname;
    }

    public void setVisit_logoname(String visit_logoname) {
        this.visit_logoname = visit_logoname;
    }
}

package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * The author of an east mark article as read from the article page: name, id, avatar, the
 * article's title and time, and whether the user follows the author.
 */
public class EastMrakUserInfo {
    private String title;
    private String time;
    private String avrUrl;
    private String dfhid;
    private String name;
    private int isoriginal;
    private boolean alreadySub;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvrUrl() {
        return avrUrl;
    }

    public void setAvrUrl(String avrUrl) {
        this.avrUrl = avrUrl;
    }

    public String getDfhid() {
        return dfhid;
    }

    public void setDfhid(String dfhid) {
        this.dfhid = dfhid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }

    public boolean isAlreadySub() {
        return alreadySub;
    }

    public void setAlreadySub(boolean alreadySub) {
        this.alreadySub = alreadySub;
    }
}

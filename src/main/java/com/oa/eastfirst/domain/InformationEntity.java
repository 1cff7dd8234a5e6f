/*
 * A Serializable bean with plain getters and setters that holds one page of the news stream as the
 * older app cached it. It has status and info strings, paging keys, split words and the list of
 * NewsInfo items on the page.
 */
package com.oa.eastfirst.domain;

import com.oa.eastfirst.domain.bean.NewsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the news stream as the older app (package com.oa) cached it; NewsStreamRemote copies
 * it into business.newsstream.data.model.InformationEntity.
 */
public class InformationEntity implements Serializable {
    /**
     * Kept at 1 because Java serialization refuses cached objects whose stored serialVersionUID
     * differs. Changing it, or renaming or moving the class, makes old caches unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A field renamed later reads as null from old caches, and a field whose type changes makes
     * those caches fail to read.
     */
    private String stat;
    private String info;
    private String endkey;
    private String newkey;
    private List<String> splitword;
    private String stkey_zixun;
    private String lastcol_zixun;
    private String stkey_video;
    private String lastcol_video;
    /**
     * The getters and setters pass the lists through without copying, so a caller's change to a
     * list shows in the page itself.
     */
    private List<NewsInfo> data;
    /**
     * count is kept as a String, not a number.
     */
    private String count;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public List<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(List<String> splitword) {
        this.splitword = splitword;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public List<NewsInfo> getData() {
        return data;
    }

    public void setData(List<NewsInfo> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

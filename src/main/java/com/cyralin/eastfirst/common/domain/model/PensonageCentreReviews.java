/*
 * Holds one comment entry: author fields, text, a date string and a long timestamp, counters,
 * flags, an index and a reviewto string, all through plain accessors. Each int defaults to 0 and
 * each String to null until its setter runs.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class PensonageCentreReviews implements Serializable{
	private static final long serialVersionUID = 1L;
	private String aid;
	private String userid;
	private String username;
	private String userpic;
	private String content;
	// 评论日期
	private String date;
	/**
	 * A long kept alongside the text date; nothing in this class keeps the two consistent.
	 */
	private long cts;
	//评论id
	private String rowkey;
	/**
	 * rev and ding are plain ints that their setters store unchecked, negatives included.
	 */
	private int rev;
	private int ding;
	// 是否跟贴
	private int issyncart;
	// 是否是机器人评
	private int isRoboot;
	/**
	 * Stored as given; this class does not compare it to any list size.
	 */
	private int idx;
	private String ck;
	//单条评论的跟贴
	private String reviewto;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw long with no conversion.
     */
    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDing() {
        return ding;
    }

    public void setDing(int ding) {
        this.ding = ding;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * The getter keeps the field's spelling, so any name-based mapping sees isRoboot.
     */
    public int getIsRoboot() {
        return isRoboot;
    }

    public void setIsRoboot(int isRoboot) {
        this.isRoboot = isRoboot;
    }

    public int getIssyncart() {
        return issyncart;
    }

    public void setIssyncart(int issyncart) {
        this.issyncart = issyncart;
    }

    public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    /**
     * Returned as stored; null unless setReviewto was called.
     */
    public String getReviewto() {
        return reviewto;
    }

    public void setReviewto(String reviewto) {
        this.reviewto = reviewto;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }
}

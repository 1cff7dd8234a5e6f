package com.cyralin.eastfirst.business.eastlive.data.model;

/**
 * 横向飘过的一条弹幕
 */
public class HorizontalDanmuBean {

    private long id;
    private int type;
    private String userName;
    private int avatarRes;
    private String content;

    public HorizontalDanmuBean(long id, int type, String userName, int avatarRes, String content) {
        this.id = id;
        this.type = type;
        this.userName = userName;
        this.avatarRes = avatarRes;
        this.content = content;
    }
}

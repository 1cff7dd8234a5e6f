/*
 * Serializable holder for a live push message with fourteen string fields, among them title, url,
 * content, room key, push type, app id and several values prefixed v_ and d_. Each field has a
 * plain getter and setter, and toString prints every field.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding or removing a
 * member changes that value, and earlier serialized copies no longer load.
 */
public class LivePushInfo implements Serializable{
    /**
     * Every field is a String, including preload and v_date; nothing here converts or validates
     * them.
     */
    private String preload;
    private String d_uid;
    private String title;
    private String url;
    private String v_topic;
    /**
     * push_type is free text, and no value is checked in this class.
     */
    private String push_type;
    private String app_id;
    private String content;
    private String d_img;
    private String v_date;
    private String d_nick;
    private String roomkey;
    private String v_source;
    private String v_link;

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public String getD_uid() {
        return d_uid;
    }

    public void setD_uid(String d_uid) {
        this.d_uid = d_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getV_topic() {
        return v_topic;
    }

    public void setV_topic(String v_topic) {
        this.v_topic = v_topic;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getD_img() {
        return d_img;
    }

    public void setD_img(String d_img) {
        this.d_img = d_img;
    }

    public String getV_date() {
        return v_date;
    }

    public void setV_date(String v_date) {
        this.v_date = v_date;
    }

    public String getD_nick() {
        return d_nick;
    }

    public void setD_nick(String d_nick) {
        this.d_nick = d_nick;
    }

    public String getRoomkey() {
        return roomkey;
    }

    public void setRoomkey(String roomkey) {
        this.roomkey = roomkey;
    }

    public String getV_source() {
        return v_source;
    }

    public void setV_source(String v_source) {
        this.v_source = v_source;
    }

    public String getV_link() {
        return v_link;
    }

    public void setV_link(String v_link) {
        this.v_link = v_link;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null field prints as 'null'. For example,
        // title "A" with everything else unset gives LivePushInfo{preload='null', d_uid='null',
        // title='A', ...}. Fields appear in declaration order.
        return "LivePushInfo{" +
                "preload='" + preload + '\'' +
                ", d_uid='" + d_uid + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", v_topic='" + v_topic + '\'' +
                ", push_type='" + push_type + '\'' +
                ", app_id='" + app_id + '\'' +
                ", content='" + content + '\'' +
                ", d_img='" + d_img + '\'' +
                ", v_date='" + v_date + '\'' +
                ", d_nick='" + d_nick + '\'' +
                ", roomkey='" + roomkey + '\'' +
                ", v_source='" + v_source + '\'' +
                ", v_link='" + v_link + '\'' +
                '}';
    }
}

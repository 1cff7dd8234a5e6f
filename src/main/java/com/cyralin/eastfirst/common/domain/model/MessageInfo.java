/*
 * Message-center entry that holds display data and a pluggable click action. Callers fill fields
 * through the constructor or setters, attach a ContextClickHandler with bindEvent, and later call
 * onClick, which delegates to that handler or, when none is bound, to a new NoopClickHandler.
 * formatTime renders millisecond timestamps as minute-precision strings.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;
import com.cyralin.eastfirst.common.domain.interactor.background.NoopClickHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息中心的一条消息；点击行为由绑定的 ContextClickHandler 决定
 */
public class MessageInfo {

    /**
     * id, url and need_add_userinfo are protected, so subclasses can read and write them directly
     * without the setters.
     */
    protected String id;
    private int category;
    private String msgType;
    private String title;
    private String summary;
    private boolean readed;
    private String createDate;
    private String readDate;
    protected String url;
    /**
     * An int flag rather than a boolean, reached through getNeedAddUserInfo and
     * setNeedAddUserInfo, whose names differ from the field's.
     */
    protected int need_add_userinfo;
    private boolean selected;
    /**
     * Replaced, not accumulated: a second bindEvent call discards the first handler.
     */
    private ContextClickHandler handler;

    public MessageInfo() {
    }

    /**
     * Leaves need_add_userinfo at 0, selected at false and handler null; those are set afterwards
     * when needed.
     */
    public MessageInfo(String id, int category, String msgType, String title, String summary,
                       boolean readed, String createDate, String readDate, String url) {
        this.id = id;
        this.category = category;
        this.msgType = msgType;
        this.title = title;
        this.summary = summary;
        this.readed = readed;
        this.createDate = createDate;
        this.readDate = readDate;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNeedAddUserInfo() {
        return need_add_userinfo;
    }

    public void setNeedAddUserInfo(int needAddUserInfo) {
        this.need_add_userinfo = needAddUserInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void bindEvent(ContextClickHandler handler) {
        this.handler = handler;
    }

    /**
     * 没有绑定点击事件时按未处理算
     */
    public boolean onClick(Context context) {
        // A new NoopClickHandler is created on each unbound call instead of being cached, so
        // onClick never dereferences a null handler.
        ContextClickHandler h = handler != null ? handler : new NoopClickHandler();
        // The handler's boolean is passed back unchanged, so the caller learns whether the click
        // was handled.
        return h.onClick(context);
    }

    /**
     * 消息时间的格式，与 MessageComparator 解析的一致
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; it uses the
        // default time zone and drops seconds, so 0 millis renders as 1970-01-01 08:00 in UTC+8
        // and 1970-01-01 00:00 in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}

/*
 * Holds one chat room row as plain values: the message text, sender details, type and timestamp,
 * or, when loadingHeader is set, the "load more" row at the top of the list with its loadState.
 * Getters and setters store and return values with no checks, so null strings and zero numbers
 * pass through unchanged. It is Serializable, so a row can travel in a Bundle or Intent extra
 * together with its fields.
 */
package com.cyralin.eastfirst.business.chatlive.bean;

import java.io.Serializable;

/**
 * 聊天室的一条消息；loadingHeader 为 true 时是列表顶部的“加载更多”项，loadState 是它的状态
 */
public class ChatMessageInfo implements Serializable {

    private String msg;
    private int type;
    private String uid;
    private String nickName;
    private int level;
    private String headpic;
    private boolean byUser;
    private int adm;
    private int offset;
    /**
     * Long rather than int so a millisecond timestamp fits; an int would overflow past about 2.1
     * billion.
     */
    private long ts;
    private String key;
    /**
     * Defaults to false, so every row counts as an ordinary message until a caller marks it as the
     * header; loadState has meaning only on that header row.
     */
    private boolean loadingHeader;
    private int loadState;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public boolean isByUser() {
        return byUser;
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public int getAdm() {
        return adm;
    }

    public void setAdm(int adm) {
        this.adm = adm;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLoadingHeader() {
        return loadingHeader;
    }

    public void setLoadingHeader(boolean loadingHeader) {
        this.loadingHeader = loadingHeader;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}

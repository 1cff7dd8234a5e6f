/*
 * Carries one notification message: an int code for what happened, plus two untyped payloads, data
 * and content. Every field is mutable through setters. A receiver must cast data and content to
 * whatever type the sender used for that code.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * A message posted through NotifyHub: a code saying what happened, with its data and content.
 */
public class NotifyMsgEntity {

    private int code;
    private Object data;
    private Object content;

    public NotifyMsgEntity() {
    }

    /**
     * content stays null with this constructor; use the three-argument form when a receiver reads
     * content.
     */
    public NotifyMsgEntity(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public NotifyMsgEntity(int code, Object data, Object content) {
        this.code = code;
        this.data = data;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}

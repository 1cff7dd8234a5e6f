/*
 * Holds one comment-list response: a code, a message, an end key and a list of CommentInfo items.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心评论实体
 */
public class PensonageCentreCommentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String endkey;
    private String code;
    private String msg;
    /**
     * Public with no accessors, so callers read and assign the list directly; it stays null until
     * someone does.
     */
    public List<CommentInfo> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

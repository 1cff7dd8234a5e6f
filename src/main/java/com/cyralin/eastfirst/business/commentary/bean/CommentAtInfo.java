/*
 * Describes the comment being replied to. CommentDetailActivity.replyToComment copies a comment's
 * id, name, picture, text and rowkey into it before the reply is sent.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import java.io.Serializable;

/**
 * A user named with "@" in a comment: the comment replied to, sent in the "at" array of a reply.
 */
public class CommentAtInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String userid;// "用户ID",
    private String username;// "用户昵称",
    /**
     * Every field is stored as given, with no checks, so null passes through.
     */
    private String userpic;// "用户头像",
    private String content;// "被回复的评论内容",
    private String rowkey;// "被回复评论的行键",
    private boolean showAtPerson;// 是否显示@的用户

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    /**
     * showAtPerson has no setter in this class, and replyToComment leaves it out, so the shown
     * code never sets it.
     */
    public boolean isShowAtPerson() {
        return showAtPerson;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy; the copy's String fields point to the same
        // String objects.
        return super.clone();
    }
}

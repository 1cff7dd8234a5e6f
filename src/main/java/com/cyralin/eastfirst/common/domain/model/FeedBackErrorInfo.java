/*
 * stat, comment and data have getters only, while content and checked have setters, so a list
 * option is built by setting content on a new instance and toggling checked; checked starts false.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 举报/纠错的选项应答，也用作列表中的一个选项
 */
public class FeedBackErrorInfo {

    private String stat;
    private List<String> comment;
    private List<String> data;
    private String content;
    private boolean checked;

    public String getStat() {
        return stat;
    }

    public List<String> getComment() {
        return comment;
    }

    public List<String> getData() {
        return data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

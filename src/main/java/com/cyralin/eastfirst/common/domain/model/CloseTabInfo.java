/*
 * Holds one option's title, fixed at construction, and a selected flag that starts false and
 * changes only through setSelected.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 不感兴趣弹窗中的一个选项
 */
public class CloseTabInfo {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CloseTabInfo(String title) {
        this.title = title;
    }
}

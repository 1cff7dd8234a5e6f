/*
 * Holds the state of the bottom news tab icon: an int statusCode and two animation flags, all
 * mutable. Both flags start false and statusCode starts at 0, so a fresh instance asks for no
 * animation.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 底部导航新闻图标的状态
 */
public class TabNewsIcon {

    private int statusCode;
    private boolean refreshAnim;
    private boolean changsIconAnim;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isRefreshAnim() {
        return refreshAnim;
    }

    public void setRefreshAnim(boolean refreshAnim) {
        this.refreshAnim = refreshAnim;
    }

    public boolean isChangsIconAnim() {
        return changsIconAnim;
    }

    public void setChangsIconAnim(boolean changsIconAnim) {
        this.changsIconAnim = changsIconAnim;
    }
}

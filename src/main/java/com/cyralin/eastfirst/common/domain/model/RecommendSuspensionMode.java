/*
 * Extends MyAlertWindowModel with a single read-only display_mode string and a fixed
 * serialVersionUID for serialization.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 首页悬浮推荐位：弹窗配置外加展示方式
 */
public class RecommendSuspensionMode extends MyAlertWindowModel {

    private static final long serialVersionUID = 6514046254702356903L;

    private String display_mode;

    public String getDisplay_mode() {
        return display_mode;
    }
}

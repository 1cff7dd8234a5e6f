/*
 * Serializable pair of a mode id and whether that floating button is shown.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 悬浮按钮状态数据
 **/
public class SuspensionStatusMode implements Serializable{

    public String modeId;
    public boolean isShow;
}

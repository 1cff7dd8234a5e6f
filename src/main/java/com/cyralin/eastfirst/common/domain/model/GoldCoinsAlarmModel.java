/*
 * Two public mutable fields, an alarm time as a long and an accid string, with no accessors or
 * validation.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 摇钱树下次成熟的提醒时间，存于偏好中
 */
public class GoldCoinsAlarmModel implements Serializable {

    private static final long serialVersionUID = 176310182292063192L;

    public long alarmTime;
    public String accid;
}

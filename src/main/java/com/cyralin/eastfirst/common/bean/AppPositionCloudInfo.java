/*
 * Serializable holder of the cloud settings for position reporting; both num and time are kept as
 * strings.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;

/**
 * 云控的位置上报配置：num 为保留位置的小时数
 */
public class AppPositionCloudInfo implements Serializable {

    /**
     * A fixed ID keeps Java serialization from rejecting stored copies after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 4365945196325333589L;

    private String num;
    private String time;

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }
}

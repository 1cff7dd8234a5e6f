/*
 * Keeps one mutable static flag, shared process-wide, that starts at REFRESH.
 */
package com.cyralin.eastfirst.common.domain.model;

public class Holder {
    public final static int REFRESH = 1;//下拉刷新
    public final static int FIRST = 0;//第一次进入
    public static int flag = REFRESH;
}

/*
 * Holds four position constants and a mutable public static current position that starts at
 * MAIN_ONE.
 */
package com.cyralin.eastfirst.business.video.data.model;

public class VideoConstant {
    /** 四个位置常量 **/
    public static final int MAIN_ONE = 1; // 一
    public static final int MAIN_TWO = 2;// 二
    public static final int MAIN_THREE = 3;// 三
    public static final int MAIN_FOUR = 4;// 四
    public static int currentPosition = MAIN_ONE;
}

/*
 * Keeps the money tree's state in mutable static fields shared by the whole process: time to
 * ripeness, the ripe moment, the interval, and the bonus texts of the last claim and share.
 */
package com.cyralin.eastfirst.common.presentation.presenter;

/**
 * 摇钱树的状态：成熟时间、领取和分享所得金币
 */
public class GoldCoinsConfig {
    /**
     * 距离成熟的时长，-1未知，0已成熟
     */
    public static long treeTime = -1;
    /**
     * 成熟的时刻(毫秒)
     */
    public static long matureTime;
    /**
     * 几个小时成熟一次
     */
    public static int hourInterval;
    /**
     * 本次领取到的金币
     */
    public static String addBonus = "";
    /**
     * 分享到朋友圈可再得的金币
     */
    public static String shareBonus = "";
    /**
     * 是否点了分享
     */
    public static boolean shareClicked;

    public interface OnGetCoinsListener {
        void onGetCoins();
    }
}

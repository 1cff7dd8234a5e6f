package com.cyralin.eastfirst.business.live.helper;

import android.text.TextUtils;

import java.util.ArrayList;

public class LiveTimeUtils {

    /**
     * 时间转换方法，传入毫秒值，转化为 00:00:00 形式
     */
    public static String formatDuration(long ms) {

        // 秒
        int secondAmount = (int) ms / 1000;

        // 小时
        int hour = secondAmount / 3600;

        // 分钟
        int minute = secondAmount % 3600 / 60;

        // 剩余秒数
        int second = secondAmount % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 时间转换方法，传入毫秒值，转化为 00:00:00 形式
     */
    public static String formatDuration(int ms) {

        // 秒
        int secondAmount = ms / 1000;

        // 小时
        int hour = secondAmount / 3600;

        // 分钟
        int minute = secondAmount % 3600 / 60;

        // 剩余秒数
        int second = secondAmount % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 解析int值，可保证不小于1；无法解析时为0
     *
     * @param original
     * @param defaultIfEmpty 是否保证结果不小于1
     * @return
     */
    public static int parseIntMin1(String original, boolean defaultIfEmpty) {
        int result = 0;
        if (!TextUtils.isEmpty(original)) {
            try {
                // Text that is empty or does not parse gives 0, before the minimum is applied.
                result = Integer.valueOf(original);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (defaultIfEmpty) {
            // With the flag set, the result is at least 1, even when parsing fails.
            return result >= 1 ? result : 1;
        } else {
            return result;
        }
    }

    /**
     * 保证解析的int值不小于1
     *
     * @param original
     * @return
     */
    public static int parseIntMin1(String original) {
        return parseIntMin1(original, true);
    }

    /**
     * 解析int值，可保证不小于2；无法解析时为0
     *
     * @param original
     * @param defaultIfEmpty 是否保证结果不小于2
     * @return
     */
    public static int parseIntMin2(String original, boolean defaultIfEmpty) {
        int result = 0;
        if (!TextUtils.isEmpty(original)) {
            try {
                result = Integer.valueOf(original);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (defaultIfEmpty) {
            // With the flag set, the result is at least 2.
            return result >= 2 ? result : 2;
        } else {
            return result;
        }
    }

    /**
     * 保证解析的int值不小于2
     *
     * @param original
     * @return
     */
    public static int parseIntMin2(String original) {
        return parseIntMin2(original, true);
    }

    /**
     * list 的 item 数量大于 limit 时，移除 list 前 retained 个 item。
     *
     * @param list     被操作的 list
     * @param limit    触发移除的 item 数量阈值
     * @param retained 要移除的 item 数量
     */
    public static <E> void removeLeadingItems(ArrayList<E> list, int limit, int retained) {
        if (list == null) {
            return;
        }

        int size = list.size();
        // Removes the first retained items, and only when size is above limit. Removing from the
        // highest index down keeps the lower indices valid. For example, with size 10, limit 8 and
        // retained 3, items 2, 1 and 0 are removed, leaving 7.
        if (size > limit && retained > 0 && size >= retained) {
            for (int i = retained - 1; i >= 0; i--) {
                list.remove(i);
            }
        }
    }
}

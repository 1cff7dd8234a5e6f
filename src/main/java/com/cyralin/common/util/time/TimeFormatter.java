/*
 * Produces and parses calendar date strings and relative time labels in the device's default time
 * zone. Each formatting method builds a new SimpleDateFormat per call. The parse methods return 0
 * when the text does not match. The relative labels compare a millisecond timestamp with
 * System.currentTimeMillis or with local midnight, and the methods at the end only forward under
 * other names.
 */
package com.cyralin.common.util.time;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化的工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeFormatter {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 按 yyyy-MM-dd HH:mm 格式化时间戳
     *
     * @param ms 毫秒时间戳
     * @return
     */
    public static String formatMinuteTime(long ms) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(ms);
        result = formatter.format(curDate);
        return result;
    }

    public static String getTodayDate() {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        result = formatter.format(date);
        return result;
    }

    /**
     * 获取当前时间的字符串
     *
     * @return
     */
    public static String getCurrentDateTime() {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        result = formatter.format(date);
        return result;
    }

    /**
     * 格式化时间 * @param timestamp
     *
     * @return 7分钟前 20小时前 08-08 18:31
     */
    public static String getRelativeTime(long timestamp) {
        String result = null;
        // Elapsed whole minutes, truncated toward zero: a timestamp 59 s ago gives 0, which is
        // reported as within one minute.
        long delta = (System.currentTimeMillis() - timestamp) / (1000 * 60);
        int minute = (int) delta;
        String format = "";
        if (minute > 0) {
            // Up to and including 60 minutes is shown in minutes, so 45 gives 45分钟前. From 61 to
            // 1439 minutes the count is divided down to whole hours, so 150 gives 2小时前. A day or
            // more falls back to MM-dd HH:mm.
            if (minute <= 60) {
                format = minute + "分钟前";
            } else if (minute < 24 * 60 && minute >= 60) {
                format = minute / 60 + "小时前";
            } else {
                Date date = new Date(timestamp);
                format = new SimpleDateFormat("MM-dd HH:mm").format(date);
            }
        } else {// <=0
            format = "1分钟内";
        }
        result = format;
        return result;
    }

    /**
     * 格式化时间 * @param timestamp
     *
     * @return 10:24 昨天 16:20 前天 10:24
     */
    public static String getDayTimeLabel(long timestamp) {
        String result = null;
        long delta = (System.currentTimeMillis() - timestamp) / (1000 * 60);

        int minute = (int) delta;
        String format = "";
        // The calendar is reset to local midnight today, then stepped back one day at a time for
        // the starts of yesterday and the day before. Calendar.add handles month and year
        // boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        long yesterdayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        long beforeYesterdayStart = calendar.getTimeInMillis();
        // Today prints only HH:mm; each earlier range is half-open, including its day's start and
        // excluding the next day's start.
        if (minute >= 0 && timestamp >= todayStart) {
            Date date = new Date(timestamp);
            format = new SimpleDateFormat("HH:mm").format(date);
        } else if (timestamp >= yesterdayStart && timestamp < todayStart) {
            Date date = new Date(timestamp);
            format = "昨天" + new SimpleDateFormat("HH:mm").format(date);
        } else if (timestamp >= beforeYesterdayStart && timestamp < yesterdayStart) {
            Date date = new Date(timestamp);
            format = "前天" + new SimpleDateFormat("HH:mm").format(date);
        } else {
            // Anything before the start of the day before yesterday ends up here.
            format = "3天前";
        }
        result = format;
        return result;
    }

    /**
     * 获取月份最大的天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getMonthMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so that a current day such as the 31st cannot roll a shorter
        // month over into the next one when the maximum is computed.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year);
        // Callers pass a 1-based month that is converted to Calendar's 0-based one, so 2 means
        // February and yields 28 or 29 depending on the year.
        calendar.set(Calendar.MONTH, month - 1);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        return maxDate;
    }

    /**
     * 检查时间戳是否是今天
     *
     * @param timestamp
     * @return
     */
    public static boolean isToday(long timestamp) {
        // Both Time objects use the default time zone, so two timestamps count as the same day
        // whenever their local year, month and day match, whatever the hour.
        Time today = new Time();
        today.setToNow();
        Time oneDate = new Time();
        oneDate.set(timestamp);
        if (oneDate.year == today.year && oneDate.month == today.month && oneDate.monthDay == today.monthDay) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 所需时间转毫秒
     *
     * @param timeString 所需时间字符串  格式为  yyyy-MM-dd HH:mm
     * @return
     */
    public static long parseMinuteMillis(String timeString) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // A ParseException is only printed and time stays 0, so 0 marks a failed parse.
            time = format.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 所需时间转毫秒
     *
     * @param timeString 所需时间字符串  格式为  yyyy-MM-dd
     * @return
     */
    public static long parseDateMillis(String timeString) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            time = format.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param min 最小值
     * @param max 最大值
     * @return 在这个两个数之间随机产生一个数，这个数不等于两个数的大小
     */
    public static long randomBetween(long min, long max) {
        // Math.random lies in [0,1), so the truncated value starts in [min, max); draws equal to
        // min are retried, so min 10 and max 20 yields 11 to 19.
        long result = (long) (Math.random() * (max - min)) + min;
        if (result == min || result == max) {
            return randomBetween(min, max);
        } else {
            return result;
        }
    }

    /**
     * 按照给出的Pattern格式化日期
     *
     * @param date    日期对象
     * @param pattern 日期的格式化Pattern
     * @return 根据指定格式格式化后的日期字符串
     */
    public static String formatDate(Date date, String pattern) {
        // A null date or a null or empty pattern returns null instead of formatting; a malformed
        // pattern still makes the SimpleDateFormat constructor throw IllegalArgumentException.
        if (null == date || TextUtils.isEmpty(pattern)) {
            return null;
        }

        DateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    // ---- the same formats under the names their callers use

    public static String formatTime(long timestamp) {
        return getRelativeTime(timestamp);
    }

    public static String formatPublishTime(long timestamp) {
        return getDayTimeLabel(timestamp);
    }

    public static String format(long ms) {
        return formatMinuteTime(ms);
    }

    public static String getCurrentTime() {
        return getCurrentDateTime();
    }

    public static int getDaysInMonth(int year, int month) {
        return getMonthMaxDay(year, month);
    }

    public static long toMillis(String timeString) {
        return parseMinuteMillis(timeString);
    }

    public static long toSortValue(String timeString) {
        // This returns the same milliseconds as parseMinuteMillis, so sorting by it follows
        // chronological order, with unparseable strings taking the value 0.
        return parseMinuteMillis(timeString);
    }

    public static long parseTimeMillis(String timeString) {
        return parseMinuteMillis(timeString);
    }
}

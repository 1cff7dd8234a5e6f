/*
 * Holds one date and the label a wheel column shows for it, fixed at construction: type "0" gives
 * the year as is, "1" the month padded to two digits, and any other type, null included, the day,
 * so month 3 shows as "03".
 */
package com.cyralin.eastfirst.common.view.widget.wheelview;

/**
 * 日期滚轮的一项：type为"0"年、"1"月、"2"日，决定显示的文字
 */
public class DateObject {
    private int year;
    private int month;
    private int day;
    private String listItem;

    public DateObject(int year, int month, int day, String type) {
        this.year = year;
        this.month = month;
        this.day = day;
        if ("0".equals(type)) {
            listItem = String.valueOf(year);
        } else if ("1".equals(type)) {
            listItem = String.format("%02d", month);
        } else {
            listItem = String.format("%02d", day);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getListItem() {
        return listItem;
    }
}

/*
 * Shares one page number and one type through static mutable fields.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 页码配置类
 */
public class PageHolder {
    public static int page = 0;
    public static String type = "";

}

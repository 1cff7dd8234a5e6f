package com.cyralin.eastfirst.business.newsstream.util;

/**
 * 置顶资讯的计数与替换，即NewsListUtils
 */
public class TopNewsHelper extends NewsListUtils {
}

/*
 * Returns fixed live-page addresses on one host: a general live page, a page for reading articles
 * and an app page, each a constant.
 */
package com.cyralin.eastfirst.utils;

public class LiveUrls {
    public static String getLiveUrl() {
        return "https://h5.newsportal.example/liveh5/online/live.html";
    }

    //阅读文章
    public static String getLiveNewsUrl() {
        return "https://h5.newsportal.example/liveh5/online/live2-news.html";
    }


    public static String getLiveAppUrl() {
        return "https://h5.newsportal.example/liveh5/online/live2-app.html";
    }
}

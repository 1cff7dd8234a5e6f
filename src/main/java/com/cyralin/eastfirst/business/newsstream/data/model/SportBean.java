/*
 * Wraps a list of SportInfo; getData returns the stored list directly.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import java.util.ArrayList;

/**
 * 体育频道头部的赛事信息
 */
public class SportBean {
    private ArrayList<SportInfo> data;

    public ArrayList<SportInfo> getData() {
        return data;
    }
}

/*
 * Public fields with no accessors. The first three come from the page's json as strings; the last
 * three start at 0 and false until the app sets them.
 */
package com.cyralin.eastfirst.business.ad.bean;

/**
 * A goods ad inside an article page, as the page's script hands it over in json; local_index,
 * offsetY and isShowReported are kept on the app side.
 */
public class ContentTaobaoAdInfo {
    public String itemid;
    public String url;
    public String offset;
    public int local_index;
    public int offsetY;
    public boolean isShowReported;
}

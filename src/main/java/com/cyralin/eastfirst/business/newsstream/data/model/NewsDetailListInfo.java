/*
 * Describes one row of a news detail list: type picks one of the five TYPE_ constants, and
 * extraObj carries that row's payload as an Object that the caller casts according to type.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

/**
 * 新闻详情列表实体类
 */
public class NewsDetailListInfo{

    public static final int TYPE_WEBVIEW=0;//新闻的webview的内容
    public static final int TYPE_VIEW=1;//新闻的刷新等view内容
    public static final int TYPE_TITLE=2;//新闻的智能推荐标题
    public static final int TYPE_COMMENT=3;//新闻的评论内容
    public static final int TYPE_NEWS=4;//新闻的智能推荐数据

    /**
     * Defaults to 0, which equals TYPE_WEBVIEW when the type is never set.
     */
    private int type;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Object extraObj;

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}

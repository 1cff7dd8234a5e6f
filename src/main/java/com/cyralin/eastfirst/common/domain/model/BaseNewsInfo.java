/*
 * Abstract serializable base for news items. It stores fields shared by every item and uses them
 * to decide two things: whether an item may be cached locally and when two items count as the
 * same. isNativeload combines preload with the subclass answers from isAd and isVideo, and with
 * issptopic and istuji. equals and equalsEntity both compare by URL. equalsEntity also falls back
 * to topic, and it applies only while normalNewsType returns 1, which this class always does.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 新闻基类 <br/>
 */
public abstract class BaseNewsInfo implements Serializable {
    /**
     * 配置的module
     */
    public static final String MEINV = "meinv";

    /**
     * A fixed value means Java serialization does not derive one from the class shape. Compatible
     * field additions therefore keep items serialized earlier readable.
     */
    private static final long serialVersionUID = 1027249781165438397L;

    /**
     * 搜索关键词
     */
    private String searchwords="";
    public String getSearchwords() {
        return searchwords;
    }

    public void setSearchwords(String searchwords) {
        this.searchwords = searchwords;
    }
    private String suptop;//extend字段

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }
    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    private int pgnum;//数据请求的页数
    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }

    private int east;//是否东方快报


    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int istuji) {
        this.istuji = istuji;
    }

    private int istuji;//是否图集新闻

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    private String picnums;//图集中的图片个数


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtmldata() {
        return htmldata;
    }

    public void setHtmldata(String htmldata) {
        this.htmldata = htmldata;
    }

    /**
     * topic
     */
    protected String topic;

    /**
     * 类型
     */
    protected String type;

    /**
     * URL
     */
    protected String url;
    /**
     * 大数据处理后的内容
     */
    protected String htmldata;
    /**
     * 0 不预加载
     * 1 预加载
     * 2 不用考虑网络加载
     */
    protected int preload;//预加载


    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    /**
     * Two items are equal only when both URLs are non-null and match. A null URL on either side
     * gives false, even when an item is compared with itself. Any subclass instance can be
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (null != obj && obj instanceof BaseNewsInfo) {
            BaseNewsInfo newsEntity = (BaseNewsInfo) obj;
            if (newsEntity != null && newsEntity.getUrl() != null && getUrl() != null) {
                equals = newsEntity.getUrl().equals(getUrl());
            }
        }
        return equals;
    }

    /**
     * 是否能够本地缓存
     */
    public boolean isNativeload() {
        // Example: a plain article with preload 1 returns true. The same article with preload 0 or
        // 2, or with istuji 1, returns false.
        int preload = getPreload();
        // Ads, videos, items with issptopic 1 and items with istuji 1 are excluded before preload
        // is read.
        if (isAd() || isVideo() || 1 == issptopic || istuji == 1) {
            return false;
        }
        switch (preload) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return false;
        }
        // A preload outside 0 to 2 also returns false, so only 1 enables local caching.
        return false;
    }

    /**
     * 是否是广告类型
     */
    protected abstract boolean isAd();

    /**
     * 是否是视频类型
     */
    protected abstract boolean isVideo();


    /**
     * 判断里面的内容是否相等
     */
    public boolean equalsEntity(BaseNewsInfo obj) {
        // Returns false when obj is null or when this item's normalNewsType is not 1. The type of
        // obj itself is not checked.
        boolean equales = false;
        if (null != obj && normalNewsType() == 1) {
            //1 判断URL
            String url = obj.getUrl();
            // TextUtils.isEmpty treats null and "" alike, so empty URLs never match and the check
            // moves on to topic.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(getUrl())) {
                equales = url.equals(getUrl());
            }
            //2 判断Topic
            if (!equales) {
                String topic = obj.getTopic();
                if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(getTopic())) {
                    equales = topic.equals(getTopic());
                }
            }


        }
        return equales;
    }

    /**
     * 新闻类型，1 为普通类型
     */
    public int normalNewsType() {

        // A subclass returning anything other than 1 makes equalsEntity always false for its
        // items.
        return 1;
    }

    /**
     * 是否是专题新闻
     */
    private int issptopic;

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }

    /**
     * 专题嵌套新闻使用的新闻标题
     */
    private String titledisplay;

    public String getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    /**
     * 文件大小(字节数)
     */
    private int filesize;


    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    /**
     * 是否是原创
     */
    private int isoriginal;

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }


    /**
     * 描述：描述
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * 描述：稿件来源
     */
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
    private String clkpos;//新闻在列表的位置
    public String getClkpos() {
        return clkpos;
    }
    public void setClkpos(String clkpos) {
        this.clkpos = clkpos;
    }


    private String quality;//质量

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}

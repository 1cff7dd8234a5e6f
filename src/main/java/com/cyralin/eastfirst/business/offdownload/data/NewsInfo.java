package com.cyralin.eastfirst.business.offdownload.data;

import java.io.Serializable;
import java.util.List;

/**
 * A news item as offline downloads stored it before OffLineNewsInfo; still read from older caches.
 */
public class NewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adv_id;
    private String bigpic;
    private String date;
    private int hotnews;
    private int isJian;
    private String isadv;
    private int isnxw;
    private int ispicnews;
    private int isrecom;
    private int isvideo;
    private int iswkd;
    private int miniimg_size;
    private String praisecnt;
    private String recommendtype;
    private String rowkey;
    private String source;
    private String subtype;
    private String tramplecnt;
    private String urlfrom;
    private int urlpv;
    private List<NewsImageInfo> lbimg;
    private List<NewsImageInfo> miniimg;
    private String tagName; // 频道名
    private String tag; // "title"、"loadmore" 或新闻
    private String tagType; // 频道类型
    private long time; // 下载时间
    private int newsNumber; // 频道下载的新闻条数
    private String topic;
    private String type;
    private String url;
    private int preload;
    private String picnums;

    public String getAdv_id() {
        return adv_id;
    }

    public String getBigpic() {
        return bigpic;
    }

    public String getDate() {
        return date;
    }

    public int getHotnews() {
        return hotnews;
    }

    public int getIsJian() {
        return isJian;
    }

    public String getIsadv() {
        return isadv;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public int getIsrecom() {
        return isrecom;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public int getIswkd() {
        return iswkd;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public String getRowkey() {
        return rowkey;
    }

    public String getSource() {
        return source;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public int getUrlpv() {
        return urlpv;
    }

    public List<NewsImageInfo> getLbimg() {
        return lbimg;
    }

    public List<NewsImageInfo> getMiniimg() {
        return miniimg;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTag() {
        return tag;
    }

    public String getTagType() {
        return tagType;
    }

    public long getTime() {
        return time;
    }

    public int getNewsNumber() {
        return newsNumber;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getPreload() {
        return preload;
    }

    public String getPicnums() {
        return picnums;
    }
}

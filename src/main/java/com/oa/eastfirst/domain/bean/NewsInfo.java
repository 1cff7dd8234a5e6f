/*
 * A Serializable bean with plain getters and setters that holds one news item in the layout the
 * older app cached, so those caches can still be read. It carries its strings, int flags, counts,
 * two image lists and a long time. Its shape is tied to the stored data: the serialVersionUID, the
 * class name and the field types must stay as they are, or old cached items can no longer be read.
 */
package com.oa.eastfirst.domain.bean;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * A news item as the older app (package com.oa) cached it for offline reading; OffLineReadActivity copies it into offdownload.data.OffLineNewsInfo.
 */
public class NewsInfo implements Serializable {
    /**
     * Kept at 1 because Java serialization rejects cached items whose stored value differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A renamed field reads as null or 0 from old caches, and a field whose type changes makes
     * those caches fail to read.
     */
    private String adv_id;
    private String bigpic;
    private String date;
    /**
     * Most flag-like fields are ints, but isadv is a String, so it has to be compared as text.
     */
    private int hotnews;
    private int isJian;
    private String isadv;
    private int isnxw;
    private int ispicnews;
    private int isrecom;
    private int isvideo;
    private int iswkd;
    private int miniimg_size;
    /**
     * praisecnt and tramplecnt are Strings, not numbers, and so is picnums below.
     */
    private String praisecnt;
    private String recommendtype;
    private String rowkey;
    private String source;
    private String subtype;
    private String tramplecnt;
    private String urlfrom;
    private int urlpv;
    /**
     * Both image lists are written along with the item, so writing fails if an Image in them is
     * not serializable.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    private String tagName;
    private String tag;
    private String tagType;
    /**
     * time is a long and date a String; each is stored as its own value, and neither is derived
     * from the other.
     */
    private long time;
    private int newsNumber;
    private String topic;
    private String type;
    private String url;
    private int preload;
    private String picnums;

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getIsJian() {
        return isJian;
    }

    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    public int getIsrecom() {
        return isrecom;
    }

    public void setIsrecom(int isrecom) {
        this.isrecom = isrecom;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getIswkd() {
        return iswkd;
    }

    public void setIswkd(int iswkd) {
        this.iswkd = iswkd;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public int getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(int urlpv) {
        this.urlpv = urlpv;
    }

    /**
     * Returns the list itself, so changes made by the caller show in the item.
     */
    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNewsNumber() {
        return newsNumber;
    }

    public void setNewsNumber(int newsNumber) {
        this.newsNumber = newsNumber;
    }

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

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }
}

/*
 * One offline news item, or one of a channel list's bookkeeping rows, as a plain bean on top of
 * BaseNewsInfo. It overrides isAd and isVideo so that shared code asks about ads and video through
 * this item's own flags. NewsInfo extends it unchanged, so every field here also belongs to that
 * class. The serialVersionUID is fixed at 1.
 */
package com.cyralin.eastfirst.business.offdownload.data;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;

import java.util.List;

/**
 * A news item downloaded for offline reading, with its images; one list of a channel also holds
 * the channel's title row (tag "title") and its "more" row (tag "loadmore").
 */
public class OffLineNewsInfo extends BaseNewsInfo {
    private static final long serialVersionUID = 1L;
    private String adv_id;
    private String bigpic;
    private String date;
    /**
     * Yes/no flags come in two forms: ints such as hotnews, isJian, isnxw, ispicnews, isrecom,
     * isvideo and iswkd, and strings such as isadv and videonews. isAd and isVideo below compare
     * them with 1 and "1" respectively.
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
     * Praise and trample counts are strings and must be parsed before any arithmetic.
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
     * Both image lists are null until set; miniimg_size is stored on its own and is not derived
     * from miniimg here.
     */
    private List<NewsImageInfo> lbimg;
    private List<NewsImageInfo> miniimg;
    private String tagName; // 频道名
    /**
     * Title, more and news rows share this class, so code that walks a list must check tag before
     * treating an entry as a news item.
     */
    private String tag; // "title"、"loadmore" 或新闻
    private String tagType; // 频道类型
    private long time; // 下载时间
    private int newsNumber; // 频道下载的新闻条数
    private String videonews;
    private int hiddendate;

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

    public List<NewsImageInfo> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<NewsImageInfo> lbimg) {
        this.lbimg = lbimg;
    }

    public List<NewsImageInfo> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<NewsImageInfo> miniimg) {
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

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    @Override
    protected boolean isAd() {
        // An ad only when isadv is exactly "1"; null, "0" or any other text gives false, and
        // calling equals on the literal needs no null check.
        return "1".equals(isadv);
    }

    @Override
    protected boolean isVideo() {
        // Video if either flag says so. Example: isvideo 0 with videonews "1" is video; isvideo 2
        // with videonews null is not.
        return isvideo == 1 || "1".equals(videonews);
    }
}

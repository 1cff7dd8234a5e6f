/*
 * Serializable record for one item in a paged list. It holds the fields taken by the full
 * constructor plus the newKey and endKey row keys. Flag fields are ints. isRe, isNuan, isJian and
 * isShiping turn hotnews, isnxw, isJian and isvideo into booleans, while isTuiguang, isZhuanti and
 * isTu always return false. equals and hashCode both use only url, so hash-based collections treat
 * two items with the same URL as one entry. hotnews, isnxw and isJian each have a second,
 * lowercase accessor pair that works on the same field.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

public class BeautyInfo implements Serializable {
    /**
     * A fixed value means Java serialization does not derive one from the class shape. Compatible
     * changes to the class therefore keep stored items readable.
     */
    private static final long serialVersionUID = -192173093758805541L;
    private String newKey;//下一页开始行键
    private String endKey;//本页结束行键

    /**
     * Lists every field except newKey and endKey. lbimg and miniimg are printed through the list's
     * own toString, so their text depends on the Image class.
     */
    @Override
    public String toString() {
        return "BeautyInfo [adv_id=" + adv_id + ", bigpic=" + bigpic + ", date="
                + date + ", hotnews=" + hotnews + ", isJian=" + isJian
                + ", isadv=" + isadv + ", isnxw=" + isnxw + ", ispicnews="
                + ispicnews + ", isrecom=" + isrecom + ", isvideo=" + isvideo
                + ", iswkd=" + iswkd + ", lbimg=" + lbimg + ", miniimg="
                + miniimg + ", miniimg_size=" + miniimg_size + ", picnums="
                + picnums + ", praisecnt=" + praisecnt + ", recommendtype=" + recommendtype
                + ", rowkey=" + rowkey + ", source=" + source + ", subtype="
                + subtype + ", topic=" + topic + ", tramplecnt=" + tramplecnt
                + ", type=" + type + ", url=" + url + ", urlfrom=" + urlfrom
                + ", urldddddddpv=" + urlpv + "]";
    }

    /**
     * Leaves every field at its default, except recommendtype, which starts as "-1".
     */
    public BeautyInfo() {
    }

    /**
     * Sets every field except newKey and endKey, which stay null. A null recommendtype passed here
     * replaces the "-1" default.
     */
    public BeautyInfo(int adv_id, int bigpic, String date, int hotnews,
                      int isJian, int isadv, int isnxw, int ispicnews, int isrecom,
                      int isvideo, int iswkd, List<Image> lbimg, List<Image> miniimg,
                      int miniimg_size, int picnums, int praisecnt, String recommendtype,
                      String rowkey, String source, String subtype, String topic,
                      int tramplecnt, String type, String url, String urlfrom, int urlpv) {
        super();
        this.adv_id = adv_id;
        this.bigpic = bigpic;
        this.date = date;
        this.hotnews = hotnews;
        this.isJian = isJian;
        this.isadv = isadv;
        this.isnxw = isnxw;
        this.ispicnews = ispicnews;
        this.isrecom = isrecom;
        this.isvideo = isvideo;
        this.iswkd = iswkd;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.picnums = picnums;
        this.praisecnt = praisecnt;
        this.recommendtype = recommendtype;
        this.rowkey = rowkey;
        this.source = source;
        this.subtype = subtype;
        this.topic = topic;
        this.tramplecnt = tramplecnt;
        this.type = type;
        this.url = url;
        this.urlfrom = urlfrom;
        this.urlpv = urlpv;
    }

    /**
     * adv_id:广告id, 0=非广告新闻
     */
    private int adv_id;

    /**
     * bigpic:是否为大图, 1=大图, 0=非大图
     */
    private int bigpic;

    /**
     * date:发表日期
     */
    private String date;

    /**
     * hotnews:是否为热点新闻, 1=热点新闻, 0=非热点新闻
     */
    private int hotnews;

    /**
     * isJian:是否为荐新闻, 1=荐, 0=非荐
     */
    private int isJian;

    /**
     * isadv:是否为广告, 1=广告, 0=非广告
     */
    private int isadv;

    /**
     * isnxw:是否为暖新闻, 1=暖新闻, 0=非暖新闻
     */
    private int isnxw;

    /**
     * isrecom:是否为推荐新闻, 0=非推荐, 1=推荐
     */
    private int isrecom;

    /**
     * isvideo:是否为视频, 1=视频, 0=非视频
     */
    private int isvideo;

    /**
     * iswkd:是否为微快道, 1=微快道新闻, 0=其他新闻
     */
    private int iswkd;

    /**
     * lbimg:轮播图片
     */
    private List<Image> lbimg;

    /**
     * miniimg：正图（新闻中用到的图，可用于列表中）
     */
    private List<Image> miniimg;

    /**
     * miniimg_size:正图个数
     */
    private int miniimg_size;

    /**
     * picnums:大图个数
     */
    private int picnums;

    /**
     * praisecnt:赞
     */
    private int praisecnt;

    /**
     * rowkey:行键
     */
    private String rowkey;

    /**
     * source:新闻来源
     */
    private String source;

    /**
     * subtype:新闻的类别名称, 例：国内, 娱乐...
     */
    private String subtype;

    /**
     * 新闻的topic,用于请求
     */
    private String topic;

    /**
     * 差评数
     */
    private int tramplecnt;

    /**
     * type:数据类型, 例:yule...
     */
    private String type;

    /**
     * url: 链接地址
     */
    private String url;

    /**
     * 以下非api字段
     */
    private String urlfrom;
    private int urlpv;
    /**
     * "-1" stays until the full constructor or setRecommendtype replaces it.
     */
    private String recommendtype = "-1";

    public String getNewKey() {
        return newKey;
    }

    public void setNewKey(String newKey) {
        this.newKey = newKey;
    }

    public String getEndKey() {
        return endKey;
    }

    public void setEndKey(String endKey) {
        this.endKey = endKey;
    }

    public int getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(int adv_id) {
        this.adv_id = adv_id;
    }

    public int getBigpic() {
        return bigpic;
    }

    public void setBigpic(int bigpic) {
        this.bigpic = bigpic;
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

    public int getIsadv() {
        return isadv;
    }

    public void setIsadv(int isadv) {
        this.isadv = isadv;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getIsrecom() {
        return isrecom;
    }

    public void setIsrecom(int isrecom) {
        this.isrecom = isrecom;
    }

    public int getIswkd() {
        return iswkd;
    }

    public void setIswkd(int iswkd) {
        this.iswkd = iswkd;
    }

    public int getPicnums() {
        return picnums;
    }

    public void setPicnums(int picnums) {
        this.picnums = picnums;
    }

    public int getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(int praisecnt) {
        this.praisecnt = praisecnt;
    }


    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public int getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(int tramplecnt) {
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    /**
     * ispicnews:是否为图片新闻, 1=图片新闻, 0=非图片新闻
     */
    private int ispicnews;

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

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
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

    /**
     * Reads the same field as getHotnews. The lowercase pairs for hotnews, isnxw and isJian are
     * aliases, so a write through either name is seen by both.
     */
    public int gethotnews() {
        return hotnews;
    }

    public void sethotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getisnxw() {
        return isnxw;
    }

    public void setisnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getisJian() {
        return isJian;
    }

    public void setisJian(int isJian) {
        this.isJian = isJian;
    }


    /**
     * Always false, whatever the fields hold.
     */
    public boolean isTuiguang() {
        return false;
    }

    /**
     * Any nonzero hotnews counts, not only 1; for example, 2 also gives true.
     */
    public boolean isRe() {
        return hotnews != 0;
    }

    /**
     * True for any nonzero isnxw.
     */
    public boolean isNuan() {
        return isnxw != 0;
    }

    /**
     * Shares its name with the isJian field but returns a boolean: true for any nonzero value.
     */
    public boolean isJian() {
        return isJian != 0;
    }

    /**
     * True for any nonzero isvideo.
     */
    public boolean isShiping() {
        return isvideo != 0;
    }

    /**
     * Always false, whatever the fields hold.
     */
    public boolean isZhuanti() {
        return false;
    }

    /**
     * Always false, whatever the fields hold.
     */
    public boolean isTu() {
        return false;
    }

    /**
     * An instance of a subclass can equal a BeautyInfo with the same URL, since instanceof accepts
     * subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the URL. Items without a URL equal only themselves.
        if (this == obj) {
            return true;
        }
        // Also rejects null, because instanceof is false for null.
        if (!(obj instanceof BeautyInfo)) {
            return false;
        }
        BeautyInfo beautyInfo = (BeautyInfo) obj;
        // When this item's url is null and the other's is not, equals(null) on the other URL gives
        // false. Example: two items with url "x" are equal whatever their other fields hold, while
        // "x" and "y" are not.
        if (beautyInfo.getUrl() != null && beautyInfo.getUrl().equals(getUrl())) {
            // 相同的URL表示同一个新闻
            return true;
        }
        return false;
    }

    /**
     * Items equal by URL get the same hash. All URL-less items hash to 0, which is allowed since
     * distinct URL-less items are never equal.
     */
    @Override
    public int hashCode() {
        // Uses the URL, consistent with equals.
        return url == null ? 0 : url.hashCode();
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }
}

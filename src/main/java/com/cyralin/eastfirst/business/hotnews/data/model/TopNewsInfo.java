/*
 * Holds one hot-news list item as a serializable bean built on BaseNewsInfo. It fills some
 * inherited fields (topic, type, url, preload) alongside its own image, source, author, counter
 * and flag fields. The overloaded constructors build on each other: the longer ones chain to a
 * shorter one and then set extra fields. The is... methods turn the integer flags into booleans,
 * the isadv and videonews strings back the isAd and isVideo overrides, and compareTo orders items
 * by tag with the largest first.
 */
package com.cyralin.eastfirst.business.hotnews.data.model;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

public class TopNewsInfo extends BaseNewsInfo implements Serializable, Comparable<TopNewsInfo> {

    /**
     * Fixed so that instances serialized earlier still deserialize after the class changes;
     * altering the value makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4495423656973404506L;
    private String date;
    private int ispicnews;
    /**
     * bigpic is not taken by any constructor; it only gets a value through setBigpic.
     */
    private String bigpic;
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Starts as "-1" rather than null, so a read before any assignment returns a string; every
     * constructor overwrites it with whatever is passed, null included.
     */
    private String recommendtype = "-1";
    /**
     * Stored as given and not derived from miniimg, so it can disagree with the list's actual
     * size.
     */
    private int miniimg_size;
    private String rowkey;
    private String source;
    private String sourceurl;
    private int hotnews;
    private int isnxw;
    private int isJian;
    /**
     * The dfh_ fields and videonews are not constructor parameters, so they stay null until their
     * setters run.
     */
    private String dfh_headpic;
    private String dfh_nickname;
    private String dfh_uid;
    private String videonews;
    private String subtype;
    private int isvideo;
    private int hiddendate;
    private int tag;
    /**
     * readNum, time and the three m-prefixed user fields likewise have no constructor parameter
     * and start as null.
     */
    private String readNum;
    private String time;
    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;
    private int comment_count = 0;  //评论总数
    private int urlpv = 0;  //浏览数
    private String isadv;
    private String video_link;
    private long videoalltime;
    /**
     * Both vote fields default to 1; no constructor here assigns them, so only the setters change
     * them.
     */
    private int noupvote = 1;
    private int nodownvote = 1;
    private String praisecnt;
    private String tramplecnt;
    private int index;

    public TopNewsInfo() {
        super();
    }

    /**
     * Differs from the next constructor only in its last parameter, an int tag instead of a String
     * subtype, so a call ending in an int picks this one and leaves subtype null.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, int tag) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        // topic, type and url are not declared in this class; they are inherited from BaseNewsInfo
        // and assigned directly.
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.tag = tag;
    }

    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
    }

    /**
     * Sets comment_count and urlpv on top of the subtype fields. The preload variant below chains
     * here, so it sets both too, while the video constructor sets comment_count only and leaves
     * urlpv at 0.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype, int comment_count, int urlpv) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
        this.comment_count = comment_count;
        this.urlpv = urlpv;
    }

    /**
     * Chains to the subtype constructor first, so every shared field is already set before
     * preload, another inherited field, is assigned.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype, int preload) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo, recommendtype, subtype);
        this.preload = preload;
    }

    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype, int preload, int comment_count, int urlpv) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo, recommendtype, subtype, comment_count, urlpv);
        this.preload = preload;
    }

    /**
     * Reuses the subtype constructor and adds the video fields; urlpv is not a parameter here, so
     * it stays 0.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo, String recommendtype, String subtype, int preload, long videoalltime, String video_link, int comment_count) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo, recommendtype, subtype);
        this.preload = preload;
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.comment_count = comment_count;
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

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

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

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getIsJian() {
        return isJian;
    }

    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * videoalltime is a long, unlike the int counters, and only this setter or the video
     * constructor assigns it.
     */
    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    /**
     * Always false in this class, whatever the fields hold; isZhuanti and isTu below behave the
     * same way.
     */
    public boolean isTuiguang() {
        return false;
    }

    public int getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(int urlpv) {
        this.urlpv = urlpv;
    }

    /**
     * Each of these four checks treats any non-zero value as set, so 2 or -1 count as true just
     * like 1.
     */
    public boolean isRe() {
        return hotnews != 0;
    }

    public boolean isNuan() {
        return isnxw != 0;
    }

    /**
     * Shares its name with the isJian field; getIsJian returns the raw int, while this returns the
     * boolean view of it.
     */
    public boolean isJian() {
        return isJian != 0;
    }

    public boolean isShiping() {
        return isvideo != 0;
    }

    public boolean isZhuanti() {
        return false;
    }

    public boolean isTu() {
        return false;
    }

    /**
     * Delegates to BaseNewsInfo, so no field declared in this class affects the hash.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    /**
     * The argument order is reversed so that a larger tag sorts first. With this.tag 2 and plh.tag
     * 5, the result is Integer.compare(5, 2) = 1, which places this item after plh, so sorting
     * tags [2, 5] gives [5, 2]. Equal tags compare as 0.
     */
    @Override
    public int compareTo(TopNewsInfo plh) {
        return Integer.compare(plh.getTag(), this.getTag());
    }

    /**
     * Prints only the core fields plus topic, type and url; counters, flags, author and video
     * fields are left out.
     */
    @Override
    public String toString() {
        return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews + ", lbimg="
                + lbimg + ", miniimg=" + miniimg + ", miniimg_size=" + miniimg_size
                + ", rowkey=" + rowkey + ", source=" + source + ", sourceurl="
                + sourceurl + ", topic=" + topic + ", type=" + type + ", url="
                + url + "]";
    }

    /**
     * @return 该类中的唯一标识, 若有url则为url的hash值, 否则为0
     */
    public int getUID() {
        // Distinct urls can hash to the same value, and a url whose hashCode is 0 gives the same
        // UID as an item with no url.
        return TextUtils.isEmpty(url) ? 0 : url.hashCode();
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    /**
     * These accessor names keep the field's m prefix after get/set, so the property appears as
     * mUserId rather than userId.
     */
    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvaUrl() {
        return mUserAvaUrl;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    /**
     * The constant comes first, so a null isadv simply yields false; only the exact string "1"
     * counts as an ad.
     */
    @Override
    protected boolean isAd() {
        return "1".equals(isadv);
    }

    /**
     * videonews为1时表示视频
     */
    @Override
    protected boolean isVideo() {
        // Independent of isvideo: an item with isvideo non-zero and videonews null makes isShiping
        // true but this false. A null videonews is handled because the constant is on the left.
        return "1".equals(videonews);
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public int getNoupvote() {
        return noupvote;
    }

    public void setNoupvote(int noupvote) {
        this.noupvote = noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
    }

    public void setNodownvote(int nodownvote) {
        this.nodownvote = nodownvote;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

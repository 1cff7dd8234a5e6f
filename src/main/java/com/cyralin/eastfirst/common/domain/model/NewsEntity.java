/*
 * Describes one feed item that can be a story, video, ad or live entry; it extends BaseNewsInfo
 * and overrides its isAd and isVideo checks with string flags. Fields come in mixed types: many
 * flags are strings compared to "1", some are ints, and ad tracking uses arrays of report URL
 * strings. The three ad tag objects, liveInfo and otherObject are transient, so Java serialization
 * drops them and they read null after deserialization, while their non-transient companions
 * survive.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.adsdk.core.tag.AdTag;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表中的一条（新闻、视频、广告、直播）
 */
public class NewsEntity extends BaseNewsInfo implements Serializable {

    /**
     * Fixed serialVersionUID so serialized entities stay readable while fields remain compatible;
     * a new non-transient field whose non-null value is not Serializable would make serialization
     * throw.
     */
    private static final long serialVersionUID = 2283925441723540371L;

    /**
     * Kept as a string; nothing in this class parses it.
     */
    private String date;
    private String ispicnews;
    private String bigpic;
    /**
     * lbimg, miniimg and imgstr are three separate Image lists; each can be null on its own, and
     * Image is Serializable, so the lists serialize with the entity as long as the list
     * implementation is serializable.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    private String miniimg_size;
    private List<Image> imgstr;
    /**
     * A single Image with a getter only.
     */
    private Image logoimg;
    private String recommendtype;
    private String rowkey;
    private String source;
    private String hotnews;
    /**
     * isnxw and isJian are string flags with setters; nothing here interprets them.
     */
    private String isnxw;
    private String isJian;
    /**
     * isvideo and videonews are two distinct string flags; only videonews drives isVideo(), so
     * setting isvideo alone does not change that result.
     */
    private String isvideo;
    private String videonews;
    private String subtype;
    /**
     * An int flag, unlike the string flags around it; it defaults to 0.
     */
    private int hiddendate;
    private String dfh_headpic;
    private String dfh_nickname;
    private String dfh_uid;
    private int comment_count;
    private String urlpv;
    /**
     * isadv is the flag isAd() checks; any value other than exactly "1", including null, "01" or "
     * 1", counts as not an ad.
     */
    private String isadv;
    /**
     * video_link and videoalltime both have setters, so a caller can replace the video source and
     * its duration together.
     */
    private String video_link;
    /**
     * A long, so values beyond int range fit; this class fixes no unit.
     */
    private long videoalltime;
    /**
     * noupvote and nodownvote are getter-only ints, separate from the string counts praisecnt and
     * tramplecnt, which have setters.
     */
    private int noupvote;
    private int nodownvote;
    private String praisecnt;
    private String tramplecnt;
    /**
     * A settable position value; nothing here keeps it in step with the list order.
     */
    private int index;
    private String newsstyle;
    private String ts;
    private String urlfrom;
    /**
     * Keyword list with a getter only; it may be null.
     */
    private List<String> kwds;
    private int isNormalNews;
    /**
     * otherObjectKey is serialized while otherObject is transient, so after deserialization only
     * the key remains and otherObject reads null.
     */
    private String otherObjectKey;
    private transient Object otherObject;
    /**
     * live is a plain boolean that survives serialization but liveInfo is transient, so a
     * deserialized entity can report isLive() true with getLiveInfo() null.
     */
    private boolean live;
    private transient EastLiveBean liveInfo;
    /**
     * Rooms is Serializable, so the room data in additional survives serialization, unlike
     * liveInfo.
     */
    private Rooms additional;
    /**
     * A string flag separate from the boolean live; the two are not kept in sync here.
     */
    private String isliveshow;
    private int isactivity;
    private int groupId;
    private String groupName;
    /**
     * bannerWidth and bannerHeight are settable ints that stay 0 until set.
     */
    private int bannerWidth;
    private int bannerHeight;
    private long favoritesTime;
    private boolean selected;
    private String position;
    /**
     * Ad fields adv_id, adidx, adtype and adInPageNum; only adidx and adInPageNum have setters, so
     * the others are read as received.
     */
    private String adv_id;
    private int adidx;
    private int adtype;
    private int adInPageNum;
    private String cachetime;
    /**
     * showtime is an int and cachetime a string, both getter-only.
     */
    private int showtime;
    /**
     * isdsp, isdownload and the other ad flags here are strings; no accessor in this class
     * interprets them.
     */
    private String isdsp;
    private String isdownload;
    private String downloadurl;
    private String packagename;
    private String accurateurl;
    private String reporturl;
    private int isclientreport;
    private String isshowadvlabel;
    private String isretreatad;
    private int isfullscreen;
    /**
     * Has a setter, unlike most ad fields, and holds a URL string that nothing here validates.
     */
    private String originUrl;
    /**
     * Report URL arrays per ad event: show, click, in-view, download start and finish, install
     * start and finish. Each may be null, and the getters return the array itself rather than a
     * copy, so writes through it change this entity.
     */
    private String[] showrep;
    private String[] clickrep;
    private String[] inviewrep;
    private String[] startdownloadrep;
    private String[] finishdownloadrep;
    private String[] startinstallrep;
    private String[] finishinstallrep;
    /**
     * Two settable booleans that start false; they are part of the serialized state, so a
     * deserialized entity keeps whatever they held.
     */
    private boolean adReportedShow;
    private boolean isAdReportedInsert;
    /**
     * The ad tag objects are transient: serialization does not write them and they read null
     * afterwards, so code holding a deserialized entity must reattach them.
     */
    private transient DspAdTag dspAdTag;
    private transient GLAdTag glAdTag;
    private transient AdTag adTag;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIspicnews() {
        return ispicnews;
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

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public List<Image> getImgstr() {
        return imgstr;
    }

    public Image getLogoimg() {
        return logoimg;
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

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(String isnxw) {
        this.isnxw = isnxw;
    }

    public String getIsJian() {
        return isJian;
    }

    public void setIsJian(String isJian) {
        this.isJian = isJian;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public String getSubtype() {
        return subtype;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public String getIsadv() {
        return isadv;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public int getNoupvote() {
        return noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNewsstyle() {
        return newsstyle;
    }

    public void setNewsstyle(String newsstyle) {
        this.newsstyle = newsstyle;
    }

    public String getTs() {
        return ts;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public List<String> getKwds() {
        return kwds;
    }

    public int getIsNormalNews() {
        return isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public String getOtherObjectKey() {
        return otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    /**
     * Returns the transient object; after a serialize and deserialize round trip this is null even
     * if it was set before.
     */
    public Object getOtherObject() {
        return otherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public EastLiveBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(EastLiveBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public Rooms getAdditional() {
        return additional;
    }

    public String getIsliveshow() {
        return isliveshow;
    }

    public int getIsactivity() {
        return isactivity;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public long getFavoritesTime() {
        return favoritesTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPosition() {
        return position;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public int getAdidx() {
        return adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public int getAdtype() {
        return adtype;
    }

    public int getAdInPageNum() {
        return adInPageNum;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    public String getCachetime() {
        return cachetime;
    }

    public int getShowtime() {
        return showtime;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    public String getReporturl() {
        return reporturl;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public String getIsretreatad() {
        return isretreatad;
    }

    public int getIsfullscreen() {
        return isfullscreen;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String[] getShowrep() {
        return showrep;
    }

    public String[] getClickrep() {
        return clickrep;
    }

    public String[] getInviewrep() {
        return inviewrep;
    }

    public String[] getStartdownloadrep() {
        return startdownloadrep;
    }

    public String[] getFinishdownloadrep() {
        return finishdownloadrep;
    }

    public String[] getStartinstallrep() {
        return startinstallrep;
    }

    public String[] getFinishinstallrep() {
        return finishinstallrep;
    }

    public boolean isAdReportedShow() {
        return adReportedShow;
    }

    public void setAdReportedShow(boolean adReportedShow) {
        this.adReportedShow = adReportedShow;
    }

    /**
     * The accessor is getIsAdReportedInsert, not isAdReportedInsert, and the setter keeps the same
     * Is prefix.
     */
    public boolean getIsAdReportedInsert() {
        return isAdReportedInsert;
    }

    public void setIsAdReportedInsert(boolean isAdReportedInsert) {
        this.isAdReportedInsert = isAdReportedInsert;
    }

    /**
     * A plain field read; setDspAdTag replaces any earlier tag.
     */
    public DspAdTag getDspAdTag() {
        return dspAdTag;
    }

    public void setDspAdTag(DspAdTag dspAdTag) {
        this.dspAdTag = dspAdTag;
    }

    public GLAdTag getGlAdTag() {
        return glAdTag;
    }

    public void setGlAdTag(GLAdTag glAdTag) {
        this.glAdTag = glAdTag;
    }

    public AdTag getAdTag() {
        return adTag;
    }

    /**
     * 是否是广告类型
     */
    @Override
    protected boolean isAd() {
        // Calling equals on the constant means a null isadv returns false instead of throwing.
        return "1".equals(isadv);
    }

    /**
     * 是否是视频类型
     */
    @Override
    protected boolean isVideo() {
        // Same null-safe pattern: videonews "1" gives true, while "0" or null gives false; isvideo
        // is not consulted.
        return "1".equals(videonews);
    }

    /**
     * 直播新闻的直播间数据
     */
    public static class Rooms implements Serializable {

        /**
         * Rooms has its own serialVersionUID because it is serialized as part of
         * NewsEntity.additional.
         */
        private static final long serialVersionUID = -3183870127432718829L;

        /**
         * Every room field is a string, including times, counts and status values, so ordering or
         * arithmetic needs parsing by the caller.
         */
        private String accid;
        private String nickname;
        private String accountname;
        private String actual;
        private String all;
        private String roomtype;
        private String roomkey;
        private String commentflag;
        private String coverpic;
        private String endtime;
        private String exp;
        private String flvurl;
        private String headpic;
        private String historyrow;
        private String hlsurl;
        private String introduce;
        private String level;
        private String livestatus;
        private String lookback;
        private String pushurl;
        /**
         * The only list field; it can be null when absent, and its elements are strings.
         */
        private List<String> recordingurl;
        private String roomid;
        private String rtmpurl;
        private String sex;
        private String starttime;
        private String title;
        private String vertical;
    
        public String getAccid() {
            return accid;
        }
    
        public String getNickname() {
            return nickname;
        }
    
        public String getAccountname() {
            return accountname;
        }
    
        public String getActual() {
            return actual;
        }
    
        public String getAll() {
            return all;
        }
    
        public String getRoomtype() {
            return roomtype;
        }
    
        public String getRoomkey() {
            return roomkey;
        }
    
        public String getCommentflag() {
            return commentflag;
        }
    
        public String getCoverpic() {
            return coverpic;
        }
    
        public String getEndtime() {
            return endtime;
        }
    
        public String getExp() {
            return exp;
        }
    
        public String getFlvurl() {
            return flvurl;
        }
    
        public String getHeadpic() {
            return headpic;
        }
    
        public String getHistoryrow() {
            return historyrow;
        }
    
        public String getHlsurl() {
            return hlsurl;
        }
    
        public String getIntroduce() {
            return introduce;
        }
    
        public String getLevel() {
            return level;
        }
    
        public String getLivestatus() {
            return livestatus;
        }
    
        public String getLookback() {
            return lookback;
        }
    
        public String getPushurl() {
            return pushurl;
        }
    
        public List<String> getRecordingurl() {
            return recordingurl;
        }
    
        public String getRoomid() {
            return roomid;
        }
    
        public String getRtmpurl() {
            return rtmpurl;
        }
    
        public String getSex() {
            return sex;
        }
    
        public String getStarttime() {
            return starttime;
        }
    
        public String getTitle() {
            return title;
        }
    
        public String getVertical() {
            return vertical;
        }
    
    }
}

/*
 * Holds one news search response and its result items. A response carries the item list, the split
 * query words, and two pairs of paging keys, one for the zixun stream and one for the video
 * stream, plus splitwordsarr. After each response NewsSearchPresenter copies those keys into its
 * own state and sends them with the next load-more request, so each page is fetched with the keys
 * returned by the page before it. Each NewsData item extends BaseNewsInfo and writes its inherited
 * url, type and preload fields directly, and three of its author getters choose between two fields
 * when read.
 */
package com.cyralin.eastfirst.business.search.data;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the whole response can be written and read as one object; the nested NewsData
 * implements Serializable as well.
 */
public class NewsSearchInfo implements Serializable {

    /**
     * Result items, exposed through getNewsList/setNewsList rather than under the field name; the
     * presenter replaces a null list with an empty one before using it.
     */
    private List<NewsData> data;
    /**
     * The presenter removes null entries from this list in place after each response.
     */
    private List<String> splitword;
    /**
     * Paired with lastcol_zixun; both are read after a response and passed unchanged as request
     * parameters for the next page, so they are kept exactly as received.
     */
    private String stkey_zixun;//资讯的分页参数
    private String lastcol_zixun;//资讯的分页参数
    private String stkey_video;//video的分页参数
    private String lastcol_video;//video的分页参数
    private int zixunsize;
    private int videosize;
    /**
     * Single-string form of the split words; this, not splitword, is what the presenter forwards
     * as its splitWords request parameter.
     */
    private String splitwordsarr;

    public List<NewsData> getNewsList() {
        return data;
    }

    public void setNewsList(List<NewsData> newsList) {
        data = newsList;
    }

    /**
     * Takes every paging value of a response in one call; zixunsize and videosize are not among
     * the arguments and keep their default 0.
     */
    public NewsSearchInfo(String splitwordsarr, List<String> splitword, String stkey_zixun, String lastcol_zixun, String stkey_video, String lastcol_video,
             List<NewsData> data) {
        this.splitwordsarr = splitwordsarr;
        this.stkey_zixun = stkey_zixun;
        this.lastcol_zixun = lastcol_zixun;
        this.stkey_video = stkey_video;
        this.lastcol_video = lastcol_video;
        this.splitword = splitword;
        this.data = data;
    }

    public int getVideosize() {
        return videosize;
    }

    public void setVideosize(int videosize) {
        this.videosize = videosize;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public int getZixunsize() {
        return zixunsize;
    }

    public void setZixunsize(int zixunsize) {
        this.zixunsize = zixunsize;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    public List<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(List<String> splitword) {
        this.splitword = splitword;
    }

    /**
     * One search result row; the presenter also builds a header row of this type from the keyword
     * alone, so any instance may have empty or null fields and need not have come from the server.
     */
    public static class NewsData extends BaseNewsInfo implements Serializable {

        private static final long serialVersionUID = -5844866699063543719L;

        private String title;
        private String ts;
        private String source;
        private String date;
        private String ispicnews;
        private int bigpic;
        /**
         * Starts as an empty string, so constructors that do not take this value leave it
         * non-null.
         */
        private String mainTypePinYin = "";
        private List<Image> imgstr;

        private String urlpv;//播放次数
        private long videoalltime;//视频总时长
        private int comment_count;//评论数
        private String isvideo;
        private String videonews;
        private int hiddendate;
        private String video_link;
        /**
         * dfh_headpic, dfh_nickname and dfh_uid are fallbacks: their getters return dfh_img,
         * dfh_name or dfh_id instead whenever those are non-empty, and no method in this class
         * writes those three preferred fields.
         */
        private String dfh_headpic;
        private String dfh_nickname;
        private String dfh_uid;
        private String dfh_name;
        private String dfh_id;
        private String dfh_img;

        private int order;
        private String headUrl;

        /**
         * Stays 0 for items built by the first constructor or the no-argument one.
         */
        private int compositeType;

        /**
         * Untyped slot that callers cast back themselves; serializing the item works only if the
         * object held here is Serializable at runtime.
         */
        private Object otherObject;


        /**
         * url and preload land in inherited BaseNewsInfo fields, compositeType stays 0 and
         * mainTypePinYin stays empty; the presenter uses this form, with an empty url and the
         * keyword as title, for its header row.
         */
        public NewsData(String url, String title, String ts, String source, String date, List<Image> imgstr, int bigpic, String from, int preloadType) {
            this.url = url;
            this.title = title;
            this.ts = ts;
            this.source = source;
            this.date = date;
            this.bigpic = bigpic;
            this.imgstr = imgstr;
            this.preload = preloadType;
        }

        /**
         * Same as the constructor above, with compositeType set as well.
         */
        public NewsData(String url, String title, String ts, String source, String date, List<Image> imgstr, int bigpic, String from, int preloadType, int compositeType) {
            this.url = url;
            this.title = title;
            this.ts = ts;
            this.source = source;
            this.date = date;
            this.bigpic = bigpic;
            this.imgstr = imgstr;
            this.preload = preloadType;
            this.compositeType = compositeType;
        }

        /**
         * Builds a row that carries a head image url, an ordering value and a type in place of a
         * url and timestamp; ts, source and date remain null.
         */
        public NewsData(String title, String headUrl, int order, String type, int compositeType, String mainTypePinYin) {
            this.title = title;
            this.headUrl = headUrl;
            this.order = order;
            this.type = type;
            this.compositeType = compositeType;
            this.mainTypePinYin = mainTypePinYin;
        }

        private String urlfrom;

        public NewsData() {
        }

        /**
         * As the previous constructor, but mainTypePinYin keeps its empty default.
         */
        public NewsData(String title, String headUrl, int order, String type, int compositeType) {
            this.title = title;
            this.headUrl = headUrl;
            this.order = order;
            this.type = type;
            this.compositeType = compositeType;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIspicnews() {
            return ispicnews;
        }

        public void setIspicnews(String ispicnews) {
            this.ispicnews = ispicnews;
        }

        public int getBigpic() {
            return bigpic;
        }

        public void setBigpic(int bigpic) {
            this.bigpic = bigpic;
        }

        @Override
        public int getPreload() {
            return preload;
        }

        @Override
        public void setPreload(int preload) {
            this.preload = preload;
        }

        public String getUrlpv() {
            return urlpv;
        }

        public void setUrlpv(String urlpv) {
            this.urlpv = urlpv;
        }

        public long getVideoalltime() {
            return videoalltime;
        }

        public void setVideoalltime(long videoalltime) {
            this.videoalltime = videoalltime;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public List<Image> getImgstr() {
            return imgstr;
        }

        public void setImgstr(List<Image> imgstr) {
            this.imgstr = imgstr;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Per-item search state, separate from the response-level splitword and paging keys;
         * nothing in this class fills these fields.
         */
        private List<String> splitWords;
        private String endKey;
        private String newsKey;


        public List<String> getSplitWords() {
            return splitWords;
        }

        public void setSplitWords(List<String> splitWords) {
            this.splitWords = splitWords;
        }

        public String getEndKey() {
            return endKey;
        }

        public void setEndKey(String endKey) {
            this.endKey = endKey;
        }

        public String getNewsKey() {
            return newsKey;
        }

        public void setNewsKey(String newsKey) {
            this.newsKey = newsKey;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public int getHiddendate() {
            return hiddendate;
        }

        public void setHiddendate(int hiddendate) {
            this.hiddendate = hiddendate;
        }

        public String getVideonews() {
            return videonews;
        }

        public void setVideonews(String videonews) {
            this.videonews = videonews;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so with dfh_img "" and dfh_headpic "a.png"
         * this returns "a.png"; while dfh_img is non-empty, setDfh_headpic has no effect on the
         * result.
         */
        public String getDfh_headpic() {
            return !TextUtils.isEmpty(dfh_img) ? dfh_img : dfh_headpic;
        }

        public void setDfh_headpic(String dfh_headpic) {
            this.dfh_headpic = dfh_headpic;
        }


        /**
         * Same rule: dfh_name wins when non-empty, otherwise dfh_nickname is returned, possibly
         * null.
         */
        public String getDfh_nickname() {
            return !TextUtils.isEmpty(dfh_name) ? dfh_name : dfh_nickname;
        }

        public void setDfh_nickname(String dfh_nickname) {
            this.dfh_nickname = dfh_nickname;
        }

        /**
         * dfh_id wins when non-empty, otherwise dfh_uid; the setter below writes only the
         * fallback.
         */
        public String getDfh_uid() {
            return !TextUtils.isEmpty(dfh_id) ? dfh_id : dfh_uid;
        }

        public void setDfh_uid(String dfh_uid) {
            this.dfh_uid = dfh_uid;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getCompositeType() {
            return compositeType;
        }

        public void setCompositeType(int compositeType) {
            this.compositeType = compositeType;
        }

        public Object getOtherObject() {
            return otherObject;
        }

        public void setOtherObject(Object otherObject) {
            this.otherObject = otherObject;
        }

        public String getMainTypePinYin() {
            return mainTypePinYin;
        }

        public void setMainTypePinYin(String mainTypePinYin) {
            this.mainTypePinYin = mainTypePinYin;
        }

        /**
         * Search results are never classed as ads.
         */
        @Override
        protected boolean isAd() {
            return false;
        }

        /**
         * Only the exact string "1" counts as video, so null, "0" or " 1" give false; isvideo
         * plays no part here.
         */
        @Override
        protected boolean isVideo() {
            return "1".equals(videonews);
        }

        public String getUrlfrom() {
            return urlfrom;
        }

        public void setUrlfrom(String urlfrom) {
            this.urlfrom = urlfrom;
        }

    }
}

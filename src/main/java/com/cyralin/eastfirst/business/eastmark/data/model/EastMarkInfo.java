/*
 * Holds one news item of this feature's feed as a plain data bean: int flags and counts, a long
 * ts, a few strings and two Image lists, each with a getter and setter. The only logic is in the
 * two overrides at the end, which answer the base class's ad and video checks from this item's own
 * fields.
 */
package com.cyralin.eastfirst.business.eastmark.data.model;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EastMarkInfo extends BaseNewsInfo implements Serializable {

    /**
     * Plain int kept with the item; nothing in this class reads it apart from its getter.
     */
    private int recyclePosition;

    private int bigpic;

    /**
     * ts is the only long field; all other numeric fields here are int.
     */
    private long ts;

    private String source;

    private int miniimg_size;

    private int isvideo;

    private int isJian;

    private int ispicnews;

    private int hotnews;

    private int recommendtype;

    private int videonews;

    private int videoalltime;

    private String video_link;

    private String urlpv;

    private int comment_count;

    /**
     * Starts as an empty ArrayList, so the getter returns a non-null list unless setMiniimg is
     * given null; the setter stores the caller's list itself, so later changes to that list show
     * up here.
     */
    private List<Image> miniimg = new ArrayList<>();

    /**
     * Same empty-list start and reference-storing setter as miniimg.
     */
    private List<Image> lbimg = new ArrayList<>();

    public int getRecyclePosition() {
        return recyclePosition;
    }

    public void setRecyclePosition(int recyclePosition) {
        this.recyclePosition = recyclePosition;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getBigpic() {
        return bigpic;
    }

    public void setBigpic(int bigpic) {
        this.bigpic = bigpic;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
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

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(int recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getVideonews() {
        return videonews;
    }

    public void setVideonews(int videonews) {
        this.videonews = videonews;
    }

    public int getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(int videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    /**
     * This type never reports itself as an ad, whatever its fields hold.
     */
    @Override
    protected boolean isAd() {
        return false;
    }

    /**
     * True only when videonews is exactly 1; the separate isvideo field is not consulted, so
     * setting isvideo alone does not make the item count as a video here.
     */
    @Override
    protected boolean isVideo() {
        return 1 == videonews;
    }
}

/*
 * Carries the data of one news list item: image lists, comment count, int flags, date, source,
 * title, type, links, video details, subscription account fields, preload size and originality.
 * Flags are stored as ints rather than booleans. Every field is set and read through plain
 * accessors that do no checking.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

public class Pageret implements Serializable {

    /**
     * A fixed serial version, so serialized items remain readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1010721364200409706L;
    /**
     * 格式化后的图片列表
     */
    private List<Image> lbimg;
    /**
     * 格式化后的小图信息
     */
    private List<Image> miniimg;
    /**
     * 评论数
     */
    private int comment_count;
    /**
     * true代表是图集
     **/
    private int istuji;
    /**
     * Declared protected, unlike every other field, so subclasses and classes in this package can
     * use it directly as well as through getIstopic.
     */
    protected int istopic;
    /**
     * A plain string; this class does no date parsing or format check on it.
     */
    private String date;
    /**
     * 是否是视频
     */
    private int isvideo;
    /**
     * 是否预加载
     */
    private int preload;
    /**
     * 新闻来源
     */
    private String source;
    /**
     * 新闻标题
     */
    private String topic;
    /**
     * 新闻类型
     */
    private String type;
    /**
     * 新闻跳转的URL地址
     */
    private String url;
    /**
     * 视频地址
     */
    private String video_link;
    /**
     * 视频总时间
     */
    private long videoalltime;
    /**
     * An int kept apart from isvideo; this class enforces no relation between the two.
     */
    private int videonews;

    /**
     * Held as a String, so any numeric use needs a conversion by the caller.
     */
    private String picnums;

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }


    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int istuji) {
        this.istuji = istuji;
    }

    public int getIstopic() {
        return istopic;
    }

    public void setIstopic(int istopic) {
        this.istopic = istopic;
    }

    /**
     * Returns the stored list itself, so edits made through it change this item. It is null until
     * setLbimg runs.
     */
    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    /**
     * Same as getLbimg: the returned list is the stored list, and it is null until set.
     */
    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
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

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    /**
     * Returned as stored, with no unit conversion in this class.
     */
    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public int getVideonews() {
        return videonews;
    }

    public void setVideonews(int videonews) {
        this.videonews = videonews;
    }

    /**
     *
     * 订阅号 图标地址
     */
    private String dfh_img;
    /**
     *
     * 订阅号名称
     */
    private String dfh_name;
    /***
     *
     * 订阅号id
     */
    private String dfh_id;

    public String getDfh_img() {
        return dfh_img;
    }

    public void setDfh_img(String dfh_img) {
        this.dfh_img = dfh_img;
    }

    public String getDfh_name() {
        return dfh_name;
    }

    public void setDfh_name(String dfh_name) {
        this.dfh_name = dfh_name;
    }

    /**
     * dfh_img, dfh_name and dfh_id are independent strings, and any of them can be null while the
     * others are set.
     */
    public String getDfh_id() {
        return dfh_id;
    }

    public void setDfh_id(String dfh_id) {
        this.dfh_id = dfh_id;
    }

    /**预下载大小*/
    private int filesize;

    public int getFilesize() {
        return filesize;
    }

    /**
     * Accepts any int, including negatives, without checking.
     */
    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    /**是否是原创1原创0否*/
    private int isoriginal;

    /**
     * The field comment lists 1 and 0, but setIsoriginal stores any int unchanged, so other values
     * can come back from here.
     */
    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }
}

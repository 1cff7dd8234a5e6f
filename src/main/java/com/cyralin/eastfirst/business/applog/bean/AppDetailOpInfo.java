/*
 * Mutable holder for the metrics of one page visit. It is filled through its setters and read by
 * AppLogManager.reportDetailOp, which joins every field with "@#" into one detail-operation log
 * record. No checking or unit conversion happens here; millisecond times become seconds only when
 * that record is built.
 */
package com.cyralin.eastfirst.business.applog.bean;

/**
 * 应用明细操作信息
 */

public class AppDetailOpInfo {

    private String urlfrom;  // 从哪个link点击进入本页面
    private String thisurl;  // 本页面的link
    private int startnum;  // 文章开始浏览的序号
    /**
     * Kept in milliseconds; reportDetailOp integer-divides it by 1000, so 1699 ms is sent as 1.
     */
    private long entrytime;  // 进入页面的时间,毫秒数
    /**
     * Also milliseconds, converted to whole seconds in the same way when reported.
     */
    private long returntime;  // 离开页面的时间
    /**
     * Holds milliseconds, as its comment says, even though the name says seconds; the report sends
     * whole seconds.
     */
    private long stayseconds;  // 页面停留时间 单位毫秒
    /**
     * Written unchanged as the eighth "@#" position of the record.
     */
    private int accountedfor;  // 占屏比
    private int cnum;
    private int listen;  // 收听数
    private int commen;
    /**
     * Until set, each of these String fields is null and appears in the report as the text "null".
     */
    private String infoarrangement;  // 信息排布
    private String hotnews;  // 热点
    private String recommendtype;  // 推荐分类
    private String suptop;  // 置顶
    private String ispush;  // 是否推送
    private String quality;  // 内容质量

    /**
     * Starts at 1 rather than 0, so a visit whose return type is never set still reports 1 in the
     * sixth position.
     */
    private int returntype = 1;  // 返回方式


    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public String getThisurl() {
        return thisurl;
    }

    public void setThisurl(String thisurl) {
        this.thisurl = thisurl;
    }

    public int getStartnum() {
        return startnum;
    }

    public void setStartnum(int startnum) {
        this.startnum = startnum;
    }

    public long getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(long entrytime) {
        this.entrytime = entrytime;
    }

    public long getReturntime() {
        return returntime;
    }

    public void setReturntime(long returntime) {
        this.returntime = returntime;
    }

    public int getReturntype() {
        return returntype;
    }

    public void setReturntype(int returntype) {
        this.returntype = returntype;
    }

    public long getStayseconds() {
        return stayseconds;
    }

    public void setStayseconds(long stayseconds) {
        this.stayseconds = stayseconds;
    }

    public int getAccountedfor() {
        return accountedfor;
    }

    public void setAccountedfor(int accountedfor) {
        this.accountedfor = accountedfor;
    }

    public int getCnum() {
        return cnum;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public int getListen() {
        return listen;
    }

    public void setListen(int listen) {
        this.listen = listen;
    }

    public int getCommen() {
        return commen;
    }

    public void setCommen(int commen) {
        this.commen = commen;
    }

    public String getInfoarrangement() {
        return infoarrangement;
    }

    public void setInfoarrangement(String infoarrangement) {
        this.infoarrangement = infoarrangement;
    }

    public String getHotnews() {
        return hotnews;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    public String getIspush() {
        return ispush;
    }

    public void setIspush(String ispush) {
        this.ispush = ispush;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}

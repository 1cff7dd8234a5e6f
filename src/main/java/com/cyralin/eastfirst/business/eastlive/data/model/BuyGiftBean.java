/*
 * Gift purchase request: host, room, item and account ids, a title and a continuous-purchase flag,
 * on top of the base parameters.
 */
package com.cyralin.eastfirst.business.eastlive.data.model;

public class BuyGiftBean extends BaseParamsBean {
    /**
     * 标题
     */
    public String title;
    /**
     * 主播accid
     */
    public String hostid;
    /**
     * 直播间对应的roomid
     */
    public String roomid;
    /**
     * 商品id
     */
    public String shopid;
    public String accid;
    /**
     * 连续购买标识
     */
    public int iscontinuity;
}

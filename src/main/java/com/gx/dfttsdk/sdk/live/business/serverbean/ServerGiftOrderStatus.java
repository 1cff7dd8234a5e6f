/*
 * Serializable holder used at two levels: the outer object has stat and msg, and data nests
 * another ServerGiftOrderStatus with the same fields.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

public class ServerGiftOrderStatus implements Serializable {
    public String stat;
    public String msg;
    public ServerGiftOrderStatus data;
    public String info; //订单号
    /**
     * A String, so compare with text such as "1", not the int 1.
     */
    public String status; //0-等待验证 1-验证成功 2-验证失败 3-超出验证期限
    public String shop_name;
    public String price;
    public String extra;
    public String id;
    public String out_trade_no; //订单号
    public String shop_id;
    public String roomid;
    public String continuity;
    public String hostpic;
    public String hostname;
    public String hostid;
    public String headpic;
    public String nickname;
    public String accid;
}

/*
 * Serializable order entry in which every value, counts such as item_num and shop_num included, is
 * a String that callers must parse. It has no toString override, so logging it shows only the
 * class name and hash code.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

public class ServerGiftOrderInfo implements Serializable {
    public String item_type;
    public String shop_info;
    public String item_info;
    public String shop_num;
    public String info;
    public String title;
    public String item_num;
    public String item_img;
    public String orderid;
    public String accid;
    public String item_gif_img;
    public String hostpic;
    public String hostname;
    public String hostid;
    public String headpic;
    public String nickname;
    public String shop_img;
    public String continuity_num;
    public String shop_id;
    public String item_id;
    public String is_all;
}

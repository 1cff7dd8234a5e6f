/*
 * Serializable holder for a gift message that nests itself: body and msg each hold another
 * ServerImGiftMsg, so one class describes every level. Every value, numeric ones such as coins, lv
 * and item_num included, is a String.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;

public class ServerImGiftMsg implements Serializable {
    public String uid;
    public String nn;
    public String coins;
    public String content;
    public String type;
    public String continuitynum;
    public String lv;
    public String item_gif_img;
    public String route;
    public String item_id;
    public String item_img;
    public String item_info;
    public String item_num;
    /**
     * Named item_tpe, unlike item_type in ServerGiftOrderInfo, so code copying between the two
     * classes must map this name by hand.
     */
    public String item_tpe;
    public String shop_id;
    public String headpic;
    public String offset;
    /**
     * Nested levels print inline through their own toString, so the log text grows by one block
     * for each level of nesting.
     */
    public ServerImGiftMsg body;
    public ServerImGiftMsg msg;

    @Override
    public String toString() {
        return "ServerImGiftMsg{" +
                "body=" + body +
                ", route='" + route + '\'' +
                ", headpic='" + headpic + '\'' +
                ", lv='" + lv + '\'' +
                ", msg=" + msg +
                ", nn='" + nn + '\'' +
                ", offset='" + offset + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", content='" + content + '\'' +
                ", continuitynum='" + continuitynum + '\'' +
                ", item_gif_img='" + item_gif_img + '\'' +
                ", item_id='" + item_id + '\'' +
                ", item_img='" + item_img + '\'' +
                ", item_info='" + item_info + '\'' +
                ", item_num='" + item_num + '\'' +
                ", item_tpe='" + item_tpe + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", coins='" + coins + '\'' +
                '}';
    }
}

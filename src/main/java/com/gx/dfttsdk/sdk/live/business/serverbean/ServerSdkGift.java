/*
 * Carries one live-room gift as public fields filled from server data, with a nested info list so
 * that one object can also wrap several gifts. Prices, gold, experience and ids stay strings, so
 * callers parse them themselves; toString prints every field for logging.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：  直播间礼物实体
 */
public class ServerSdkGift implements Serializable{
    /**
     * The create, start and end times appear twice: as ServerSdkGiftTime objects here and as the
     * create_time_ts, start_time_ts and end_time_ts strings below; nothing in this class keeps the
     * two forms in step.
     */
    public ServerSdkGiftTime create_time;
    public ServerSdkGiftTime  end_time;
    public String  gold;
    public String  is_all;
    public String  is_continuity;
    public String  is_robot;
    public String  price;
    public String  shop_exp;
    public String  shop_id;
    public String  shop_idx;
    public String  shop_gif_img;
    public String  shop_img;
    public String  shop_info;
    public String  shop_name;
    public String  shop_pay;
    public String  shop_tag;
    public String  shop_type;
    public String  source_exp;
    public String  source_gold;
    public String  source_price;
    public ServerSdkGiftTime  start_time;
    public String  create_time_ts;
    public String  start_time_ts;
    public String  end_time_ts;
    /**
     * Nested gifts of this same type; a null list prints as null in toString, and each entry
     * prints through its own toString.
     */
    public List<ServerSdkGift> info;

    @Override
    public String toString() {
        return "ServerSdkGift{" +
                "create_time=" + create_time +
                ", end_time=" + end_time +
                ", gold='" + gold + '\'' +
                ", is_all='" + is_all + '\'' +
                ", is_continuity='" + is_continuity + '\'' +
                ", is_robot='" + is_robot + '\'' +
                ", price='" + price + '\'' +
                ", shop_exp='" + shop_exp + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shop_idx='" + shop_idx + '\'' +
                ", shop_gif_img='" + shop_gif_img + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", shop_info='" + shop_info + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_pay='" + shop_pay + '\'' +
                ", shop_tag='" + shop_tag + '\'' +
                ", shop_type='" + shop_type + '\'' +
                ", source_exp='" + source_exp + '\'' +
                ", source_gold='" + source_gold + '\'' +
                ", source_price='" + source_price + '\'' +
                ", start_time=" + start_time +
                ", create_time_ts='" + create_time_ts + '\'' +
                ", start_time_ts='" + start_time_ts + '\'' +
                ", end_time_ts='" + end_time_ts + '\'' +
                ", info=" + info +
                '}';
    }
}

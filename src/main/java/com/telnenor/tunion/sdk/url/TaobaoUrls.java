/*
 * Base URLs for mobile Taobao item-detail and shop pages, kept as mutable static fields.
 */
package com.telnenor.tunion.sdk.url;

public final class TaobaoUrls {

    public static String detailUrl = "http://h5.m.taobao.com/awp/core/detail.htm";

    public static String shopUrl = "http://shop.m.taobao.com/shop/shop_index.htm";

}

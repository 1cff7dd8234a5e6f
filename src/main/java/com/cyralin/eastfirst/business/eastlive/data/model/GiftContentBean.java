package com.cyralin.eastfirst.business.eastlive.data.model;

import java.util.List;

/**
 * 礼物商城列表（GXLiveManager.getStoreShop 的返回）：info 是礼物，shop_type 为 1 的是弹幕
 */
public class GiftContentBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private int shop_id;
        private int shop_type;
        private String shop_name;
        private String shop_img;
        private int price;
        /**
         * 1：可以连送
         */
        private int is_continuity;
        /**
         * 礼物面板里是否选中
         */
        private boolean selectted;

        public int getShop_id() {
            return shop_id;
        }

        public int getShop_type() {
            return shop_type;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_img() {
            return shop_img;
        }

        public int getPrice() {
            return price;
        }

        public int getIs_continuity() {
            return is_continuity;
        }

        public boolean isSelectted() {
            return selectted;
        }

        public void setSelectted(boolean selectted) {
            this.selectted = selectted;
        }
    }
}

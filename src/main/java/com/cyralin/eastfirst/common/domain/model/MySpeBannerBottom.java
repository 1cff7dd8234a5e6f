/*
 * Serializable, getter-only carousel config: an is_open switch and a list of ListBean slides, each
 * with an image, an is_ori flag, a target url, a gowhere string and a need_login string.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面/任务中心底部的轮播运营位
 */
public class MySpeBannerBottom implements Serializable {

    private static final long serialVersionUID = 1358322458219578258L;

    private boolean is_open;
    private List<ListBean> list;

    public boolean isIs_open() {
        return is_open;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The nested type must also be Serializable, since the outer list is serialized with it; a
     * non-serializable element would make serialization throw NotSerializableException.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = 4208372210359826921L;

        private String img;
        private boolean is_ori;
        private String url;
        private String gowhere;
        private String need_login;

        public String getImg() {
            return img;
        }

        public boolean isIs_ori() {
            return is_ori;
        }

        public String getUrl() {
            return url;
        }

        public String getGowhere() {
            return gowhere;
        }

        public String getNeed_login() {
            return need_login;
        }
    }
}

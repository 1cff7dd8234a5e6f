/*
 * Holds a serializable list of Android share settings, each entry being an app id and a share
 * package name, with plain getters and setters.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

public class WxShareInfo implements Serializable{


    /**
     * Stays null until set, so callers must handle a null list as well as an empty one.
     */
    private List<AndWxSysShareKeyBean> and_wx_sys_share_key;

    public List<AndWxSysShareKeyBean> getAnd_wx_sys_share_key() {
        return and_wx_sys_share_key;
    }

    public void setAnd_wx_sys_share_key(List<AndWxSysShareKeyBean> and_wx_sys_share_key) {
        this.and_wx_sys_share_key = and_wx_sys_share_key;
    }

    /**
     * A static nested class, so entries can be created and deserialized without an enclosing
     * WxShareInfo.
     */
    public static class AndWxSysShareKeyBean implements Serializable{
        private String android_appid;

        private String android_share_package;

        public String getAndroid_appid() {
            return android_appid;
        }

        public void setAndroid_appid(String android_appid) {
            this.android_appid = android_appid;
        }

        public String getAndroid_share_package() {
            return android_share_package;
        }

        public void setAndroid_share_package(String android_share_package) {
            this.android_share_package = android_share_package;
        }
    }
}

/*
 * Holds the settings of one alert window as serializable text and flag values, set and read
 * through plain accessors with no logic between them.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class MyAlertWindowModel implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1154152115512L;
    private String gowhere;
    private String share_title;
    private String win_id;
    /**
     * The only boolean field: it starts false when never set, whereas the String fields start
     * null.
     */
    private boolean is_show;
    private String img;
    private String sub_title;
    private String url;
    /**
     * need_login and need_app_share are kept as text rather than booleans, so this class does not
     * interpret their values and readers must compare the strings themselves.
     */
    private String need_login;
    private String need_app_share;
    private String go_to_app_view;

    public String getGowhere() {
        return gowhere;
    }

    public void setGowhere(String gowhere) {
        this.gowhere = gowhere;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getWin_id() {
        return win_id;
    }

    public void setWin_id(String win_id) {
        this.win_id = win_id;
    }

    /**
     * Named isIs_show because bean naming prefixes boolean getters with is; the property derived
     * from it is is_show, matching the field.
     */
    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNeed_login() {
        return need_login;
    }

    public void setNeed_login(String need_login) {
        this.need_login = need_login;
    }

    public String getNeed_app_share() {
        return need_app_share;
    }

    public void setNeed_app_share(String need_app_share) {
        this.need_app_share = need_app_share;
    }

    public String getGo_to_app_view() {
        return go_to_app_view;
    }

    public void setGo_to_app_view(String go_to_app_view) {
        this.go_to_app_view = go_to_app_view;
    }
}

/*
 * Carries a text and a list of background images that arrive as remote configuration. It exposes
 * getters only.
 */
package com.cyralin.eastfirst.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 晒收入页的云控配置：文案与背景图
 */
public class InvitePicture implements Serializable {

    private static final long serialVersionUID = 4191506261518162284L;

    private String text;
    /**
     * This list has no initializer and is null until filled, so check it before iterating.
     */
    private List<InvitePictureInfo> bg;

    public String getText() {
        return text;
    }

    public List<InvitePictureInfo> getBg() {
        return bg;
    }
}

/*
 * Serializable wrapper holding one TitleInfo channel record. The TitleInfo is stored by reference
 * and must itself be serializable for this object to serialize.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.io.Serializable;

/**
 * 本地记录的一条被强制删除的频道
 */
public class ForceAddChannelLocalHistory implements Serializable {
    private TitleInfo titleInfo;

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }
}

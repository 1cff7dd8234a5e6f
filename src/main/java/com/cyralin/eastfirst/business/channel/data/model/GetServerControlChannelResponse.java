/*
 * Holds the server's channel-control reply as three lists, each with a plain getter and setter.
 * col_down and col_rank carry TitleInfo entries, while col_up carries ServerAddChannelInfo
 * entries.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * 获取服务器控制的频道列表结果
 */
public class GetServerControlChannelResponse {
    /**
     * No list is created here. Each field stays null until its setter is called.
     */
    private List<TitleInfo> col_down;
    private List<TitleInfo> col_rank;
    private List<ServerAddChannelInfo> col_up;


    public List<TitleInfo> getCol_down() {
        return col_down;
    }

    public void setCol_down(List<TitleInfo> col_down) {
        this.col_down = col_down;
    }

    public List<TitleInfo> getCol_rank() {
        return col_rank;
    }

    public void setCol_rank(List<TitleInfo> col_rank) {
        this.col_rank = col_rank;
    }

    public List<ServerAddChannelInfo> getCol_up() {
        return col_up;
    }

    public void setCol_up(List<ServerAddChannelInfo> col_up) {
        this.col_up = col_up;
    }
}

/*
 * Gives invite screens ShareDialog2 setters under their own names. The circle title, link, image
 * path and channel map onto subTitle, url, imagePath and the report type, and the task-center
 * beans are stored on the builder. Showing goes through setStyle or showDialog, both of which
 * build the invite panel through showPanel.
 */
package com.cyralin.eastfirst.business.share.view.builder;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.TaskListBean;

/**
 * 邀请好友的分享弹框：邀请文案、链接和图片，以邀请面板（样式 "9"）显示；任务中心的任务信息随分享带上。
 */
public class ShareDialogBuilder extends ShareBuilder {
    /**
     * The panel style given to showPanel, which hands it to
     * ShareDialog3.ShareDialogBuilder.create.
     */
    private static final String INVITE_STYLE = "9";

    private TaskListBean.DataBean.EachInfoBean eachInfo;
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;

    public ShareDialogBuilder(Context context, String sharefrom) {
        super(context, sharefrom);
    }

    public void setCircleTitle(String title) {
        setSubTitle(title);
    }

    public void setLink(String link) {
        setUrl(link);
    }

    public void setLinkUrl(String link) {
        setUrl(link);
    }

    public void setImagePath(String path) {
        setPath(path);
    }

    public void setChannel(String channel) {
        // setChannel and setSourceTag both write the report type, so the later call wins.
        setNewsType(channel);
    }

    public void setSourceTag(String tag) {
        setNewsType(tag);
    }

    public void setEachInfo(TaskListBean.DataBean.EachInfoBean eachInfo) {
        this.eachInfo = eachInfo;
    }

    public void setGlobalInfo(TaskListBean.DataBean.GlobalInfoBean globalInfo) {
        this.globalInfo = globalInfo;
    }

    public void build() {
    }

    /**
     * Shows the invite panel; the style tells which invite screen opened it.
     */
    public void setStyle(int style) {
        showPanel(INVITE_STYLE);
    }

    public void showDialog(int style) {
        setStyle(style);
    }
}

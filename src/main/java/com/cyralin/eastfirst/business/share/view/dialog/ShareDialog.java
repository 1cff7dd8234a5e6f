/*
 * Extends ShareDialog2 with more setter names and a second way to show. show and showDialog build
 * the ShareDialog3 panel, while showWithEntity builds a ShareDialog4 panel bound to a NewsEntity.
 * setUrl is overridden to set newsUrl, the page address, instead of the shared link; the link
 * reaches shareData through setLink, setTargetUrl and setShareAddress.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * 分享弹框（链接用 setLink 设置，页面地址用 setUrl 设置）；showWithEntity 显示带点赞/踩的面板
 * （ShareDialog4）。
 */
public class ShareDialog extends ShareDialog2 {

    public ShareDialog(Context context, String sharefrom) {
        super(context, sharefrom);
    }

    /**
     * @param desc     分享的文字
     * @param enterKey 打开分享页面的入口，随分享上报
     */
    public ShareDialog(Context context, String sharefrom, String desc, String enterKey) {
        super(context, sharefrom);
        setText(desc);
        // enterKey goes into reportType, the same field that setChannel and setStatisticsType
        // write.
        reportType = enterKey;
    }

    public void setLink(String link) {
        shareData.setUrl(link);
    }

    public void setTargetUrl(String url) {
        shareData.setUrl(url);
    }

    public void setShareAddress(String url) {
        shareData.setUrl(url);
    }

    @Override
    public void setUrl(String url) {
        // On a ShareDialog, setUrl changes newsUrl and not shareData's url; the inherited
        // setShareUrl still sets the link.
        newsUrl = url;
    }

    public void setEncodedUrl(String url) {
        newsUrl = url;
    }

    public void setSourceUrl(String url) {
        newsUrl = url;
    }

    public void setSubtitle(String subTitle) {
        setSubTitle(subTitle);
    }

    public void setQzoneTitle(String title) {
        setSubTitle(title);
    }

    public void setShareStyle(int mode) {
        setShareMode(mode);
    }

    public void setChannel(String channel) {
        reportType = channel;
    }

    public void setStatisticsType(String type) {
        reportType = type;
    }

    /**
     * The coins a share earns are granted by the server when the share is reported.
     */
    public void setCoin(String coin) {
    }

    /**
     * The panel follows the app's day/night theme (AppState) when it is built.
     */
    public void setDayModel(boolean dayModel) {
    }

    public void setFavorited(boolean favorited) {
        setCollected(favorited);
    }

    public void initDialog() {
    }

    public void showDialog() {
        show();
    }

    public void setShareFrom(String source) {
        setFrom(source);
    }

    /**
     * Shows the panel with like and dislike cells for the entity (see ShareDialog4).
     */
    public void showWithEntity(String style, NewsEntity entity) {
        // dismissDialog closes any panel that is showing first, so only the new ShareDialog4 panel
        // is visible.
        this.style = style;
        dismissDialog();
        // The collected flag is copied into the static ShareDialog4.favorited, shared by all
        // ShareDialog4 panels, and is also passed to the builder.
        ShareDialog4.favorited = collected;
        ShareDialog4.Builder builder = new ShareDialog4.Builder(context, collected);
        if (qzoneEnabled) {
            builder.enableQzone();
        }
        if (qqEnabled) {
            builder.enableQq();
        }
        if (wechatEnabled) {
            builder.enableWeixin();
        }
        if (wechatMomentsEnabled) {
            builder.enableMoments();
        }
        if (sinaEnabled) {
            builder.enableSina();
        }
        if (copyEnabled) {
            builder.enableCopy();
        }
        // This panel gets no address-book cell and no cancelable setting, unlike the one showPanel
        // builds.
        if (collectionEnabled) {
            builder.enableCollection();
        }
        builder.setNewsEntity(entity);
        // This dialog is the cancel listener for the ShareDialog4 panel.
        builder.setCancelListener(this);
        dialog = builder.build(style);
        dialog.show();
    }
}

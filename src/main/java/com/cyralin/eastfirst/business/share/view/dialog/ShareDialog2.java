/*
 * Most setters are aliases that write one of a few inherited fields: shareData's subTitle, text,
 * imageUrl, imagePath or url, the per-platform links, newsUrl, reportType or the share mode. Every
 * display path ends in showPanel. showPanel falls back to style "4", fills a missing image from
 * headPic, closes the panel that is showing and builds a ShareDialog3 panel from the enable flags,
 * with this dialog as click listener. setSource, setFrom, setShareType(String) and setPageType
 * also show the panel as a side effect, so calling them before the content is set shows a panel
 * right away.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.view.OnItemClickListener;

/**
 * 分享弹框：调用方先设置标题、内容、图片和链接，再按面板样式（"2"、"4"、"9" ...，见
 * ShareDialog3.ShareDialogBuilder.create）显示。面板上点中的平台读取点击那一刻的分享内容，所以
 * 显示之后再设置的内容同样生效；每次显示都按当前设置重建面板。
 */
public class ShareDialog2 extends ShareDialogBase {
    /**
     * Used when no style, or an empty one, is given; for example, show() before any style builds
     * "4".
     */
    private static final String DEFAULT_STYLE = "4";

    /**
     * The style of the last panel shown, so show() after show("9") rebuilds "9".
     */
    protected String style = DEFAULT_STYLE;
    /**
     * Read only by showPanel, as the fallback image.
     */
    private String headPic;
    /**
     * Kept so that every rebuilt panel gets the same setting; it starts as true.
     */
    private boolean cancelable = true;

    public ShareDialog2(Context context, String sharefrom) {
        super(context, sharefrom);
    }

    // ---- 标题与内容 ----

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setAppName(String appName) {
        setTitle(appName);
    }

    /**
     * setWeiboTitle, setShowTitle and setTopic write the same subTitle, so the last call wins.
     */
    public void setSubTitle(String subTitle) {
        shareData.setSubTitle(subTitle);
    }

    public void setWeiboTitle(String title) {
        shareData.setSubTitle(title);
    }

    public void setShowTitle(String title) {
        shareData.setSubTitle(title);
    }

    public void setTopic(String topic) {
        shareData.setSubTitle(topic);
    }

    /**
     * setContent, setShareContent, setShareText and setDescription all write this same text.
     */
    public void setText(String text) {
        shareData.setText(text);
    }

    public void setContent(String content) {
        shareData.setText(content);
    }

    public void setShareContent(String content) {
        shareData.setText(content);
    }

    public void setShareText(String text) {
        shareData.setText(text);
    }

    public void setDescription(String description) {
        shareData.setText(description);
    }

    // ---- 图片 ----

    public void setImageUrl(String imageUrl) {
        shareData.setImageUrl(imageUrl);
    }

    public void setShareImageUrl(String imageUrl) {
        shareData.setImageUrl(imageUrl);
    }

    public void setShareIcon(String imageUrl) {
        shareData.setImageUrl(imageUrl);
    }

    /**
     * The sharer's avatar; shared as the image when no image was set.
     */
    public void setIcon(String url) {
        // The avatar is copied into imageUrl only when a panel is shown, and only if imageUrl is
        // empty at that moment.
        headPic = url;
    }

    public void setIconUrl(String url) {
        headPic = url;
    }

    public void setHeadPic(String url) {
        headPic = url;
    }

    /**
     * A null banner or QR path is ignored, so the earlier image stays; setImageUrl and setPath
     * store null as given.
     */
    public void setBannerUrl(String url) {
        if (url != null) {
            shareData.setImageUrl(url);
        }
    }

    public void setQrCode(String path) {
        if (path != null) {
            shareData.setImagePath(path);
        }
    }

    public void setPath(String path) {
        shareData.setImagePath(path);
    }

    // ---- 链接 ----

    public void setUrl(String url) {
        shareData.setUrl(url);
    }

    public void setShareUrl(String url) {
        shareData.setUrl(url);
    }

    /**
     * The WeChat, Weibo and copy links are kept apart from shareData's url.
     */
    public void setWeixinUrl(String url) {
        wechatUrl = url;
    }

    public void setWeiboUrl(String url) {
        weiboUrl = url;
    }

    public void setCopyUrl(String url) {
        copyUrl = url;
    }

    /**
     * setNewsUrl, setPageUrl and setFromUrl all write newsUrl, not the shared link.
     */
    public void setNewsUrl(String url) {
        newsUrl = url;
    }

    public void setPageUrl(String url) {
        newsUrl = url;
    }

    public void setFromUrl(String url) {
        newsUrl = url;
    }

    // ---- 上报与模式 ----

    public void setNewsType(String type) {
        // setNewsType, setShareKey and setShareSource all write reportType.
        reportType = type;
    }

    public void setShareKey(String key) {
        reportType = key;
    }

    public void setShareSource(String source) {
        reportType = source;
    }

    /**
     * These five int setters all forward to setShareMode. setShareType(int) instead writes
     * shareData's shareType, and setShareType(String) shows the panel.
     */
    public void setMode(int mode) {
        setShareMode(mode);
    }

    public void setShowType(int mode) {
        setShareMode(mode);
    }

    public void setFromType(int mode) {
        setShareMode(mode);
    }

    public void setType(int mode) {
        setShareMode(mode);
    }

    public void setPlatform(int mode) {
        setShareMode(mode);
    }

    public void setShareType(int shareType) {
        shareData.setShareType(shareType);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * setVertical(true) sets landscape to false, and setVertical(false) sets it to true.
     */
    public void setVertical(boolean vertical) {
        this.landscape = !vertical;
    }

    /**
     * The panel follows the app's day/night theme (AppState) when it is built.
     */
    public void setNightMode(boolean nightMode) {
    }

    /**
     * Share results are shown by QQShareActivity and the platforms themselves.
     */
    public void setCallback(Object callback) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Applied to the panel that is showing right away; panels built later get it in showPanel.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    // ---- 平台 ----

    public void setExtraEnabled(boolean enabled) {
        // A single switch turns copy and collection on or off together.
        copyEnabled = enabled;
        collectionEnabled = enabled;
    }

    public void setExtraItemsVisible(boolean visible) {
        setExtraEnabled(visible);
    }

    public void setShowCollection(boolean show) {
        collectionEnabled = show;
    }

    /**
     * Passed to the builder at the next showPanel; a panel already showing keeps the flag it was
     * built with.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setFavorite(boolean collected) {
        this.collected = collected;
    }

    public void setCollectionClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    // ---- 生成与显示 ----

    /**
     * The panel is built when it is shown, from the settings made until then.
     */
    public void init() {
    }

    public void initData() {
    }

    public void prepare() {
    }

    public void showPanel() {
    }

    public void show() {
        showPanel(style);
    }

    public void show(String style) {
        showPanel(style);
    }

    public void showDialog(String style) {
        showPanel(style);
    }

    public void showShare(String style) {
        showPanel(style);
    }

    /**
     * Overloaded by argument type: the String form shows the panel in that style rather than
     * storing a share type.
     */
    public void setShareType(String style) {
        showPanel(style);
    }

    public void setPageType(String style) {
        showPanel(style);
    }

    public void setSource(String source) {
        reportType = source;
        // Stores the report source, then rebuilds the panel at once in the current style.
        showPanel(style);
    }

    public void setFrom(String source) {
        reportType = source;
        showPanel(style);
    }

    public void showPlatforms(boolean qzoneEnabled, boolean qqEnabled, boolean wechatEnabled,
                              boolean wechatMomentsEnabled, boolean sinaEnabled, boolean copyEnabled,
                              boolean addressBookEnabled, boolean collectionEnabled, String style) {
        // Goes to the override below, so it records the flags and then shows the panel.
        showShareDialog(qzoneEnabled, qqEnabled, wechatEnabled, wechatMomentsEnabled, sinaEnabled,
                copyEnabled, addressBookEnabled, collectionEnabled, style);
    }

    @Override
    public void showShareDialog(boolean qzoneEnabled, boolean qqEnabled, boolean wechatEnabled,
                                boolean wechatMomentsEnabled, boolean sinaEnabled, boolean copyEnabled,
                                boolean addressBookEnabled, boolean collectionEnabled, String style) {
        // The base call runs first, and showPanel then reads the enable fields, so the panel
        // reflects whatever the base call left in them.
        super.showShareDialog(qzoneEnabled, qqEnabled, wechatEnabled, wechatMomentsEnabled, sinaEnabled,
                copyEnabled, addressBookEnabled, collectionEnabled, style);
        showPanel(style);
    }

    /**
     * Builds the share panel in the given style with the current platforms and shows it in place
     * of the one showing.
     */
    protected void showPanel(String style) {
        // A null or empty style falls back to "4", and that value is what gets stored.
        this.style = TextUtils.isEmpty(style) ? DEFAULT_STYLE : style;
        // For example, with an empty imageUrl and headPic "h", imageUrl becomes "h" and stays that
        // way for later shows unless an image is set afterwards.
        if (TextUtils.isEmpty(shareData.getImageUrl()) && !TextUtils.isEmpty(headPic)) {
            shareData.setImageUrl(headPic);
        }
        // The showing panel is dismissed before the new one is built, so at most one panel from
        // this dialog is visible.
        dismissDialog();
        ShareDialog3.ShareDialogBuilder builder = new ShareDialog3.ShareDialogBuilder(context, collected);
        if (qzoneEnabled) {
            builder.enableQzone();
        }
        if (qqEnabled) {
            builder.enableQq();
        }
        if (wechatEnabled) {
            builder.enableWechat();
        }
        if (wechatMomentsEnabled) {
            builder.enableWechatMoments();
        }
        if (sinaEnabled) {
            builder.enableSina();
        }
        if (copyEnabled) {
            builder.enableCopy();
        }
        if (addressBookEnabled) {
            builder.enableAddressBook();
        }
        if (collectionEnabled) {
            builder.enableCollection();
        }
        // This dialog is the click listener, so clicks on the panel come back to this object.
        builder.setClickListener(this);
        dialog = builder.create(this.style);
        // The stored cancelable flag is applied before show, so the rebuilt panel behaves like the
        // one it replaces.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}

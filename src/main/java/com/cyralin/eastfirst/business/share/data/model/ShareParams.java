/*
 * Mutable holder for the content of one share. It is filled through setters and read by
 * ShareDispatcher when it builds each platform's request. Every field starts as null or 0, and
 * ShareDispatcher treats empty strings as unset. For example, subTitle replaces the title for
 * WeChat Moments and Weibo and replaces the text as the QQ summary, and imagePath wins over
 * imageUrl for QQ friends.
 */
package com.cyralin.eastfirst.business.share.data.model;

/**
 * What is shared: title (subTitle for the QQ and Weibo text), text, an image by url or local path,
 * the link, the kind of share (shareType 4: web page) and where it was started (from).
 */
public class ShareParams {
    private String title;
    private String subTitle;
    private String text;
    private String imageUrl;
    private String imagePath;
    /**
     * The link sent to every platform; for Weibo it is appended to the text after a space.
     */
    private String url;
    private int shareType;
    private int from;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}

/*
 * Declares the callbacks a news detail screen implements: image index display, night or day mode,
 * font size, loading and error states, content refresh and retry.
 */
package com.cyralin.eastfirst.business.newsdetail.view;

public interface NewsDetailView<T> {
    /**
     * 展示是第几幅大图
     */
    void showImageIndex(int index);

    /**
     * 切换夜间/日间模式
     *
     * @param b true为夜间模式，false为日间模式
     */
    void setNightMode(boolean b);

    /**
     * 设置字体大小
     */
    void setFontSize(int sizeIndex);

    void showLoading4();

    void hideLoading5();

    /**
     * 显示出错啦的页面
     */
    void showError();

    void refreshContent();

    void retry();
}

/*
 * Two callbacks a view implements to show and hide a loading indicator.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

/**
 * Description:金币商城 加载视图接口
 */
public interface CoinsLoadingView {
    void showLoading();

    void hideLoading();
}

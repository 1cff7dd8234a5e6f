/*
 * Reports the category list on success, or a failure that carries no detail.
 */
package com.cyralin.eastfirst.common.domain.callback;

import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;

import java.util.ArrayList;

/**
 * 订阅分类列表的加载结果
 */
public interface SubscribeCallback {

    void onSuccess(ArrayList<SubscribeFirstLevelInfo> list);

    void onFailure();
}

/*
 * Click handler that receives a Context and returns a boolean result.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

/**
 * 消息等条目的点击处理，返回是否已处理
 */
public interface ContextClickHandler {

    boolean onClick(Context context);
}

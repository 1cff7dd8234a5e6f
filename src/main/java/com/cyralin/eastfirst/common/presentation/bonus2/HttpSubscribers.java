package com.cyralin.eastfirst.common.presentation.bonus2;

import com.cyralin.common.base.SimpleSubscriber;

/**
 * 网络请求结果的订阅者
 */
public class HttpSubscribers {

    /**
     * 结果以Object交给onNext，由子类转成各自的应答类型
     */
    public abstract static class ResultSubscriber extends SimpleSubscriber {
    }
}

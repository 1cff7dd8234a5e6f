package com.cyralin.eastfirst.business.thirdplatform.callback;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * <p/>
 * Function: 登录请求结果发送回调
 */
public interface LoginInfoCallback {

    /** 结果发送出去
     * @param obj 登录信息
     */
    void deliver(LoginInfo obj, LoginListener listener);
}

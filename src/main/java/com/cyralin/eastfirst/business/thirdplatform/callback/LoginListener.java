package com.cyralin.eastfirst.business.thirdplatform.callback;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/**
 * <p/>
 * Function: 登陆监听
 */
public interface LoginListener {

    /** 获取个人信息成功
     * @param userInfo 用户信息
     */
    void onSuccess(LoginInfo userInfo);

    /** 获取个人信息失败
     * @param platform 平台:qq->3;wechat->4;sina->5
     * @param type  -3:授权失败;-2:取消授权
     * @param message 错误信息
     */
    void onError(int platform, int type, String message);


}

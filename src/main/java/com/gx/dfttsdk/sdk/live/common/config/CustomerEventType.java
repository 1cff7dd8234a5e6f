package com.gx.dfttsdk.sdk.live.common.config;

/**
 * 描述： app需要的反馈类型
 */
public enum CustomerEventType {
    //服务
    ACTIVITY_LIVING_CHANGE_LIVING_PUSH_TIME,

    /**   -----------用户路径操作-------------  **/

    /** 关闭直播间 */
    ACTIVITY_LIVING_FINISH,
    /** 恢复直播间 */
    ACTIVITY_LIVING_RESUME,
    /** 上啦开始  */
    ACTIVITY_LIVING_PULL_LOADING_SHOW,
    /** 上啦隐藏  */
    ACTIVITY_LIVING_PULL_LOADING_DISMISS,
    /** 打赏礼物支付成功  */
    ACTIVITY_LIVING_GIFT_PAY_SUCCESS,
    /** 退出当前直播用户  */
    ACTIVITY_LIVING_CURRENT_USER_EXIT



}

package com.gx.dfttsdk.sdk.live.business.open.event;

/**
 * 接入事件类型
 */

public enum LiveQuotesEventEnum {

    //请求弹分享面板  -   直播前
    DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_BEFORE_LIVING,
    //接收到分享完成  -    直播前
    DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_BEFORE_LIVING,
    //请求弹分享面板  -   直播中
    DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_IN_LIVING,
    //接收到分享完成  -  直播中
    DFTT_LIVE_SDK_RESPONSE_SHARE_LIVING_ROOM_IN_LIVING,
    //请求接入方余额  -   余额
    DFTT_LIVE_SDK_REQUEST_BALANCE,
    //接收接入方余额  -   余额
    DFTT_LIVE_SDK_RESPONSE_BALANCE,
    //请求接入方余额 修改
    DFTT_LIVE_SDK_REQUEST_PAY_RESULT,
    //接收接入方余额 修改
    DFTT_LIVE_SDK_RESPONSE_PAY_RESULT,
    //请求接入方充值  -  充值
    DFTT_LIVE_SDK_REQUEST_RECHARGE,
    //结束直播推流返回  -   推流
    DFTT_LIVE_SDK_LIVING_PUSH_FINISH_SUCCESS,
    //直播拉流退房  -   拉流
    DFTT_LIVE_SDK_LIVING_PULL_CURRENT_USER_EXIT,

    //请求直播分享  - 回放
    DFTT_LIVE_SDK_REQUEST_SHARE_PLAYBACK,
    //直播分享返回  - 回放
    DFTT_LIVE_SDK_RESPONSE_SHARE_PLAYBACK,
    //直播拉流退房  -  回放
    DFTT_LIVE_SDK_PLAYBACK_CURRENT_USER_EXIT,
    /**
     * 从sdk请求用户信息到接入方 - 登 录
     */
    DFTT_LIVE_SDK_REQUEST_USER_LOGIN,
    /**
     * 从接入方返回用户信息到sdk - 登录
     */
    DFTT_LIVE_SDK_RESPONSE_USER_LOGIN,
    /**
     * 从sdk请求展示用户信息到接入方.
     */
    DFTT_LIVE_SDK_REQUEST_SHOW_USER_INFO,
    /**
     * 从sdk请求跳转登录或者实名。
     */
    DFTT_LIVE_SDK_REQUEST_LOGIN_OR_REAL_NAME_SYSTEM;
}

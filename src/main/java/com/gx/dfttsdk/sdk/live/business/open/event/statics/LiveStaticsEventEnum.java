package com.gx.dfttsdk.sdk.live.business.open.event.statics;

/**
 * Constants are grouped by page: push setup, push page, push end dialog and pull page. Code that
 * relies on ordinal() or persists ordinals would shift if constants are inserted mid-list, so new
 * ones are safest appended within the intended group's end marker with care.
 */
public enum  LiveStaticsEventEnum {

    /**------推流--------- 推流配置页埋点 start ----**/

    //推流  -    前后镜头切换
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CAMERA_SWITCH,
    //推流  -   点击美颜
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_BEAUTY,
    //推流  -   点击横屏/竖屏
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_ORIENTION,
    //推流  -   点击分享
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_SHARE,
    //推流  -   点击直播开始
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_START,
    //推流  -   点击X号
    DFTT_LIVE_SDK_STATICS_PUSH_CREATE_CLOSE,

    /**------推流--------- 推流配置页埋点 end ----**/


    /**------推流--------- 推流页埋点 start ----**/

    //推流页  -  点击主播信息栏
    DFTT_LIVE_SDK_STATICS_PUSH_OWNER_INFO,
    //推流页  -  点击美颜
    DFTT_LIVE_SDK_STATICS_PUSH_BEAUTY,

    //推流页  -  点击分享
    DFTT_LIVE_SDK_STATICS_PUSH_SHARE,
    //推流页  -  点击前后镜头切换
    DFTT_LIVE_SDK_STATICS_PUSH_CAMERA_SWITCH,
    //推流页  -  退出弹窗
    DFTT_LIVE_SDK_STATICS_PUSH_CLOSE,

    /**------推流--------- 推流页埋点 end ----**/


    /**------推流--------- 推流结束弹窗事件 start ----**/

    //推流结束弹窗  -  继续直播
    DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CONTINUE,
    //推流结束弹窗  -  结束直播
    DFTT_LIVE_SDK_STATICS_PUSH_FINISH_CLOSE,

    /**------推流--------- 推流结束弹窗事件 end ----**/


    /**------拉流--------- 拉流页埋点 start ----**/

    //拉流页  -   点击主播信息栏
    DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO,
    //拉流页  -  发弹幕
    DFTT_LIVE_SDK_STATICS_PULL_DANMU,
    //拉流页  -  点击分享
    DFTT_LIVE_SDK_STATICS_PULL_SHARE,
    //拉流页  -  点击送礼物
    DFTT_LIVE_SDK_STATICS_PULL_GIFT,
    //拉流页  -  点击主播信息栏   观点举报
    DFTT_LIVE_SDK_STATICS_PULL_OWNER_INFO_REPORT,
    //拉流页  -  退出弹窗
    DFTT_LIVE_SDK_STATICS_PULL_CLOSE,
    //拉流页  -  关注
    DFTT_LIVE_SDK_STATICS_PULL_FINISH_ATTENTION,
    //拉流页  -  横屏弹幕开关
    DFTT_LIVE_SDK_STATICS_PULL_ORIENTION_LAND_DANMU_SWITCH,
    //拉流页  -  横屏弹幕位置
    DFTT_LIVE_SDK_STATICS_PULL_ORIENTION_LAND_DANMU_POSITION,


    /**------拉流--------- 拉流页埋点 end ----**/
}

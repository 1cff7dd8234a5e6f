/*
 * Builds account, login, binding, channel, task, sign-in and ranking endpoint strings by joining a
 * scheme, a host field from AppConfig and a fixed path. Every field is a static initializer,
 * evaluated once in declaration order when UrlConfig is first initialized. A host that is still
 * null at that moment becomes the text "null" inside every URL that uses it, and later changes to
 * AppConfig are not picked up. AppConfig.init therefore has to run before any code first touches
 * this class.
 */
package com.cyralin.eastfirst.config;

public class UrlConfig {

    /**
     * 注册
     */
    public static String registerUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/register";

    /**
     * 更新用户信息
     */
    public static String updateUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/update";

    /**
     * 检测用户
     */
    public static String checkUserUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/checkuser";

    /**
     * 修改密码
     */
    public static String resetPwdUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/resetpwd";

    /**
     * 修改昵称
     */
    public static String updateNickUrl = "https://" + AppConfig.ttkpDfShuruFa + "/globaluc/updatenick";

    /**
     * 读取积分
     */
    public static String bonusReadUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/bonus/read";

    /**
     * 获取验证码
     */
    public static String makeCodeUrl = "https://" + AppConfig.ttkpDfShuruFa + "/make/code_s";

    /**
     * 检测验证码
     */
    public static String checkCodeUrl = "https://" + AppConfig.ttkpDfShuruFa + "/check/code";

    /**
     * 第三方登录
     */
    public static String otherUserLoginUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/login";
    /**
     * Declared after otherUserLoginUrl, so that initializer has already run and this field
     * receives the finished string. Both fields then hold the same URL, and reassigning one later
     * does not change the other.
     */
    public static String thirdPartyLoginUrl = otherUserLoginUrl;

    /**
     * 密码登录
     */
    public static String loginWithPwdUrl = "https://" + AppConfig.userCloudYangzi + "/globaluc/loginwithpwd";

    /**
     * 检查账号与第三方id
     */
    public static String verifyThirdAccountUrl = "https://" + AppConfig.configDfShuruFa + "/globaluc/checkaccidotherid";

    /**
     * 获取第三方账号绑定的UID
     */
    public static String getUidUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/getuid";

    /**
     * 第三方账号登录
     */
    public static String loginWithOtherAccountUrl = "https://" + AppConfig.userCloudYangzi2 + "/globaluc/loginwithotheraccount";

    /**
     * 第三方绑定
     */
    public static String thirdPartyBindingUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/thirdpartybinding";

    /**
     * 绑定手机号
     */
    public static String bindingMobileUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/bindingmobile";

    /**
     * 第三方解绑
     */
    public static String unbindingUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/unbinding";

    /**
     * 获取账户信息
     */
    public static String getAccountInfoUrl = "https://" + AppConfig.userCloudYangzi2 + "/globaluc/getaccountinfo";

    /**
     * 渠道上传接口
     */
    public static String putUrl = "http://" + AppConfig.channelUrl + "/put";

    /**
     * 渠道获取接口
     */
    public static String getUrl = "http://" + AppConfig.channelUrl + "/get";

    /**
     * 任务列表地址
     */
    public static String taskListUrl = "https://" + AppConfig.ttkpDfShuruFa + "/tasklist";

    /**
     * 获取全部任务地址
     */
    public static String missionGetAllUrl = "https://" + AppConfig.configDfShuruFa + "/mission/getall";

    /**
     * 获取月签到数据
     */
    public static String monthSignInfoUrl = "https://" + AppConfig.ttkpDfShuruFa + "/sign/get_month_sign_info";

    /**
     * 获取签到数据
     */
    public static String sign3InfoUrl = "https://" + AppConfig.ttkpDfShuruFa + "/sign3/info";

    /**
     * 领取签到奖励
     */
    public static String sign3TakeUrl = "https://" + AppConfig.ttkpDfShuruFa + "/sign3/take";

    /**
     * 积分规则地址
     */
    public static String integralRuleUrl = "https://" + AppConfig.ttkpDfShuruFa + "/integralrule";

    /**
     * 发红包地址
     */
    public static String hongbaoSendUrl = "https://" + AppConfig.ttkpDfShuruFa + "/hongbao/send";

    /**
     * 邀请码地址
     */
    public static String INVITE_SHARE_URL = "https://" + AppConfig.ttkpDfShuruFa + "/invitation/index/code/";

    /**
     * 获取所有排行榜信息接口
     */
    public static String bonusAllUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/rank/bonusall";

    /**
     * 获取积分明细接口
     */
    public static String bonusDetailUrl = "https://" + AppConfig.ttUserDfShuruFa + "/ucenter/bonus/bonusdetail";


    /**
     * 成长树收获地址
     */
    public static String harvestTreeUrl = "https://" + AppConfig.ttkpDfShuruFa + "/taskfinish/harvest_tree";

    /**
     * 成长树分享地址
     */
    public static String shareTreeUrl = "https://" + AppConfig.ttkpDfShuruFa + "/taskfinish/share_tree";

    /**
     * 简易任务列表接口
     */
    public static String missionSimpleListUrl = "https://" + AppConfig.configDfShuruFa + "/mission/simplelist";

    /**
     * 任务中心列表接口
     */
    public static String taskCenterListUrl = "https://" + AppConfig.ttkpDfShuruFa + "/taskcenter/tasklist";
}

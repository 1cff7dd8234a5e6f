/*
 * Collects the server endpoints of the app as static strings, most made by putting a scheme in
 * front of an AppConfig host field and adding a fixed path. Every value is computed once, in
 * textual order, when ApiUrls is first initialized, so it keeps whatever the AppConfig host fields
 * held at that moment and does not follow later changes to them. Fields without final can be
 * reassigned at run time by any code, which then sees the new text; final ones never change. A few
 * values carry a %s placeholder for String.format, end in "?" or "/" so text can be appended, or
 * are plain aliases of another field. Three boolean mode flags sit beside them, all false by
 * default.
 */
package com.cyralin.eastfirst.config;

/**
 * Every member declared here is static, so callers read the addresses through the class without
 * creating an instance; the accessible static members of BaseConstants can also be reached through
 * this name.
 */
public class ApiUrls extends com.cyralin.common.BaseConstants {

    /*通知接口路径获取参数*/
    public static String notifyUrlKey = "notify_url";
    /**
     * The constant copies notifyUrlKey's value once, at class initialization; because notifyUrlKey
     * is not final, reassigning it later changes only that field, and NOTIFY_URL_KEY keeps the
     * original text.
     */
    public static final String NOTIFY_URL_KEY = notifyUrlKey;
    //测试运营开关
    public static boolean testMode = false;

    /**
     * testMode above and debugMode here are plain mutable flags, false until assigned; nothing in
     * this class reads them, so every address below is the same whatever they hold.
     */
    public static boolean debugMode = false;

    /**
     * Like the other flags, offlineMode has no effect inside this class; offlineUrl below exists
     * and keeps its value whether the flag is true or false.
     */
    public static boolean offlineMode = false;

    public static String pjsonUrl = "https://" + AppConfig.ttv1Host + "/pjson";
    public static String newsPoolUrl = "https://" + AppConfig.newsListUrl + "/newspool";
    public static String offlineUrl = "https://" + AppConfig.newsListUrl + "/offline";
    public static String columnsUrl = "https://" + AppConfig.columnUrl + "/columns02";
    /**
     * Same host field and path as getKeyUrl above, differing only in the scheme; nothing in this
     * class chooses between the two.
     */
    public static String getKeyUrl = "https://" + AppConfig.secretUrl + "/getkey/key";
    public static String getKeyHttpUrl = "http://" + AppConfig.secretUrl + "/getkey/key";
    /**
     * The rank lists share ttv1Host and the newsranklist prefix and differ only in the last
     * segment; grnRankUrl further down belongs to the same family, so changing the prefix means
     * editing all four fields.
     */
    public static String realtimeRankUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/realtime";
    public static String sevenDaysRankUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/sevendays";
    public static String thirtyDaysRankUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/thirtydays";
    /**
     * jpushStatusUrl and similarWordsUrl read ttv1Host1, a separate field from ttv1Host, so these
     * two can point at another server than pjsonUrl and the rank lists.
     */
    public static String jpushStatusUrl = "https://" + AppConfig.ttv1Host1 + "/jpush/status";
    public static String topNewsUrl = "https://" + AppConfig.ttv1Host + "/pjson/top";
    public static String similarWordsUrl = "https://" + AppConfig.ttv1Host1 + "/fenci/similar";
    public static String startTtggUrl = "https://" + AppConfig.ttkpHost + "/startttgg/android";
    public static String secondTtggUrl = "https://" + AppConfig.ttkpHost + "/secondttgg/android";
    public static String feedbackUrl = "https://" + AppConfig.ttkpHost + "/feedback/suggest";
    public static String regActiveUrl = "https://" + AppConfig.ttkpHost + "/sendmsg/reg_active";
    public static String topListUrl = "https://" + AppConfig.ttkpHost + "/toplistv2";
    public static String selfTopListUrl = "https://" + AppConfig.ttkpHost + "/toplistv2/self";
    /**
     * sendMsgConfigUrl already contains a query string, as does hotWordsUrl further down, so extra
     * parameters appended to either must start with "&", not "?".
     */
    public static String sendMsgConfigUrl = "https://" + AppConfig.ttkpHost + "/sendmsg/config?plantform=android";
    public static String invitationTypeCodeUrl = "https://" + AppConfig.ttkpHost + "/invitation/type_invitation_code";
    public static String canTypeCodeUrl = "https://" + AppConfig.ttkpHost + "/invitation/can_type_code";
    /**
     * The task endpoints do not share one prefix: read_news and read_push_news use taskfinishnew
     * while read_adv and first_feedback use taskfinish, so each path has to be kept exactly as
     * written.
     */
    public static String readNewsUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/read_news";
    public static String readPushNewsUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/read_push_news";
    public static String readAdvUrl = "https://" + AppConfig.ttkpHost + "/taskfinish/read_adv";
    public static String firstFeedbackUrl = "https://" + AppConfig.ttkpHost + "/taskfinish/first_feedback";
    public static String bindWeixinUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_weixin";
    public static String signUrl = "https://" + AppConfig.ttkpHost + "/sign";
    /**
     * The single %s is filled with String.format: String.format(weatherPageUrl, "abc") ends in
     * "/news/abc.html". Formatting with no argument throws MissingFormatArgumentException, and
     * using the field unformatted leaves a literal %s in the address.
     */
    public static String weatherPageUrl = "https://" + AppConfig.weatherUrl + "/news/%s.html";
    /**
     * The appstatistics endpoints here, like hxFriendUrl, loginFromStatUrl and allPushStatUrl
     * further down, all read tttjHost, so changing that host before ApiUrls initializes moves all
     * of them together.
     */
    public static String appOnlineStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/online";
    public static String appInstallStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/install";
    public static String appInstall02StatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/install02";
    public static String appClickStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/click";
    public static String appShareStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/share";
    public static String mipushStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/mipush";
    /**
     * appSearchAltUrl further down is built from the same host field and path, so both start with
     * equal text; being non-final, each can be reassigned without affecting the other.
     */
    public static String appSearchUrl = "https://" + AppConfig.miniSearchHost2 + "/search_all/appsearch";
    public static String hotWordsAppUrl = "https://" + AppConfig.newsHotWords + "/hotwordsapp/hot";
    public static String hotWordsUrl = "https://" + AppConfig.miniSearchHost2 + "/hotwords/hot?type=now";
    public static String updateInfoUrl = "https://" + AppConfig.configHost + "/android/updateinfov2.dat";
    public static String softwareUpdateUrl = "https://" + AppConfig.userCloudYangzi + "/software/update";
    public static String usageTimeUrl = "https://" + AppConfig.usageTimeHost + "/android/tongji/usetime.dat";
    public static String appOnlineUrl = "https://" + AppConfig.ttotHost + "/apponline/online";
    /**
     * The single import, batch import, delete and user-news addresses use
     * collection_yangzi/newcol, while collectionNewsUrl uses collection/getnews and the gzip
     * variants use collection/newcol with a gzip suffix, all on favoriteHost.
     */
    public static String collectionSingleImportUrl = "https://" + AppConfig.favoriteHost + "/collection_yangzi/newcol/singleimport";
    public static String collectionBatchImportUrl = "https://" + AppConfig.favoriteHost + "/collection_yangzi/newcol/batchimport";
    public static String collectionDelUrl = "https://" + AppConfig.favoriteHost + "/collection_yangzi/newcol/delcol";
    public static String collectionNewsUrl = "https://" + AppConfig.favoriteHost + "/collection/getnews";
    public static String collectionUserNewsUrl = "https://" + AppConfig.favoriteHost + "/collection_yangzi/newcol/getusernews";
    public static String signInfoUrl = "https://" + AppConfig.ttkpHost + "/sign/get_sign_info";
    public static String blendMessageListUrl = "https://" + AppConfig.ttkpHost + "/messagelist/blend_with_directional";
    public static String hongbaoFirstLoginUrl = "https://" + AppConfig.ttkpHost + "/hongbao/first_login";
    public static String rssUrl = "https://" + AppConfig.ttkpHost + "/news/rssv2";
    /**
     * baseHostUrl takes AppConfig.downHost unchanged, with no scheme or path added, so it carries
     * whatever scheme and trailing characters that field holds.
     */
    public static String baseHostUrl = AppConfig.downHost;
    /**
     * statisticsUrl and orderStatAltUrl are built from identical pieces and hold the same address;
     * both are non-final, so reassigning one leaves the other unchanged.
     */
    public static String statisticsUrl = "https://" + AppConfig.statisticsKpHost + "/api/statistics/order.php";
    public static String orderStatAltUrl = "https://" + AppConfig.statisticsKpHost + "/api/statistics/order.php";
    public static String globalConfigUrl = "https://" + AppConfig.userCloudYangzi2 + "/global/config";
    public static String cloudConfigUrl = "https://" + AppConfig.userCloudYangzi2 + "/cloud/config";
    /**
     * The value ends in "?", so query text is appended directly: adding "a=1" gives
     * ".../activityone?a=1". Though named in constant style, the field is not final and can be
     * reassigned.
     */
    public static String INFO_SHARE_ADDRESS = "https://" + AppConfig.ttkpHost + "/activityone?";
    public static String supTopNewsUrl = "https://" + AppConfig.newsSupInfo + "/suptopnews/getnews";
    /**
     * praiseUrl and trampleUrl live under pjson on zanHost; praiseAppUrl and trampleAppUrl further
     * down are separate endpoints on newsLikeDislikeUrl, so the two pairs are configured
     * independently.
     */
    public static final String praiseUrl = "https://" + AppConfig.zanHost + "/pjson/zan";
    public static final String trampleUrl = "https://" + AppConfig.zanHost + "/pjson/cai";
    /**
     * MORE_NEWS_CHECK_URL uses morenews_yangzi/checknews, while moreNewsCheckGzipUrl uses
     * morenews/checknewsgzip on the same refreshNewsUrl host.
     */
    public static final String MORE_NEWS_CHECK_URL = "https://" + AppConfig.refreshNewsUrl + "/morenews_yangzi/checknews";
    public static final String wapDataUrl = "https://" + AppConfig.detailUplogUrl + "/getwapdata/data"; // 上传详情页的曝光和点击日志
    public static final String onlineUrl = "https://" + AppConfig.onlineUplogUrl + "/online/online"; // 上传在线时长日志
    public static final String ALL_CSS_URL = "https://" + AppConfig.columnUrl + "/allcss";

    /**
     * 评论相关
     */
    public static final String commentReplyUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v5/comment/reply"; //提交对评论的回复

    /**
     * The %s is a path segment between v4/ and /commentreply: String.format(subCommentReplyUrl,
     * "x") gives ".../comment/api/v4/x/commentreply". String.format inserts the argument as is,
     * without URL encoding, so a value containing "/" changes the path.
     */
    public static final String subCommentReplyUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v4/%s/commentreply"; //提交对二级评论的回复

    /**
     * The comment endpoints mix API versions (v4, v5, v5.1) inside their fixed paths, so moving
     * one endpoint to another version means editing only that field.
     */
    public static final String commentUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v4/comment"; //提交对新闻的评论

    public static final String commentToUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v5.1/comment/to"; //提交根据style_type对新闻评论
    public static final String commentDingUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v5/ding/to"; //提交使用户对某评论点赞/取消赞

    public static final String commentReportUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v4/report"; //用户举报评论

    /**
     * Same single %s pattern as subCommentReplyUrl: one argument is needed, and it becomes the
     * segment before /userreviews.
     */
    public static final String userReviewsUrl = "https://" + AppConfig.aboutCommentUrl + "/comment/api/v4/%s/userreviews"; //  评论列表接口

    public static final String machineFilterUrl = "https://" + AppConfig.userCloudYangzi + "/specialapi/android_machine_filter";
    public static final String commissionUrl = "https://" + AppConfig.ttkpHost + "/commission";
    /**
     * The address stops at "page/", so the page number is appended: adding 2 gives
     * ".../commission/detail_with_page/page/2".
     */
    public static final String commissionDetailUrl = "https://" + AppConfig.ttkpHost + "/commission/detail_with_page/page/"; //每日任务分成明细
    public static final String commissionTakeUrl = "https://" + AppConfig.ttkpHost + "/commission/take"; //每日任务分成提收
    public static final String commissionTakePresentUrl = "https://" + AppConfig.ttkpHost + "/commission/take_present"; //体验现金提收

    //视频首页视频频道列表
    public static final String videoColumnsUrl = "https://" + AppConfig.videoChannelUrl + "/appvideo_yangzi/columns";
    /**
     * The video list endpoints use appvideo_yangzi on videoChannelUrl, while moreVideosGzipUrl
     * uses app_video on the same host field.
     */
    public static final String videoListUrl = "https://" + AppConfig.videoChannelUrl + "/appvideo_yangzi/getvideos";//视频频道首页视频列表
    public static final String moreVideosUrl = "https://" + AppConfig.videoChannelUrl + "/appvideo_yangzi/morevideos";//需要视频列表

    /**
     * Splash window data is fetched from userCloudYangzi2, while splashWindowLogUrl reports to
     * ttkpHost, so the two ends of the flow can point at different servers.
     */
    public static final String splashWindowUrl = "https://" + AppConfig.userCloudYangzi2 + "/activityv2/s_window"; // 领取闪屏活动窗口
    //弹窗接口
    public static String bannerUrl = "https://" + AppConfig.userCloudYangzi2 + "/activitybanner/getbanner";
    //闪屏上报数据接口
    public static final String splashWindowLogUrl = "https://" + AppConfig.ttkpHost + "/activityv2/s_window_log";

    public static final String pinglunTaskUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/pinglun"; //评论新闻任务
    public static final String showIncomeUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/show_income";                  //新闻收入数据
    public static final String firstAccurateOrderUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/first_accurate_order";  //新手精准度任务

    public static final String adMethodUrl = "https://" + AppConfig.adServerUrl + "/admethod/appad";
    /**
     * adRequestUrl is the same string as adMethodUrl; both are final, so they never differ. The
     * alias reads a field declared above it, and Java rejects a simple-name forward reference in a
     * static initializer, so it cannot be moved above its source as written; dfhListUrl and
     * NOTIFY_URL_KEY follow the same rule.
     */
    public static final String adRequestUrl = adMethodUrl;
    /**
     * dspAppOpenUrl is non-final while its two dspdatalog siblings below are final, so only this
     * one of the three can be swapped at run time.
     */
    public static String dspAppOpenUrl = "https://" + AppConfig.dspAdUploadUrl + "/dspdatalog/appopen";//DSP闪屏广告自定义打点

    public static final String adReportUrl = "https://" + AppConfig.dspAdUploadUrl + "/dspdatalog/appshow";//DSP闪屏广告上报
    public static final String dspAppClickUrl = "https://" + AppConfig.dspAdUploadUrl + "/dspdatalog/appclick";//DSP闪屏广告上报

    public static final String userStatusUrl = "https://" + AppConfig.ttkpHost + "/user/status";

    public static final String weekPresentUrl = "https://" + AppConfig.ttkpHost + "/weekpresent";
    public static final String weekPresentTakeUrl = "https://" + AppConfig.ttkpHost + "/weekpresent/take";

    public static final String videoActUrl = "https://" + AppConfig.videoActHost + "/getwapdata/videoact";

    public static final String olympicUrl="https://"+AppConfig.ttkpHost+"/olympic";
    /**
     * 新闻屏蔽
     */
    public static final String newsCloseUrl = "https://"+AppConfig.closeNews + "/newsoperate/close";

    public static final String redPacketGuideUrl = "https://" + AppConfig.duiduikanUrl + "/duobao/redPacketGuide";//直播抢付引导
    /**
     * 直播间
     */

    public static final String liveCreateRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/createRoom";//创建直播间
    /**
     * The live endpoints share AppConfig.liveShow and the liveshow prefix; liveRoomInfoAltUrl
     * further down reaches the same roomInfoByRoomkey path through eastLiveBaseUrl instead.
     */
    public static final String liveFinishRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/finishRoom";//结束直播间

    public static final String liveUserAuthorityUrl = "https://" + AppConfig.liveShow + "/liveshow/getuserauthority";
    public static final String liveUploadPortraitUrl = "https://" + AppConfig.liveShow + "/liveshow/uploadportrait";//上传封面
    public static final String liveRegisterUrl = "https://" + AppConfig.liveShow + "/liveshow/registlive";
    public static final String liveHistoryUrl = "https://" + AppConfig.liveShow + "/liveshow/history";
    public static final String liveFollowListUrl = "https://" + AppConfig.liveShow + "/liveshow/followlist";//我关注的列表
    public static final String liveFansListUrl = "https://" + AppConfig.liveShow + "/liveshow/fanslist";//粉丝列表
    public static final String liveFollowToggleUrl = "https://" + AppConfig.liveShow + "/liveshow/followOrcancel";//进行关注/取消关注
    public static final String liveUserInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/getliveuserinfo";
    public static final String liveOtherUserInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/getotheruserinfo";
    public static final String liveAudienceInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/getaudienceinfo";
    public static final String liveDelVisitorHistoryUrl = "https://" + AppConfig.liveShow + "/liveshow/delvisiterhis";
    public static final String liveVisitorNumUrl = "https://" + AppConfig.liveShow + "/liveshow/visiternum";
    public static final String liveRoomsUrl = "https://" + AppConfig.liveShow + "/liveshow/liveRooms";
    public static final String liveEnterUrl = "https://" + AppConfig.liveShow + "/liveshow/enter";
    public static final String liveOutRoomUrl = "https://" + AppConfig.liveShow + "/liveshow/outroom";
    public static final String liveClickLikeUrl = "https://" + AppConfig.liveShow + "/liveshow/clicklike";
    public static final String liveRoomInfoUrl = "https://" + AppConfig.liveShow + "/liveshow/roomInfoByRoomkey";


    //举报

    public static final String newsSubReasonUrl = "https://" + AppConfig.errorUploadUrl + "/newsoperate/subreason";
    /**
     * The report reasons use the newsoperate prefix on errorUploadUrl, while newsCloseUrl uses the
     * same prefix on closeNews, so each needs its own host field set.
     */
    public static final String newsGetReasonUrl = "https://" + AppConfig.errorUploadUrl + "/newsoperate/getreason";


    public static final String contactsGuidUrl = "https://" + AppConfig.ttkpHost + "/contacts/s_guid";//提收摇一摇联系人
    public static final String contactsUrl = "https://" + AppConfig.ttkpHost + "/contacts";//本地联系人上传返回最新联系人

    public static final String dfhTxlUrl = "https://" + AppConfig.loadContactUrl + "/dfh_dingyue/dftttxl";//下拉加载通讯录

    public static final String liveCountStateUrl = "https://" + AppConfig.liveShow + "/liveshow/countstate";//当前观看人数

    //新闻评论自动识别

    public static final String audioUploadUrl = "https://" + AppConfig.voiceUploadUrl + "/audio/uploadservlet";//上传音频

    /**
     * The three feedback newsoperate endpoints each read their own AppConfig host field, so they
     * can be pointed at separate servers even though the paths share a prefix.
     */
    public static final String newsSubQuestionUrl = "https://" + AppConfig.feedbackSubquestionUrl + "/newsoperate/subquestion";//上传反馈问题

    public static final String newsAnswerUrl = "https://" + AppConfig.feedbackGetAnswerUrl + "/newsoperate/getanswer";//上传问题获取回答

    public static final String newsAnswerNewUrl = "https://" + AppConfig.feedbackGetAnswerNewUrl + "/newsoperate/getanswernew";//上传问题类型问题获取回答

    public static final String pinglunListUrl = "https://" + AppConfig.ttkpHost + "/interactive/get_pinglun_list_by_pg";//获取评论列表

    public static final String zanListUrl = "https://" + AppConfig.ttkpHost + "/interactive/get_zan_list_by_pg";//获取做赞新闻列表

    public static final String pushLogUrl = "https://" + AppConfig.userReportLogUrl + "/report/pushlog";//极光推送后日志数据上传接口

    public static final String needUserLogUrl = "https://" + AppConfig.configHost + "/needuserlog/index";

    public static final String cpusoPatchedUrl = "https://" + AppConfig.configHost + "/cpuso/patched";

    //登录环信群

    public static String qidGroupUrl = "https://" + AppConfig.apiUrl + "/qid/qidgroup";//获取环信群聊qid

    public static String allPushStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/allpush";

    //uc登录

    public static final String globalSendMessageUrl = "https://" + AppConfig.userCloudYangzi + "/globaluc/sendmessage";

    /**
     * The three globaluc login endpoints share userCloudYangzi; a send-message call and a login
     * call reach the same host.
     */
    public static final String loginWithMessageUrl = "https://" + AppConfig.userCloudYangzi + "/globaluc/loginwithmessage";

    public static final String loginWithTokenUrl = "https://" + AppConfig.userCloudYangzi + "/globaluc/loginwithtoken";


    public static final String changePwdUpdateUrl = "https://" + AppConfig.userCloudYangzi + "/changepwd/update";

    public static final String changePwdSmsUrl = "https://" + AppConfig.userCloudYangzi + "/changepwd/getsms";

    public static String gyuansReadNewsUrl = "https://" + AppConfig.yeziAdvUrl + "/gyuans/readnews";

    public static String gyuansReportUrl = "https://" + AppConfig.yeziAdvUrl + "/gyuans/report";
    //异常日志上传上报
    public static String appErrorUrl = "https://" + AppConfig.reportErrorUrl + "/apperror/porte";

    //评论通知计数清零接口

    public static final String cleanPinglunNotifyUrl = "https://" + AppConfig.configHost + "/cleannotifaction/pinglun";

    /**
     * The two clean endpoints differ only in the last segment, pinglun or zan.
     */
    public static final String cleanZanNotifyUrl = "https://" + AppConfig.configHost + "/cleannotifaction/zan";

    //获取点赞数、红包数、回复指定头像接口

    public static final String interactiveNumsUrl = "https://" + AppConfig.configHost + "/interactive/nums";

    /**
     * Every dfh_dingyue and dfh_news address built on AppConfig.dfhUrl moves together when that
     * field changes before ApiUrls initializes; the contact-matching dfh_dingyue paths are the
     * exception and use awakenUrl.
     */
    public static final String userAllDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/useralldfh";//我的点赞列表

    /**
     * 图集频道数据
     */
    public static String picNewsPoolUrl = "https://images.example/app_pic/picnewspoolgzip";
    /**
     * 图集频道栏目列表
     */
    public static String picColumnsUrl = "https://" + AppConfig.imagesNewsUrl + "/apppic_yangzi/columns";

    /**
     * 动态点赞号列表
     */
    public static final String dyDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/dydfh";

    /**
     * 关注点赞号推荐列表
     */
    public static final String zdDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/zddfh";

    /**
     * 发现更多号推荐列表
     */
    public static final String tjDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/tjdfh";

    /**
     * 同步点赞号列表
     */
    public static final String syncDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/syncdfh";

    /**
     * 点赞号新闻数据
     */
    public static final String dfhNewsUrl = "https://" + AppConfig.dfhUrl + "/dfh_news/getnews";

    /**
     * 点赞号类型
     */
    public static final String dfhNewsTypesUrl = "https://" + AppConfig.dfhUrl + "/dfh_news/types";

    /**
     * 点赞号用户信息
     */
    public static final String dfhUserUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/getdfhuser";

    /**
     * 点赞号 alldfhType提交
     */
    public static final String allDfhTypeUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/alldfhtype";

    /**
     * 全部点赞号列表
     */
    public static final String allDfhUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/getalldfh";
    /**
     * dfhListUrl is a final alias of allDfhUrl, so both always hold the same text.
     */
    public static final String dfhListUrl = allDfhUrl;

    /**
     * 搜索点赞号
     */
    public static final String dfhSearchUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/searchdfh";

    /**
     * 查询余额
     */
    public static String queryBalanceUrl = "https://" + AppConfig.liangHuiZhiboUrl + "/zhibo/queryBalanceApi";

    /**
     * 礼物消费
     */
    public static final String spendUrl = "https://" + AppConfig.liangHuiZhiboUrl + "/zhibo/spendApi/";

    /**
     * 礼物消费
     */
    public static final String spendNewUrl = "https://" + AppConfig.liangHuiZhiboUrl + "/zhibo/spendApiNew/";

    /**
     * 普通HTTP地址--------注意，不要加后面的反斜杠
     */
    public static final String plainHttpHostUrl = "http://" + AppConfig.liangHuiZhiboSocketUrl;

    /**
     * 完善个人信息接口
     */

    public static final String tempbdIndexUrl = "https://" + AppConfig.ttkpHost + "/tempbd/index";

    /**
     * imageNewsUrl uses apppic_yangzi on imagesNewsUrl, while picMoreGzipUrl uses app_pic on the
     * same host field; picNewsPoolUrl above is fixed text that ignores AppConfig, whereas
     * picNewsPoolGzipUrl builds the same path from imagesNewsUrl.
     */
    public static final String imageNewsUrl = "https://" + AppConfig.imagesNewsUrl + "/apppic_yangzi/picmore";

    /**
     * 标签接口
     */

    public static final String interestTagsUrl = "https://" + AppConfig.configHost + "/interest/tags";
    public static final String locationUrl = "https://" + AppConfig.dingweiUrl + "/toutiao_position/get";
    public static final String pinglunBeUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/pinglun_be";
    public static final String appDownButtonClickUrl = "https://" + AppConfig.configHost + "/stat/app_down_button_click";
    /**
     * Three separate host fields (ttv1Host, ttv1Host1, ttv1Host2) feed these endpoints;
     * columnsAllUrl uses the second and columnDownUrl the third.
     */
    public static final String columnsAllUrl = "https://" + AppConfig.ttv1Host1 + "/app/columnsall";
    /**
     * listAdUrl, adDetailUrl, adVideoPlayUrl and adMethodUrl share adServerUrl and the admethod
     * prefix.
     */
    public static final String listAdUrl = "https://" + AppConfig.adServerUrl + "/admethod/aadvs";
    public static final String columnDownUrl = "https://" + AppConfig.ttv1Host2 + "/app/columndown";
    public static final String adDetailUrl = "https://" + AppConfig.adServerUrl + "/admethod/detail";

    public static final String upushSphUrl = "https://" + AppConfig.historyPushInfo + "/upushh/sph";

    public static final String sugUrl = "https://" + AppConfig.newsSearchWords + "/sug";

    public static String appSearchAltUrl = "https://" + AppConfig.miniSearchHost2 + "/search_all/appsearch";

    public static String searchActiveUrl = "https://" + AppConfig.searchUploadUrl + "/dftt360searchdata/active";
    public static String searchOnlineUrl = "https://" + AppConfig.searchUploadUrl + "/dftt360searchdata/online";

    public static final String relatedSearchUrl = "http://" + AppConfig.compositeSearchWords + "/related";
    public static final String mwebSearchUrl = "http://" + AppConfig.compositeSearchWords + "/mwebsearch";

    /**
     * appSearchVideoUrl and appSearchVideoGzipUrl read miniSearchHost, while appsearch, appsearchg
     * and the hot words read miniSearchHost2; the two host fields are independent.
     */
    public static String appSearchVideoUrl = "https://" + AppConfig.miniSearchHost + "/search_all/appsearchvideo";
    public static String rewardApiUrl = "https://" + AppConfig.liangHuiZhiboUrl + "/reward/rewardapi";
    public static String dfhNewsRewardsUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/newsrewards";
    public static String dfhRewardReaderUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/rewdetail";
    public static String dfhRewardDynamicUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/rewdynamic";
    public static String checkAlipayStatusUrl = "https://" + AppConfig.liangHuiZhiboUrl + "/reward/checkAlipayStatus";

    public static final String adVideoPlayUrl = "https://" + AppConfig.adServerUrl + "/admethod/appvideoplayad";


    public static String loginFromStatUrl = "https://" + AppConfig.tttjHost + "/appstatistics/loginfrom";


    public static String appWakeupUrl = "https://" + AppConfig.awakenAppLog + "/app_logging/appwakeup";

    /**
     * adCacheUrl and adOvertimeUrl share unionAdUrl and the union prefix; informationUrl further
     * down uses the same prefix on preAdUrl.
     */
    public static final String adCacheUrl = "https://" + AppConfig.unionAdUrl + "/union/api";//头条广告接口
    public static final String adOvertimeUrl = "https://" + AppConfig.unionAdUrl + "/union/overtime"; //头条广告打点接口

    /**
     * Nothing is put before eastLiveBaseUrl, so that field must already carry its scheme; if it
     * ended in "/", the result would contain "//liveshow".
     */
    public static String liveRoomInfoAltUrl = AppConfig.eastLiveBaseUrl + "/liveshow/roomInfoByRoomkey";


    /**
     * 广点通广告上报链接域名
     */
    public static String gdtConvUrl = "https://t.gdt.qq.com/conv/app/";
    /*唤醒模块接口*/
    public static final String dfhHotListUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/cnxhdfh";

    /**
     * The contact-matching endpoints, including dfhGetTxlHx02Url further down, use dfh_dingyue
     * paths on awakenUrl rather than dfhUrl; nothing in this class sets the order of the calls.
     */
    public static final String dfhSyncHyUrl = "https://" + AppConfig.awakenUrl + "/dfh_dingyue/tongbuhy";//同步环信 通讯录匹配
    public static final String dfhGetTxlHxUrl = "https://" + AppConfig.awakenUrl + "/dfh_dingyue/gettxlhx"; //通讯录匹配 第一步

    public static final String dfhHxFlagUrl = "https://" + AppConfig.awakenUrl + "/dfh_dingyue/hxflag"; //通讯录匹配 进行环信匹配

    public static final String dfhHuanxingUrl = "https://" + AppConfig.awakenUrl + "/dfh_dingyue/huanxing"; //通讯录匹配 环信添加好友

    public static final String hxFriendUrl = "https://" + AppConfig.tttjHost + "/appstatistics/hxfriend";                      //环信打点

    /**
     * awakenConfigUrl uses apiUrl, the same host field as qidGroupUrl.
     */
    public static final String awakenConfigUrl = "https://" + AppConfig.apiUrl + "/awaken/config";

    public static final String djHxPushUrl = "https://" + AppConfig.awakenLogUrl + "/huanxinghylog/djhxpush"; //环信推送

    public static final String announcementUrl = "https://" + AppConfig.ttkpHost + "/announcement";  //老用户升级弹窗接口

    /**
     * 零钱使用:获取余额，记录
     */
    public static final String pocketMoneyBalanceUrl = "https://" + AppConfig.ttUserHost + "/ucenter/pocketmoney/getbalance";
    /**
     * Balance, pocket-money log and bonus log share ttUserHost and the ucenter prefix.
     */
    public static final String pocketMoneyLogUrl = "https://" + AppConfig.ttUserHost + "/ucenter/pocketmoney/getlog";
    /**
     * 交易记录
     */
    public static final String bonusLogUrl = "https://" + AppConfig.ttUserHost + "/ucenter/bonus/getlog";

    /**
     * 我的徒弟列表
     */

    public static final String wakeupApprenticeListUrl = "https://" + AppConfig.ttkpHost + "/Invitenew/wakeup_apprentice_list"; //唤醒徒弟列表

    /**
     * Paths keep their mixed case, such as Invitenew and NewsOperate; the URI standard compares
     * paths case-sensitively, so the case must not be changed.
     */
    public static final String myApprenticeListUrl = "https://" + AppConfig.ttkpHost + "/Invitenew/my_apprentice_list"; //我带过的徒弟列表

    /**
     * 邀请朋友
     */
    public static String inviteCanTypeCodeUrl = "https://" + AppConfig.ttkpHost + "/invitefriends/can_type_code"; //获取当前用户还可以发送的手机号码个数

    public static String inviteMasterCodeUrl = "https://" + AppConfig.ttkpHost + "/invitefriends/type_master_code"; //输入邀请码后激活新闻操作以及绑定师徒关系
    /**
     * Differs from inviteMasterCodeUrl only by /debug before the path; neither debugMode nor
     * testMode chooses between the two in this class.
     */
    public static String debugInviteMasterCodeUrl = "https://" + AppConfig.ttkpHost + "/debug/invitefriends/type_master_code"; //输入邀请码后激活新闻操作以及绑定师徒关系

    public static String inviteCheckUrl = "https://" + AppConfig.ttkpHost + "/invitefriends/check_invite"; //打开后检测

    public static String inviteNewCheckUrl = "https://" + AppConfig.ttkpHost + "/Invitenew/check_invite"; //打开后检测

    public static String bindMobileUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_mobile"; //绑定手机

    public static String drawHistoryUrl = "https://" + AppConfig.drawHistory + "/api/drawhistory.php";
    /**
     * 广告异常数据上报
     */

    public static String adLocalErrorUrl = "https://" + AppConfig.reportOcpaResultUrl + "/adstatistical/localaderror";

    /**
     * 自定义打点
     */
    public static String detailOpUrl = "https://" + AppConfig.detailUaUpLogUrl + "/detailopinfo/opinfo";


    public static String sportsIndexMatchUrl = "http://" + AppConfig.sportInfoUrl + "/dfsports_h5/indexmatch";

    public static final String moneyRankUrl = "https://" + AppConfig.ttkpHost + "/moneyrank";

    /**
     * 联盟广告 -自定义接口 参数
     */
    public static String informationUrl = "https://" + AppConfig.preAdUrl + "/union/appdefadvs";
    public static String praiseAppUrl = "https://" + AppConfig.newsLikeDislikeUrl + "/NewsOperate/praise_app";//赞
    public static String trampleAppUrl = "https://" + AppConfig.newsLikeDislikeUrl + "/NewsOperate/trample_app";//踩

    public static String goldExplainUrl = "https://" + AppConfig.ttkpHost + "/moneyhelper";//赚钱帮手

    /**
     * The three infoscollection endpoints share collectDataUrl and differ only in the last
     * segment.
     */
    public static String infoCollectionInstallUrl = "https://" + AppConfig.collectDataUrl + "/infoscollection/install";

    public static String infoCollectionStartOverUrl = "https://" + AppConfig.collectDataUrl + "/infoscollection/startover";

    public static String infoCollectionPushUrl = "https://" + AppConfig.collectDataUrl + "/infoscollection/push";

    public static String INVITE_PAGE_URL = "http://" + AppConfig.ttkpHost + "/portal/ri/myinvite/df.html";

    public static String actShareUrl = "https://" + AppConfig.reportActivityUrl + "/appstatistics/actshare";
    /**
     * 日志上传  和日志上报online
     */
    public static String appLogUploadUrl = "https://" + AppConfig.uploadAppLogUrl + "/applog/uplog";
    public static String appLogOnlineUrl = "https://" + AppConfig.uploadAppLogUrl + "/applog/online";

    /**
     * newsGzipUrl is the third address on newsListUrl, beside newsPoolUrl and offlineUrl.
     */
    public static String newsGzipUrl = "https://" + AppConfig.newsListUrl + "/newsgzip";

    /**
     * 师徒对接人相关
     */
    public static String apprenticeBannerUrl = "http://resources.example/portal/tasklist/banner/h5demo/apprentice.html";
    /**
     * apprenticeBannerUrl above is fixed text with its own scheme and host, so changing AppConfig
     * hosts does not move it.
     */
    public static final String shareWxqApprenticeUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/share_wxq_apprentice";


    /**
     * 汽车频道列表
     */
    public static String autoColumnsUrl = "https://" + AppConfig.carChannel + "/autocolumns";

    /**
     * getnews, getlive and getvideo under suptopnews all read newsSupInfo.
     */
    public static String supTopNewsLiveUrl = "https://" + AppConfig.newsSupInfo + "/suptopnews/getlive";

    public static final String openPushAuthUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/open_push_auth";            //开启推送权限

    public static final String syncAddressBookUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/sync_address_book";      //同步地址本权限

    /**
     * These use the appstatistics prefix but read uploadMessageLogUrl, not tttjHost, so the same
     * path prefix can reach different servers.
     */
    public static String newsClickStatUrl = "https://" + AppConfig.uploadMessageLogUrl + "/appstatistics/newsclick";

    public static String intoScreenStatUrl = "https://" + AppConfig.uploadMessageLogUrl + "/appstatistics/intoscreen";

    /**
     * 上传点击曝光日志接口
     */
    public static final String moreNewsCheckGzipUrl = "https://" + AppConfig.refreshNewsUrl + "/morenews/checknewsgzip";//上传新闻点击曝光日志

    public static final String moreVideosGzipUrl = "https://" + AppConfig.videoChannelUrl + "/app_video/morevideosgzip";


    /**
     * appsearchg is a separate path from appsearch on miniSearchHost2.
     */
    public static String appSearchGUrl = "https://" + AppConfig.miniSearchHost2 + "/search_all/appsearchg";
    public static String appSearchVideoGzipUrl = "https://" + AppConfig.miniSearchHost + "/search_all/appsearchvideogzip";


    public static String collectionSingleImportGzipUrl = "https://" + AppConfig.favoriteHost + "/collection/newcol/singleimportgzip";
    public static String collectionBatchImportGzipUrl = "https://" + AppConfig.favoriteHost + "/collection/newcol/batchimportgzip";
    public static String collectionDelGzipUrl = "https://" + AppConfig.favoriteHost + "/collection/newcol/delcolgzip";
    public static String collectionUserNewsGzipUrl = "https://" + AppConfig.favoriteHost + "/collection/newcol/getusernewsgzip";
    public static final String picMoreGzipUrl = "https://" + AppConfig.imagesNewsUrl + "/app_pic/picmoregzip";
    public static String picNewsPoolGzipUrl = "https://" + AppConfig.imagesNewsUrl + "/app_pic/picnewspoolgzip";

    /**
     * Each gzip variant puts /gzip/ after dfh_dingyue or dfh_news: tjDfhUrl ends in
     * "dfh_dingyue/tjdfh", tjDfhGzipUrl in "dfh_dingyue/gzip/tjdfh". The names do not pair up
     * uniformly (searchDfhGzipUrl with dfhSearchUrl, dfhRewardDetailGzipUrl with
     * dfhRewardReaderUrl), so pair them by path. Every gzip field is non-final, while most plain
     * ones are final.
     */
    public static String dfhNewsGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_news/gzip/getnews";
    public static String tjDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/tjdfh";
    public static String userAllDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/useralldfh";
    public static String dyDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/dydfh";
    public static String zdDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/zddfh";
    public static String syncDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/syncdfh";
    public static String dfhNewsTypesGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_news/gzip/types";


    public static String dfhUserGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/getdfhuser";
    public static String allDfhTypeGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/alldfhtype";
    public static String allDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/getalldfh";
    public static String searchDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/searchdfh";
    public static String dfhNewsRewardsGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/newsrewards";
    public static String dfhRewardDetailGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/rewdetail";
    public static String dfhRewardDynamicGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/rewdynamic";
    public static String cnxhDfhGzipUrl = "https://" + AppConfig.dfhUrl + "/dfh_dingyue/gzip/cnxhdfh";

    //徒弟引诱弹窗
    public static String firstBemasterPopUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/first_bemaster_pop";

    /**
     * 淘宝客广告接口
     */
    public static String tbkAdShowUrl = "https://" + AppConfig.tbkAdUrl + "/tbkad/show";
    public static String tbkAdClickUrl = "https://" + AppConfig.tbkAdUrl + "/tbkad/click";

    public static String dfhGetTxlHx02Url = "https://" + AppConfig.awakenUrl + "/dfh_dingyue/gettxlhx02"; //通讯录匹配 第一步

    /**
     * 信用
     */
    public static String masterInfoUrl = "https://" + AppConfig.ttkpHost + "/masterinfo";

    public static String grnRankUrl = "https://" + AppConfig.ttv1Host + "/newsranklist/getgrn.d";

    /**
     * 资讯请求资政广告的接口
     */
    public static String supTopNewsVideoUrl = "https://" + AppConfig.newsSupInfo + "/suptopnews/getvideo";

    public static String sign3TakeUrl = "https://" + AppConfig.ttkpHost + "/sign3/take_s";

    /**
     * bindMobileSUrl and showIncomeSUrl are _s paths beside bindMobileUrl and showIncomeUrl; both
     * versions exist side by side.
     */
    public static String bindMobileSUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/bind_mobile_s"; //绑定手机

    public static final String showIncomeSUrl = "https://" + AppConfig.ttkpHost + "/taskfinishnew/show_income_s";

    /**
     * gradeUrl ends in "?" like INFO_SHARE_ADDRESS, so the query is appended directly;
     * userGradeUrl below is a plain path.
     */
    public static String gradeUrl = "https://" + AppConfig.ttkpHost + "/grade?";//用户等级

    public static String userGradeUrl = "https://" + AppConfig.ttkpHost + "/grade/get_user_grade";


    public static final String baiduShowUrl = "https://" + AppConfig.shouyiUrl + "/appstatistics/bdshow";
    /**
     * Both read shouyiUrl and use the appstatistics prefix, differing only in the last segment.
     */
    public static final String baiduClickUrl = "https://" + AppConfig.shouyiUrl + "/appstatistics/bdclick";
}

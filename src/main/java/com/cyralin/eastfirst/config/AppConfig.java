/*
 * Holds app-wide settings as public static fields that the rest of the app reads directly: app
 * identity values, push tags and topics, service hosts and endpoint strings. A few fields start
 * with compiled-in defaults, but most String fields stay null until init(Context) runs. init fills
 * them from string and integer resources, first through loadAppStrings and then through
 * loadUrlStrings. Several fields are aliases assigned from a field read just before, so each alias
 * captures that value at the moment of assignment and does not follow later changes. Call init
 * before anything reads these fields, including UrlConfig, whose static URLs are built from them.
 */
package com.cyralin.eastfirst.config;

import android.content.Context;
import android.content.res.Resources;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

public class AppConfig {

    // 应用类型id
    public static String appTypeId = "DFTT";
    /**
     * Like appTypeId, these defaults hold only until loadAppStrings overwrites them from
     * resources. After that, softName also feeds APP_FLAG, statTag and AppState.softName, and
     * softId feeds imeiImpl and infoWay.
     */
    public static String softName = "TouTiao";
    public static String softId = "DFTTAndroid";
    // QQ数据，默认为空
    public static String qqData = null;
    // 应用名称
    public static String appName = null;

    // 商城appkey和secret
    public static String mallAppKey = null;
    public static String mallSecret = null;
    // 个推masterSecret
    public static String getuiMasterSecret = "YOUR_GETUI_MASTER_SECRET";

    /**
     * 华为推送token上报地址
     */
    public static String huaweiPostTokenUrl;

    /**
     * 华为推送标签
     */
    public static String huaweiPushTag7;
    /**
     * loadUrlStrings copies huaweiPushTag7 into PUSH_TAG_1 and this field into PUSH_TAG_2, and
     * copies huaweiPostTokenUrl into PUSH_LOG_URL.
     */
    public static String huaweiPushTagLive;

    /**
     * 极光推送标签
     */
    public static String jpTagOpen;
    /**
     * jpTagOpen is read from resources but then replaced by a literal at the end of init.
     * jpTagOpenNew is the value PUSH_TOPIC_PRIMARY copies.
     */
    public static String jpTagOpenNew;

    /**
     * 直播推送标签
     */
    public static String jpTagZhibo;
    /**
     * jpTagZhibo above is the value PUSH_TOPIC_SECONDARY copies. The two delete tags are read from
     * their own resources and are not aliased.
     */
    public static String jpTagDel7;

    public static String jpTagZhiboDel7;

    /**
     * A single resource read fans out to appVersion, version, clientVersion and APP_VERSION, so
     * all four hold the same string after init.
     */
    public static String appVer;

    // config地址
    public static String configDfShuruFa;
    /**
     * configDfToutiao and configHost are read from the same config_dftoutiao resource.
     */
    public static String configDfToutiao;


    /**
     * Each of these host strings is read in loadUrlStrings and, for most of them, read again from
     * the same resource into a matching host field. For example, ttkpDfShuruFa and ttkpHost both
     * come from ttkp_dfshurufa, so they are equal after init.
     */
    public static String ttkpDfShuruFa;
    public static String ttkp2DfShuruFa;
    public static String ttotDfShuruFa;
    public static String ttv1DfShuruFa;
    /**
     * ttv1DfShuruFa1 reads ttv1_dfshurufa1, while ttv1DfShuruFa2 reads ttv1_dfshurufa, the same
     * resource as ttv1DfShuruFa, so those two hold equal strings.
     */
    public static String ttv1DfShuruFa1;
    public static String ttv1DfShuruFa2;
    public static String tjv1DfShuruFa;
    public static String jfDfShuruFa;
    public static String tttjDfShuruFa;
    /**
     * 登录
     */
    public static String ttUserDfShuruFa;
    public static String miniSearchDfShuruFa;

    /**
     * Read from minisearch_dfshurufa, the same resource as miniSearchDfShuruFa and both
     * mini-search host fields.
     */
    public static String miniSearchDfShuruFa2;


    /**
     * loadUrlStrings reads these four from resources and then copies them into statisticsKpHost,
     * downHost, zanHost and favoriteHost.
     */
    public static String statisticsKpDfToutiao;
    public static String zanDfToutiao;
    public static String favoriteDfToutiao;
    public static String downDfToutiao;

    public static String smsKey;

    //幸运探宝
    public static String luckyDespoilTreasure;

    public static String refreshNewsUrl;

    //新闻详情上传地址
    public static String detailUplogUrl;
    /**
     * detailUplogUrl2 reads url_detailUplog, the same resource as detailUplogUrl.
     */
    public static String detailUplogUrl2;
    public static String detailUplogAdTestUrl;

    /**
     * 关于评论数的接口
     */
    public static String aboutCommentUrl;

    /**
     * 在线日志上传地址
     */
    public static String onlineUplogUrl;

    /**
     * 视频频道地址
     */
    public static String videoChannelUrl;

    /**
     * 原生广告地址
     */
    public static String nativeAdvUrl;

    /**
     * 视频日志
     */
    public static String videoLog;

    /**
     * 关闭资讯
     */
    public static String closeNews;
    /**
     * 活动上报地址
     */
    public static String reportActivityUrl;
    /**
     * 对对看地址
     */
    public static String duiduikanUrl;

    /**
     * 应用日志上传
     */
    public static String uploadAppLogUrl;
    /**
     * 推送日志上传
     */
    public static String uploadMessageLogUrl;

    /**
     * init does not assign this field, so it holds 0 until other code sets it.
     */
    public static long timestamp;

    /**
     * wap日志上传地址
     */
    public static String wapCatLogUrl;

    /**
     * 错误上传地址
     */
    public static String errorUploadUrl;
    /**
     * 语音上传地址
     */
    public static String voiceUploadUrl;

    /**
     * 反馈提交问题地址
     */
    public static String feedbackSubquestionUrl;
    /**
     * 反馈获取回答地址
     */
    public static String feedbackGetAnswerUrl;
    /**
     * 收益地址
     */
    public static String shouyiUrl;
    /**
     * 用户上报日志地址
     */
    public static String userReportLogUrl;

    public static String reservedUrlV;
    public static String reservedUrlW;

    public static String apiUrl;
    public static String jpushApiUrl;
    /**
     * 反馈获取回答新接口
     */
    public static String feedbackGetAnswerNewUrl;

    /**
     * 汽车频道地址
     */
    public static String carChannel;

    /**
     * 直播展示地址
     */
    public static String liveShow;
    /**
     * userCloudYangzi and userCloudYangzi2 are read from the same usercloud_yangzi resource.
     * UrlConfig builds its password-login URL on the first and its other-account login and
     * account-info URLs on the second.
     */
    public static String configYangzi;
    public static String userCloudYangzi;
    public static String userCloudYangzi2;
    public static String channelUrl;
    public static String secretUrl;
    public static String columnUrl;
    public static String imagesNewsUrl;
    public static String weatherUrl;
    public static String topicUrl;
    public static String dfhUrl;

    public static String yeziAdvUrl;

    public static String reportErrorUrl;
    /**
     * 通讯录地址
     */
    public static String loadContactUrl;
    /**
     * 直播地址
     */
    public static String liangHuiZhiboUrl;
    /**
     * 直播聊天室
     */
    public static String liangHuiZhiboSocketUrl;
    /**
     * 网络定位地址
     */
    public static String dingweiUrl;
    /**
     * 新闻列表地址
     */
    public static String newsListUrl;
    /**
     * 新闻热词
     */
    public static String newsHotWords;
    /**
     * 搜索补充信息
     */
    public static String newsSupInfo;
    /**
     * 历史推送
     */
    public static String historyPushInfo;
    /**
     * 资讯搜索词
     */
    public static String newsSearchWords;
    /**
     * 综合资讯搜索词
     */
    public static String compositeSearchWords;
    /**
     * 搜索页面上报接口
     */
    public static String searchUploadUrl;
    /**
     * 唤醒应用日志上传
     */
    public static String awakenAppLog;
    /**
     * 联盟广告地址
     */
    public static String unionAdUrl;
    /**
     * DSP广告上报地址
     */
    public static String dspAdUploadUrl;
    /**
     * 唤醒上报
     */
    public static String awakenLogUrl;
    /**
     * 唤醒获取
     */
    public static String awakenUrl;
    /**
     * OCPA结果上报地址
     */
    public static String reportOcpaResultUrl;
    /**
     * 详情页UA日志上传地址
     */
    public static String detailUaUpLogUrl;
    /**
     * 体育接口
     */
    public static String sportInfoUrl;
    /**
     * 抽奖历史
     */
    public static String drawHistory;

	public static String preAdUrl;
    /**
     * 新闻点赞/点踩
     */
    public static String newsLikeDislikeUrl;
    /**
     * 东方直播
     */
    public static int eastLiveCode;
    /**
     * eastLiveCode above is set from a literal in loadUrlStrings, while this field and
     * eastLiveBaseUrl come from resources.
     */
    public static String eastLiveMarkId;
    public static String eastLiveBaseUrl;
    /**
     * 数据收集接口
     */
    public static String collectDataUrl;
    /**
     * 问卷
     */
    public static String questionnaireUrl;

    /**
     * The hosts ApiUrls and RetrofitFactory build on, read in loadUrlStrings like the fields above.
     */
    public static String ttkpHost;
    public static String tttjHost;
    public static String ttv1Host;
    public static String ttv1Host1;
    public static String ttv1Host2;
    public static String ttotHost;
    public static String ttUserHost;
    public static String configHost;
    public static String favoriteHost;
    public static String zanHost;
    public static String downHost;
    public static String statisticsKpHost;
    public static String miniSearchHost;
    public static String miniSearchHost2;
    public static String adServerUrl;
    public static String usageTimeHost;
    public static String videoActHost;
    public static String tbkAdUrl;
    public static String apiHost;
    public static String newsSiteHost;
    /**
     * The only integer read from resources, via getInteger. It stays 0 until init runs.
     */
    public static int imPort;

    // 应用版本、类型和标识，在init中随资源一同设置
    public static String appVersion;
    /**
     * loadUrlStrings sets appVersion, version and clientVersion from appVer. loadAppStrings sets
     * APP_TYPE_ID and APP_TYPE from appTypeId, APP_FLAG and statTag from softName, imeiImpl and
     * infoWay from softId, and SHARE_TEXT_PREFIX from appName.
     */
    public static String version;
    public static String clientVersion;
    public static String APP_VERSION;
    public static String APP_TYPE_ID;
    public static String APP_TYPE;
    public static String APP_FLAG;
    public static String statTag;
    /**
     * Keeps its compiled-in value, because neither load method assigns it.
     */
    public static String phoneType = "Android";
    public static String imeiImpl;
    public static String infoWay;
    public static String SHARE_TEXT_PREFIX;

    // 推送标签、主题和token上报地址
    public static String PUSH_TAG_1;
    /**
     * loadUrlStrings assigns these five after it reads their source fields. If these assignments
     * moved above those reads, they would copy null instead.
     */
    public static String PUSH_TAG_2;
    public static String PUSH_TOPIC_PRIMARY;
    public static String PUSH_TOPIC_SECONDARY;
    public static String PUSH_LOG_URL;

    // 运行中的状态：唤醒来源、推送阅读条件、主页停止时间
    public static String wakesAppType;
    public static String backstageWhetherRunning;
    /**
     * Starts as a non-null String, unlike most fields here, and init does not change it.
     */
    public static String pushCondition = "";
    /**
     * init does not assign this field, so it reads 0 until other code stores a time.
     */
    public static long stopTimestamp;


    /**
     * Must run before the first read of any resource-backed field and before UrlConfig is first
     * used. A resource id missing from the build makes getString or getInteger throw
     * Resources.NotFoundException, which stops loading and leaves every later field at its
     * previous value.
     */
    public static void init(final Context context) {
        Resources res = context.getResources();
        loadAppStrings(res);
        loadUrlStrings(res);
        // This runs after loadUrlStrings, so the literal replaces the jp_tag_open value that was
        // just read. If it ran earlier, the resource value would win. No alias copies jpTagOpen,
        // so no other field changes with it.
        jpTagOpen = "tag9";
    }

    /**
     * Reads the identity strings first and derives the aliases afterwards. If the aliases came
     * first, they would copy the compiled-in defaults, or null for appName.
     */
    private static void loadAppStrings(final Resources res) {
        appTypeId = res.getString(R.string.apptypeid);
        softName = res.getString(R.string.softname);
        softId = res.getString(R.string.softid);
        qqData = res.getString(R.string.qqdata);
        appName = res.getString(R.string.app_name);
        mallAppKey = res.getString(R.string.mall_appkey);
        mallSecret = res.getString(R.string.mall_secret);
        getuiMasterSecret = res.getString(R.string.getui_mastersecret);
        APP_TYPE_ID = appTypeId;
        APP_TYPE = appTypeId;
        APP_FLAG = softName;
        statTag = softName;
        // Passes softName on to AppState, so that class sees the resource value only after init
        // has run.
        AppState.softName = softName;
        imeiImpl = softId;
        infoWay = softId;
        SHARE_TEXT_PREFIX = appName;
    }

    /**
     * Reads each push, host and endpoint value by resource id. Some ids are read more than once
     * into different fields, so fields that share an id hold equal strings.
     */
    private static void loadUrlStrings(final Resources res) {
        huaweiPostTokenUrl = res.getString(R.string.huawei_post_token_url);
        huaweiPushTag7 = res.getString(R.string.hauwei_push_tag7);
        huaweiPushTagLive = res.getString(R.string.hauwei_push_taglive);
        jpTagOpen = res.getString(R.string.jp_tag_open);
        jpTagOpenNew = res.getString(R.string.jp_tag_open_new);
        jpTagZhibo = res.getString(R.string.jp_tag_zhibo);
        jpTagDel7 = res.getString(R.string.jp_tag_del_7);
        jpTagZhiboDel7 = res.getString(R.string.jp_tag_zhibo_del7);
        appVer = res.getString(R.string.app_ver);
        // These four aliases copy appVer right after it is read. Later writes to appVer do not
        // reach them.
        appVersion = appVer;
        version = appVer;
        clientVersion = appVer;
        APP_VERSION = appVer;
        PUSH_TAG_1 = huaweiPushTag7;
        PUSH_TAG_2 = huaweiPushTagLive;
        PUSH_TOPIC_PRIMARY = jpTagOpenNew;
        PUSH_TOPIC_SECONDARY = jpTagZhibo;
        PUSH_LOG_URL = huaweiPostTokenUrl;
        configDfShuruFa = res.getString(R.string.config_dfshurufa);
        ttUserDfShuruFa = res.getString(R.string.ttuser_dfshurufa);
        ttkpDfShuruFa = res.getString(R.string.ttkp_dfshurufa);
        ttkp2DfShuruFa = res.getString(R.string.ttkp2_dfshurufa);
        tttjDfShuruFa = res.getString(R.string.tttj_dfshurufa);
        ttotDfShuruFa = res.getString(R.string.ttot_dfshurufa);
        ttv1DfShuruFa = res.getString(R.string.ttv1_dfshurufa);
        miniSearchDfShuruFa = res.getString(R.string.minisearch_dfshurufa);
        miniSearchDfShuruFa2 = res.getString(R.string.minisearch_dfshurufa);
        configDfToutiao = res.getString(R.string.config_dftoutiao);
        jfDfShuruFa = res.getString(R.string.jf_dfshurufa);
        tjv1DfShuruFa = res.getString(R.string.tjv1_dfshurufa);
        ttv1DfShuruFa1 = res.getString(R.string.ttv1_dfshurufa1);
        ttv1DfShuruFa2 = res.getString(R.string.ttv1_dfshurufa);
        // This host block re-reads the same ids as the fields above rather than copying them, so a
        // host and its matching field always share a source resource.
        ttkpHost = res.getString(R.string.ttkp_dfshurufa);
        tttjHost = res.getString(R.string.tttj_dfshurufa);
        ttv1Host = res.getString(R.string.ttv1_dfshurufa);
        ttv1Host1 = res.getString(R.string.ttv1_dfshurufa1);
        ttv1Host2 = res.getString(R.string.ttv1_dfshurufa);
        ttotHost = res.getString(R.string.ttot_dfshurufa);
        ttUserHost = res.getString(R.string.ttuser_dfshurufa);
        configHost = res.getString(R.string.config_dftoutiao);
        miniSearchHost = res.getString(R.string.minisearch_dfshurufa);
        miniSearchHost2 = res.getString(R.string.minisearch_dfshurufa);
        adServerUrl = res.getString(R.string.ad_server_host);
        usageTimeHost = res.getString(R.string.usage_time_host);
        videoActHost = res.getString(R.string.video_act_host);
        tbkAdUrl = res.getString(R.string.tbk_ad_host);
        apiHost = res.getString(R.string.api_host);
        newsSiteHost = res.getString(R.string.news_site_host);
        // getInteger returns a primitive int, so imPort never holds null. A missing entry throws
        // an exception instead of leaving a default.
        imPort = res.getInteger(R.integer.im_port);
        statisticsKpDfToutiao = res.getString(R.string.statistics_kp_dftoutiao);
        downDfToutiao = res.getString(R.string.down_dftoutiao);
        zanDfToutiao = res.getString(R.string.zan_dftoutiao);
        favoriteDfToutiao = res.getString(R.string.favorite_dftoutiao);
        // Copies the four values read just above. Each host field equals its source string at this
        // point.
        statisticsKpHost = statisticsKpDfToutiao;
        downHost = downDfToutiao;
        zanHost = zanDfToutiao;
        favoriteHost = favoriteDfToutiao;
        smsKey = res.getString(R.string.sms_key);
        luckyDespoilTreasure = res.getString(R.string.lucky_despoil_treasure);
        refreshNewsUrl = res.getString(R.string.url_refreshNews);
        detailUplogUrl = res.getString(R.string.url_detailUplog);
        detailUplogUrl2 = res.getString(R.string.url_detailUplog);
        detailUplogAdTestUrl = res.getString(R.string.url_detailUplog_ad_test);
        aboutCommentUrl = res.getString(R.string.url_aboutComment);
        onlineUplogUrl = res.getString(R.string.url_onlineUplog);
        videoChannelUrl = res.getString(R.string.url_videochannel);
        nativeAdvUrl = res.getString(R.string.url_nativeAdv);
        videoLog = res.getString(R.string.video_log);
        closeNews = res.getString(R.string.close_news);
        newsListUrl = res.getString(R.string.url_news_list);
        channelUrl = res.getString(R.string.url_channel);
        duiduikanUrl = res.getString(R.string.url_duiduikan);
        secretUrl = res.getString(R.string.url_secret);
        columnUrl = res.getString(R.string.url_column);
        carChannel = res.getString(R.string.car_channel);
        liveShow = res.getString(R.string.live_show);
        errorUploadUrl = res.getString(R.string.url_error_upload);
        luckyDespoilTreasure = res.getString(R.string.lucky_despoil_treasure);
        voiceUploadUrl = res.getString(R.string.url_voice_upload);
        feedbackSubquestionUrl = res.getString(R.string.url_feedback_subquestion);
        feedbackGetAnswerUrl = res.getString(R.string.url_feedback_getanswer);
        feedbackGetAnswerNewUrl = res.getString(R.string.url_feedback_getanswernew);
        userReportLogUrl = res.getString(R.string.url_user_report_log);
        shouyiUrl = res.getString(R.string.url_shouyi);
        apiUrl = res.getString(R.string.url_api);
        jpushApiUrl = res.getString(R.string.url_jpushapi);
        imagesNewsUrl = res.getString(R.string.url_images_news);
        weatherUrl = res.getString(R.string.url_weather);
        topicUrl = res.getString(R.string.url_topic);
        yeziAdvUrl = res.getString(R.string.url_yeziadv);
        dfhUrl = res.getString(R.string.url_dfh);
        reportErrorUrl = res.getString(R.string.url_report_error);
        loadContactUrl = res.getString(R.string.load_contact);
        liangHuiZhiboUrl = res.getString(R.string.lianghui_zhibo_url);
        dingweiUrl = res.getString(R.string.url_dingwei);
        newsHotWords = res.getString(R.string.news_hot_words);
        newsSupInfo = res.getString(R.string.news_sup_info);
        historyPushInfo = res.getString(R.string.history_push_info);
        newsSearchWords = res.getString(R.string.news_search_words);
        compositeSearchWords = res.getString(R.string.composite_search_words);
        searchUploadUrl = res.getString(R.string.url_search_upload);
        awakenAppLog = res.getString(R.string.awaken_app_log);
        unionAdUrl = res.getString(R.string.url_union_ad);
        dspAdUploadUrl = res.getString(R.string.url_dsp_ad_upload);
        awakenLogUrl = res.getString(R.string.url_awaken_log);
        awakenUrl = res.getString(R.string.url_awaken);
        drawHistory = res.getString(R.string.draw_history);
        reportOcpaResultUrl = res.getString(R.string.url_report_ocpa_result);
        detailUaUpLogUrl = res.getString(R.string.detail_ua_up_log);
        sportInfoUrl = res.getString(R.string.sport_info_url);
        preAdUrl = res.getString(R.string.url_pre_ad);
        newsLikeDislikeUrl = res.getString(R.string.url_news_like_dislike);
        liangHuiZhiboSocketUrl = res.getString(R.string.lianghui_zhibo_socket_url);
        // Assigned from a literal rather than a resource, so changing this value means editing
        // this line.
        eastLiveCode = 3014;
        eastLiveMarkId = res.getString(R.string.east_live_mark_id);
        eastLiveBaseUrl = res.getString(R.string.east_live_base_url);
        collectDataUrl = res.getString(R.string.url_collect_data);
        questionnaireUrl = res.getString(R.string.questionnaire_url);
        reportActivityUrl = res.getString(R.string.report_activity_url);
        uploadAppLogUrl = res.getString(R.string.upload_app_log);
        uploadMessageLogUrl = res.getString(R.string.upload_message_log);
        wapCatLogUrl = res.getString(R.string.url_wap_cat_log);
        configYangzi = res.getString(R.string.config_yangzi);
        userCloudYangzi = res.getString(R.string.usercloud_yangzi);
        // Reads the same resource as userCloudYangzi on the line above, so both fields hold equal
        // strings.
        userCloudYangzi2 = res.getString(R.string.usercloud_yangzi);
        
    }

    /**
     * StringBuffer synchronizes each method, so a single append from several threads does not
     * interleave characters within that call.
     */
    private static StringBuffer logBuffer = new StringBuffer();

}

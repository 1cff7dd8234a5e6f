/*
 * Declares a large set of HTTP requests for Retrofit to implement at run time, each turning its
 * arguments into a GET with query parameters, a form-encoded POST, a multipart upload or a POST
 * with a ready-made body. No annotation carries a path, so the caller always supplies the target
 * through the @Url argument. Results arrive as a Call that the caller executes or enqueues once,
 * or as an RxJava 1 Observable that sends the request on each subscription. The configured
 * converters decode bodies into String, ResponseBody or model classes. The interface holds no
 * state and imposes no call order.
 */
package com.cyralin.eastfirst.common.api;

import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.bean.UploadADOvertimeResponce;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelCarLiveBean;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.commentary.bean.NumberInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.bean.BalanceInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.favorite.bean.AddFavoriteResult;
import com.cyralin.eastfirst.business.favorite.bean.FavoriteResult;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.bean.NormalLoginInfo;
import com.cyralin.eastfirst.business.login.bean.OtherAccountResponseInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.business.login.bean.ResetPwdInfo;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailInfoHolder;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfos;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.thirdplatform.bean.SinaUserInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.VerifyThirdAccountInfo;
import com.cyralin.eastfirst.business.thirdplatform.bean.WeChatInfo;
import com.cyralin.eastfirst.business.video.data.model.RelevantVideoInfos;
import com.cyralin.eastfirst.business.welcome.bean.LocationInfo;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.bean.RegisterFriendsInfo;
import com.cyralin.eastfirst.common.bean.UpdatenickRespInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.GetTagInfo;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity1;
import com.cyralin.eastfirst.common.domain.model.BindPhoneAwardInfo;
import com.cyralin.eastfirst.common.domain.model.BlackInfo;
import com.cyralin.eastfirst.common.domain.model.ContactResponseInfo;
import com.cyralin.eastfirst.common.domain.model.DivideRewardsEntity;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.cyralin.eastfirst.common.domain.model.GetBonusEntity;
import com.cyralin.eastfirst.common.domain.model.GetGiftBagEntity;
import com.cyralin.eastfirst.common.domain.model.GetNewChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.GetWakeUpFlagResponse;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsModle;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.HuaWeiPushLogModel;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.domain.model.ImeInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendAwardInfo;
import com.cyralin.eastfirst.common.domain.model.InviteFriendBonusEntity;
import com.cyralin.eastfirst.common.domain.model.InviteFriendNewCheckInfo;
import com.cyralin.eastfirst.common.domain.model.LoadFriendsResponse;
import com.cyralin.eastfirst.common.domain.model.LucklyBagEntity;
import com.cyralin.eastfirst.common.domain.model.LucklyBagStatusEntity;
import com.cyralin.eastfirst.common.domain.model.MyTuerListResponse;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.domain.model.SendChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.TimestampInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsConfigResponse;
import com.cyralin.eastfirst.common.domain.model.WeatherInfo;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {

    // ==================== 一、标准 GET / POST（Form 形式） ====================

    @POST
    @FormUrlEncoded
    Observable<String> postFormMap(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<ResponseBody> fetchRawA(@Url String url);

    /**
     * Carries the same annotations as fetchRawA, so it builds an identical request; only the url
     * the caller passes tells the two apart.
     */
    @GET
    Call<ResponseBody> fetchRawB(@Url String url);

    /**
     * Also identical to fetchRawA. A Call runs only once, so retrying needs clone() rather than a
     * second execute or enqueue, which would throw IllegalStateException.
     */
    @GET
    Call<ResponseBody> fetchRawC(@Url String url);

    /**
     * Identical to fetchRawA through C. Cancelling the Call aborts the underlying OkHttp request,
     * which then reaches the callback as a failure with an IOException.
     */
    @GET
    Call<ResponseBody> fetchRawD(@Url String url);

    /**
     * GET whose body is returned as a String. Producing a String needs a converter that supports
     * it; without one, Retrofit fails when it first builds this method.
     */
    @GET
    Call<String> fetchRawR(@Url String url);

    /**
     * Sets the User-Agent for this one request. Retrofit omits a header whose value is null, and
     * OkHttp then supplies its own default User-Agent, so passing null never sends an empty
     * header.
     */
    @GET
    Call<ResponseBody> fetchWithUserAgent(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * GET that appends seven query parameters to the given url in declaration order, after any
     * query string the url already has. A null argument drops that parameter entirely. Values are
     * percent-encoded, so "a&b" travels as a%26b rather than splitting into two parameters.
     */
    @GET
    Call<ResponseBody> fetchActivityInfo(
            @Url String url,
            @Query("imei") String imei,
            @Query("appver") String appver,
            @Query("qid") String qid,
            @Query("oem") String oem,
            @Query("plantform") String plantform,
            @Query("act_type") String actType,
            @Query("act_id") String actId
    );

    // ==================== 二、POST 请求（Form 形式） ====================

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postDefaultMap(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Form POST whose fields come entirely from the map. Retrofit throws IllegalArgumentException
     * for a null map, a null key or a null value. An empty map sends a form body with no pairs.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postUserMap(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same shape as postUserMap. Fields go out in the map's iteration order, so a caller needing a
     * stable order on the wire should pass a LinkedHashMap rather than a HashMap.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postFieldMap(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Sends at most two form fields, rowkey then param. A null for either omits that field instead
     * of sending an empty value.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postRowParam(@Url String url, @Field("rowkey") String rowkey, @Field("param") String param);

    @POST
    Call<okhttp3.ResponseBody> postBody(@Url String url, @Body okhttp3.RequestBody body);

    /**
     * Single-field form POST decoded into LucklyBagEntity by the configured converter. A null
     * accid is skipped, which leaves a body with no pairs at all.
     */
    @POST
    @FormUrlEncoded
    Call<LucklyBagEntity> fetchLuckyBag(@Url String url, @Field("accid") String accid);

    /**
     * The invitation count travels as a String, so the caller formats any number itself; a count
     * of 3 must be passed as "3".
     */
    @POST
    @FormUrlEncoded
    Call<GetGiftBagEntity> fetchGiftBag(@Url String url, @Field("accid") String accid, @Field("present_invitation_num") String num);

    /**
     * Sends the account plus four app descriptors. The keys qid, oem, version and plantform recur
     * across many methods and are taken verbatim from the annotations, so changing a spelling
     * changes what goes on the wire.
     */
    @POST
    @FormUrlEncoded
    Call<TaskListBean> fetchTaskList(@Url String url, @Field("accid") String accid, @Field("qid") String qid, @Field("oem") String oem, @Field("version") String version, @Field("plantform") String plantform);

    /**
     * Extends fetchTaskList's fields with imei and machine. Fields are written in parameter order,
     * so this body begins accid, qid, oem and ends imei, machine.
     */
    @POST
    @FormUrlEncoded
    Call<TaskCenterGuidePopBean> fetchTaskGuide(@Url String url, @Field("accid") String accid, @Field("qid") String qid, @Field("oem") String oem, @Field("version") String version, @Field("plantform") String plantform, @Field("imei") String imei, @Field("machine") String machine);

    /**
     * Uses fetchTaskGuide's descriptor fields minus machine, in a different order. The order
     * changes only the body layout, not the set of name-value pairs.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendNewCheckInfo> checkInviteFriend(@Url String url, @Field("accid") String accid, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("plantform") String plantform, @Field("imei") String imei);

    /**
     * ts and sign are sent exactly as passed. Nothing in this interface derives either one, so any
     * relation between them and the other fields must be built by the caller.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendAwardInfo> fetchInviteAward(@Url String url, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform, @Field("accid") String accid, @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Sends invitecode, from, mobile and logintype alongside the descriptors and the ts/sign pair.
     * A null invitecode only drops that field, so the interface itself does not stop a request
     * going out without one.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendAwardInfo> submitInvite(@Url String url, @Field("accid") String accid, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("plantform") String plantform, @Field("imei") String imei, @Field("invitecode") String invitecode, @Field("from") String from, @Field("mobile") String mobile, @Field("machine") String machine, @Field("logintype") String logintype, @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Same fields as fetchInviteAward plus code and from. code sits before accid and from after
     * sign, and the body follows that declaration order.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendAwardInfo> claimInviteAward(@Url String url, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform, @Field("code") String code, @Field("accid") String accid, @Field("ts") String ts, @Field("sign") String sign, @Field("from") String from);

    /**
     * Matches fetchInviteAward name for name and in the same order. Only the url and the
     * BindPhoneAwardInfo result type differ.
     */
    @POST
    @FormUrlEncoded
    Call<BindPhoneAwardInfo> fetchBindPhoneAward(@Url String url, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform, @Field("accid") String accid, @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Sends a single accid field. The SignEntity result exists only on a 2xx response; otherwise
     * body() is null.
     */
    @POST
    @FormUrlEncoded
    Call<SignEntity> fetchSignStatus(@Url String url, @Field("accid") String accid);

    /**
     * Two distinct account ids travel as get_bonus_accid and act_accid. Both parameters are
     * Strings, so swapping the arguments compiles and sends each id under the other key.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> claimBonus(@Url String url, @Field("get_bonus_accid") String getBonusAccId, @Field("act_accid") String actAccId, @Field("type") String type);

    /**
     * Returns the raw body as a String and leaves parsing to the caller. accid, ts and sign are
     * sent in that order.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchSignedAccount(@Url String url, @Field("accid") String accid, @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Declared as Call<Object>, so the body decodes to whatever form the converter picks for
     * Object. time and intervaltime are strings, so their units and formatting are set entirely by
     * the caller.
     */
    @POST
    @FormUrlEncoded
    Call<Object> reportLiveState(@Url String url, @Field("roomkey") String roomkey, @Field("accid") String accid, @Field("state") String state, @Field("time") String time, @Field("intervaltime") String intervaltime, @Field("key") String key, @Field("ttaccid") String ttaccid, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends no account or device field, only plantform, oem, qid and version. getPollingConfig
     * further down decodes the same result type from a different field set.
     */
    @POST
    @FormUrlEncoded
    Call<PollingConfigInfo> fetchPollingConfig(@Url String url, @Field("plantform") String plantform, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version);

    /**
     * Same fields as fetchTaskGuide, returned as an Observable. Nothing is sent until
     * subscription, each subscription sends a fresh request, and a non-2xx response arrives in
     * onError as an HttpException.
     */
    @POST
    @FormUrlEncoded
    Observable<TaskCenterRevisionBean> fetchTaskRevision(@Url String url, @Field("accid") String accid, @Field("qid") String qid, @Field("oem") String oem, @Field("version") String version, @Field("plantform") String plantform, @Field("imei") String imei, @Field("machine") String machine);

    /**
     * GET with oem, version and qid appended as query parameters. The thread the request runs on
     * depends on how the RxJava call adapter was configured and on any subscribeOn the caller
     * applies; nothing here picks one.
     */
    @GET
    Observable<CheckInfo> checkUpdate(@Url String url, @Query("oem") String oem, @Query("version") String version, @Query("qid") String qid);

    /**
     * newsjson goes as one pre-serialized string and is form-encoded as a whole, so its quotes and
     * braces are percent-escaped on the wire and need no escaping from the caller.
     */
    @POST
    @FormUrlEncoded
    Call<AddFavoriteResult> addFavorite(@Url String url, @Field("key") String key, @Field("newsjson") String newsjson, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * mobiles, names and names64 each pack a whole list into one string. The caller decides how
     * entries are joined, and each goes out as a single field.
     */
    @POST
    @FormUrlEncoded
    Call<ContactResponseInfo> uploadContacts(@Url String url, @Field("accid") String accid, @Field("mobiles") String mobiles, @Field("names") String names, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("names64") String names64);

    /**
     * Sends the question text and an optional img as strings. A null img is omitted rather than
     * sent empty, so a text-only message can pass null.
     */
    @POST
    @FormUrlEncoded
    Call<SendChatMessageResponse> sendChatMessage(@Url String url, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("question") String question, @Field("position") String position, @Field("browser_type") String browser_type, @Field("img") String img, @Field("nickname") String nickname, @Field("phoneModel") String phoneModel);

    /**
     * Reply kept as a raw String. Every value, including flags like iswifi, is a String, so the
     * caller must format numbers and booleans before the call.
     */
    @POST
    @FormUrlEncoded
    Call<String> reportSearch(@Url String url, @Field("iswifi") String iswifi, @Field("datatype") String datatype, @Field("fenlei") String fenlei, @Field("searchwords") String searchwords, @Field("zilanwei") String zilanwei, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("to") String to);

    @POST
    @FormUrlEncoded
    Call<String> reportSearchUrl(@Url String url, @Field("iswifi") String iswifi, @Field("datatype") String datatype, @Field("fenlei") String fenlei, @Field("searchwords") String searchwords, @Field("zilanwei") String zilanwei, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("url") String url1, @Field("intervaltime") String intervaltime);

    /**
     * Every field is a plain String sent in declaration order. fr_url and gg_url are ordinary form
     * values and have no bearing on where the request is sent.
     */
    @POST
    @FormUrlEncoded
    Call<SimpleHttpResposeEntity> fetchCategoryNewsByKey(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("fr_url") String fr_url, @Field("gg_url") String gg_url, @Field("gg_id") String gg_id, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("accurateurl") String accurateurl, @Field("pgtype") String pgtype, @Field("adpgnum") String adpgnum, @Field("adidx") String adidx, @Field("dspver") String dspver, @Field("apiver") String apiver);

    /**
     * One of two reportAdClick overloads. This one returns a Call and starts with labeltype; the
     * other returns an Observable and starts with type. All arguments are Strings, so Java chooses
     * between them by argument count alone, and adding or dropping one argument can switch the
     * overload without an error.
     */
    @POST
    @FormUrlEncoded
    Call<FeedBackErrorInfo> reportAdClick(@Url String url, @Field("labeltype") String labeltype, @Field("newstype") String newstype, @Field("parenturl") String parenturl, @Field("url") String url1, @Field("ishot") String ishot, @Field("isrecommend") String isrecommend, @Field("recommendtype") String recommendtype, @Field("pgnum") String pgnum, @Field("pgnewsidx") String pgnewsidx, @Field("newsidx") String newsidx, @Field("browser_type") String browser_type, @Field("position") String position, @Field("reason") String reason, @Field("detail") String detail, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Shares its leading fields with the Call overload of reportAdClick but drops detail and ends
     * with closetype, adid and gsrc. The raw ResponseBody must be closed even when its content is
     * ignored.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportReadingStats(@Url String url, @Field("labeltype") String labeltype, @Field("newstype") String newstype, @Field("parenturl") String parenturl, @Field("url") String url1, @Field("ishot") String ishot, @Field("isrecommend") String isrecommend, @Field("recommendtype") String recommendtype, @Field("pgnum") String pgnum, @Field("pgnewsidx") String pgnewsidx, @Field("newsidx") String newsidx, @Field("browser_type") String browser_type, @Field("position") String position, @Field("reason") String reason, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("closetype") String closetype, @Field("adid") String adid, @Field("gsrc") String gsrc);

    /**
     * The account appears under several keys, uid, loginid, ttloginid and userid, each a separate
     * argument that the interface never checks against the others. Flags like isblk, isban and
     * limitnum are plain strings.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> submitComment(@Url String url, @Field("qid") String qid, @Field("uid") String uid, @Field("loginid") String loginid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("newstype") String newstype, @Field("from") String from, @Field("to") String to, @Field("os_type") String os_type, @Field("browser_type") String browser_type, @Field("pixel") String pixel, @Field("ime") String ime, @Field("idx") String idx, @Field("ishot") String ishot, @Field("fr_url") String fr_url, @Field("ver") String ver, @Field("appqid") String appqid, @Field("ttloginid") String ttloginid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("recommendtype") String recommendtype, @Field("ispush") String ispush, @Field("deviceid") String deviceid, @Field("commentto") String commentto, @Field("isblk") String isblk, @Field("isban") String isban, @Field("limitnum") String limitnum, @Field("startkey") String startkey, @Field("userid") String userid, @Field("username") String username, @Field("userpic") String userpic);

    @Multipart
    @POST
    Observable<String> uploadFile(@Url String url, @Part okhttp3.MultipartBody.Part multipart, @Part("name") String name, @Part("sign") String sign);

    /**
     * Mixes named fields with a map that comes last, so its entries follow the named fields in the
     * body. A map key that repeats a named one, such as ime, adds a second pair rather than
     * replacing the first. The keys Softname and SoftID are capitalised here, unlike the
     * lower-case softname used elsewhere.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> registerDevice(@Url String url, @Field("apptypeid") String apptypeid, @Field("Softname") String softname, @Field("SoftID") String softId, @Field("appqid") String appqid, @Field("ime") String ime, @Field("ver") String ver, @Field("softver") String softver, @Field("appver") String appver, @Field("os") String os, @Field("loginid") String loginid, @FieldMap Map<String, String> params);

    /**
     * pageSize and pageNum are ints converted with toString, so they are always sent, zero
     * included. A request for page 2 with 20 per page becomes pgsize=20 and pagenum=2.
     */
    @POST
    @FormUrlEncoded
    Observable<String> loadFeedPage(@Url String url, @Field("accid") String accid, @Field("pgsize") int pageSize, @Field("pagenum") int pageNum, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Same as loadFeedPage plus urlid. Its Java parameter is named url1 only to avoid clashing
     * with the endpoint argument.
     */
    @POST
    @FormUrlEncoded
    Observable<String> loadUrlFeed(@Url String url, @Field("accid") String accid, @Field("urlid") String url1, @Field("pgsize") int pageSize, @Field("pagenum") int pageNum, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends both ttaccid and accid ahead of the paging ints. Otherwise it has the same field set
     * as loadFeedPage.
     */
    @POST
    @FormUrlEncoded
    Observable<String> loadTtFeedPage(@Url String url, @Field("ttaccid") String ttaccid, @Field("accid") String accid, @Field("pgsize") int pageSize, @Field("pagenum") int pageNum, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Form POST of appver, qid, oem and plantform, the same keys fetchActivityInfo puts in its
     * query, decoded straight into ActivityEntity1.
     */
    @POST
    @FormUrlEncoded
    Observable<ActivityEntity1> fetchActivity(@Url String url, @Field("appver") String appver, @Field("qid") String qid, @Field("oem") String oem, @Field("plantform") String plantform);

    /**
     * All request data goes in one paramjson field that the caller serializes. fetchCacheAds
     * further down sends its payload under requestJson, so the two are not interchangeable.
     */
    @POST
    @FormUrlEncoded
    Observable<GLCacheAdResponce> fetchCachedAd(@Url String url, @Field("paramjson") String paramjson);

    @GET
    Observable<RelevantVideoInfos> fetchRelevantVideos(@Url String url, @Query("type") String type, @Query("url") String url1, @Query("param") String param, @Query("position") String position, @Query("iswifi") String iswifi, @Query("citypos") String citypos, @Query("sublocal") String sublocal, @Query("hispos") String hispos);

    /**
     * GET with a single param query value, decoded as List<TitleInfo>. Retrofit passes the
     * converter the full generic type, so the element class is known while decoding.
     */
    @GET
    Observable<List<TitleInfo>> fetchTitleList(@Url String url, @Query("param") String param);

    /**
     * Same nine descriptor fields, in the same order, as fetchSpecialAreaColumns, but the reply
     * decodes as a list rather than a wrapper object.
     */
    @POST
    @FormUrlEncoded
    Observable<List<TitleInfo>> fetchChannelTitles(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("ver") String ver, @Field("os") String os, @Field("AndroidId") String androidId, @Field("ttaccid") String ttaccid, @Field("city") String city);

    /**
     * Form version of fetchTitleList. The same param value goes in the body instead of the query
     * string, so it does not appear in the request URL.
     */
    @POST
    @FormUrlEncoded
    Observable<List<TitleInfo>> fetchTitleListParam(@Url String url, @Field("param") String param);

    /**
     * Bare GET. The method adds no parameters, so any query must already be encoded into url by
     * the caller.
     */
    @GET
    Observable<SearchCompsiteWordsInfo> fetchCompositeWords(@Url String url);

    /**
     * count is a String query value that the caller formats. The four parameters are appended in
     * the order word, count, channel, ver.
     */
    @GET
    Observable<SearchHotWordsInfo> fetchHotWords(@Url String url, @Query("word") String word, @Query("count") String count, @Query("channel") String channel, @Query("ver") String ver);

    /**
     * Call variant sending the common descriptor block plus iswifi. As with every Call,
     * re-executing needs clone() first.
     */
    @POST
    @FormUrlEncoded
    Call<HotKeyword> fetchHotKeywords(@Url String url, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * Paging state travels as startkey, newkey and pgnum strings that the caller takes from the
     * previous page. The interface keeps no cursor between calls.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchCategoryNews(@Url String url, @Field("categoryId") String categoryId, @Field("count") String count, @Field("startkey") String startkey, @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("param") String param, @Field("position") String position, @Field("iswifi") String iswifi, @Field("citypos") String citypos, @Field("sublocal") String sublocal, @Field("hispos") String hispos);

    /**
     * Same paging trio as fetchCategoryNews with the full descriptor block added. citypos,
     * sublocal and hispos close the list, as they do in fetchCategoryNews and fetchTypedNews.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchChannelNews(@Url String url, @Field("categoryId") String categoryId, @Field("startkey") String startkey, @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("idx") String idx, @Field("key") String key, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("citypos") String citypos, @Field("sublocal") String sublocal, @Field("hispos") String hispos);

    /**
     * Differs from fetchChannelNews by a type field in place of categoryId and by the added iswifi
     * and channellabel. All three decode into InformationEntity.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchTypedNews(@Url String url, @Field("type") String type, @Field("startkey") String startkey, @Field("newkey") String newkey, @Field("pgnum") String pgnum, @Field("idx") String idx, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi, @Field("channellabel") String channellabel, @Field("citypos") String citypos, @Field("sublocal") String sublocal, @Field("hispos") String hispos);

    /**
     * Shares the FeedBackErrorInfo result with the Call overload of reportAdClick. Beyond key and
     * the descriptor block, type is the only field it adds.
     */
    @POST
    @FormUrlEncoded
    Call<FeedBackErrorInfo> submitFeedback(@Url String url, @Field("type") String type, @Field("key") String key, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends two cursor pairs side by side, stkey_zixun/lastcol_zixun and
     * stkey_video/lastcol_video, each supplied by the caller. The reply decodes into
     * InformationEntity even though searchNewsFull and searchInfo send the same field names.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> searchNewsByKeywords(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("os") String os, @Field("ime") String ime, @Field("ver") String ver, @Field("appqid") String appqid, @Field("deviceid") String deviceid, @Field("ttaccid") String ttaccid, @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun, @Field("lastcol_zixun") String lastcol_zixun, @Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video, @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype, @Field("searchway") String searchway, @Field("pgnum") String pgnum, @Field("iswifi") String iswifi, @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("appver") String appver);

    /**
     * num, column and type are strings sent as given. An empty string still goes on the wire as an
     * empty value, while null drops the field.
     */
    @POST
    @FormUrlEncoded
    Observable<FavoriteResult> fetchFavorites(@Url String url, @Field("key") String key, @Field("num") String num, @Field("column") String column, @Field("type") String type, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * The page index travels as the string pg; accid and pg are the only fields.
     */
    @POST
    @FormUrlEncoded
    Call<CommentOrZanInfo> fetchCommentOrZan(@Url String url, @Field("accid") String accid, @Field("pg") String pg);

    /**
     * Same single-accid shape as fetchLuckyBag with a different result type. Only the url the
     * caller passes selects the endpoint.
     */
    @POST
    @FormUrlEncoded
    Call<LucklyBagStatusEntity> fetchLuckyBagStatus(@Url String url, @Field("accid") String accid);

    /**
     * Single-accid POST decoded into DivideRewardsEntity. If the converter cannot read the body,
     * execute throws and enqueue reports it through onFailure.
     */
    @POST
    @FormUrlEncoded
    Call<DivideRewardsEntity> fetchDivideRewards(@Url String url, @Field("accid") String accid);

    /**
     * Single-accid POST decoded into GetBonusEntity. It is unrelated to claimBonus, which sends
     * two account ids and returns a raw body.
     */
    @POST
    @FormUrlEncoded
    Call<GetBonusEntity> fetchBonus(@Url String url, @Field("accid") String accid);

    /**
     * Single-accid POST decoded into InviteFriendBonusEntity. The name is close to the
     * invite-award methods above, but it sends none of their descriptors or signing fields.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendBonusEntity> fetchInviteBonus(@Url String url, @Field("accid") String accid);

    /**
     * GET whose query keys are appVer and AndroidId, capitalised exactly as written. The result
     * type is the concrete ArrayList, so the converter must produce that class and not just any
     * List.
     */
    @GET
    Call<ArrayList<SubscribeFirstLevelInfo>> fetchSubscribeLevels(@Url String url, @Query("appVer") String appVer, @Query("AndroidId") String androidId);

    /**
     * Sends accid, key and the descriptor block and decodes into EastMarkSub, a result type shared
     * with several methods below that send different fields.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> fetchMarkSubs(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Sends hxaccid and hxflag with nickname. addHxFriend below uses ishxfriend instead of hxflag,
     * and the two keys are not interchangeable.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> updateHxFriend(@Url String url, @Field("accid") String accid, @Field("hxaccid") String hxaccid, @Field("hxflag") String hxflag, @Field("nickname") String nickname, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Same fields as updateHxFriend without hxaccid and hxflag. Both decode into EastMarkSub.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> updateNickname(@Url String url, @Field("accid") String accid, @Field("nickname") String nickname, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Orders its descriptors differently from the neighbouring methods, with deviceid before
     * apptypeid, and sends no key or appver field.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> addHxFriend(@Url String url, @Field("accid") String accid, @Field("hxaccid") String hxaccid, @Field("ishxfriend") String ishxfriend, @Field("ime") String ime, @Field("appqid") String appqid, @Field("deviceid") String deviceid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("position") String position);

    /**
     * pushts and pushurl are plain form values. pushurl travels in the body and has no effect on
     * where the request goes.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> pushNotify(@Url String url, @Field("accid") String accid, @Field("pushaccid") String pushaccid, @Field("pushts") String pushts, @Field("pushurl") String pushurl, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Reply kept as a raw String for the caller to parse. authorname is form-encoded as UTF-8, so
     * non-ASCII names are percent-escaped byte by byte.
     */
    @POST
    @FormUrlEncoded
    Observable<String> followAuthor(@Url String url, @Field("ttaccid") String ttaccid, @Field("dfhid") String dfhid, @Field("authorname") String authorname, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Paged form of fetchUserDfhList: start, size and endrdts come before key, and the remaining
     * fields match.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHOfUserResponse> fetchUserDfhPage(@Url String url, @Field("accid") String accid, @Field("start") String start, @Field("size") String size, @Field("endrdts") String endrdts, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Unpaged list of the same account's entries. Without start, size or endrdts, the whole set is
     * requested in one reply.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHOfUserResponse> fetchUserDfhList(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Uses followAuthor's field set with accid and dfhid in place of ttaccid, dfhid and
     * authorname.
     */
    @POST
    @FormUrlEncoded
    Observable<String> followDfh(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends no account field at all, only key and the descriptor block.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHTitleResponse> fetchDfhTitles(@Url String url, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * followDfh's fields with dyflag added after dfhid. dyflag is a free string; the interface
     * limits it to no set of values.
     */
    @POST
    @FormUrlEncoded
    Observable<String> updateDfhFlag(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid, @Field("dyflag") String dyflag, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * type and start are strings the caller supplies, so any paging arithmetic happens before the
     * call.
     */
    @POST
    @FormUrlEncoded
    Observable<GetDFHTitleDetailResponse> fetchDfhTitleDetail(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("type") String type, @Field("start") String start, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * name is sent as the search text, with start and size as caller-formatted strings placed
     * before the descriptor block.
     */
    @POST
    @FormUrlEncoded
    Observable<DongFangHaoSearchInfo> searchDfh(@Url String url, @Field("name") String name, @Field("accid") String accid, @Field("key") String key, @Field("start") String start, @Field("size") String size, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends accid, key and the descriptors, with no name, start or size.
     */
    @POST
    @FormUrlEncoded
    Observable<DongFangHaoSearchInfo> searchDfhByKey(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Carries the same annotations as searchDfhByKey, so only the url tells them apart. A second
     * searchDfhByAccount overload further down takes more arguments and returns a String.
     */
    @POST
    @FormUrlEncoded
    Observable<DongFangHaoSearchInfo> searchDfhByAccount(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Returns the body as a plain String. fetchAccountData below sends the same single field
     * through an Observable.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchAccountInfo(@Url String url, @Field("accid") String accid);

    /**
     * datetime, pagenum and pagesize are strings, so the caller formats the date and both numbers.
     */
    @POST
    @FormUrlEncoded
    Observable<MyTuerListResponse> fetchMyTuerList(@Url String url, @Field("accid") String accid, @Field("datetime") String datetime, @Field("pagenum") String pagenum, @Field("pagesize") String pagesize, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform);

    /**
     * Uses the capitalised keys Uid, AndroidId, Appqid, Softname, SoftID and SoftVer. Form keys
     * are case-sensitive, so these stay distinct from the lower-case forms used in other methods.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportUserProfile(@Url String url, @Field("key") String key, @Field("accid") String accid, @Field("Uid") String uid, @Field("AndroidId") String androidId, @Field("Appqid") String appqid, @Field("Softname") String softname, @Field("SoftID") String softId, @Field("SoftVer") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device, @Field("appver") String appver, @Field("apptypeid") String apptypeid);

    /**
     * Date-bounded list paged through pagenum. fetchRecordsByPage differs only in naming that
     * field page.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchRecordsByDate(@Url String url, @Field("key") String key, @Field("accid") String accid, @Field("startdate") String startdate, @Field("enddate") String enddate, @Field("pagenum") String pagenum, @Field("pagesize") String pagesize, @Field("Uid") String uid, @Field("AndroidId") String androidId, @Field("Appqid") String appqid, @Field("Softname") String softname, @Field("SoftID") String softId, @Field("SoftVer") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device, @Field("appver") String appver, @Field("apptypeid") String apptypeid);

    /**
     * Same as fetchRecordsByDate except that the page number goes out under the key page instead
     * of pagenum.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchRecordsByPage(@Url String url, @Field("key") String key, @Field("accid") String accid, @Field("startdate") String startdate, @Field("enddate") String enddate, @Field("page") String page, @Field("pagesize") String pagesize, @Field("Uid") String uid, @Field("AndroidId") String androidId, @Field("Appqid") String appqid, @Field("Softname") String softname, @Field("SoftID") String softId, @Field("SoftVer") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device, @Field("appver") String appver, @Field("apptypeid") String apptypeid);

    /**
     * zdflag is a string flag chosen by the caller. stickEastMark further down sends a zdflag key
     * too, but with a different descriptor set.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> fetchDfhMark(@Url String url, @Field("dfhid") String dfhid, @Field("accid") String accid, @Field("key") String key, @Field("zdflag") String zdflag, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Mixes a serialized paramjson with separate fields. url1 becomes the form field url because
     * the Java name url holds the endpoint, and isfirstbrush is a string flag.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchSpecialNews(@Url String url, @Field("pgtype") String pgtype, @Field("newstype") String newstype, @Field("url") String url1, @Field("pgnum") String pgnum, @Field("param") String param, @Field("position") String position, @Field("paramjson") String paramjson, @Field("isfirstbrush") String isfirstbrush);

    /**
     * Bare GET decoded into List<TitleInfo>. Unlike fetchTitleList, it adds no param query value.
     */
    @GET
    Observable<List<TitleInfo>> fetchTitleListAll(@Url String url);

    /**
     * Matches fetchChannelTitles field for field, but the reply is one
     * SpecialAreaDefaultColumnRespondInfo rather than a list.
     */
    @POST
    @FormUrlEncoded
    Observable<SpecialAreaDefaultColumnRespondInfo> fetchSpecialAreaColumns(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("ver") String ver, @Field("os") String os, @Field("AndroidId") String androidId, @Field("ttaccid") String ttaccid, @Field("city") String city);

    /**
     * Sends nick, sex and isdfh with the same device fields (imei, idfa, softid, softver,
     * os_version, device) that the login methods below use.
     */
    @POST
    @FormUrlEncoded
    Call<UpdatenickRespInfo> updateUserNick(@Url String url, @Field("mobile_num") String mobile_num, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device, @Field("sex") String sex, @Field("nick") String nick, @Field("accid") String accid, @Field("isdfh") String isdfh);

    /**
     * Sends the same field names as searchNewsByKeywords and searchInfo, but each method orders
     * its parameters differently and all are Strings. Moving a call between them without
     * reordering the arguments compiles and sends values under the wrong keys.
     */
    @POST
    @FormUrlEncoded
    Observable<NewsSearchInfo> searchNewsFull(@Url String url, @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun, @Field("lastcol_zixun") String lastcol_zixun, @Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video, @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("searchway") String searchway, @Field("pgnum") String pgnum, @Field("iswifi") String iswifi);

    /**
     * Same field set as searchNewsFull, with os, ime and ver moved forward and apptypeid, position
     * and appver moved to the end. It also decodes into NewsSearchInfo.
     */
    @POST
    @FormUrlEncoded
    Observable<NewsSearchInfo> searchInfo(@Url String url, @Field("keywords") String keywords, @Field("stkey_zixun") String stkey_zixun, @Field("lastcol_zixun") String lastcol_zixun, @Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video, @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype, @Field("softtype") String softtype, @Field("softname") String softname, @Field("os") String os, @Field("ime") String ime, @Field("ver") String ver, @Field("appqid") String appqid, @Field("deviceid") String deviceid, @Field("ttaccid") String ttaccid, @Field("searchway") String searchway, @Field("pgnum") String pgnum, @Field("iswifi") String iswifi, @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("appver") String appver);

    /**
     * Keeps only the video cursor pair and drops the zixun pair. One of two reportStatistics
     * overloads; the other, further down, takes more arguments and returns DetailInfoHolder.
     */
    @POST
    @FormUrlEncoded
    Observable<NewsSearchInfo> reportStatistics(@Url String url, @Field("keywords") String keywords, @Field("stkey_video") String stkey_video, @Field("lastcol_video") String lastcol_video, @Field("splitwordsarr") String splitwordsarr, @Field("maintype") String maintype, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi, @Field("searchway") String searchway, @Field("pgnum") String pgnum);

    /**
     * GET that puts access_token and openid in the query string, so both appear in the request
     * URL.
     */
    @GET
    Observable<WeChatInfo> fetchWeChatUser(@Url String url, @Query("access_token") String accessToken, @Query("openid") String openid);

    /**
     * Same pattern with uid in place of openid. A null token drops that parameter and the request
     * is still sent.
     */
    @GET
    Observable<SinaUserInfo> fetchSinaUser(@Url String url, @Query("access_token") String accessToken, @Query("uid") String uid);

    /**
     * The password goes as a form field in the body, not in the URL. Apart from form encoding,
     * this interface does not transform it.
     */
    @POST
    @FormUrlEncoded
    Observable<LoginResponseInfo> loginByPassword(@Url String url, @Field("mobile_num") String mobile_num, @Field("password") String password, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Same device fields as loginByPassword, with sms_code in place of password.
     */
    @POST
    @FormUrlEncoded
    Observable<LoginResponseInfo> loginBySms(@Url String url, @Field("mobile_num") String mobile_num, @Field("sms_code") String sms_code, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Sends login_token as the credential. In every other field, and in the LoginResponseInfo
     * result, it matches the two methods above.
     */
    @POST
    @FormUrlEncoded
    Observable<LoginResponseInfo> loginByToken(@Url String url, @Field("mobile_num") String mobile_num, @Field("login_token") String login_token, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Sends othertype and otherid with wx_uid and the profile values. figureurl is an ordinary
     * form value, not a request target.
     */
    @POST
    @FormUrlEncoded
    Observable<LoginResponseInfo> loginThirdParty(@Url String url, @Field("othertype") String othertype, @Field("otherid") String otherid, @Field("wx_uid") String wx_uid, @Field("nickname") String nickname, @Field("figureurl") String figureurl, @Field("sex") String sex, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Sends othertype and otherid, the keys loginThirdParty also uses, together with accid.
     */
    @POST
    @FormUrlEncoded
    Observable<VerifyThirdAccountInfo> verifyThirdAccount(@Url String url, @Field("othertype") String othertype, @Field("otherid") String otherid, @Field("accid") String accid);

    /**
     * Returns LocationInfo through a Call while sending only ttaccid, key and the descriptors.
     */
    @POST
    @FormUrlEncoded
    Call<LocationInfo> fetchLocation(@Url String url, @Field("ttaccid") String ttaccid, @Field("key") String key, @Field("ime") String ime, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * appkey and sign are passed through unchanged. Producing sign is left entirely to the caller.
     */
    @POST
    @FormUrlEncoded
    Call<BalanceInfo> fetchBalance(@Url String url, @Field("accid") String accid, @Field("appkey") String appkey, @Field("sign") String sign);

    /**
     * continuitynum is a string. host_app_id and appid are separate keys and both are sent.
     */
    @POST
    @FormUrlEncoded
    Observable<SendGiftResponse> sendGift(@Url String url, @Field("accid") String accid, @Field("appkey") String appkey, @Field("hostid") String hostid, @Field("giftid") String giftid, @Field("roomid") String roomid, @Field("continuitynum") String continuitynum, @Field("host_app_id") String host_app_id, @Field("appid") String appid, @Field("sign") String sign);

    /**
     * sendGift's fields followed by tradeno and price. price is a string, so whether the caller
     * sends "1.00" or "1" is up to the caller.
     */
    @POST
    @FormUrlEncoded
    Observable<SendGiftResponse> sendGiftWithPrice(@Url String url, @Field("accid") String accid, @Field("appkey") String appkey, @Field("hostid") String hostid, @Field("giftid") String giftid, @Field("roomid") String roomid, @Field("continuitynum") String continuitynum, @Field("host_app_id") String host_app_id, @Field("appid") String appid, @Field("sign") String sign, @Field("tradeno") String tradeno, @Field("price") String price);

    /**
     * Uses the key app_id with an underscore, unlike the appid in sendGift; each is its own wire
     * key.
     */
    @POST
    @FormUrlEncoded
    Call<LiveRoomInfo> fetchLiveRoom(@Url String url, @Field("app_id") String app_id, @Field("roomkey") String roomkey, @Field("sign") String sign);

    /**
     * Decodes a list of beans through a Call. Here the descriptor block ends with network rather
     * than appver or iswifi.
     */
    @POST
    @FormUrlEncoded
    Call<List<ChannelSecondaryBean>> fetchSecondaryChannels(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ttaccid") String ttaccid, @Field("ver") String ver, @Field("os") String os, @Field("deviceid") String deviceid, @Field("position") String position, @Field("network") String network);

    /**
     * Same fields as fetchSecondaryChannels up to position, followed by appver and iswifi instead
     * of network.
     */
    @POST
    @FormUrlEncoded
    Call<ChannelCarLiveBean> fetchCarLive(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ttaccid") String ttaccid, @Field("ver") String ver, @Field("os") String os, @Field("deviceid") String deviceid, @Field("position") String position, @Field("appver") String appver, @Field("iswifi") String iswifi);

    /**
     * Observable counterpart of fetchAccountInfo: the same single accid field and a String body,
     * with a new request on each subscription.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchAccountData(@Url String url, @Field("accid") String accid);

    /**
     * Sends mobile_num and the login device fields with no credential. sendLoginSms further down
     * carries exactly the same annotations.
     */
    @POST
    @FormUrlEncoded
    Observable<QuickLoginSmsInfo> quickLogin(@Url String url, @Field("mobile_num") String mobile_num, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Sends only mobile_num, sms_code and password. updatePassword below sends a similar triple
     * under phoneNumber, code and password.
     */
    @POST
    @FormUrlEncoded
    Observable<ResetPwdInfo> resetPassword(@Url String url, @Field("mobile_num") String mobile_num, @Field("sms_code") String sms_code, @Field("password") String password);

    /**
     * Single-accid POST decoded into MasterInfo through a Call.
     */
    @POST
    @FormUrlEncoded
    Call<MasterInfo> fetchMasterInfo(@Url String url, @Field("accid") String accid);

    /**
     * Mixes lower-case keys with capitalised ones (Uid, AndroidId, Appqid, Softname, SoftID,
     * SoftVer, Device). Because form keys are case-sensitive, each must stay exactly as written.
     */
    @POST
    @FormUrlEncoded
    Observable<NormalLoginInfo> loginNormal(@Url String url, @Field("accid") String accid, @Field("loginname") String loginname, @Field("usertype") String usertype, @Field("nickname") String nickname, @Field("figureurl") String figureurl, @Field("sex") String sex, @Field("unionid") String unionid, @Field("key") String key, @Field("appver") String appver, @Field("Uid") String Uid, @Field("AndroidId") String androidId, @Field("Appqid") String appQid, @Field("Softname") String softName, @Field("SoftID") String softId, @Field("SoftVer") String softVer, @Field("os") String os, @Field("os_version") String os_version, @Field("Device") String device);

    /**
     * Sends accid and a caller-computed sign; nothing here derives the signature.
     */
    @POST
    @FormUrlEncoded
    Call<OtherAccountResponseInfo> bindOtherAccount(@Url String url, @Field("accid") String accid, @Field("sign") String sign);

    /**
     * Uses the camel-case key appTypeId rather than apptypeid. type is passed through as given.
     */
    @POST
    @FormUrlEncoded
    Observable<ImeInfo> fetchImeInfo(@Url String url, @Field("appTypeId") String appTypeId, @Field("mobile") String mobile, @Field("ime") String ime, @Field("type") String type);

    /**
     * Sends only appTypeId and ime, a subset of fetchImeInfo's fields.
     */
    @POST
    @FormUrlEncoded
    Observable<ImeInfo> checkIme(@Url String url, @Field("appTypeId") String appTypeId, @Field("ime") String ime);

    /**
     * Sends code, picCode and tokenId with the device fields, and ts and sign last, each exactly
     * as passed.
     */
    @POST
    @FormUrlEncoded
    Call<ImeInfo> bindMobile(@Url String url, @Field("appTypeId") String appTypeId, @Field("ime") String ime, @Field("mobile") String mobile, @Field("code") String code, @Field("picCode") String picCode, @Field("tokenId") String tokenId, @Field("deviceId") String deviceId, @Field("ts") String ts, @Field("sign") String sign);

    /**
     * Single-accid POST decoded into NumberInfo.
     */
    @POST
    @FormUrlEncoded
    Call<NumberInfo> fetchNumberInfo(@Url String url, @Field("accid") String accid);

    /**
     * Observable of a raw ResponseBody: each subscriber must close the body it receives. nums is
     * one string however many values it packs.
     */
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> fetchNums(@Url String url, @Field("accid") String accid, @Field("nums") String nums);

    /**
     * Single param field, decoded into a list of SecondChannelBean.
     */
    @POST
    @FormUrlEncoded
    Observable<List<SecondChannelBean>> fetchSecondChannels(@Url String url, @Field("param") String param);

    /**
     * Bare GET returning a String body. fetchPageContent, fetchRemoteText, fetchRawText,
     * fetchPlainText, fetchRawP, fetchString, fetchStatus, fetchHeartbeat and fetchPingResult
     * carry the same annotations.
     */
    @GET
    Observable<String> fetchTextContent(@Url String url);

    /**
     * reqwords carries the text. Characters such as & or = are form-escaped, so they cannot split
     * it into extra fields.
     */
    @POST
    @FormUrlEncoded
    Observable<String> searchSuggest(@Url String url, @Field("reqwords") String reqwords, @Field("param") String param);

    /**
     * GET decoded as List<String>. A body the converter cannot read as a list fails the call
     * rather than producing an empty list.
     */
    @GET
    Call<List<String>> fetchStringList(@Url String url);

    @POST
    @FormUrlEncoded
    Observable<String> reportNewsBrowse(@Url String url2, @Field("platform") String platform, @Field("softtype") String softtype, @Field("softname") String softname, @Field("qid") String qid, @Field("uid") String uid, @Field("ime") String ime, @Field("os") String os, @Field("browser") String browser, @Field("pixel") String pixel, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi, @Field("ggidx") String ggidx, @Field("dfhid") String dfhid, @Field("ggid") String ggid, @Field("newstype") String newstype, @Field("newsurl") String newsurl, @Field("ggurl") String ggurl);

    /**
     * entrytime, returntime and stayseconds are strings formatted by the caller, and the interface
     * checks no relation among them.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportReadingDuration(@Url String url, @Field("qid") String qid, @Field("imei") String imei, @Field("deviceid") String deviceid, @Field("ttaccid") String ttaccid, @Field("typeid") String typeid, @Field("appver") String appver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("osver") String osver, @Field("thisurl") String thisurl, @Field("startnum") String startnum, @Field("entrytime") String entrytime, @Field("returntime") String returntime, @Field("returntype") String returntype, @Field("stayseconds") String stayseconds, @Field("accountedfor") String accountedfor, @Field("cnum") String cnum, @Field("listen") String listen, @Field("commen") String commen, @Field("infoarrangement") String infoarrangement, @Field("position") String position, @Field("hotnews") String hotnews, @Field("recommendtype") String recommendtype, @Field("suptop") String suptop, @Field("ispush") String ispush, @Field("quality") String quality);

    /**
     * Decodes into DetailInfoHolder through an Observable. url1 becomes the form field url, while
     * url2 selects the endpoint.
     */
    @POST
    @FormUrlEncoded
    Observable<DetailInfoHolder> reportNewsDetail(@Url String url2, @Field("key") String key, @Field("url") String url1, @Field("uid") String uid, @Field("softname") String softname, @Field("softtype") String softtype, @Field("newstype") String newstype, @Field("from") String from, @Field("idx") String idx, @Field("ime") String ime, @Field("ishot") String ishot, @Field("os") String os, @Field("ver") String ver, @Field("appqid") String appqid, @Field("ttaccid") String ttaccid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("recommendtype") String recommendtype, @Field("ispush") String ispush, @Field("deviceid") String deviceid, @Field("pgnum") String pgnum, @Field("suptop") String suptop, @Field("position") String position, @Field("iswifi") String iswifi, @Field("clkpos") String clkpos);

    /**
     * startcol and newsnum are strings the caller sets, and the reply stays a raw String for the
     * caller to parse.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchAuthorNews(@Url String url2, @Field("ttaccid") String ttaccid, @Field("authorid") String authorid, @Field("authorname") String authorname, @Field("startcol") String startcol, @Field("type") String type, @Field("key") String key, @Field("newsnum") String newsnum, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid);

    /**
     * Sends accid, the descriptor block and key, and decodes into RegisterFriendsInfo.
     */
    @POST
    @FormUrlEncoded
    Observable<RegisterFriendsInfo> registerFriends(@Url String url, @Field("accid") String accid, @Field("ime") String ime, @Field("position") String position, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("key") String key);

    /**
     * pgsize and pagenum are strings here, unlike the int paging in loadFeedPage, so a null drops
     * them instead of sending a number.
     */
    @POST
    @FormUrlEncoded
    Observable<LoadFriendsResponse> fetchFriends(@Url String url2, @Field("accid") String accid, @Field("pgsize") String pgsize, @Field("pagenum") String pagenum, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * type, url1 (sent as url) and num lead the list, which ends with the citypos, sublocal and
     * hispos trio shared with the news-feed methods.
     */
    @POST
    @FormUrlEncoded
    Call<ImageNewsBean> fetchImageNews(@Url String url2, @Field("type") String type, @Field("url") String url1, @Field("num") String num, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("citypos") String citypos, @Field("sublocal") String sublocal, @Field("hispos") String hispos);

    /**
     * Observable paged by the strings pgnum and pgsize, with iswifi last.
     */
    @POST
    @FormUrlEncoded
    Observable<HotNewsInfo> fetchHotNews(@Url String url2, @Field("ttaccid") String ttaccid, @Field("pgnum") String pgnum, @Field("pgsize") String pgsize, @Field("ime") String ime, @Field("appqid") String appqid, @Field("softname") String softname, @Field("softtype") String softtype, @Field("ver") String ver, @Field("os") String os, @Field("deviceid") String deviceid, @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * The explicit Content-Type names the same media type that form encoding produces, so the body
     * carries that label either way. loginname is the only field beyond the descriptor block.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST
    @FormUrlEncoded
    Call<PushNewsListBean> fetchPushNewsNew(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("loginname") String loginname);

    /**
     * One of many methods that post a single param field and decode ReviewInfo. They build
     * identical requests, so only the url the caller passes distinguishes them.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryReviewList(@Url String url, @Field("param") String param);

    /**
     * Same annotations as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> loadReviews(@Url String url, @Field("param") String param);

    /**
     * Sends AndroidId with capitals, as fetchChannelTitles does, rather than the lower-case
     * androidid used further down.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportDeviceInfo(@Url String url, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("AndroidId") String androidId, @Field("ttaccid") String ttaccid);

    /**
     * Sends imei, oem, qid, version, machine, plantform and accid, decoded into
     * SimpleHttpResposeEntity. fetchAccountSimpleStatus below sends only accid.
     */
    @POST
    @FormUrlEncoded
    Call<SimpleHttpResposeEntity> fetchSimpleStatus(@Url String url, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform, @Field("accid") String accid);

    /**
     * Single accid field. fetchAccountStatus further down sends an account id under the key
     * accoutId instead.
     */
    @POST
    @FormUrlEncoded
    Call<SimpleHttpResposeEntity> fetchAccountSimpleStatus(@Url String url, @Field("accid") String accid);

    /**
     * The user agent is sent twice, through separate arguments: once as the User-Agent header and
     * once as the useragent form field. Different values are sent as given. lat, lng and coordtime
     * are strings the caller formats.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportViewEvent(@Url String url, @Header("User-Agent") String userAgent, @Field("softtype") String softtype, @Field("softname") String softname, @Field("position") String position, @Field("adv_id") String adv_id, @Field("imei") String imei, @Field("qid") String qid, @Field("typeid") String typeid, @Field("ver") String ver, @Field("ttaccid") String ttaccid, @Field("deviceid") String deviceid, @Field("os") String os, @Field("newstype") String newstype, @Field("from") String from, @Field("to") String to, @Field("idx") String idx, @Field("refer") String refer, @Field("isclientreport") String isclientreport, @Field("reporturl") String reporturl, @Field("reqtype") String reqtype, @Field("pgnum") String pgnum, @Field("lat") String lat, @Field("lng") String lng, @Field("coordtime") String coordtime, @Field("useragent") String useragent, @Field("apiver") String apiver);

    /**
     * rowkey is passed through as given. fetchChatMessages below adds num and moves rowkey to the
     * front.
     */
    @POST
    @FormUrlEncoded
    Call<GetNewChatMessageResponse> fetchChatHistory(@Url String url, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("rowkey") String rowkey, @Field("position") String position, @Field("browser_type") String browser_type, @Field("nickname") String nickname, @Field("phoneModel") String phoneModel);

    /**
     * Sends rowkey and num first, then the chat descriptors shared with fetchChatHistory.
     */
    @POST
    @FormUrlEncoded
    Call<GetNewChatMessageResponse> fetchChatMessages(@Url String url, @Field("rowkey") String rowkey, @Field("num") String num, @Field("ttaccid") String ttaccid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("browser_type") String browser_type, @Field("nickname") String nickname, @Field("phoneModel") String phoneModel);

    /**
     * Single code field with a raw reply that the caller must close.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> verifyCode(@Url String url, @Field("code") String code);

    /**
     * Bare GET decoded into TimestampInfo; fetchServerTime below carries the same annotations.
     */
    @GET
    Call<TimestampInfo> fetchTaskCenterTimestamp(@Url String url);

    /**
     * Same annotations as getDrawHistory further down.
     */
    @GET
    Call<DrawHistoryInfo> fetchDrawHistory(@Url String url);

    /**
     * Identical to fetchWakeUpConfig below. Both are bare GETs decoded into
     * WakeUpFriendsConfigResponse.
     */
    @GET
    Observable<WakeUpFriendsConfigResponse> fetchWakeUpFriendsConfigNew(@Url String url);

    /**
     * The Java names appTypeId and appVer map to the lower-case keys apptypeid and appver. type,
     * num and param are passed as given.
     */
    @POST
    @FormUrlEncoded
    Call<OffLineNewsInfos> fetchOfflineNews(@Url String url, @Field("type") String type, @Field("num") String num, @Field("ime") String ime, @Field("apptypeid") String appTypeId, @Field("appver") String appVer, @Field("position") String position, @Field("param") String param);

    /**
     * Bare GET whose body comes back as a String. Nothing here repeats the request; each
     * subscription sends it once.
     */
    @GET
    Observable<String> fetchHeartbeat(@Url String url);

    /**
     * model, osource, channelname, otype and mtype follow the descriptor block, all strings sent
     * in that order.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportDeviceModel(@Url String url2, @Field("uid") String uid, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("ver") String ver, @Field("deviceid") String deviceid, @Field("ime") String ime, @Field("appver") String appver, @Field("ttaccid") String ttaccid, @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("model") String model, @Field("osource") String osource, @Field("channelname") String channelname, @Field("otype") String otype, @Field("mtype") String mtype);

    /**
     * srcurl and url1 (sent as url) are body fields, and code and details close the list. The raw
     * ResponseBody must be closed.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportUserAction(@Url String url2, @Field("uid") String uid, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("ver") String ver, @Field("deviceid") String deviceid, @Field("appver") String appver, @Field("ttaccid") String ttaccid, @Field("apptypeid") String apptypeid, @Field("position") String position, @Field("ishot") String ishot, @Field("ispush") String ispush, @Field("srcurl") String srcurl, @Field("url") String url1, @Field("idpage") String idpage, @Field("idx") String idx, @Field("code") String code, @Field("details") String details);

    /**
     * fetchPollingConfig's four descriptors plus region, with the reply as a raw String.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchRegionConfig(@Url String url, @Field("plantform") String plantform, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("region") String region);

    /**
     * Same annotations as fetchWeather further down.
     */
    @GET
    Call<WeatherInfo> fetchWeatherInfo(@Url String url);

    /**
     * Sends softid and softver alongside typeid. url1 goes out as the form field url.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchRecommendNews(@Url String url, @Field("imei") String imei, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("ver") String ver, @Field("deviceid") String deviceid, @Field("appver") String appver, @Field("ttaccid") String ttaccid, @Field("typeid") String typeid, @Field("softtype") String softtype, @Field("position") String position, @Field("srcurl") String srcurl, @Field("url") String url1);

    /**
     * Single param field with a raw body; submitParam below is identical.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> submitQuery(@Url String url, @Field("param") String param);

    /**
     * Same as submitQuery. The fully qualified okhttp3.ResponseBody is the same type as the
     * imported ResponseBody.
     */
    @POST
    @FormUrlEncoded
    Call<okhttp3.ResponseBody> submitParam(@Url String url, @Field("param") String param);

    /**
     * Bare GET whose body the converter decodes into CompositeHtmlInfo; it is not returned as
     * text.
     */
    @GET
    Observable<CompositeHtmlInfo> fetchCompositeHtml(@Url String url);

    /**
     * time is appended as a query value. A null time sends the url unchanged.
     */
    @GET
    Call<NewsTopicInfos> fetchNewsTopics(@Url String url, @Query("time") String time);

    /**
     * newsid and newstype close the list. reportNewsClick below is the same with isclick added.
     */
    @POST
    @FormUrlEncoded
    Call<String> reportNewsAction(@Url String url, @Field("ime") String ime, @Field("appqid") String appQid, @Field("deviceid") String deviceId, @Field("ttaccid") String ttaccid, @Field("apptypeid") String appTypeId, @Field("ver") String ver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("position") String position, @Field("newsid") String newsId, @Field("newstype") String newsType);

    /**
     * Same as reportNewsAction plus isclick, a string flag.
     */
    @POST
    @FormUrlEncoded
    Call<String> reportNewsClick(@Url String url, @Field("ime") String ime, @Field("appqid") String appQid, @Field("deviceid") String deviceId, @Field("ttaccid") String ttaccid, @Field("apptypeid") String appTypeId, @Field("ver") String ver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("position") String position, @Field("newsid") String newsId, @Field("newstype") String newsType, @Field("isclick") String isClick);

    /**
     * acttype, entry, platform and thisurl follow the shared block. platform here and plantform
     * elsewhere are separate keys.
     */
    @POST
    @FormUrlEncoded
    Call<String> reportActivityEntry(@Url String url, @Field("ime") String ime, @Field("appqid") String appQid, @Field("deviceid") String deviceId, @Field("ttaccid") String ttaccid, @Field("apptypeid") String appTypeId, @Field("ver") String ver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("position") String position, @Field("acttype") String actType, @Field("entry") String entry, @Field("platform") String platform, @Field("thisurl") String thisUrl);

    /**
     * Same annotations as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryReviewPage(@Url String url, @Field("param") String param);

    /**
     * Bare GET returning the body as a String.
     */
    @GET
    Observable<String> fetchStatus(@Url String url);

    /**
     * Same annotations as callAction further down.
     */
    @POST
    @FormUrlEncoded
    Call<GoldCoinsModle> fetchGoldCoins(@Url String url, @Field("accid") String accid);

    /**
     * Bare GET decoded into HotkeyWordsInfo.
     */
    @GET
    Observable<HotkeyWordsInfo> fetchHotKeywordList(@Url String url);

    /**
     * Sends only order_no.
     */
    @POST
    @FormUrlEncoded
    Observable<RewardStatusResponseInfo> fetchRewardStatus(@Url String url, @Field("order_no") String orderNo);

    /**
     * pay_amount and pay_type are strings, so the caller fixes the amount's format. ts and appkey
     * are sent as given, and url1 is the form field url.
     */
    @POST
    @FormUrlEncoded
    Observable<RewardParamsResponseInfo> fetchRewardParams(@Url String url, @Field("qid") String qid, @Field("os") String os, @Field("appver") String appver, @Field("softname") String softname, @Field("reward_id") String rewardid, @Field("accid") String accid, @Field("article_type") String articleType, @Field("portrait") String portrait, @Field("pay_amount") String payAmount, @Field("pay_type") String payType, @Field("ts") String ts, @Field("author_id") String authorid, @Field("author_name") String authorName, @Field("author_portrait") String author_portrait, @Field("rewarder_name") String rewardername, @Field("title") String title, @Field("url") String url1, @Field("appkey") String appkey);

    /**
     * Separate from uploadAdOvertime below, since the names differ only in letter case. The field
     * sets also differ: slotid and advid here, slotId and slotType there.
     */
    @POST
    @FormUrlEncoded
    Observable<UploadADOvertimeResponce> uploadADOvertime(@Url String url, @Field("qid") String qid, @Field("slotid") String slotid, @Field("advid") String advid, @Field("imei") String imei, @Field("deviceid") String deviceid, @Field("mac") String mac, @Field("os") String os, @Field("ver") String ver, @Field("appver") String appver, @Field("typeid") String typeid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ttaccid") String ttaccid, @Field("pgnum") String pgnum, @Field("idx") String idx, @Field("currentcache") String currentcache, @Field("type") String type, @Field("adsource") String adsource, @Field("position") String position);

    /**
     * Single channel field with the reply as a raw String.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchChannelConfig(@Url String url, @Field("channel") String channel);

    /**
     * timestamp is an int, so it is always sent, zero included, and a long value must be narrowed
     * by the caller before the call.
     */
    @POST
    @FormUrlEncoded
    Observable<BlackInfo> fetchBlackList(@Url String url, @Field("appTypeId") String appTypeId, @Field("timestamp") int timestamp);

    /**
     * Call<Object>. The keys are IME, accout and appKey, exactly as written.
     */
    @POST
    @FormUrlEncoded
    Call<Object> reportImeAccount(@Url String url, @Field("IME") String ime, @Field("accout") String account, @Field("appKey") String appKey);

    /**
     * pg is the page string, and the reply comes back as a String.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchAccountPage(@Url String url, @Field("accid") String accid, @Field("imei") String imei, @Field("oem") String oem, @Field("qid") String qid, @Field("version") String version, @Field("machine") String machine, @Field("plantform") String plantform, @Field("pg") String pg);

    /**
     * Sends only mobile, type and sign. requestSmsCode further down has the same annotations.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> sendSmsCode(@Url String url, @Field("mobile") String mobile, @Field("type") String type, @Field("sign") String sign);

    /**
     * Sends rand_key, app_id, type and sign. verifyRandKey further down uses randKey and title
     * instead.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> submitRandKey(@Url String url, @Field("rand_key") String randKey, @Field("app_id") String appId, @Field("type") String type, @Field("sign") String sign);

    /**
     * Descriptor block plus iswifi, with the reply as a raw String.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchDeviceData(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position, @Field("iswifi") String iswifi);

    /**
     * gg_id, source, url1 (sent as url), imgsrc, pgtype and repcode follow the descriptors. The
     * raw body must be closed.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportAdImage(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("ttaccid") String ttaccid, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("gg_id") String gg_id, @Field("source") String source, @Field("url") String url1, @Field("imgsrc") String imgsrc, @Field("pgtype") String pgtype, @Field("repcode") String repcode);

    /**
     * accid, key and the descriptors, decoded into GetWakeUpFlagResponse.
     */
    @POST
    @FormUrlEncoded
    Observable<GetWakeUpFlagResponse> fetchWakeUpFlag(@Url String url, @Field("accid") String accid, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("ver") String ver, @Field("os") String os, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("position") String position);

    /**
     * Same two fields as fetchDeviceInfo further down, and both reply with a String.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportAccountDevice(@Url String url, @Field("accid") String accid, @Field("imei") String imei);

    /**
     * Same annotations as submitPlainParam below.
     */
    @POST
    @FormUrlEncoded
    Observable<String> postParam(@Url String url, @Field("param") String param);

    /**
     * Sends qid only. getTagInfo further down sends devicetoken into the same GetTagInfo result.
     */
    @POST
    @FormUrlEncoded
    Call<GetTagInfo> fetchTags(@Url String url, @Field("qid") String qid);

    /**
     * Raw ResponseBody through an Observable; the subscriber closes it.
     */
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> requestMobileCode(@Url String url, @Field("mobile_num") String mobileNum);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryReviews(@Url String url, @Field("param") String param);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryReviewData(@Url String url, @Field("param") String param);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> loadReviewList(@Url String url, @Field("param") String param);

    /**
     * Bare GET whose body comes back as a String, like fetchTextContent.
     */
    @GET
    Observable<String> fetchPageContent(@Url String url);

    /**
     * Bare GET whose body comes back as a String, like fetchTextContent.
     */
    @GET
    Observable<String> fetchRemoteText(@Url String url);

    /**
     * Bare GET whose body comes back as a String, like fetchTextContent.
     */
    @GET
    Observable<String> fetchRawText(@Url String url);

    // ==================== 其他调用方使用的接口 ====================

@POST
    @FormUrlEncoded
    Observable<InformationEntity> fetchInformation(@Url String url, @Field("imei") String imei, @Field("qid") String qid, @Field("softname") String softname, @Field("typeid") String typeid, @Field("implytypeid") String implytypeid, @Field("osver") String osver, @Field("appver") String appver, @Field("deviceid") String deviceid, @Field("productid") String productid, @Field("taoziToken") String taoziToken, @Field("infoWay") String infoWay, @Field("softtype") String softtype, @Field("position") String position, @Field("sookeyid") String sookeyid, @Field("adposition") String adposition);

    /**
     * callback and adUrl are plain form values. pkgName and tokenKey are passed as given.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportAdImpression(@Url String url, @Field("softtype") String softtype, @Field("softname") String softname, @Field("imei") String imei, @Field("qid") String qid, @Field("tabTag") String tabTag, @Field("deviceId") String deviceId, @Field("sysVer") String sysVer, @Field("taoziToken") String taoziToken, @Field("pkgName") String pkgName, @Field("appver") String appver, @Field("tokenKey") String tokenKey, @Field("pagetype") String pagetype, @Field("forumid") String forumid, @Field("callback") String callback, @Field("adUrl") String adUrl, @Field("cmsId") String cmsId);

    /**
     * Sends useragent and useragent2 as two separate fields, plus imeil as written. was_click is a
     * string flag.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportAdStats(@Url String url, @Field("useragent") String useragent, @Field("softType") String softType, @Field("softName") String softName, @Field("position") String position, @Field("advId") String advId, @Field("imeil") String imeil, @Field("qid") String qid, @Field("tabTag") String tabTag, @Field("appver") String appver, @Field("taoziToken") String taoziToken, @Field("deviceSerial") String deviceSerial, @Field("osver") String osver, @Field("mAdvertType") String mAdvertType, @Field("from") String from, @Field("to") String to, @Field("index") String index, @Field("reporturl") String reporturl, @Field("newsClientType") String newsClientType, @Field("adUrl") String adUrl, @Field("was_click") String was_click, @Field("mChannel") String mChannel, @Field("lat") String lat, @Field("lng") String lng, @Field("coordTime") String coordTime, @Field("useragent2") String useragent2, @Field("sdkver") String sdkver);

    /**
     * mUserAgent is a form field, not the User-Agent header, which OkHttp still sets on its own.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> requestAdUrl(@Url String url, @Field("mUserAgent") String mUserAgent);

    /**
     * Single requestJson field. fetchCachedAd above sends its payload under paramjson instead.
     */
    @POST
    @FormUrlEncoded
    Observable<GLCacheAdResponce> fetchCacheAds(@Url String url, @Field("requestJson") String requestJson);

    /**
     * Uses camel-case keys such as slotId, slotType and reportCount. It differs from
     * uploadADOvertime above in its field set.
     */
    @POST
    @FormUrlEncoded
    Observable<UploadADOvertimeResponce> uploadAdOvertime(@Url String url, @Field("qid") String qid, @Field("slotId") String slotId, @Field("slotType") String slotType, @Field("imei") String imei, @Field("deviceid") String deviceid, @Field("mac") String mac, @Field("os") String os, @Field("osver") String osver, @Field("appver") String appver, @Field("typeid") String typeid, @Field("softtype") String softtype, @Field("softname") String softname, @Field("taoziToken") String taoziToken, @Field("reportCount") String reportCount, @Field("reportExtra") String reportExtra, @Field("errorType") String errorType, @Field("channel") String channel, @Field("reportTime") String reportTime, @Field("position") String position);

    /**
     * Sends sessionId, markStr, deviceToken, deviceCode and imei2 alongside startcol, with the
     * reply as a raw String.
     */
    @POST
    @FormUrlEncoded
    Observable<String> getEastMarkNews(@Url String url, @Field("accid") String accid, @Field("authorid") String authorid, @Field("authorname") String authorname, @Field("startcol") String startcol, @Field("type") String type, @Field("sessionId") String sessionId, @Field("newsCount") String newsCount, @Field("imei") String imei, @Field("markStr") String markStr, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("deviceCode") String deviceCode, @Field("imei2") String imei2);

    /**
     * dfhid and sessionId lead the shared session descriptors, and the reply stays a String.
     */
    @POST
    @FormUrlEncoded
    Observable<String> getEastMarkInfo(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid, @Field("sessionId") String sessionId, @Field("imei") String imei, @Field("markStr") String markStr, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("deviceCode") String deviceCode, @Field("imei2") String imei2);

    /**
     * getEastMarkInfo's fields with authorname added after dfhid.
     */
    @POST
    @FormUrlEncoded
    Observable<String> getEastMarkTypes(@Url String url, @Field("accid") String accid, @Field("dfhid") String dfhid, @Field("authorname") String authorname, @Field("sessionId") String sessionId, @Field("imei") String imei, @Field("markStr") String markStr, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("deviceCode") String deviceCode, @Field("imei2") String imei2);

    /**
     * Ends with appSoure, imei2 and markget, the same tail used by stickEastMark,
     * getRecommendEastMark and getSubscribedEastMark.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> syncEastMark(@Url String url, @Field("accid") String accid, @Field("sessionId") String sessionId, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("imei") String imei, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("appSoure") String appSoure, @Field("imei2") String imei2, @Field("markget") String markget);

    /**
     * Sends dfhid and zdflag with syncEastMark's session fields.
     */
    @POST
    @FormUrlEncoded
    Observable<EastMarkSub> stickEastMark(@Url String url, @Field("dfhid") String dfhid, @Field("accid") String accid, @Field("sessionId") String sessionId, @Field("zdflag") String zdflag, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("imei") String imei, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("appSoure") String appSoure, @Field("imei2") String imei2, @Field("markget") String markget);

    /**
     * Same fields in the same order as syncEastMark, but decoded into GetAllDFHOfUserResponse.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHOfUserResponse> getRecommendEastMark(@Url String url, @Field("accid") String accid, @Field("sessionId") String sessionId, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("imei") String imei, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("appSoure") String appSoure, @Field("imei2") String imei2, @Field("markget") String markget);

    /**
     * getRecommendEastMark's fields with startKey, pageSize and timestamp inserted after accid.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHOfUserResponse> getSubscribedEastMark(@Url String url, @Field("accid") String accid, @Field("startKey") String startKey, @Field("pageSize") String pageSize, @Field("timestamp") String timestamp, @Field("sessionId") String sessionId, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("imei") String imei, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("eastVersion") String eastVersion, @Field("appSoure") String appSoure, @Field("imei2") String imei2, @Field("markget") String markget);

    /**
     * Same annotations as getDfhHotList below. Keys such as stytemf and systemSell are sent as
     * written.
     */
    @POST
    @FormUrlEncoded
    Observable<DongFangHaoSearchInfo> getDfhList(@Url String url, @Field("oldUserId") String oldUserId, @Field("token") String token, @Field("imei") String imei, @Field("stytemf") String stytemf, @Field("systemSell") String systemSell, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("deviceId") String deviceId, @Field("osv") String osv, @Field("appver") String appver, @Field("androidId") String androidId);

    /**
     * Identical to getDfhList; only the url distinguishes them.
     */
    @POST
    @FormUrlEncoded
    Observable<DongFangHaoSearchInfo> getDfhHotList(@Url String url, @Field("oldUserId") String oldUserId, @Field("token") String token, @Field("imei") String imei, @Field("stytemf") String stytemf, @Field("systemSell") String systemSell, @Field("softname") String softname, @Field("appqid") String appqid, @Field("apptypeid") String apptypeid, @Field("deviceId") String deviceId, @Field("osv") String osv, @Field("appver") String appver, @Field("androidId") String androidId);

    /**
     * Uses camel-case keys (appKey, newsQid, osVersion, appVersion) and sends oaid. instance is
     * passed through.
     */
    @POST
    @FormUrlEncoded
    Observable<GetAllDFHTitleResponse> getAllDfhTitles(@Url String url, @Field("instance") String instance, @Field("imei") String imei, @Field("appKey") String appKey, @Field("newsClassifyTabName") String newsClassifyTabName, @Field("newsClassifySubTabName") String newsClassifySubTabName, @Field("newsQid") String newsQid, @Field("appTypeId") String appTypeId, @Field("oaid") String oaid, @Field("osVersion") String osVersion, @Field("appVersion") String appVersion, @Field("androidId") String androidId);

    /**
     * Adds accid, key, endid and the classTitle pair to descriptors named as in getAllDfhTitles.
     */
    @POST
    @FormUrlEncoded
    Observable<GetDFHTitleDetailResponse> getDfhTitleDetail(@Url String url, @Field("accid") String accid, @Field("instance") String instance, @Field("key") String key, @Field("endid") String endid, @Field("imei") String imei, @Field("appKey") String appKey, @Field("classTitle") String classTitle, @Field("classTitleSub") String classTitleSub, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("oaid") String oaid, @Field("osVersion") String osVersion, @Field("appVersion") String appVersion, @Field("androidId") String androidId);

    /**
     * Camel-case counterpart of fetchChannelTitles: the same values go out under appQid,
     * appTypeId, appVer, version and androidId.
     */
    @POST
    @FormUrlEncoded
    Observable<List<TitleInfo>> getDefaultColumns(@Url String url, @Field("imei") String imei, @Field("appQid") String appQid, @Field("appTypeId") String appTypeId, @Field("appVer") String appVer, @Field("version") String version, @Field("os") String os, @Field("androidId") String androidId, @Field("ttaccid") String ttaccid, @Field("city") String city);

    /**
     * Camel-case counterpart of fetchSpecialAreaColumns, with the same argument order.
     */
    @POST
    @FormUrlEncoded
    Observable<SpecialAreaDefaultColumnRespondInfo> getSpecialAreaColumns(@Url String url, @Field("imei") String imei, @Field("appQid") String appQid, @Field("appTypeId") String appTypeId, @Field("appVer") String appVer, @Field("version") String version, @Field("os") String os, @Field("androidId") String androidId, @Field("ttaccid") String ttaccid, @Field("city") String city);

    /**
     * The body holds only a sign field, and the reply decodes as List<TitleInfo>.
     */
    @POST
    @FormUrlEncoded
    Observable<List<TitleInfo>> getVerticalColumns(@Url String url, @Field("sign") String sign);

    /**
     * Reply kept as a raw String. instance goes last.
     */
    @POST
    @FormUrlEncoded
    Observable<String> getUserChannels(@Url String url, @Field("imei") String imei, @Field("appQid") String appQid, @Field("appTypeId") String appTypeId, @Field("version") String version, @Field("os") String os, @Field("androidId") String androidId, @Field("instance") String instance);

    /**
     * networkType is an int and so always sent. The rest are strings, including the
     * maxbehot/minbehot and startKey/lastColumn pairs.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> getSearchNews(@Url String url, @Field("page") String page, @Field("direction") String direction, @Field("os") String os, @Field("imei") String imei, @Field("devicetoken") String devicetoken, @Field("qid") String qid, @Field("androidID") String androidID, @Field("accid") String accid, @Field("keyword") String keyword, @Field("source") String source, @Field("maxbehot") String maxbehot, @Field("minbehot") String minbehot, @Field("startKey") String startKey, @Field("lastColumn") String lastColumn, @Field("isShowAdv") String isShowAdv, @Field("from") String from, @Field("pgnum") String pgnum, @Field("networkType") int networkType, @Field("appTypeId") String appTypeId, @Field("softName") String softName, @Field("deviceCode") String deviceCode);

    /**
     * jsonStr carries serialized data alongside the individual fields. globalProvince, globalCity
     * and globalCounty close the list.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> getPicNews(@Url String url, @Field("behotWord") String behotWord, @Field("channel") String channel, @Field("minbehot") String minbehot, @Field("maxbehot") String maxbehot, @Field("stkey") String stkey, @Field("jsonStr") String jsonStr, @Field("softName") String softName, @Field("platform") String platform, @Field("appname") String appname, @Field("imei") String imei, @Field("qid") String qid, @Field("appkey") String appkey, @Field("devicetoken") String devicetoken, @Field("system") String system, @Field("accid") String accid, @Field("appVer") String appVer, @Field("androidID") String androidID, @Field("globalProvince") String globalProvince, @Field("globalCity") String globalCity, @Field("globalCounty") String globalCounty);

    /**
     * behotTime, minbehot, maxbehot and stkey are caller-kept strings. ctr and resolution are sent
     * as given.
     */
    @POST
    @FormUrlEncoded
    Observable<InformationEntity> getNewsList(@Url String url, @Field("behotTime") String behotTime, @Field("channel") String channel, @Field("minbehot") String minbehot, @Field("maxbehot") String maxbehot, @Field("stkey") String stkey, @Field("userLabel") String userLabel, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("os") String os, @Field("imei") String imei, @Field("deviceId") String deviceId, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("userId") String userId, @Field("appVersion") String appVersion, @Field("androidId") String androidId, @Field("operator") String operator, @Field("resolution") String resolution, @Field("ctr") String ctr, @Field("province") String province, @Field("city") String city, @Field("county") String county);

    /**
     * The key named string, from the Java parameter string, is a literal form key. isadv, adv_id
     * and adtype come last, and the raw body must be closed.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> closeNews(@Url String url, @Field("channel") String channel, @Field("type") String type, @Field("subtype") String subtype, @Field("url") String url1, @Field("ishot") String ishot, @Field("isjian") String isjian, @Field("recommendtype") String recommendtype, @Field("behottime") String behottime, @Field("clickbehottime") String clickbehottime, @Field("feedbacktype") String feedbacktype, @Field("reason") String reason, @Field("softName") String softName, @Field("index") String index, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("imei") String imei, @Field("string") String string, @Field("appTypeId") String appTypeId, @Field("deviceToken") String deviceToken, @Field("os") String os, @Field("accid") String accid, @Field("appVersion") String appVersion, @Field("androidId") String androidId, @Field("isadv") String isadv, @Field("adv_id") String adv_id, @Field("adtype") String adtype);

    /**
     * Single channelid field with a String reply.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchChannelInfo(@Url String url, @Field("channelid") String channelid);

    /**
     * Sends appVersion, appTypeId, channelName, deviceId and city. getPollingConfig below decodes
     * into PollingConfigInfo instead of a String.
     */
    @POST
    @FormUrlEncoded
    Observable<String> requestPollingConfig(@Url String url, @Field("appVersion") String appVersion, @Field("appTypeId") String appTypeId, @Field("channelName") String channelName, @Field("deviceId") String deviceId, @Field("city") String city);

    /**
     * Sends qid, appTypeId, appVersion and osVersion, with the same result type as
     * fetchPollingConfig but different keys.
     */
    @POST
    @FormUrlEncoded
    Call<PollingConfigInfo> getPollingConfig(@Url String url, @Field("qid") String qid, @Field("appTypeId") String appTypeId, @Field("appVersion") String appVersion, @Field("osVersion") String osVersion);

    /**
     * tNid and subTNid lead the list, and isTop and apnType are strings. The reply is a raw
     * String.
     */
    @POST
    @FormUrlEncoded
    Call<String> getInformationSup(@Url String url, @Field("tNid") String tNid, @Field("subTNid") String subTNid, @Field("imei") String imei, @Field("qid") String qid, @Field("appKey") String appKey, @Field("token") String token, @Field("devtype") String devtype, @Field("uid") String uid, @Field("deviceID") String deviceID, @Field("promotion") String promotion, @Field("isTop") String isTop, @Field("apnType") String apnType);

    /**
     * The key is accoutId, exactly as written.
     */
    @POST
    @FormUrlEncoded
    Call<SimpleHttpResposeEntity> fetchAccountStatus(@Url String url, @Field("accoutId") String accoutId);

    /**
     * Compared with submitRandKey, it sends randKey instead of rand_key and title instead of
     * app_id.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> verifyRandKey(@Url String url, @Field("randKey") String randKey, @Field("title") String title, @Field("type") String type, @Field("sign") String sign);

    /**
     * Same annotations as fetchWakeUpFriendsConfigNew.
     */
    @GET
    Observable<WakeUpFriendsConfigResponse> fetchWakeUpConfig(@Url String url);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> dingReview(@Url String url, @Field("param") String param);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> replyReview(@Url String url, @Field("param") String param);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryReview(@Url String url, @Field("param") String param);

    /**
     * Single param field with a String reply on each subscription.
     */
    @POST
    @FormUrlEncoded
    Observable<String> submitPlainParam(@Url String url, @Field("param") String param);

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Sends the read-session fields thisurl, entrytime, returntime and stayseconds with
     * caller-formatted strings. referrer closes the list.
     */
    @POST
    @FormUrlEncoded
    Observable<String> postReadSession(@Url String url, @Field("qid") String qid, @Field("ime") String ime, @Field("deviceid") String deviceid, @Field("ttloginid") String ttloginid, @Field("apptypeid") String apptypeid, @Field("imeicolud") String imeicolud, @Field("type") String type, @Field("subtype") String subtype, @Field("platform") String platform, @Field("os") String os, @Field("thisurl") String thisurl, @Field("startnum") String startnum, @Field("entrytime") String entrytime, @Field("returntime") String returntime, @Field("returntype") String returntype, @Field("stayseconds") String stayseconds, @Field("accountedfor") String accountedfor, @Field("cnum") String cnum, @Field("listen") String listen, @Field("commen") String commen, @Field("infoarrangement") String infoarrangement, @Field("ver") String ver, @Field("sourceid") String sourceid, @Field("channelid") String channelid, @Field("topicid") String topicid, @Field("subjectid") String subjectid, @Field("referrer") String referrer);

    /**
     * base_url and referrer are body values, and error and errorMessage end the list.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportDetailError(@Url String url, @Field("device") String device, @Field("qid") String qid, @Field("tai") String tai, @Field("tap") String tap, @Field("token") String token, @Field("os") String os, @Field("ostype") String ostype, @Field("uid") String uid, @Field("key") String key, @Field("accid") String accid, @Field("package_flag") String package_flag, @Field("plat") String plat, @Field("hotnews") String hotnews, @Field("pushflag") String pushflag, @Field("reada") String reada, @Field("base_url") String base_url, @Field("opentype") String opentype, @Field("referrer") String referrer, @Field("error") String error, @Field("errorMessage") String errorMessage);

    /**
     * Bare GET returning the body as a String.
     */
    @GET
    Observable<String> fetchPlainText(@Url String url);

    /**
     * page and size are ints and cannot be omitted; page 1 with size 20 goes out as page=1 and
     * size=20.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchDynamicFeed(@Url String url, @Field("accid") String accid, @Field("orderid") String orderid, @Field("page") int page, @Field("size") int size, @Field("token") String token, @Field("imei") String imei, @Field("appid") String appid, @Field("secondaryTab") String secondaryTab, @Field("secondarySubTab") String secondarySubTab, @Field("from") String from, @Field("appTypeId") String appTypeId, @Field("devid") String devid, @Field("systemver") String systemver, @Field("deviceCode") String deviceCode, @Field("openudid") String openudid);

    /**
     * Single instance field with a String reply.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchAccountText(@Url String url, @Field("instance") String instance);

    /**
     * Bare GET returning the body as a String.
     */
    @GET
    Observable<String> fetchPingResult(@Url String url);

    /**
     * Sends phoneNumber, code and password, decoded into ResetPwdInfo like resetPassword.
     */
    @POST
    @FormUrlEncoded
    Observable<ResetPwdInfo> updatePassword(@Url String url, @Field("phoneNumber") String phoneNumber, @Field("code") String code, @Field("password") String password);

    /**
     * Raw ResponseBody through an Observable, which the subscriber must close.
     */
    @POST
    @FormUrlEncoded
    Observable<okhttp3.ResponseBody> getResetPasswordSms(@Url String url, @Field("phoneNumber") String phoneNumber);

    /**
     * Same annotations as quickLogin.
     */
    @POST
    @FormUrlEncoded
    Observable<QuickLoginSmsInfo> sendLoginSms(@Url String url, @Field("mobile_num") String mobile_num, @Field("imei") String imei, @Field("idfa") String idfa, @Field("qid") String qid, @Field("softname") String softname, @Field("softid") String softid, @Field("softver") String softver, @Field("os") String os, @Field("os_version") String os_version, @Field("device") String device);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> reportReview(@Url String url, @Field("param") String param);

    /**
     * Same single-param ReviewInfo request as queryReviewList.
     */
    @POST
    @FormUrlEncoded
    Call<ReviewInfo> queryUserReviews(@Url String url, @Field("param") String param);

    /**
     * Sends platform, thirdLoginName and unionid with the profile and device values. mac and
     * androidId are sent as given.
     */
    @POST
    @FormUrlEncoded
    Observable<LoginResponseInfo> loginWithOtherAccount(@Url String url, @Field("platform") String platform, @Field("thirdLoginName") String thirdLoginName, @Field("unionid") String unionid, @Field("nickname") String nickname, @Field("figureurl") String figureurl, @Field("sex") String sex, @Field("appVersion") String appVersion, @Field("channel") String channel, @Field("osVersion") String osVersion, @Field("clientSource") String clientSource, @Field("clientVersion") String clientVersion, @Field("deviceId") String deviceId, @Field("imei") String imei, @Field("mac") String mac, @Field("androidId") String androidId);

    /**
     * Bare GET with a raw body; fetchImage, fetchFile and downloadFile carry the same annotations.
     */
    @GET
    Call<okhttp3.ResponseBody> fetchHtml(@Url String url);

    /**
     * Same annotations as fetchHtml, and the whole body is buffered before it is returned.
     */
    @GET
    Call<okhttp3.ResponseBody> fetchImage(@Url String url);

    /**
     * Same annotations as fetchHtml and downloadFile.
     */
    @GET
    Call<okhttp3.ResponseBody> fetchFile(@Url String url);

    /**
     * question_content carries the text. img and picurl are separate fields, and either may be
     * null and so omitted.
     */
    @POST
    @FormUrlEncoded
    Call<SendChatMessageResponse> submitQuestion(@Url String url, @Field("phone_id") String phone_id, @Field("type") String type, @Field("from") String from, @Field("imei") String imei, @Field("qid") String qid, @Field("phone_type") String phone_type, @Field("token") String token, @Field("version") String version, @Field("imeiImpl") String imeiImpl, @Field("androidId") String androidId, @Field("question_content") String question_content, @Field("clientTag") String clientTag, @Field("img") String img, @Field("picurl") String picurl, @Field("nick_id") String nick_id, @Field("deviceModel") String deviceModel);

    /**
     * col and old come first. The rest match submitQuestion without question_content and picurl.
     */
    @POST
    @FormUrlEncoded
    Call<GetNewChatMessageResponse> fetchOlderMessages(@Url String url, @Field("col") String col, @Field("old") String old, @Field("phone_id") String phone_id, @Field("type") String type, @Field("from") String from, @Field("imei") String imei, @Field("qid") String qid, @Field("phone_type") String phone_type, @Field("token") String token, @Field("version") String version, @Field("imeiImpl") String imeiImpl, @Field("androidId") String androidId, @Field("clientTag") String clientTag, @Field("img") String img, @Field("nick_id") String nick_id, @Field("deviceModel") String deviceModel);

    /**
     * Same annotations as fetchPagedStats below, so only the url tells them apart.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchDateRangeStats(@Url String url, @Field("deviceid") String deviceid, @Field("accid") String accid, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("status") String status, @Field("pagesize") String pagesize, @Field("imei") String imei, @Field("deviceqid") String deviceqid, @Field("province") String province, @Field("apptype") String apptype, @Field("subtab") String subtab, @Field("token") String token, @Field("platform") String platform, @Field("newPlatform") String newPlatform, @Field("newDevice") String newDevice, @Field("deviceCode") String deviceCode, @Field("appTypeId") String appTypeId);

    /**
     * Identical to fetchDateRangeStats.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchPagedStats(@Url String url, @Field("deviceid") String deviceid, @Field("accid") String accid, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("status") String status, @Field("pagesize") String pagesize, @Field("imei") String imei, @Field("deviceqid") String deviceqid, @Field("province") String province, @Field("apptype") String apptype, @Field("subtab") String subtab, @Field("token") String token, @Field("platform") String platform, @Field("newPlatform") String newPlatform, @Field("newDevice") String newDevice, @Field("deviceCode") String deviceCode, @Field("appTypeId") String appTypeId);

    /**
     * Uses accId, pageSize and pOs with capitals as written. date and page are strings the caller
     * formats.
     */
    @POST
    @FormUrlEncoded
    Observable<MyTuerListResponse> fetchApprenticeList(@Url String url, @Field("accId") String accId, @Field("date") String date, @Field("page") String page, @Field("pageSize") String pageSize, @Field("pOs") String pOs, @Field("androidId") String androidId, @Field("qid") String qid, @Field("imei") String imei, @Field("phoneModel") String phoneModel, @Field("softId") String softId);

    /**
     * Sends android_id and androidId as two separate keys, and accid and account likewise.
     */
    @POST
    @FormUrlEncoded
    Call<PushNewsListBean> fetchPushNews(@Url String url, @Field("subject") String subject, @Field("city") String city, @Field("imei") String imei, @Field("android_id") String android_id, @Field("appTypeName") String appTypeName, @Field("deviceToken") String deviceToken, @Field("os_name") String os_name, @Field("accid") String accid, @Field("appKey") String appKey, @Field("androidId") String androidId, @Field("appTag") String appTag, @Field("account") String account);

    /**
     * Sends imei and ime as two separate keys.
     */
    @POST
    @FormUrlEncoded
    Observable<ImeInfo> fetchImeSimple(@Url String url, @Field("imei") String imei, @Field("ime") String ime);

    /**
     * Call<Object> sending deviceId, uid and qid.
     */
    @POST
    @FormUrlEncoded
    Call<Object> reportAccount(@Url String url, @Field("deviceId") String deviceId, @Field("uid") String uid, @Field("qid") String qid);

    /**
     * pgType, contentId and text follow the descriptors, which use the lower-case androidid.
     */
    @POST
    @FormUrlEncoded
    Call<String> reportActionEntry(@Url String url, @Field("imei") String imei, @Field("appqid") String appqid, @Field("ver") String ver, @Field("ttaccid") String ttaccid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("softname") String softname, @Field("softtype") String softtype, @Field("os") String os, @Field("androidid") String androidid, @Field("pgType") String pgType, @Field("contentId") String contentId, @Field("text") String text, @Field("position") String position);

    /**
     * Bare GET returning the body as a String.
     */
    @GET
    Observable<String> fetchRawP(@Url String url);

    /**
     * Bare GET returning the body as a String.
     */
    @GET
    Observable<String> fetchString(@Url String url);

    /**
     * Same annotations as fetchWeatherInfo.
     */
    @GET
    Call<WeatherInfo> fetchWeather(@Url String url);

    /**
     * Same fields as reportAccountDevice above.
     */
    @POST
    @FormUrlEncoded
    Observable<String> fetchDeviceInfo(@Url String url, @Field("accid") String accid, @Field("imei") String imei);

    /**
     * Observable overload of reportAdClick with one argument fewer than the Call overload. x, y
     * and location are strings.
     */
    @POST
    @FormUrlEncoded
    Observable<String> reportAdClick(@Url String url, @Field("type") String type, @Field("softtype") String softtype, @Field("softname") String softname, @Field("appqid") String appqid, @Field("imei") String imei, @Field("ime") String ime, @Field("os") String os, @Field("browser") String browser, @Field("osv") String osv, @Field("qid") String qid, @Field("typeid") String typeid, @Field("pushid") String pushid, @Field("ttloginid") String ttloginid, @Field("appid") String appid, @Field("androidid") String androidid, @Field("source") String source, @Field("net") String net, @Field("x") String x, @Field("y") String y, @Field("location") String location, @Field("showcasetype") String showcaseType, @Field("adtitle") String adtitle, @Field("src") String src);

    /**
     * The DetailInfoHolder overload of reportStatistics, taking more arguments than the
     * NewsSearchInfo one. url1 is the form field url.
     */
    @POST
    @FormUrlEncoded
    Observable<DetailInfoHolder> reportStatistics(@Url String url, @Field("key") String key, @Field("url") String url1, @Field("ime") String ime, @Field("softname") String softname, @Field("softtype") String softtype, @Field("type") String type, @Field("from") String from, @Field("idx") String idx, @Field("imei") String imei, @Field("ishot") String ishot, @Field("os") String os, @Field("deviceid") String deviceid, @Field("qid") String qid, @Field("uid") String uid, @Field("apptypeid") String apptypeid, @Field("appver") String appver, @Field("recommendtype") String recommendtype, @Field("ucode") String ucode, @Field("androidid") String androidid, @Field("pgnum") String pgnum, @Field("ctrid") String ctrid, @Field("tag") String tag, @Field("network") String network, @Field("clkpos") String clkpos);

    /**
     * Overload of searchDfhByAccount with more arguments and a String reply. friendaccid and
     * requestaccid go alongside accid.
     */
    @POST
    @FormUrlEncoded
    Observable<String> searchDfhByAccount(@Url String url, @Field("accid") String accid, @Field("friendaccid") String friendAccId, @Field("requestaccid") String requestAccId, @Field("nickname") String nickname, @Field("key") String key, @Field("softtype") String softtype, @Field("softname") String softname, @Field("ime") String ime, @Field("qid") String qid, @Field("apptypeid") String apptypeid, @Field("deviceid") String deviceid, @Field("os") String os, @Field("appver") String appver, @Field("androidid") String androidid, @Field("extra") String extra);

    /**
     * Returns a raw body. It is one of two fetchActivityState overloads, and this one takes one
     * argument fewer.
     */
    @POST
    @FormUrlEncoded
    Call<okhttp3.ResponseBody> fetchActivityState(@Url String url, @Field("imei") String imei, @Field("ver") String ver, @Field("qid") String qid, @Field("typeid") String typeid, @Field("os") String os, @Field("type") String type, @Field("platform") String platform);

    /**
     * Overload with one argument more that returns Call<String>. mobileauth and mobiletoken lead
     * the list.
     */
    @POST
    @FormUrlEncoded
    Call<String> fetchActivityState(@Url String url, @Field("mobileauth") String mobileAuth, @Field("mobiletoken") String mobiletoken, @Field("androidid") String androidId, @Field("qid") String qid, @Field("uuid") String uuid, @Field("userinfo") String userInfo, @Field("plantform") String plantform, @Field("pageindex") String pageIndex);

    /**
     * Sends only devicetoken; fetchTags above sends qid for the same result type.
     */
    @POST
    @FormUrlEncoded
    Call<GetTagInfo> getTagInfo(@Url String url, @Field("devicetoken") String deviceToken);

    /**
     * Same annotations as fetchDrawHistory.
     */
    @GET
    Call<DrawHistoryInfo> getDrawHistory(@Url String url);

    /**
     * Same annotations as fetchGoldCoins.
     */
    @POST
    @FormUrlEncoded
    Call<GoldCoinsModle> callAction(@Url String url, @Field("accid") String accid);

    /**
     * Map-only form POST like postUserMap, but the reply is converted to a String.
     */
    @POST
    @FormUrlEncoded
    Call<String> postFormText(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same annotations as sendSmsCode.
     */
    @POST
    @FormUrlEncoded
    Call<okhttp3.ResponseBody> requestSmsCode(@Url String url, @Field("mobile") String mobile, @Field("type") String type, @Field("sign") String sign);

    /**
     * Same annotations as fetchTaskCenterTimestamp.
     */
    @GET
    Call<TimestampInfo> fetchServerTime(@Url String url);

    /**
     * tags is one string however many values it joins. The raw body must be closed.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> reportJPushTags(@Url String url, @Field("registrationid") String registrationId, @Field("tags") String tags, @Field("imei") String imei, @Field("os") String os);

    /**
     * Sends token with pushtype, appflag and the app descriptors, decoded into HuaWeiPushLogModel.
     */
    @POST
    @FormUrlEncoded
    Observable<HuaWeiPushLogModel> uploadPushToken(@Url String url, @Field("deviceid") String deviceId, @Field("pushtype") String pushType, @Field("token") String token, @Field("appid") String appId, @Field("appkey") String appKey, @Field("appver") String appVer, @Field("appflag") String appFlag, @Field("channel") String channel, @Field("osver") String osVer, @Field("username") String username, @Field("apptype") String appType, @Field("model") String model);

    /**
     * Sends only ticket. checkInviteFriend above shares the InviteFriendNewCheckInfo result but
     * sends a full descriptor set.
     */
    @POST
    @FormUrlEncoded
    Call<InviteFriendNewCheckInfo> getInviteFriendCheck(@Url String url, @Field("ticket") String ticket);
}

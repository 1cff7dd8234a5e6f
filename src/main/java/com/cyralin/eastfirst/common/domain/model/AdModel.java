/*
 * Fetches ads and reports ad events. getAdFromServer builds a parameter string with createParams,
 * a JSON body with createParamjson, and an api_ver flag. It then requests the ad on the IO
 * scheduler and lets the caller's subscriber pre-process each entity before it is delivered on the
 * main thread. postStatistToServer sends ad statistics using fields from StatisticsModel.
 * countRead reports a read at most once per URL per day per account key, tracked in preferences.
 * taobaoAdReport sends to a show or click URL chosen by report type. The constants are slot types,
 * page types and slot ids for callers to pass in.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GetADRequestParams;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdModel extends StatisticsModel {

    /**
     * Slot type numbers, which createParamjson writes into the request JSON's slottype field.
     */
    public static final int SLOTTYPE_SHARE_DIALOG = 0;
    public static final int SLOTTYPE_OPEN_SCREEN = 100;
    public static final int SLOTTYPE_XXL = 101;
    public static final int SLOTTYPE_INSERT_SCREEN = 102;
    public static final int SLOTTYPE_BANNER = 103;
    public static final int SLOTTYPE_ORI = 104;
    public static final int SLOTTYPE_REWARD_AND_VIDEO = 105;
    public static final int SLOTTYPE_VIDEO_PAUSE = 106;
    public static final int SLOTTYPE_VIDEO_END = 107;
    public static final int SLOTTYPE_PHOTO_END = 108;
    public static final int SLOTTYPE_MAIN_USER = 109;


    /**
     * Values of api_ver: getAdFromServer sends "1" when needApiVer is true and "0" otherwise.
     */
    public static final int GET_FIRST_OPENSCREEN_AD = 1;
    public static final int NOT_GET_FIRST_OPENSCREEN_AD = 0;

    /**
     * Page type strings for the pgType argument.
     */
    public static final String PGTYPE_SHARE_DIALOG = "share";
    public static final String PGTYPE_OPEN = "open";
    public static final String PGTYPE_ALIST = "list";
    public static final String PGTYPE_DETAIL = "detail";
    public static final String PGTYPE_VIDEO = "video";
    public static final String PGTYPE_HOME = "home";
    public static final String PGTYPE_VIDEO_DETAIL = "vediodetail";
    public static final String PGTYPE_VIDEO_LIST = "vedioplay";
    public static final String PGTYPE_VIDEO_END = "videoend";
    public static final String PGTYPE_PHOTO_END = "photoend";


    /**
     * Slot id strings for the slotId argument; SLOTID_TYPE_SHARE_DIALOG is the literal text
     * "null".
     */
    public static final String SLOTID_TYPE_OPEN = "AOPEN";
    public static final String SLOTID_TYPE_SHARE_DIALOG = "null";
    public static final String SLOTID_TYPE_ALIST = "ALIST";
    public static final String SLOTID_TYPE_DETAIL_LIST = "ADETAILLIST";
    public static final String SLOTID_TYPE_DETAIL_BIG_IMG = "ADETAILBIGIMG";
    public static final String SLOTID_TYPE_DETAIL_ALL = "ADETAILBIGIMG-ADETAILLIST";
    public static final String SLOTID_TYPE_AVIDEODETAIL = "AVIDEODETAIL";
    public static final String SLOTID_TYPE_AVIDEOPAUSE = "AVIDEOPAUSE";
    public static final String SLOTID_TYPE_AVIDEOPLAY = "AVIDEOPLAY";
    public static final String SLOTID_TYPE_AVIDEOEND = "AVIDEOEND";
    public static final String SLOTID_TYPE_MAIN_USER = "AHOME";
    public static final String SLOTID_TYPE_APHOTOEND = "APHOTOEND";

    /**
     * DSP_VER and API_VER are sent with every postStatistToServer call.
     */
    public static final String DSP_VER = "0.3";
    /**
     * 接口版本号
     */
    public static final String API_VER = "3.0.1";

    /**
     * reportType values for taobaoAdReport: CLICK selects the click URL, and any other value keeps
     * the show URL.
     */
    public static final int TAOBAO_AD_REPORT_TYPE_SHOW = 0;

    public static final int TAOBAO_AD_REPORT_TYPE_CLICK = 1;

    public AdModel(Context context) {
        super(context);
    }

    /**
     * 从服务器获取广告
     * @param pgType                     版面类型
     * @param pageId                     页面id
     * @param srcUrl                     来源地址
     * @param dspParam                   dsp参数
     * @param slotId                     广告位id
     * @param slotType                   广告位类型
     * @param needApiVer                 为true时传1，否则传0
     * @param subscriber
     */    
    public void getAdFromServer(String pgType, final String pageId
            , String srcUrl, String dspParam, String slotId, int slotType,boolean needApiVer
            , final BaseSubscriber<InformationEntity> subscriber) {

        String url = ApiUrls.adMethodUrl;
        // Holds the string that createParams returns, and it is sent in the timestamp slot.
        String timestamp = createParams();
        String sign = AppState.adSign;
        // A null or empty AppState.adSign is sent as the text "null", so this parameter is never
        // empty.
        if (TextUtils.isEmpty(sign))
            sign = "null";     
        String paramjson = createParamjson(slotId, slotType, srcUrl);
        // For example, needApiVer true gives GET_FIRST_OPENSCREEN_AD, which is sent as "1".
        String api_ver = String.valueOf(needApiVer?GET_FIRST_OPENSCREEN_AD:NOT_GET_FIRST_OPENSCREEN_AD);
        RetrofitFactory.createApi(ApiService.class)
                .fetchSpecialNews(url, pgType, pageId, srcUrl, dspParam, timestamp, sign, paramjson, api_ver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<InformationEntity>() {
                    @Override
                    public void call(InformationEntity entity) {
                        boolean b = subscriber.preProcess(entity);
                        subscriber.setPreProcessed(b);
                    }
                })
                .subscribe(subscriber);
    }

    //post提交参数的json转化
    public String createParamjson(String slotId, int slotType, String srcUrl) {
        String url = ApiUrls.adMethodUrl;
        GetADRequestParams entity = new GetADRequestParams();
        String androidid =SystemInfoUtils.getDeviceSerial();
        String mac = SystemInfoUtils.getMacAddress();
        String imei = SystemInfoUtils.getDeviceId();
        String vendor = SystemInfoUtils.getDeviceManufacturer();
        String model = SystemInfoUtils.getDeviceModel();
        String os = SystemInfoUtils.getOsName();
        String deviceheight = "" + SystemInfoUtils.getScreenWidthPx();
        String devicewidth = "" + SystemInfoUtils.getScreenHeightPx();
        String network = "" + SystemInfoUtils.getStatusBarHeight(AppUtils.getContext());
        String operatortype = "" + SystemInfoUtils.getNavigationBarHeight(AppUtils.getContext());
        String softtype = TabDefaults.secondaryTab;
        String softname = TabDefaults.secondarySubTab;
        String androidID = SystemInfoUtils.getAppTag();
        // The app tag goes into the JSON's position field, and a null or empty tag becomes the
        // text "null".
        if ((androidID == null) || (TextUtils.isEmpty(androidID))) {
            androidID = "null";
        }
        String qid = SystemInfoUtils.getSavedQid();
        String typeid = SystemInfoUtils.getAppChannelCode();
        String pushid = SystemInfoUtils.getDeviceToken();
        String ttaccid = null;
        // The account id is sent only when the account manager reports online; otherwise the text
        // "null" is sent.
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine())
            ttaccid = AccountManager.getInstance(AppUtils.getContext()).getAccid();
        else
            ttaccid = "null";
        String latitude = SystemInfoUtils.getLatitudeText();
        String longitude = SystemInfoUtils.getLongitudeText();
        String coordtime = AppState.startTime + "";
        String useragent = AppUtils.getUserAgent();
        // A null or empty user agent is sent as the text "null".
        if (useragent == null || useragent.equals(""))
            useragent = "null";
        entity.setAppver(SystemInfoUtils.getDeviceToken());
        entity.setDeviceheight(SystemInfoUtils.getScreenHeightPx());
        entity.setDeviceid(androidid);
        entity.setDevicetype("1");
        entity.setDevicewidth(SystemInfoUtils.getScreenWidthPx());
        entity.setImei(imei);
        entity.setMac(mac);
        entity.setModel(model);
        entity.setNetwork(network);
        entity.setOperatortype(operatortype);
        entity.setOs("Android");
        entity.setOsver(os);
        entity.setPosition(androidID);
        entity.setSlotid(slotId);
        // The slot size is always sent as 0 by 0.
        entity.setSlotheight(0);
        entity.setSlotwidth(0);
        entity.setSlottype(slotType);
        entity.setSoftname(softname);
        entity.setSofttype(softtype);
        entity.setQid(qid);
        // A null srcUrl is sent as the text "null".
        entity.setSrcurl(srcUrl != null ? srcUrl : "null");
        entity.setTtaccid(ttaccid);
        entity.setTypeid(typeid);
        entity.setVendor(vendor);
        entity.setLat(latitude);
        entity.setLng(longitude);
        entity.setCoordtime(coordtime);
        entity.setUseragent(useragent);
        // Gson leaves out null fields by default, so the values replaced by "null" above always
        // appear in the JSON, while a null qid or pushed value is dropped.
        return new Gson().toJson(entity);
    }

    /**
     * Used when postStatistToServer gets no callback; it ignores both success and failure.
     */
    private Callback<SimpleHttpResposeEntity> mCallbackDefault = new Callback<SimpleHttpResposeEntity>() {

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };

    /**
     * 上报广告统计，未传回调时使用默认回调
     * @param ad
     * @param callback
     */
    public void postStatistToServer(String ad, String dspid, String adname, String ajaxGetUrl, String sign, String clickUrl, String showUrl, String reportExtra, Callback<SimpleHttpResposeEntity> callback) {
        // Uses createPlainApi. softType, softName, ime, appqid and the other unlisted arguments
        // come from the StatisticsModel superclass, and the order must match
        // fetchCategoryNewsByKey.
        Call<SimpleHttpResposeEntity> call = RetrofitFactory.createPlainApi(ApiService.class).fetchCategoryNewsByKey(ad, softType, softName, dspid, adname, ajaxGetUrl, ime, appqid, apptypeid, ver, osType, ttloginid, appver, androidID, sign, clickUrl, showUrl, reportExtra, DSP_VER, API_VER);
        call.enqueue(callback != null ? callback : mCallbackDefault);
    }

    /**
     * Same request as the full overload with needApiVer false, so api_ver is "0".
     */
    public void getAdFromServer(String pgType,String pageId , String srcUrl, String dspParam, String slotId, int slotType , final BaseSubscriber<InformationEntity> subscriber) {
        getAdFromServer(pgType , pageId , srcUrl, dspParam, slotId, slotType , false , subscriber);
    }

    /**
     * Adds ten name/value pairs in a fixed order and returns whatever the inherited
     * getParamsByCustomTABType makes of them.
     */
    private String createParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String softtype = TabDefaults.secondaryTab;
        String softname = TabDefaults.secondarySubTab;
        String ime = SystemUtils.getImei(AppState.getContext());
        String appqid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String apptypeid = AppConfig.appTypeId;
        String ver = SystemUtils.getDeviceToken(AppUtils.getContext());
        String os = "Android " + SystemUtils.getOsVersion();
        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = manager.getCurrentLoginInfo(AppUtils.getContext());

        // loginInfo is only read when the manager reports online; when offline, the ttaccid pair
        // holds null.
        String ttloginid = manager.isOnLine() ? loginInfo.getAccid() : null;
        String appver = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        params.add(new BasicNameValuePair("softtype", softtype));
        params.add(new BasicNameValuePair("softname", softname));
        params.add(new BasicNameValuePair("ime", ime));
        params.add(new BasicNameValuePair("appqid", appqid));
        params.add(new BasicNameValuePair("apptypeid", apptypeid));
        params.add(new BasicNameValuePair("ver", ver));
        params.add(new BasicNameValuePair("os", os));
        params.add(new BasicNameValuePair("ttaccid", ttloginid));
        params.add(new BasicNameValuePair("appVer", appver));
        params.add(new BasicNameValuePair("androidId", androidId));

        String sign = getParamsByCustomTABType(params);

        return sign;
    }

    public void countRead(final String url) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            // Each call starts its own new thread, so the preference reads and writes below run
            // off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // accid stays null when offline, so the preference keys become e.g.
                    // "read_adv_countnull" through string concatenation.
                    AccountManager accountManager = AccountManager.getInstance(mContext.getApplicationContext());
                    String accid = null;
                    if (accountManager.isOnLine())
                        accid = accountManager.getAccid();
                    // Dates use the yyMMdd format. The stored default "160201" differs from any
                    // current date, so the first run always resets.
                    String lastCountDate = NewsPreferences.getString(AppUtils.getContext(), "read_date", "160201");
					
                    long date = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                    String currentDate = sdf.format(new Date(date));
                    // On the first call of a new day, the URL list and the count are cleared for
                    // this account key before the date is saved.
                    if (!currentDate.equals(lastCountDate)) {
                        NewsPreferences.putString(AppUtils.getContext(), "read_adv_cach_url"+accid, "");
                        // Reset to 0 here; countRead itself does not read or increase this count.
                        NewsPreferences.putInt(AppUtils.getContext(), "read_adv_count"+accid, 0);
                    }
                    NewsPreferences.putString(AppUtils.getContext(), "read_date", currentDate);
                    String cachUrl = NewsPreferences.getString(AppUtils.getContext(), "read_adv_cach_url"+accid, "");
                    StringBuffer sb = null;
                    if (TextUtils.isEmpty(cachUrl)) {
                        // URLs are stored as "|url|" segments joined together; for example, after
                        // reading a and then b the value is "|a||b|".
                        NewsPreferences.putString(AppUtils.getContext(), "read_adv_cach_url"+accid, "|" + url + "|");
                    } else {
                        if (!cachUrl.contains(url)) {
                            if (sb == null)
                                sb = new StringBuffer();
				    	    sb.delete(0, sb.length());
					        sb.append(cachUrl).append("|" + url + "|");
                            NewsPreferences.putString(AppUtils.getContext(), "read_adv_cach_url"+accid, sb.toString());
                        } else {
                            return;
                        }

                    }

                    // Posts the fixed readAdvUrl; the url argument only decides whether a report
                    // happens.
                    ReportHelper.postUrl(ApiUrls.readAdvUrl);
                }
            }).start();
        }

    }

    public void taobaoAdReport(int reportType , String location, String src, String x, String y, String showcaseType, String adtitle) {
        String shovUrl = ApiUrls.tbkAdShowUrl;
        // TAOBAO_AD_REPORT_TYPE_CLICK switches to the click URL; every other reportType reports a
        // show.
        if (TAOBAO_AD_REPORT_TYPE_CLICK == reportType)
            shovUrl = ApiUrls.tbkAdClickUrl;

        String softtype = TabDefaults.secondaryTab;
        String softname = TabDefaults.secondarySubTab;
        String appqid = SystemInfoUtils.getSavedQid();
        String imei = SystemInfoUtils.getDeviceId();
        String ime = SystemInfoUtils.getDeviceId();
        String osType = SystemInfoUtils.getPlatformName();
        String osv = SystemInfoUtils.getScreenResolution();
        String qid = SystemInfoUtils.getSavedQid();
        String typeid = SystemInfoUtils.getAppChannelCode();
        String pushid = SystemInfoUtils.getDeviceUuid();
        String ttloginid = "";
        // Stays an empty string when offline, unlike the "null" text used in createParamjson.
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine())
            ttloginid = SystemInfoUtils.getUserId();
        String appid = SystemInfoUtils.getAppKey();
        String androidid = SystemInfoUtils.getDeviceAndroidId();
        String source = SystemInfoUtils.getAppTag();
        String net = SystemInfoUtils.getNetworkName();
        // Anything other than these four names, null included, is sent as "other"; for example,
        // "5g" becomes "other".
        if (!"wifi".equals(net) && !"4g".equals(net) && !"3g".equals(net) && !"2g".equals(net)) {
            net = "other";
        }	

        // The request is fire-and-forget: the arguments are positional, and SimpleSubscriber
        // receives the result on an IO thread.
        RetrofitFactory.createPlainApi(ApiService.class).reportAdClick(shovUrl, "app", softtype, softname, appqid, imei, ime, osType, "webkit", osv,
                qid, typeid, pushid, ttloginid, appid, androidid, source, net, x, y, location, showcaseType, adtitle, src)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber());

    }

    
}

/*
 * Gathers device and SDK configuration values into the shared DefaultRequestParameter and
 * registers them with HttpUtils2 as common request params. buildParams fills the shared parameters
 * from DeviceInfoUtils and CoreFrameworkDFTTSdkConfig and checks the required ones. It then either
 * fetches server time asynchronously or registers the params at once, and in both paths
 * sendRequest is the last step and does the registering. When networking is enabled, sendRequest
 * derives a timestamp from server time plus locally elapsed time and signs it. buildParams reads
 * device data through the context given to setContext, so setContext comes first.
 */
package com.gx.dfttsdk.live.core_framework.common.net;

import android.content.Context;
import android.os.SystemClock;

import com.gx.dfttsdk.components.config.CoreFrameworkDFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.common.net.callback.JsonCallbackWithoutLoading;
import com.gx.dfttsdk.live.core_framework.entity.ServerTimeResponse;
import com.gx.dfttsdk.live.core_framework.init.CoreFrameworkLogicConfig;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.HttpUtils2;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.live.core_framework.util.DeviceInfoUtils;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.live.core_framework.utils.PrefsUtils;
import com.gx.dfttsdk.live.core_framework.util.SignUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 自定义公共参数
 */
public class NetParamsLoader {
	
	private static NetParamsLoader instance;
    private Context context;

    private static String ime = "null";
    private static String androidId = "null";
    private static String appVer = "null";
    private static String phoneModel = "null";
    private String device;
    private static String deviceId;
    private String network;
    private String os = "null";
    /**
     * Nothing in this class reassigns it, so each buildParams writes the text null as the shared
     * userId.
     */
    private String userId = "null";
    private String phoneNumber = "null";
    /**
     * Never reassigned here, so buildParams always writes the text null as position. Only the
     * server-time callback later replaces it on the shared parameters.
     */
    private static String position = "null";
    private static String softType = "TQKBSDK";
    private static String softName = "TQKBSDKAndroid"; 
    private static String appQid = "app_qid";
    /**
     * Fallback used when the config's appTypeId is empty, as worked through in buildParams.
     */
    private static String appTypeId = "TQKB";
    private static String sdkPlatform="null";

    private static String appId; // 分配的APP ID，用于唯一标识APP
    private static String appKey;// APP密钥，用于签名
	private String appName;
    private String userAgent = "";
    /**
     * Set true once buildParams has filled the shared parameters, before the asynchronous
     * server-time call and the registration finish.
     */
    private boolean initialized = false;

    /**
     * Holds the singleton itself, so switches changed after this object is built are still seen on
     * each read.
     */
    private CoreFrameworkLogicConfig logicConfig = CoreFrameworkLogicConfig.getInstance();

    private NetParamsLoader() {
        initialized = false;
    }

    public static NetParamsLoader getInstance() {
        if (instance == null) {
            synchronized (NetParamsLoader.class) {
                if (instance == null)
                    instance = new NetParamsLoader();
            }
        }
        return instance;
    }

    public NetParamsLoader setContext(Context context) {
        this.context = context;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the shared instance, not a copy, so later changes from the server-time callback land
     * on the same object the caller holds.
     */
    public DefaultRequestParameter buildParams() {
        DefaultRequestParameter dfttDefaultParameter = DefaultRequestParameter.getInstance();

        appName = DeviceInfoUtils.getAppName(context);
        ime = DeviceInfoUtils.getImei(context);
        androidId = DeviceInfoUtils.getAndroidId(context);
        appVer = DeviceInfoUtils.getAppVersion(context);
        phoneModel = DeviceInfoUtils.getPhoneModel(context);
        deviceId = DeviceInfoUtils.getDeviceId(context);
        device = DeviceInfoUtils.getDevice();
        os = DeviceInfoUtils.getOs();
        phoneNumber = DeviceInfoUtils.getPhoneNumber(context);
        network = DeviceInfoUtils.getNetworkType(context);


        CoreFrameworkDFTTSdkConfig sdkConfig = CoreFrameworkDFTTSdkConfig.getInstance();

        appQid = sdkConfig.getAppQid();
        appId = sdkConfig.getAppId();
        appKey = sdkConfig.getAppKey();
        softType = sdkConfig.getSoftType();
        softName = sdkConfig.getSoftName();
        // Example: an empty config appTypeId keeps the current value, TQKB on first use. A
        // non-empty config value replaces it and, being static, becomes the fallback for later
        // calls.
        appTypeId = StringUtils.isEmpty(sdkConfig.getAppTypeId()) ? appTypeId : sdkConfig.getAppTypeId();

        // Runs before any shared parameter is written, so a throw here leaves the shared
        // parameters and initialized untouched.
        checkRequiredFields();


        dfttDefaultParameter.setAppName(appName);
        dfttDefaultParameter.setAppQid(appQid);
        dfttDefaultParameter.setUserId(userId);
        dfttDefaultParameter.setIme(ime);
        dfttDefaultParameter.setPosition(position);
        dfttDefaultParameter.setSoftType(softType);
        dfttDefaultParameter.setSoftName(softName);
        dfttDefaultParameter.setAppTypeId(appTypeId);
        dfttDefaultParameter.setAppKey(appKey);
        dfttDefaultParameter.setAppId(appId);
        dfttDefaultParameter.setVer(sdkConfig.getSdkVersionName());
        dfttDefaultParameter.setAppVer(appVer);
        dfttDefaultParameter.setOs(os);
        dfttDefaultParameter.setDeviceId(deviceId);
        dfttDefaultParameter.setSystem(os);
        dfttDefaultParameter.setAndroidId(androidId);
        dfttDefaultParameter.setDeviceId(deviceId);
        dfttDefaultParameter.setDevice(device);
        dfttDefaultParameter.setPhoneNum(phoneNumber);
        dfttDefaultParameter.setNetwork(network);

        initialized = true;

        // With networking enabled, registration happens later in the server-time callback.
        // Otherwise sendRequest runs synchronously before buildParams returns.
        if (logicConfig.isEnableNetwork()) {
            sendServerTimeRequest(dfttDefaultParameter);
        } else {
            sendRequest();
        }


        return dfttDefaultParameter;
    }

    /**
     * Enforced only when crash reporting is switched on. It then throws IllegalArgumentException
     * for the first empty value, in the order appId, appKey, appQid, softType, softName, adsQid.
     */
    private void checkRequiredFields() {
        if (!logicConfig.isEnableCrashReport()) return;
        if (StringUtils.isEmpty(appId))
            throw new IllegalArgumentException("AppId maybe null!!!");
        if (StringUtils.isEmpty(appKey))
            throw new IllegalArgumentException("AppKey maybe null!!!");

        if (StringUtils.isEmpty(appQid))
            throw new IllegalArgumentException("Appqid(渠道号) maybe null!!!");

        if (StringUtils.isEmpty(softType))
            throw new IllegalArgumentException("Softtype(软件版本类型) maybe null!!!");

        if (StringUtils.isEmpty(softName))
            throw new IllegalArgumentException("Softname(软件版本名称) maybe null!!!");


        if (StringUtils.isEmpty(CoreFrameworkDFTTSdkConfig.getInstance().getAdsQid()))
            throw new IllegalArgumentException("AdsQid(广告渠道id) maybe null!!!");
    }

    /**
     * Common params are registered once the server-time request completes; on error or an empty
     * body, sendRequest runs without server time.
     */
    private void sendServerTimeRequest(final DefaultRequestParameter params) {
        ((PostRequest) HttpUtils2.post("http://sdk-serverts.example/serverts/getserverts")
                .tag(context)).execute(new JsonCallbackWithoutLoading<ServerTimeResponse>() {
    	

            // A non-empty response updates position and stores province and city in preferences,
            // but only when its data block is present. timestamp and subNumber are taken from the
            // response either way.
            @Override
            public void onSuccess(ServerTimeResponse response, Call call, Response response2) {
                if (!ObjectUtils.isEmpty(response)) {
                    ServerTimeResponse.ServerTimeData timeData = response.getData();
                    if (!ObjectUtils.isEmpty(timeData)) {
                        params.setPosition(timeData.getCity());
                        PrefsUtils.put(NetParamsLoader.this.context,"POSTION_PROVINCE",timeData.getProvince());
                        PrefsUtils.put(NetParamsLoader.this.context,"POSTION_CITY",timeData.getCity());
                    }

                    long timestamp = response.getTimestamp();
                    int subNumber = response.getSubNumber();
                    params.setUrlTime(timestamp);
                    params.setSubNumber(subNumber);
                    // elapsedRealtime counts from boot and is not moved by wall-clock changes.
                    // Pairing it with the server time at arrival lets later differences measure
                    // real elapsed time.
                    long currentTime = SystemClock.elapsedRealtime();
                    params.setSystemUpTime(currentTime);
                    Logger.log("ts>>"+timestamp + "\n currentTime>>" + currentTime);
                    NetParamsLoader.this.sendRequest();
                } else {
                    NetParamsLoader.this.sendRequest();
                }
            }

            @Override
            public void onError(String t, String url, Call call, Response response, Exception e) {
                NetParamsLoader.this.sendRequest();
            }
        });
    }


    /**
     * Rebuilds the whole common-param set from the shared parameters on each call. Network type is
     * read again here, so it reflects the state at registration rather than at buildParams.
     */
    private void sendRequest() {
        HttpParams defaultParams = new HttpParams();

        String network = DeviceInfoUtils.getNetworkType(context);//获取手机网络环境

        DefaultRequestParameter requestParams = DefaultRequestParameter.getInstance();

        requestParams.setNetwork(network);

        // sdkVer is derived from ver only while empty, so later calls keep the first non-empty
        // value.
        if (StringUtils.isEmpty(requestParams.getSdkVer())) requestParams.setSdkVer(DeviceInfoUtils.getSdkVer(requestParams.getVer()));

        String ime = requestParams.getIme();
        String userId = requestParams.getUserId();
        String appQid = requestParams.getAppQid();
        String appKey = requestParams.getAppKey();

        // Without networking, no ts or code params are added.
        if (logicConfig.isEnableNetwork()) {
            // Example: baseTime 5000 ms, now 12000 ms and urlTime 1234567890 give
            // (12000-5000)/1000 + 1234567890 = 1234567897; with subNumber 8 the signed timestamp
            // is 12345678. If server time never arrived, both base values are 0 and runTime is
            // just seconds since boot. Integer division drops partial seconds.
            long baseTime = requestParams.getSystemUpTime();
            long urlTime = requestParams.getUrlTime();

            int subNumber = requestParams.getSubNumber();
            // 服务器时间加上本地经过的秒数
            long runTime = (SystemClock.elapsedRealtime() - baseTime) / 1000 + urlTime;
            String timestamp = StringUtils.substring(String.valueOf(runTime), 0, subNumber);
            requestParams.setTimestamp(timestamp);
            // The signature uses ime, appQid, appKey and the truncated timestamp, while the ts
            // param below carries the full runTime.
            String code = SignUtils.getSign(ime, appQid, appKey, timestamp);//获取签名sign
            requestParams.setCode(code);

            defaultParams.put("ts", String.valueOf(runTime));
            defaultParams.put("code", requestParams.getCode());

        }


        // The client-info params are added to every request.
        {

            defaultParams.put("softtype", requestParams.getSoftType());
            defaultParams.put("softname", requestParams.getSoftName());
            defaultParams.put("apptypeid", requestParams.getAppTypeId());
            defaultParams.put("typeid", requestParams.getAppTypeId());
            defaultParams.put("ver", requestParams.getVer());
            defaultParams.put("sdkver", requestParams.getSdkVer());
            defaultParams.put("os", requestParams.getOs());
            defaultParams.put("appver", requestParams.getAppVer());
            defaultParams.put("device", requestParams.getDevice());
            defaultParams.put("deviceid", requestParams.getDeviceId());
            defaultParams.put("position", requestParams.getPosition());
            defaultParams.put("network", requestParams.getNetwork());
            defaultParams.put("ime", ime);
            defaultParams.put("imei", ime);
            defaultParams.put("appqid", requestParams.getAppQid());
            // String.valueOf turns a null appKey into the text null rather than leaving the param
            // out.
            defaultParams.put("key", String.valueOf(appKey));
        }

        // Each call hands a freshly built set to HttpUtils2 as its common params.
        HttpUtils2.getInstance().addCommonParams(defaultParams);
    }
}

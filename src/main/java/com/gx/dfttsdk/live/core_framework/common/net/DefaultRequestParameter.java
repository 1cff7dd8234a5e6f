/*
 * Process-wide holder for the client, device and signing values that NetParamsLoader fills in and
 * later turns into common HTTP params. buildParams writes most fields. The server-time callback
 * adds position, urlTime, subNumber and systemUpTime. sendRequest reads them back to compute a
 * signed timestamp. Fields are public and also have getters and setters, so both forms reach the
 * same state.
 */
package com.gx.dfttsdk.live.core_framework.common.net;

/**
 * 默认入参
 */

public class DefaultRequestParameter {
    /** str,当前服务器基地址 */
    public String baseUrl;
    /** str,用户ID */
    public String userId;
    /** str,对应客户Appid */
    public String appId;
    /** str,对应客户AppKey */
    public String appKey;
    /** str,用户手机号码 */
    public String phoneNum;
    /** str,手机设备号（IMEI设备识别码） */
    public String ime;
    /** str,地区**/
    public String position;
    /** str,请求来源客户 */
    public String softType;
    /** str,客户端 */
    public String softName;
    /** str,分配给客户的渠道 */
    public String appQid;
    /** str,终端号 */
    public String appTypeId;
    /** str,版本 */
    public String ver;
    /** str,操作系统 */
    public String os;
    /** str,版本号 */
    public String appVer;
    /** str,设备ID */
    public String deviceId;
    /** str,手机型号**/
    public String device;
    /** str,系统 */
    public String system;
    /** str,Android设备应用生成的ID */
    public String androidId;
    /** str,网络环境 */
    public String network;
    /** str,时间戳 */
    public String timestamp;
    public long absoluteTime;
    /** long,URL获取的服务器时间戳 */
    public long urlTime;
    /** str,签名 */
    public String code;
    /** str,SDK版本号 **/
    public String sdkVer;
    /** str,应用名称 **/
    public String appName;

    /**
     * Lazily creates the one shared instance with double-checked locking on the class. Every
     * caller, including NetParamsLoader's build and send steps, works on the same fields.
     */
    public static DefaultRequestParameter getInstance() {
        if (instance == null) {
            synchronized (DefaultRequestParameter.class) {
                if (instance == null)
                    instance = new DefaultRequestParameter();
            }
        }
        return instance;
    }

    private static DefaultRequestParameter instance;

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftType() {
        return softType;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    /**
     * Starts as the text null from NetParamsLoader and becomes the server-reported city once the
     * server-time call succeeds.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * sendRequest sends this value under both ime and imei and also feeds it into the signature.
     */
    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    /**
     * Read by sendRequest both for signing and as the key param.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        // Lists every field by lowercase key, including subNumber and the private systemUpTime.
        // Null strings print as the text null through string concatenation.
        return "DfttDefaultParameter{" +
                "baseurl='" + baseUrl + '\'' +
                ", userid='" + userId + '\'' +
                ", app_id='" + appId + '\'' +
                ", app_key='" + appKey + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", ime='" + ime + '\'' +
                ", position='" + position + '\'' +
                ", softtype='" + softType + '\'' +
                ", softname='" + softName + '\'' +
                ", appqid='" + appQid + '\'' +
                ", apptypeid='" + appTypeId + '\'' +
                ", ver='" + ver + '\'' +
                ", os='" + os + '\'' +
                ", appver='" + appVer + '\'' +
                ", deviceid='" + deviceId + '\'' +
                ", device='" + device + '\'' +
                ", system='" + system + '\'' +
                ", androidid='" + androidId + '\'' +
                ", network='" + network + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", absolutetime=" + absoluteTime +
                ", subnumber=" + subNumber +
                ", urltime=" + urlTime +
                ", code='" + code + '\'' +
                ", sdkver='" + sdkVer + '\'' +
                ", systemUpTime=" + systemUpTime +
                ", appName='" + appName + '\'' +
                '}';
    }

    /**
     * Elapsed-since-boot milliseconds from SystemClock.elapsedRealtime, captured when the server
     * time arrived. sendRequest subtracts it from the current elapsed time to advance urlTime. It
     * stays 0 if no server time was received.
     */
    private long systemUpTime;
    /**
     * How many leading characters of the computed timestamp are kept for signing. It defaults to 8
     * and is replaced by the server-time response. Example: runTime 1234567895 with subNumber 8
     * gives 12345678.
     */
    public int subNumber = 8;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Empty until the first sendRequest derives it from ver through DeviceInfoUtils.getSdkVer.
     */
    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    /**
     * Set by sendRequest to the truncated timestamp that goes into the signature.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCode() {
        return code;
    }

    /**
     * Holds the result of SignUtils.getSign, which sendRequest sends as the code param.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public long getUrlTime() {
        return urlTime;
    }

    /**
     * Set from the server-time response; systemUpTime says how the two values combine.
     */
    public void setUrlTime(long urlTime) {
        this.urlTime = urlTime;
    }

    public void setSubNumber(int subNumber) {
        this.subNumber = subNumber;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * buildParams passes the os value here, so system mirrors os.
     */
    public void setSystem(String system) {
        this.system = system;
    }

    public String getAppQid() {
        return appQid;
    }

    public void setAppQid(String appQid) {
        this.appQid = appQid;
    }

    /**
     * sendRequest sends this value twice, under apptypeid and typeid.
     */
    public String getAppTypeId() {
        return appTypeId;
    }

    public void setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getSystemUpTime() {
        return systemUpTime;
    }

    public void setSystemUpTime(long systemUpTime) {
        this.systemUpTime = systemUpTime;
    }
}

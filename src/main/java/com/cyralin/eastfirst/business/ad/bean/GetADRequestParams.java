/*
 * Collects the parameters of an ad request: location, device, network, app, slot and page details.
 * It has only setters, so nothing in the class reads its fields back. Every field except apiver
 * starts as null or 0 until its setter is called.
 */
package com.cyralin.eastfirst.business.ad.bean;

public class GetADRequestParams {
    /**
     * Coordinates are kept as strings, so their format is whatever the caller passes.
     */
    private String lat;
    private String lng;
    private String coordtime;
    private String useragent;
    private String currentcache;
    private String operatortype;
    private String slotid;
    /**
     * The slot type and size are ints, so they read as 0 when never set.
     */
    private int slottype;
    private int slotheight;
    private int slotwidth;
    private String deviceid;
    private String devicetype;
    private String vendor;
    private String model;
    /**
     * The device size likewise reads as 0 when never set.
     */
    private int devicewidth;
    private int deviceheight;
    private String imei;
    private String os;
    private String osver;
    private String mac;
    private String network;
    private String softtype;
    private String softname;
    private String appver;
    private String position;
    private String srcurl;
    private String qid;
    private String typeid;
    /**
     * Fixed API version with no setter, so every instance carries this value and it cannot be
     * changed per request.
     */
    private String apiver = "3.0.1";
    private String ttaccid;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCoordtime(String coordtime) {
        this.coordtime = coordtime;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setCurrentcache(String currentcache) {
        this.currentcache = currentcache;
    }

    public void setOperatortype(String operatortype) {
        this.operatortype = operatortype;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public void setSlottype(int slottype) {
        this.slottype = slottype;
    }

    public void setSlotheight(int slotheight) {
        this.slotheight = slotheight;
    }

    public void setSlotwidth(int slotwidth) {
        this.slotwidth = slotwidth;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevicewidth(int devicewidth) {
        this.devicewidth = devicewidth;
    }

    public void setDeviceheight(int deviceheight) {
        this.deviceheight = deviceheight;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
    }
}

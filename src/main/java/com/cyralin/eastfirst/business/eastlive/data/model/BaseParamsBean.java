/*
 * Common request parameters for the live module's server calls: timestamp, app and device
 * identifiers, version strings and a key. getInstance lazily creates a single static instance that
 * every caller then shares, so values set through it are visible to all later callers. Subclasses
 * add call-specific fields, but getInstance always returns a plain BaseParamsBean, never a
 * subclass. Every field is public, so the getters and setters are one of two ways to reach the
 * same data.
 */
package com.cyralin.eastfirst.business.eastlive.data.model;

public class BaseParamsBean {

    /**
     * 时间
     */
    public long absoluteTime;

    public String app_key;
    public String app_id;
    public String ime;
    public String position;
    public String softtype;
    public String softname;
    public String apptypeid;
    public String appqid;
    public String os;
    public String ver;
    public String appver;
    public String deviceid;
    /**
     * The only field with no getter or setter; it is reached only as a public field.
     */
    public String key;

    /**
     * Holds the shared instance from its first creation onward; fields set on instances made with
     * new do not affect it.
     */
    private static BaseParamsBean bean;

    /**
     * The first call creates the object and every later call returns that same object, so the
     * check and the creation run without any lock.
     */
    public static BaseParamsBean getInstance(){
        if(bean == null){
            bean = new BaseParamsBean();
        }
        return bean;
    }

    public long getAbsoluteTime() {
        return absoluteTime;
    }

    /**
     * absoluteTime is a long and starts at 0 until it is set here or assigned directly.
     */
    public void setAbsoluteTime(long absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSofttype() {
        return softtype;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }

    public String getSoftname() {
        return softname;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public String getApptypeid() {
        return apptypeid;
    }

    public void setApptypeid(String apptypeid) {
        this.apptypeid = apptypeid;
    }

    public String getAppqid() {
        return appqid;
    }

    public void setAppqid(String appqid) {
        this.appqid = appqid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}

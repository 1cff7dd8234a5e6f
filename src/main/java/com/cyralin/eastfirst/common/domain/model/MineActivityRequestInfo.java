/*
 * Carries twelve text values as one request object with no behaviour beyond storing them. Callers
 * fill it either through the all-arguments constructor or field by field with the setters, and
 * read it back with the getters. Nothing here checks, trims or defaults a value, so an unset field
 * stays null.
 */
package com.cyralin.eastfirst.common.domain.model;

public class MineActivityRequestInfo {
    private String softtype;
    private String softname;
    private String ime;
    private String appqid;
    private String apptypeid;
    private String ver;
    private String os;
    private String ttaccid;
    private String appver;
    private String deviceid;
    private String position;
    private String url;

    /**
     * Leaves every field null, so callers must set whatever the receiver of the request needs
     * before using it.
     */
    public MineActivityRequestInfo() {

    }

    /**
     * Takes the twelve values in the same order as the fields are declared, from softtype to url.
     * Since every parameter is a String, swapping two arguments still compiles without error, so
     * keep this order in step with the call sites.
     */
    public MineActivityRequestInfo(String softtype, String softname, String ime, String appqid, String apptypeid, String ver, String os, String ttaccid, String appver, String deviceid, String position, String url) {
        this.softtype = softtype;
        this.softname = softname;
        this.ime = ime;
        this.appqid = appqid;
        this.apptypeid = apptypeid;
        this.ver = ver;
        this.os = os;
        this.ttaccid = ttaccid;
        this.appver = appver;
        this.deviceid = deviceid;
        this.position = position;
        this.url = url;
    }

    /**
     * Each getter returns the stored reference unchanged, and each setter overwrites it and also
     * accepts null.
     */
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

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getAppqid() {
        return appqid;
    }

    public void setAppqid(String appqid) {
        this.appqid = appqid;
    }

    public String getApptypeid() {
        return apptypeid;
    }

    public void setApptypeid(String apptypeid) {
        this.apptypeid = apptypeid;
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

    public String getTtaccid() {
        return ttaccid;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

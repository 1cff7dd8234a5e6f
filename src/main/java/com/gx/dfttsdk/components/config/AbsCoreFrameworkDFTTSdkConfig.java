/*
 * Stores each setting in a plain field behind a getter and a setter that returns this. Nothing is
 * validated or copied: a setting stays null or false until set, and a setter may overwrite it at
 * any time. Setters return the abstract type, so a chain that needs a subclass's own method must
 * call it first or cast.
 */
package com.gx.dfttsdk.components.config;

import android.app.Application;

/**
 * The settings an app gives the SDK at start: its context, storage folder, debug switch and the
 * ids and keys that every request carries. The setters return the config so they can be chained.
 */
public abstract class AbsCoreFrameworkDFTTSdkConfig {

    /**
     * The Application handed to the SDK; null until setContext runs.
     */
    private Application context;
    private String currentLibraryPackageName;
    /**
     * A folder path as given; this class neither checks nor creates it.
     */
    private String storeDir;
    private boolean debug;
    /**
     * These ids and keys are opaque strings here, kept exactly as set, null included.
     */
    private String appId;
    private String appKey;
    private String appTypeId;
    private String softName;
    private String softType;
    private String appQid;
    private String adsQid;
    /**
     * Private and without a setter, so getSdkVersionName always returns this initial value.
     */
    private String sdkVersionName = "1.0.0";
    /**
     * Off by default, like debug; only stored here.
     */
    private boolean writeErrorToLocal;

    public Application getContext() {
        return context;
    }

    /**
     * Returning this allows chains such as config.setContext(app).setDebug(true).setAppId(id).
     */
    public AbsCoreFrameworkDFTTSdkConfig setContext(Application context) {
        this.context = context;
        return this;
    }

    public String getCurrentLibraryPackageName() {
        return currentLibraryPackageName;
    }

    public AbsCoreFrameworkDFTTSdkConfig setCurrentLibraryPackageName(String currentLibraryPackageName) {
        this.currentLibraryPackageName = currentLibraryPackageName;
        return this;
    }

    public String getStoreDir() {
        return storeDir;
    }

    public AbsCoreFrameworkDFTTSdkConfig setStoreDir(String storeDir) {
        this.storeDir = storeDir;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Read back through isDebug; this class does nothing else with it.
     */
    public AbsCoreFrameworkDFTTSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public AbsCoreFrameworkDFTTSdkConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AbsCoreFrameworkDFTTSdkConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public AbsCoreFrameworkDFTTSdkConfig setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
        return this;
    }

    public String getSoftName() {
        return softName;
    }

    public AbsCoreFrameworkDFTTSdkConfig setSoftName(String softName) {
        this.softName = softName;
        return this;
    }

    public String getSoftType() {
        return softType;
    }

    public AbsCoreFrameworkDFTTSdkConfig setSoftType(String softType) {
        this.softType = softType;
        return this;
    }

    public String getAppQid() {
        return appQid;
    }

    public AbsCoreFrameworkDFTTSdkConfig setAppQid(String appQid) {
        this.appQid = appQid;
        return this;
    }

    public String getAdsQid() {
        return adsQid;
    }

    public AbsCoreFrameworkDFTTSdkConfig setAdsQid(String adsQid) {
        this.adsQid = adsQid;
        return this;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public boolean isWriteErrorToLocal() {
        return writeErrorToLocal;
    }

    public AbsCoreFrameworkDFTTSdkConfig setWriteErrorToLocal(boolean writeErrorToLocal) {
        this.writeErrorToLocal = writeErrorToLocal;
        return this;
    }
}

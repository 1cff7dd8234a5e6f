/*
 * Process-wide set of feature switches, all off by default and set through chained setters on the
 * lazily created singleton. initOnStart decides whether CoreFrameworkBase installs the crash
 * handler. enableNetwork decides whether NetParamsLoader fetches server time and signs requests.
 * enableCrashReport decides whether required config values are checked. These switches are read
 * when those steps run, so they need to be set before core initialization.
 */
package com.gx.dfttsdk.live.core_framework.init;

/**
 * 模块开关
 */
public class CoreFrameworkLogicConfig {

    private boolean initOnStart = false;
    private boolean enableNetwork = false;
    private boolean enableLog = false;
    private boolean enableCrashReport = false;
    private boolean enableStats = false;

    private static CoreFrameworkLogicConfig instance;

    private CoreFrameworkLogicConfig() {
    }

    /**
     * Double-checked locking on the class creates a single instance even under concurrent first
     * calls.
     */
    public static CoreFrameworkLogicConfig getInstance() {
        if (instance == null) {
            synchronized (CoreFrameworkLogicConfig.class) {
                if (instance == null)
                    instance = new CoreFrameworkLogicConfig();
            }
        }

        return instance;
    }

    public CoreFrameworkLogicConfig setEnableStats(final boolean enableStats) {
        this.enableStats = enableStats;
        return this;
    }

    public CoreFrameworkLogicConfig setInitOnStart(final boolean initOnStart) {
        this.initOnStart = initOnStart;
        return this;
    }

    public CoreFrameworkLogicConfig setEnableNetwork(final boolean enableNetwork) {
        this.enableNetwork = enableNetwork;
        return this;
    }

    public CoreFrameworkLogicConfig setEnableLog(final boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }


    public CoreFrameworkLogicConfig setEnableCrashReport(final boolean enableCrashReport) {
        this.enableCrashReport = enableCrashReport;
        return this;
    }

    public boolean isInitOnStart() {
        return initOnStart;
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableCrashReport() {
        return enableCrashReport;
    }

}

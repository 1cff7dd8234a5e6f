/*
 * Process-wide configuration singleton filled from a ClientBuilder. build() copies the builder's
 * application, store directory, debug flag and status-bar height into the shared instance, and it
 * passes the builder's common response callback on to OkHttpHelper.
 * FrameworkSwitches.initWithConfig then reads the store directory and debug flag from this object.
 */
package com.gx.dfttsdk.live.core_framework.config;

import android.app.Application;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.help.OkHttpHelper;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.help.ResponseCommonCallback;

public class DFTTSdkConfig {

    private static DFTTSdkConfig instance;
    private ClientBuilder builder;
    private Application application;
    private String localStoreDir;//本地存储路径
    private boolean debug;//是否调试模式
    private int statusBarHeight;

    private DFTTSdkConfig() {
    }

    /**
     * Creates the single shared instance lazily under the class lock, and every builder writes
     * into that same instance.
     */
    public static DFTTSdkConfig getInstance() {
        if (instance == null) {
            synchronized (DFTTSdkConfig.class) {
                if (instance == null) {
                    instance = new DFTTSdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 关联Builder build流程
     */
    private void applyBuilder(ClientBuilder builder) {
        // The builder is stored first because setCommonCallback writes into it, so reversing the
        // order would dereference a null builder on the first build.
        this.builder = builder;
        this.application = builder.application;
        this.localStoreDir = builder.localStoreDir;
        this.debug = builder.debug;
        this.statusBarHeight = builder.statusBarHeight;
        setCommonCallback(builder.commonCallback);
    }

    public Application getApplication() {
        return application;
    }

    public String getLocalStoreDir() {
        return localStoreDir;
    }

    public boolean isDebug() {
        return debug;
    }


    /**
     * Writes to both the stored builder and the HTTP helper. Calling it before any build() leaves
     * builder null, and the first line then throws NullPointerException.
     */
    public void setCommonCallback(ResponseCommonCallback.CallbackBuilder callbackBuilder) {
        builder.commonCallback = callbackBuilder;
        OkHttpHelper.getInstance().setCommonCallback(callbackBuilder);
    }

    @Override
    public String toString() {
        return "DFTTSdkConfig{" +
                "builder=" + builder +
                ", application=" + application +
                ", localStoreDir='" + localStoreDir + '\'' +
                ", isDebug=" + debug +
                ", statusBarHeight=" + statusBarHeight +
                '}';
    }

    /**
     * Fluent builder whose setters return this so calls can chain. Its values reach the singleton
     * only when build() runs.
     */
    public static class ClientBuilder {
        private Application application;
        private String localStoreDir;//本地存储数据路径
        private boolean debug;
        private int statusBarHeight;
        private ResponseCommonCallback.CallbackBuilder commonCallback;

        public ClientBuilder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public ClientBuilder setLocalStoreDir(String localStoreDir) {
            this.localStoreDir = localStoreDir;
            return this;
        }

        public ClientBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Returns the shared singleton, not a new object, so if two builders are built in turn,
         * the second one's values overwrite the first's.
         */
        public DFTTSdkConfig build() {
            DFTTSdkConfig client = DFTTSdkConfig.getInstance();
            client.applyBuilder(this);
            return client;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "application=" + application +
                    ", localStoreDir='" + localStoreDir + '\'' +
                    ", isDebug=" + debug +
                    ", statusBarHeight=" + statusBarHeight +
                    '}';
        }
    }
}

/*
 * Wraps DFTTSdkConfig.ClientBuilder in a fluent builder of its own: each setter forwards one value
 * to the wrapped builder and returns this, and build() hands back what the wrapped builder
 * produces.
 */
package com.gx.dfttsdk.live.core_framework.config;

import android.app.Application;

/**
 * Builds the framework's DFTTSdkConfig from the SDK's start settings.
 */
public class FrameworkOptions {

    public static class ClientBuilder {
        /**
         * Created with each ClientBuilder, so values set on one builder never reach another.
         */
        private final DFTTSdkConfig.ClientBuilder builder = new DFTTSdkConfig.ClientBuilder();

        public ClientBuilder setContext(Application application) {
            builder.setApplication(application);
            return this;
        }

        public ClientBuilder setDebug(boolean debug) {
            builder.setDebug(debug);
            return this;
        }

        public ClientBuilder setStoreDir(String storeDir) {
            builder.setLocalStoreDir(storeDir);
            return this;
        }

        public DFTTSdkConfig build() {
            return builder.build();
        }
    }
}

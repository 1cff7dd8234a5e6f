/*
 * The last constructed config wins: every constructor call, a subclass's included, replaces the
 * static current.
 */
package com.gx.dfttsdk.components.config;

/**
 * The config the SDK runs with: the last one made (an SDK's own config class registers itself on
 * creation), or a default one when none was made.
 */
public class CoreFrameworkDFTTSdkConfig extends AbsCoreFrameworkDFTTSdkConfig {

    private static CoreFrameworkDFTTSdkConfig current;

    protected CoreFrameworkDFTTSdkConfig() {
        current = this;
    }

    public static synchronized CoreFrameworkDFTTSdkConfig getInstance() {
        if (current == null) {
            // The constructor stores itself in current, so the result needs no assignment.
            new CoreFrameworkDFTTSdkConfig();
        }
        return current;
    }
}

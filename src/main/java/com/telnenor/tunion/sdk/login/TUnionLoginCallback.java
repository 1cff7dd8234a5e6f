/*
 * TUnionLoginServiceImpl.logout only ever calls onSuccess.
 */
package com.telnenor.tunion.sdk.login;

/**
 * Result of a sign-out.
 */
public interface TUnionLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}

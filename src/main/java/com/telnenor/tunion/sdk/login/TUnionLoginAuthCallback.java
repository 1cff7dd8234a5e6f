/*
 * TUnionLoginServiceImpl.showLogin always answers with onFailure and ERROR_NOT_SIGNED_IN.
 */
package com.telnenor.tunion.sdk.login;

/**
 * Result of a sign-in: the signed-in user's id, or why it failed.
 */
public interface TUnionLoginAuthCallback {
    void onSuccess(String userId);

    void onFailure(int code, String msg);
}

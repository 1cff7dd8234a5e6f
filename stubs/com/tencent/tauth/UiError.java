// Stand-in for the QQ (Tencent) sign-in and share SDK (not served): sign-in is not rebuilt, so QQ's sign-in is offered and its user cancels it, and nothing is signed in or shared.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

// Stand-in for the QQ (Tencent) sign-in and share SDK (not served): sign-in is not rebuilt, so QQ's sign-in is offered and its user cancels it, and nothing is signed in or shared.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

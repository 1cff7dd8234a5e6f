// Stand-in for JsBridge's CallBackFunction (not served): answers a call from the page's JavaScript.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

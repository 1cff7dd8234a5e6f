// Stand-in for JsBridge's BridgeWebView (not served): a small working bridge; the page calls
// window.WebViewJavascriptBridge.callHandler(name, data, callback) and a registered BridgeHandler answers it.
package com.github.lzyzsd.jsbridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    static final String NATIVE = "BridgeWebViewNative";
    static final String SHIM = "javascript:(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='cb_'+(n++);if(cb)cbs[id]=cb;"
            + NATIVE + ".send(h,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "_respond:function(id,d){var cb=cbs[id];delete cbs[id];if(cb)cb(d);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String data, final String callbackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(handlerName, data, callbackId);
                    }
                });
            }
        }, NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Only calls from the page to native code exist in this stub. JsBridge's BridgeWebView also
     * offers callHandler and send, which call JavaScript handlers from Java, and
     * setDefaultHandler, which handles messages that carry no handler name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) return;
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                loadUrl("javascript:window.WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(response == null ? "" : response) + ")");
            }
        });
    }
}

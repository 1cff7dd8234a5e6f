/*
 * Turns response text into JSON for subclasses. Empty text is reported as code -1. Text beginning
 * with "{" goes to onJsonObject, and any other text is parsed as an array for onJsonArray. Any
 * exception, including one thrown by those callbacks, becomes code -2.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.net.http.ActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends MessageDispatcher {

    public JsonResponseHandler(Context context, ActionListener listener) {
        super(context, listener);
    }

    @Override
    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.sendCode(-1);
        } else {
            parse(context, text);
        }
    }


    private void parse(Context context, String text) {
        try {
            // Only the first character is checked, so text with leading whitespace is parsed as an
            // array.
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                onJsonObject(object);
            } else {
                JSONArray array = new JSONArray(text);
                onJsonArray(array);
            }


        } catch (Exception e) {
            e.printStackTrace();
            sendCode(-2);
        }
    }

    public abstract void onJsonObject(JSONObject jsonObject) throws JSONException;

    /**
     * Does nothing unless overridden, so array responses are ignored by default.
     */
    public void onJsonArray(JSONArray jsonArray) throws JSONException {
    }

}

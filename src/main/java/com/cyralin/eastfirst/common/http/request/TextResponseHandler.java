/*
 * Decodes raw response bytes as UTF-8 text and forwards them to abstract callbacks, with the base
 * class constructed on the main looper.
 */
package com.cyralin.eastfirst.common.http.request;

import android.os.Looper;

import java.io.UnsupportedEncodingException;

public abstract class TextResponseHandler extends com.i.a.a.c_2 {

    TextResponseHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] responseBody) {
        try {
            // If UTF-8 is rejected, onSuccess still runs, with null, so implementations must
            // accept null.
            String content = new String(responseBody, "utf-8");
            onSuccess(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onSuccess(null);
        }
    }

    @Override
    public void a(int statusCode, c.a.a.a.e_2[] headers, byte[] responseBody, Throwable error) {
        // The response bytes are dropped and onFailure always gets an empty content string.
        onFailure(error, "");
    }

    /**
     * Not called from this class.
     */
    public abstract void onContent(String content);

    public abstract void onSuccess(String content);

    public abstract void onFailure(Throwable error, String content);
}

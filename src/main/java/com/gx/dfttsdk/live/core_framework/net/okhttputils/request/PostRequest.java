/*
 * Builds a request for the url, passing BaseRequest the method name "POST".
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.request;

/**
 * A POST request sending its parameters as a form.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super("POST", url);
    }
}

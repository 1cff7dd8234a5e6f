/*
 * Builds a request for the url, passing BaseRequest the method name "GET".
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.request;

/**
 * A GET request sending its parameters in the query.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super("GET", url);
    }
}

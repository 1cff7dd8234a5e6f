// Stand-in for xUtils' HTTP client (not served): does real HTTP with OkHttp and calls back on the main thread.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST here; xUtils also has PUT, DELETE and more.
         */
        GET, POST
    }
}

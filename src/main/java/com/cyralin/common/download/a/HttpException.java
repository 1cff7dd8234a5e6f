/*
 * Runtime exception built from a response: its message reads like "HTTP 404 Not Found", and code()
 * keeps the status.
 */
package com.cyralin.common.download.a;

import retrofit2.Response;

/**
 * A response that came back with a non-2xx status.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
    }

    public int code() {
        return code;
    }
}

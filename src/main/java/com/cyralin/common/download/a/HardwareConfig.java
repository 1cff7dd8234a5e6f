/*
 * Holds a call's outcome as a value. response() sets only the response and error() only the
 * throwable, so built with a non-null argument exactly one of the two is set.
 */
package com.cyralin.common.download.a;

import retrofit2.Response;

/**
 * The outcome of a call as a value: the response, or the error that stopped it.
 */
public final class HardwareConfig<T> {

    private final Response<T> response;
    private final Throwable error;

    private HardwareConfig(Response<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }

    public static <T> HardwareConfig<T> response(Response<T> response) {
        return new HardwareConfig<T>(response, null);
    }

    public static <T> HardwareConfig<T> error(Throwable error) {
        return new HardwareConfig<T>(null, error);
    }
}

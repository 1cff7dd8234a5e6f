package com.cyralin.eastfirst.common.http.request;

import com.cyralin.common.logging.LogUtils;

public class RequestSender {

    h.c_2 builder;

    public RequestSender(h.c_2 builder) {
        this.builder = builder;
    }

    /**
     * Chooses schedulers for the builder and then subscribes. The request starts only when
     * subscribe is called.
     */
    public void doRequest(h.i_2 subscriber) {
        LogUtils.error("doRequest ===============");
        this.builder.b(h.g.a_2.c()).c(h.g.a_2.c())
                .a(h.a.b.a_2.a()).b(subscriber);
    }
}

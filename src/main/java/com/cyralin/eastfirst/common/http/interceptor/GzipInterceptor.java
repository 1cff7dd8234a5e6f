package com.cyralin.eastfirst.common.http.interceptor;

import f.aa;
import f.ac;
import f.u;

import java.io.IOException;

public class GzipInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        // This marks the request body as gzip-encoded but does not compress it.
        aa request = chain.a().e().header("Content-Encoding", "gzip").build();
        return chain.a(request);
    }
}

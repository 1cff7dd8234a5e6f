/*
 * Static entry point that passes service creation to RetrofitFactory.create unchanged.
 */
package com.cyralin.eastfirst.common.data.remote.api;

import com.cyralin.eastfirst.common.api.RetrofitFactory;

/**
 * 接口服务的创建入口，与 RetrofitFactory.create 相同
 */
public class RetrofitClient {

    public static <S> S create(Class<S> serviceClass) {
        return RetrofitFactory.create(serviceClass);
    }
}

/*
 * Entry singleton of the trade SDK. init fills the shared RequestConfig, points CoreServiceClient
 * at the host from resources, and registers the login and jump services, which getService then
 * returns by interface class. Calling init again overwrites the config and replaces both services
 * with new instances. Before init, getService returns null.
 */
package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.core.coreservice.net.CoreServiceClient;
import com.telnenor.tunion.core.utils.RequestConfig;
import com.telnenor.tunion.sdk.jump.TUnionJumpServiceImpl;
import com.telnenor.tunion.sdk.login.TUnionLoginServiceImpl;
import com.telnenor.tunion.sdk.service.ITUnionJumpService;
import com.telnenor.tunion.sdk.service.ITUnionLoginService;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the trade SDK: init registers its services, getService hands them out (null before
 * init).
 */
public class TUnionSDK {
    public static final String SDK_VERSION = "1.0.0";

    private static final TUnionSDK instance = new TUnionSDK();

    /**
     * Keyed by interface class, so each interface has one implementation at a time.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    private TUnionSDK() {
    }

    public static TUnionSDK getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, String appKey, String adzoneId) {
        RequestConfig config = CoreServiceClient.getInstance().getRequestConfig();
        config.setAppKey(appKey);
        config.setAdzoneId(adzoneId);
        config.setSdkVersion(SDK_VERSION);
        config.setPackageName(context.getPackageName());
        // The host comes from a string resource, so requests stay disabled until this line has
        // run.
        CoreServiceClient.getInstance().setHost(context.getString(R.string.telnenor_tunion_service_host));
        instance.services.put(ITUnionLoginService.class, new TUnionLoginServiceImpl());
        instance.services.put(ITUnionJumpService.class, new TUnionJumpServiceImpl());
    }

    public synchronized <T> T getService(Class<T> serviceClass) {
        // cast checks the stored object against the requested class; an unregistered class gives
        // null.
        return serviceClass.cast(services.get(serviceClass));
    }

    /**
     * The mark the SDK adds to the user agent of the pages it opens.
     */
    public String getUA() {
        return "TUnionSDK/" + SDK_VERSION;
    }
}

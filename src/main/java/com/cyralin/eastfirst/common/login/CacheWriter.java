/*
 * Passes the data lists of news and ad responses to `NewsIdCache.removeReadUrls`, ignoring null
 * responses. It is a lazily created singleton that keeps only the application context, and it
 * fetches `NewsIdCache` for that context on each call.
 */
package com.cyralin.eastfirst.common.login;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;

public class CacheWriter {
    private static CacheWriter instance;

    private Context context;

    private CacheWriter(Context context) {
        // The application context is taken here, so callers may pass an activity without it being
        // retained.
        this.context = context.getApplicationContext();
    }

    public static CacheWriter getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsIdCache.class) {
                if (instance == null) {
                    instance = new CacheWriter(context);
                }
            }
        }
        return instance;
    }

    public void saveInformation(InformationEntity information) {
        // A null entity is ignored, so there is no `NewsIdCache` lookup for it.
        if (information != null) {
            NewsIdCache idCache = NewsIdCache.getInstance(context);
            idCache.removeReadUrls(information.getData());
        }
    }

    public void saveAdResponse(GLCacheAdResponce adResponce) {
        // A null ad response is ignored, like a null entity in `saveInformation`.
        if (adResponce != null) {
            NewsIdCache idCache = NewsIdCache.getInstance(context);
            idCache.removeReadUrls(adResponce.getData());
        }
    }
}

/*
 * Lazily created singleton that passes HTML cache reads and writes straight to PreloadHtmlDao.
 */
package com.cyralin.eastfirst.common.data.local.db.dao;

import android.content.Context;

import com.cyralin.eastfirst.common.cache.db.PreloadHtmlDao;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;

/**
 * 预加载新闻正文的缓存，存取都交给 PreloadHtmlDao
 */
public class HtmlCacheDb {

    private static HtmlCacheDb instance;

    private final PreloadHtmlDao dao;

    private HtmlCacheDb(Context context) {
        dao = PreloadHtmlDao.getInstance(context);
    }

    public static synchronized HtmlCacheDb getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so passing an Activity does not keep it alive.
            instance = new HtmlCacheDb(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The result is whatever PreloadHtmlDao.loadHtml returns for this URL.
     */
    public String getHtml(String url) {
        return dao.loadHtml(url);
    }

    public void saveHtml(BaseNewsInfo info) {
        dao.savePreloadHtml(info);
    }
}

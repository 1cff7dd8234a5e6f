package com.cyralin.eastfirst.business.search.remote;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

/**
 * 加载热门搜索词
 */
public class HotkeyWordsLoader {

    public void loadHotkeys(BaseSubscriber<HotkeyWordsInfo> subscriber) {
        RetrofitFactory.createApi(ApiService.class)
                .fetchHotKeywordList(ApiUrls.hotWordsAppUrl)
                .b(h.g.a_2.c())
                .a(h.a.b.a_2.a())
                .b(subscriber);
    }
}

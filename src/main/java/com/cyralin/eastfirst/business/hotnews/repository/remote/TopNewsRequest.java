package com.cyralin.eastfirst.business.hotnews.repository.remote;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.List;

/**
 * Description: 实现对服务器数据的请求
 */

public class TopNewsRequest {

    public void loadTopNews(Context context, String page, BaseSubscriber<List<TopNewsInfo>> subscriber) {
        RetrofitFactory.createApi(ApiService.class)
                .fetchHotNews(ApiUrls.grnRankUrl,
                        SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0",
                        page,
                        "20",
                        SystemUtils.getImei(context),
                        SystemInfoUtils.getSavedQid(),
                        TabDefaults.secondarySubTab,
                        TabDefaults.secondaryTab,
                        SystemUtils.getDeviceToken(context),
                        SystemInfoUtils.getOsVersion(),
                        SystemInfoUtils.getDeviceAndroidId(),
                        SystemInfoUtils.getAppChannelCode(),
                        SystemInfoUtils.getAppTag(),
                        SystemInfoUtils.getNetworkName()
                )
                .b(h.g.a_2.c())
                .c(new h.c.e_2() {

                    @Override
                    public Object call(Object hotNewsInfo) {
                        return extractTopNews((HotNewsInfo) hotNewsInfo);
                    }

                    public List<TopNewsInfo> extractTopNews(HotNewsInfo hotNewsInfo) {
                        return hotNewsInfo.getData();
                    }
                })
                .a(h.a.b.a_2.a())
                .b(subscriber);
    }
}

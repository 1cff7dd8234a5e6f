package com.cyralin.eastfirst.business.live.api;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanPresenter;

import f.ac;

/**
 * 粉丝列表，按页加载
 */
public class FansListLoader {

    private static final int PAGE_SIZE = 20;

    private LiveFanPresenter presenter;
    private int page = 1;

    public FansListLoader(LiveFanPresenter presenter) {
        this.presenter = presenter;
    }

    public int getPage() {
        return page;
    }

    public void loadFans(String accid) {
        GXLiveManager.getFansList(accid, page, PAGE_SIZE, new StringCallback() {
            @Override
            public void onError(ac call, Exception e) {
                presenter.loadFans();
            }

            @Override
            public void onResponse(String response) {
                LiveFanInfo info = null;
                try {
                    info = new Gson().fromJson(response, LiveFanInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    presenter.loadFans();
                    return;
                }
                if (info.getData() != null && info.getData().size() > 0) {
                    page++;
                }
                presenter.showFanInfo(info);
            }
        });
    }
}

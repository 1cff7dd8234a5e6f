/*
 * Loads an account's fan list one page of PAGE_SIZE at a time and keeps the page cursor between
 * calls. pageCallback parses each reply, advances the cursor only when the page had entries, and
 * then passes the result to onPageLoaded or onPageFailed. Subclasses override those two hooks to
 * reuse the same paging with another request and presenter.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveFanPresenter;

import okhttp3.Response;

/**
 * 粉丝列表，按页加载
 */
public class FansListLoader {

    static final int PAGE_SIZE = 20;

    private LiveFanPresenter presenter;
    /**
     * One-based and never reset in this class, so starting the list over needs a new loader.
     */
    private int page = 1;

    public FansListLoader(LiveFanPresenter presenter) {
        this.presenter = presenter;
    }

    public int getPage() {
        return page;
    }

    public void loadFans(String accid) {
        GXLiveManager.getFansList(accid, page, PAGE_SIZE, pageCallback());
    }

    /**
     * 一页的回调：失败或读不出回调 onPageFailed；有数据则下一次取下一页，再回调 onPageLoaded
     */
    StringCallback pageCallback() {
        return new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                onPageFailed();
            }

            @Override
            public void onResponse(String response) {
                LiveFanInfo info = fromJson(response, LiveFanInfo.class);
                if (info == null) {
                    onPageFailed();
                    return;
                }
                // A missing or empty data list leaves page unchanged, so the next call asks for
                // the same page again. Example: after pages 1 and 2 return entries, page is 3, and
                // an empty third reply keeps it at 3.
                if (info.getData() != null && info.getData().size() > 0) {
                    page++;
                }
                onPageLoaded(info);
            }
        };
    }

    void onPageFailed() {
        presenter.loadFans();
    }

    void onPageLoaded(LiveFanInfo info) {
        presenter.showFanInfo(info);
    }
}

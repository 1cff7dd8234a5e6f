/*
 * Pages through a user's watch history or own replays with GXLiveManager.getHistory, where the
 * paging position is the colparam token sent back by the server. Each parsed reply stores the
 * returned colparam, so the next loadHistory continues from there, and passes the data to
 * showHistory. Failures call clearHistory instead. deleteHistory sends a delete request and
 * ignores the reply.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveHistoryPresenter;

import okhttp3.Response;

/**
 * 观看历史（type 0）和我的直播回放（type 1），按页加载；可删除
 */
public class HistoryLoader {

    private static final int PAGE_SIZE = 20;

    private LiveHistoryPresenter presenter;
    private int page = 1;
    /**
     * Starts empty, so the first request asks for the start of the list; it is overwritten after
     * every parsed reply.
     */
    private String colparam = "";

    public HistoryLoader(LiveHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 上一页返回的分页参数，第一页之前为 ""
     */
    public String getColparam() {
        return colparam;
    }

    public void loadHistory(int type, String accid) {
        // getHistory sends its second argument as "isanchor" and its third as "colparam"
        GXLiveManager.getHistory(accid, type, colparam, PAGE_SIZE, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                presenter.clearHistory();
            }

            @Override
            public void onResponse(String response) {
                LiveHistoryInfo info = fromJson(response, LiveHistoryInfo.class);
                if (info == null) {
                    presenter.clearHistory();
                    return;
                }
                if (info.getData() != null && info.getData().size() > 0) {
                    page++;
                }
                // Stored whatever the page held, so even an empty page replaces the token with
                // what the server sent.
                colparam = info.getColparam();
                presenter.showHistory(info);
            }
        });
    }

    /**
     * @param all   1 删除全部，0 只删 rowKey 这一条
     * @param rowKey 要删除的记录
     */
    public void deleteHistory(String accid, int type, int all, String rowKey) {
        GXLiveManager.deleteHistory(accid, type, all, rowKey, new StringCallback() {
            // The body is never read, so the caller gets no signal about whether the delete
            // succeeded.
            @Override
            public void onResponse(String response) {
            }
        });
    }
}

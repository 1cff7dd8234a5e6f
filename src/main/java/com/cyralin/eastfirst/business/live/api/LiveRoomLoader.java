/*
 * Fetches the live channel's room list across every tag, PAGE_SIZE rooms at a time, and keeps a
 * page cursor between calls. A refresh resets the cursor to 1. The cursor moves on only after a
 * reply that has at least one room, and the refresh flag is passed back with each result or error.
 * refreshAuthority fetches the anchor profile again, but only when AccountManager reports
 * isOnLine.
 */
package com.cyralin.eastfirst.business.live.api;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.Response;

/**
 * 直播频道的直播间列表：刷新取第一页，否则取下一页
 */
public class LiveRoomLoader {

    private static final int PAGE_SIZE = 20;

    private LiveRoomPresenter presenter;
    private int page = 1;

    public LiveRoomLoader(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadRooms(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        String accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        // classificationLiveRooms sends its third argument as "tagid" (0: every tag) and its fifth as "page"
        GXLiveManager.classificationLiveRooms(accid, "", 0, PAGE_SIZE, page, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                presenter.showRefreshState(refresh);
            }

            @Override
            public void onResponse(String response) {
                LiveRoomInfo info = fromJson(response, LiveRoomInfo.class);
                // Example: a refresh sends page 1; if rooms come back the cursor becomes 2 and the
                // next non-refresh call asks for page 2. An empty or unparsable reply keeps the
                // cursor, and showRooms is still called, even with a null info.
                if (info != null && info.getRooms() != null && info.getRooms().size() > 0) {
                    page++;
                }
                presenter.showRooms(info, refresh);
            }
        });
    }

    /**
     * 重新取主播资料，开播权限随之更新
     */
    public void refreshAuthority() {
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            new LiveCenterPresenter().refresh();
        }
    }
}

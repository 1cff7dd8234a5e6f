/*
 * Keeps the ordered list of subscribed accounts for a subscription screen and shows it through an
 * OffitialAccountContract.View2. subscribedList is ordered by item_type_local: index 0 holds a
 * type-0 entry made by resetToHeader, then come type-1 accounts with pinned ones (iszhiding "1")
 * first, then, if recommendations load, a type-2 entry and type-3 recommended accounts.
 * refreshEastMark rebuilds the list from the first page, while loadSubscribedList fetches later
 * pages with the stored endId. onSubscriptionChanged and onTopChanged edit the list in place, and
 * ask DongFangHaoSubscribeManager to refresh when the list cannot show a change.
 */
package com.cyralin.eastfirst.business.channel.subscribe.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.subscribe.OffitialAccountContract;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class EastMarkSubscribePresenter implements OffitialAccountContract.Presenter {

    private OffitialAccountContract.View2 view;
    private EastMarkDataProvider eastMarkProvider;
    private EastMarkDetailDataProvider detailProvider;
    /**
     * Cursor from the last subscribed-list response. refreshEastMark always requests from "", and
     * both loads overwrite the cursor.
     */
    private String endId = "";
    /**
     * Size of subscribedList after the last successful refresh, counting the type-0 entry.
     * refreshEastMark's onError compares the current size against it.
     */
    private int topCount;
    private Activity activity;
    private long lastSyncTime;
    private List<DongFangHaoOffitialAccountBO> subscribedList = new ArrayList<>();

    public void onSubscriptionChanged(NotifyMsgEntity msg) {
        String dfhId = null;
        int newValue = 0;
        try {
            dfhId = (String) msg.getData();
            newValue = (int) msg.getContent();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(dfhId)) {
            // The search starts at 1 to skip the type-0 entry, and nothing changes when isdy
            // already equals the new value. Unsubscribing removes the entry, and when the size
            // before removal minus one is at most 7 (for example 8 entries becoming 7) the manager
            // is told to refresh. Subscribing moves the entry to just below the pinned accounts.
            int size = subscribedList.size();
            for (int i = 1; i < size; i++) {
                DongFangHaoOffitialAccountBO it = subscribedList.get(i);
                if (dfhId.equals(it.getId())) {
                    if (!String.valueOf(newValue).equals(it.getIsdy())) {
                        if (newValue == 0) {
                            subscribedList.remove(i);
                            view.showAccounts(subscribedList);
                            if (size - 1 <= 7) {
                                DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
                            }
                        } else {
                            moveToTop(it);
                        }
                    }
                    return;
                }
            }
            // 不在列表中，但是是订阅操作
            if (newValue != 0) {
                DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
            }
        }
    }

    /**
     * 从列表中移除管理器中记录的号
     */
    public void removeReadItems() {
        // Each id reported by the manager is removed if present. The emptied id list is then
        // stored back in the manager, so a later call does not remove the same ids again.
        // showEmpty is called whenever the manager returned a list.
        if (subscribedList != null) {
            List<String> readList = DongFangHaoSubscribeManager.getInstance().getSubscribedIds();
            if (readList != null) {
                for (String s : readList) {
                    int index = indexOfItem(s);
                    if (index != -1) {
                        subscribedList.remove(index);
                    }
                }
                view.showEmpty();
                readList.clear();
                DongFangHaoSubscribeManager.getInstance().setSubscribedIds(readList);
            }
        }
    }

    /**
     * Scans from index 0 by id, so a null id or no match returns -1.
     */
    private int indexOfItem(String dfhId) {
        int len = subscribedList.size();
        for (int i = 0; i < len; i++) {
            DongFangHaoOffitialAccountBO dfhItem = subscribedList.get(i);
            if (dfhId != null && dfhId.equals(dfhItem.getId())) {
                return i;
            }
        }
        return -1;
    }

    public void onTopChanged(NotifyMsgEntity msg) {
        String dfhId = null;
        int newValue = 0;
        try {
            dfhId = (String) msg.getData();
            newValue = (int) msg.getContent();
        } catch (Exception e) {
        }
        // Same message format and search as onSubscriptionChanged, applied to the pinned state.
        // Unpinning sets "0", and moveToTop puts the entry after the pinned ones that remain.
        // Pinning sets "1" and puts the entry at index 1. Example: pinning C in [0-entry, A
        // pinned, B, C] gives [0-entry, C, A, B].
        if (!TextUtils.isEmpty(dfhId)) {
            int size = subscribedList.size();
            for (int i = 1; i < size; i++) {
                DongFangHaoOffitialAccountBO it = subscribedList.get(i);
                if (dfhId.equals(it.getId())) {
                    if (!String.valueOf(newValue).equals(it.getIszhiding())) {
                        if (newValue == 0) {
                            it.setIszhiding("0");
                            subscribedList.remove(i);
                            moveToTop(it);
                        } else {
                            it.setIszhiding("1");
                            subscribedList.remove(i);
                            subscribedList.add(1, it);
                        }
                    }
                    return;
                }
            }
            // 不在列表中，但是是置顶操作
            if (newValue != 0) {
                DongFangHaoSubscribeManager.getInstance().setRefreshing(true);
            }
        }
    }

    public void trimExcess() {
        if (view != null) {
            // i stops at the first entry of type 2 or higher, or at size if there is none.
            // Example: the 0-entry, 8 accounts, the type-2 entry and 3 recommendations give i = 9,
            // leaving 9 entries after the trim below.
            int size = subscribedList.size();
            int i = 0;
            for (; i < size; i++) {
                DongFangHaoOffitialAccountBO item = subscribedList.get(i);
                if (item.getItem_type_local() >= 2) {
                    break;
                }
            }
            // 头部和已订阅的项多于7个时，去掉后面的推荐部分
            if (i > 7) {
                // Removing from the back keeps the lower indices valid while the loop runs.
                for (int j = size - 1; j >= i; j--) {
                    subscribedList.remove(j);
                }
                view.showAccounts(subscribedList);
            }
        }
    }

    public EastMarkSubscribePresenter(Activity activity, TitleInfo titleInfo, OffitialAccountContract.View2 view) {
        this.activity = activity;
        this.view = view;
        this.detailProvider = new EastMarkDetailDataProvider();
        this.eastMarkProvider = new EastMarkDataProvider();
    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void loadSubscribedList() {
        // The next page after endId is tagged type 1 and passed to view.appendAccounts, not added
        // to subscribedList.
        eastMarkProvider.loadSubscribedEastMark(endId, lastSyncTime + "", new BaseSubscriber<GetAllDFHOfUserResponse>() {

            private List<DongFangHaoOffitialAccountBO> items;

            @Override
            public boolean handleResponse(GetAllDFHOfUserResponse response) {
                if (response != null) {
                    List<DongFangHaoOffitialAccountBO> data = response.getData();
                    endId = response.getEndid();
                    items = data;
                }
                return false;

            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    // Fewer than 20 items, or none, give setLoadMoreEnabled(true), the same value
                    // refreshEastMark uses when no more content is left; 20 or more give false.
                    if (!(items != null && items.size() >= 20)) {
                        view.setLoadMoreEnabled(true);
                    } else {
                        view.setLoadMoreEnabled(false);
                    }
                    markLocalType1(items);
                    view.appendAccounts(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                // endId keeps its old value, so the next call asks for the same page again.
                if (view != null) {
                    view.setRefreshing(false);
                }
            }
        });
    }

    public void refreshEastMark() {
        // handleResponse overwrites the stored time as soon as any response arrives, even a null
        // one, so the next refresh sends the time this refresh stored.
        lastSyncTime = NewsPreferences.getLong(AppUtils.getContext(), "EastMarkTabValidTime", 0L);
        eastMarkProvider.loadSubscribedEastMark("", lastSyncTime + "", new BaseSubscriber<GetAllDFHOfUserResponse>() {

            List<DongFangHaoOffitialAccountBO> list;

            @Override
            public boolean handleResponse(GetAllDFHOfUserResponse response) {
                long thisRefreshTime = System.currentTimeMillis();
                NewsPreferences.putLong(AppUtils.getContext(),"EastMarkTabValidTime",thisRefreshTime);
                // 如果有数据
                if (response != null) {
                    List<DongFangHaoOffitialAccountBO> data = response.getData();
                    endId = response.getEndid();
                    list = data;
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null && subscribedList != null) {
                    // Examples: 4 accounts set the flag to true and request recommendations; 10
                    // accounts set it to true; 25 set it to false. The list is then rebuilt as the
                    // 0-entry plus the returned accounts, and topCount becomes 5 when 4 accounts
                    // came back.
                    if (list != null && list.size() > 6) {
                        if (list.size() < 20) {
                            //说明没有更多内容了
                            view.setLoadMoreEnabled(true);
                        } else {
                            view.setLoadMoreEnabled(false);
                        }
                    } else {
                        // 没有或者不超过6个时加载推荐
                        view.setLoadMoreEnabled(true);
                        // This call only starts a request. Its callback appends to whatever
                        // subscribedList holds when the callback runs.
                        loadRecommend();
                    }
                    resetToHeader();
                    markLocalType1(list);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    subscribedList.addAll(list);
                    view.showAccounts(subscribedList);
                    topCount = subscribedList.size();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    // The list is cut back to the 0-entry alone when it has not shrunk below the
                    // last refresh's size, or when that refresh had at most 4 accounts. Before any
                    // refresh topCount is 0, so this always holds then.
                    if (subscribedList.size() >= topCount || topCount <= 5) {
                        resetToHeader();
                        view.showAccounts(subscribedList);
                    }
                }
            }
        });
    }

    /**
     * Assigns a new list rather than reusing the old one. This entry at index 0 is why the
     * searches start at 1.
     */
    private void resetToHeader() {
        DongFangHaoOffitialAccountBO item = new DongFangHaoOffitialAccountBO();
        item.setItem_type_local(0);
        subscribedList = new ArrayList<>();
        subscribedList.clear();
        subscribedList.add(item);
    }

    private void markLocalType1(List<DongFangHaoOffitialAccountBO> list) {
        if (list != null) {
            for (DongFangHaoOffitialAccountBO it : list) {
                it.setItem_type_local(1);
            }
        }
    }

    /**
     * trimExcess cuts the list at the first entry of this type or higher.
     */
    private void addFooter() {
        DongFangHaoOffitialAccountBO item = new DongFangHaoOffitialAccountBO();
        item.setItem_type_local(2);
        subscribedList.add(item);
    }

    private void markLocalType3(List<DongFangHaoOffitialAccountBO> list) {
        if (list != null) {
            for (DongFangHaoOffitialAccountBO it : list) {
                it.setItem_type_local(3);
            }
        }
    }

    private void loadRecommend() {
        eastMarkProvider.loadRecommedEastMark(new RecommendEastMarkCallback());
    }

    public void subscribe(DongFangHaoOffitialAccountBO item) {
        // Network type 0 is treated as no connection and only shows a toast. Otherwise the manager
        // toggles this item's subscription.
        if (NetworkUtils.getNetworkType(activity) == 0) {
            AppUtils.showToast(AppUtils.getString(R.string.net_not_connect));
        } else {
            DongFangHaoSubscribeManager.getInstance().toggleOfficialAccount(item, activity);
        }
    }

    /**
     * The entry is removed first, so getTopInsertIndex counts only the other pinned entries. It is
     * then retagged as a type-1 account with isdy "1", even if it was a type-3 recommendation.
     */
    public void moveToTop(DongFangHaoOffitialAccountBO item) {
        subscribedList.remove(item);
        int top = getTopInsertIndex();
        item.setItem_type_local(1);
        item.setIsdy("1");
        subscribedList.add(top, item);
        view.showAccounts(subscribedList);
    }

    /**
     * Counts the pinned entries that run on from index 1 and returns the slot after them. Example:
     * [0-entry, A pinned, B pinned, C] gives 3, and with no pinned entries the result is 1.
     */
    private int getTopInsertIndex() {
        int index = 1;
        int size = subscribedList.size();
        for (int i = 1; i < size; i++) {
            DongFangHaoOffitialAccountBO it = subscribedList.get(i);
            if ("1".equals(it.getIszhiding())) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    public void syncEastMark() {
        eastMarkProvider.syncEastMark(new SyncEastMarkCallback());
    }

    private class RecommendEastMarkCallback extends BaseSubscriber<GetAllDFHOfUserResponse> {

        List<DongFangHaoOffitialAccountBO> recommendList;

        @Override
        public boolean handleResponse(GetAllDFHOfUserResponse response) {
            if (response != null) {
                recommendList = response.getData();
            }
            return false;
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onCompleted() {
            // An empty result, or an error, leaves the list unchanged, so the type-2 entry is
            // added only when there are recommendations to follow it.
            if (recommendList != null && !recommendList.isEmpty()) {
                markLocalType3(recommendList);
                addFooter();
                subscribedList.addAll(recommendList);
                view.showAccounts(subscribedList);
            }
        }
    }

    private class SyncEastMarkCallback extends BaseSubscriber<EastMarkSub> {

        EastMarkSub syncResult;

        @Override
        public boolean handleResponse(EastMarkSub eastMarkSub) {
            syncResult = eastMarkSub;
            return false;
        }

        @Override
        public void onCompleted() {
            // Only status 1 triggers the view's refresh; any other status does nothing.
            if (syncResult != null && syncResult.getStatus() == 1) {
                view.onRefreshTriggered();
            }
        }

        @Override
        public void onError(Throwable e) {
            AppUtils.showToast(AppUtils.getString(R.string.net_error));
        }
    }

}

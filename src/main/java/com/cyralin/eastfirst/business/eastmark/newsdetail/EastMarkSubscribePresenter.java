/*
 * Loads the user's subscribed accounts and a recommendation list in parallel, then hands the view
 * either the subscribed list alone or subscribed accounts followed by recommendations. The two
 * callbacks share loadedFlags, subscribedList and recommendList; whichever finishes second decides
 * what to show, and the merge happens only when the subscribed list is short. Paging continues
 * from endId, the cursor stored from the last subscribed response, and the time of the last
 * successful response is stored under "EastMarkTabValidTime" and sent with each request.
 * loadSubscribed must run before loadRecommended, since it resets the cursor flow and reads the
 * stored time.
 */
package com.cyralin.eastfirst.business.eastmark.newsdetail;

import android.app.Activity;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.eastmark.EastMarkContract;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class EastMarkSubscribePresenter implements EastMarkContract.EastMarkPresenterView {
    private Activity activity;
    private EastMarkContract.EastMarkDataView view;
    private List<DongFangHaoOffitialAccountBO> subscribedList;
    private List<DongFangHaoOffitialAccountBO> recommendList;
    /**
     * Cursor for the next page; set by the first subscribed response and advanced by each page
     * response.
     */
    private String endId = "";
    private EastMarkDetailDataProvider detailProvider;
    private EastMarkDataProvider dataProvider;

    // [0]: subscribed list finished loading, [1]: recommend list finished loading
    private boolean[] loadedFlags = new boolean[]{false, false};
    /**
     * Read from preferences in loadSubscribed and reused by later page requests; stays 0 until
     * loadSubscribed has run.
     */
    private long cacheValidTime;

    public EastMarkSubscribePresenter(Activity activity, EastMarkContract.EastMarkDataView view) {
        this.activity = activity;
        this.view = view;
        detailProvider = new EastMarkDetailDataProvider();
        dataProvider = new EastMarkDataProvider();
    }

    @Override
    public void loadRecommended() {
        // Requests the next page of subscribed accounts after endId, so it depends on a previous
        // response having set the cursor.
        dataProvider.loadSubscribedEastMark(endId, String.valueOf(cacheValidTime), new PageSubscriber());
    }

    @Override
    public void loadSubscribed() {
        // Both flags are cleared before either request starts, so a callback from this round never
        // sees a "done" left over from an earlier round.
        loadedFlags[0] = false;
        loadedFlags[1] = false;

        // Read before the request is sent, because the response handler overwrites this preference
        // with the current time.
        cacheValidTime = NewsPreferences.getLong(AppUtils.getContext(), "EastMarkTabValidTime", 0L);
        // An empty cursor asks for the first page.
        dataProvider.loadSubscribedEastMark("", String.valueOf(cacheValidTime), new SubscribedListSubscriber());
        loadRecommend();
    }

    private List<DongFangHaoOffitialAccountBO> mergeLists(List<DongFangHaoOffitialAccountBO> sub,
                                                          List<DongFangHaoOffitialAccountBO> rec) {
        // Never returns null: missing lists are skipped and the result may simply be empty.
        List<DongFangHaoOffitialAccountBO> logos = new ArrayList<>();
        if (sub != null) {
            logos.addAll(sub);
        }
        if (rec != null) {
            logos.addAll(rec);
        }
        return logos;
    }

    private void loadRecommend() {
        dataProvider.loadRecommedEastMark(new RecommendSubscriber());
    }

    @Override
    public void showError() {
        // Retries by loading recommendations only; ReloadSubscriber shows them without subscribed
        // accounts.
        dataProvider.loadRecommedEastMark(new ReloadSubscriber());
    }

    // Shows subscribed accounts followed by recommended ones
    private void showMergedList() {
        List<DongFangHaoOffitialAccountBO> merged = mergeLists(subscribedList, recommendList);
        if (merged != null && !merged.isEmpty()) {
            // At every call site here the subscribed list is short (or null), so the list is
            // marked final; for example 4 subscribed plus 10 recommended gives 14 items passed
            // with true.
            boolean empty = isSubscribedListShort();
            boolean lastPage = !empty && subscribedList.size() < 20;
            view.showSubscribedList(merged, empty || lastPage);
        } else {
            // With neither list available the view is kept in its loading state.
            view.showLoading();
        }
    }

    private boolean isSubscribedListShort() {
        // Null or up to 6 items counts as short: 6 items is short, 7 is not.
        return subscribedList == null || subscribedList.size() <= 6;
    }


    class SubscribedListSubscriber extends BaseSubscriber<GetAllDFHOfUserResponse> {
        List<DongFangHaoOffitialAccountBO> subscribed;

        public boolean captureResponse(GetAllDFHOfUserResponse data) {
            // Cleared on each response so a failed parse cannot leave the previous round's list in
            // place.
            subscribedList = null;
            long current = System.currentTimeMillis();
            // Stamps the current time as the new validity time sent by the next loadSubscribed.
            NewsPreferences.putLong(AppUtils.getContext(), "EastMarkTabValidTime", current);
            if (data != null) {
                // Only a non-null response sets the list and cursor; otherwise the list stays null
                // and counts as short.
                subscribed = data.getData();
                endId = data.getEndid();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            // Type 0 marks subscribed entries; recommendations use 2.
            setItemType(subscribed, 0);
            subscribedList = subscribed;
            loadedFlags[0] = true;
            // A short list waits for the recommend callback if it has not finished yet; that
            // callback will do the merge instead.
            if (isSubscribedListShort()) {
                if (loadedFlags[1]) {
                    showMergedList();
                }
            } else {
                // Reached only with a list of more than 6 items, so it is non-null; for example 15
                // items is the last page, 20 may have more.
                boolean lastPage = (subscribed.size() < 20);
                view.showSubscribedList(subscribed, lastPage);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Marked done even on failure so the recommend callback is not left waiting; the null
            // list counts as short and recommendations are shown alone.
            loadedFlags[0] = true;
            subscribedList = null;
            if (loadedFlags[1]) {
                showMergedList();
            }
        }

        @Override
        public boolean handleNext(GetAllDFHOfUserResponse getAllDFHOfUserResponse) {
            return captureResponse(getAllDFHOfUserResponse);
        }
    }

    private class RecommendSubscriber extends BaseSubscriber<GetAllDFHOfUserResponse> {
        List<DongFangHaoOffitialAccountBO> recommendations;

        public boolean captureResponse(GetAllDFHOfUserResponse data) {
            if (data != null) {
                recommendations = data.getData();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            // The flag is set before the check below so that the subscribed callback, if it runs
            // later, sees this result as ready.
            loadedFlags[1] = true;
            setItemType(recommendations, 2);
            recommendList = recommendations;
            if (loadedFlags[0]) {
                // When the subscribed list was long it has already been shown alone, so the
                // recommendations are stored but not displayed.
                if (isSubscribedListShort()) {
                    showMergedList();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            loadedFlags[1] = true;
            recommendList = null;
            // On failure the merge still runs with whatever subscribed accounts arrived, as long
            // as they were the short case.
            if (isSubscribedListShort() && loadedFlags[0]) {
                showMergedList();
            }
        }

        @Override
        public boolean handleNext(GetAllDFHOfUserResponse getAllDFHOfUserResponse) {
            return captureResponse(getAllDFHOfUserResponse);
        }
    }

    private class ReloadSubscriber extends BaseSubscriber<GetAllDFHOfUserResponse> {
        List<DongFangHaoOffitialAccountBO> recommendations;

        public boolean captureResponse(GetAllDFHOfUserResponse data) {
            if (data != null) {
                recommendations = data.getData();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            setItemType(recommendations, 2);
            if (recommendations != null && recommendations.size() != 0) {
                // The recommendations are shown alone and marked as the final page; an empty
                // result just ends the loading state.
                view.showRecommendList(recommendations, true);
            } else {
                view.hideLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Error code 4 identifies a failed reload, distinct from code 2 for a failed page.
            view.showErrorCode(4);
        }

        @Override
        public boolean handleNext(GetAllDFHOfUserResponse getAllDFHOfUserResponse) {
            return captureResponse(getAllDFHOfUserResponse);
        }
    }

    class PageSubscriber extends BaseSubscriber<GetAllDFHOfUserResponse> {
        private List<DongFangHaoOffitialAccountBO> pageItems;

        public boolean captureResponse(GetAllDFHOfUserResponse data) {
            if (data != null) {
                // Each page moves the cursor forward so the next loadRecommended continues after
                // it.
                endId = data.getEndid();
                pageItems = data.getData();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            // Computed before tagging; a null page or fewer than 20 items ends paging, so exactly
            // 20 items leaves more to load.
            boolean lastPage = pageItems == null || pageItems.size() < 20;
            setItemType(pageItems, 0);
            if (pageItems == null || pageItems.size() == 0) {
                view.hideLoading();
            } else {
                view.showRecommendList(pageItems, lastPage);
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showErrorCode(2);
        }

        @Override
        public boolean handleNext(GetAllDFHOfUserResponse getAllDFHOfUserResponse) {
            return captureResponse(getAllDFHOfUserResponse);
        }
    }

    /**
     * Writes the local type onto each item in place, so the same objects carry the tag into the
     * view; null or empty lists are skipped.
     */
    private void setItemType(List<DongFangHaoOffitialAccountBO> items, int type) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (DongFangHaoOffitialAccountBO sub : items) {
            sub.setItem_type_local(type);
        }
    }

    @Override
    public void subscribe(DongFangHaoOffitialAccountBO bo) {
        String id = bo.getId();
        // Toggles the pinned state: "1" sends "0", while null or any other value sends "1".
        String iszhiding = "1".equals(bo.getIszhiding()) ? "0" : "1";
        // The result and any error are not used; the request is sent without feedback to the view.
        BaseSubscriber<EastMarkSub> subscriber = new BaseSubscriber<EastMarkSub>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public boolean handleNext(EastMarkSub result) {
                return ignoreResult(result);
            }

            public boolean ignoreResult(EastMarkSub result) {
                return false;
            }
        };
        dataProvider.stickEastMark(id, iszhiding, subscriber);
    }

    @Override
    public void unsubscribe(DongFangHaoOffitialAccountBO bo) {
        // Sends "0" when the account is currently subscribed ("1") and "1" otherwise.
        String isultimateunbind = "1".equals(bo.getIsdy()) ? "0" : "1";
        SubscribeSubscriber subscriber = new SubscribeSubscriber(bo);
        DongFangHaoOffitialAccountBO tag = bo;
        String id = tag.getId();
        detailProvider.eastMarkSubscribe(AppUtils.getContext(), id, isultimateunbind, subscriber);
    }

    @Override
    public void hideLoading() {
        // Starts a sync request; its subscriber shows the empty state on status 1 and a
        // network-error toast on failure.
        dataProvider.syncEastMark(new SyncSubscriber());
    }

    class SubscribeSubscriber extends BaseSubscriber<EastMarkSub> {
        EastMarkSub sub;
        DongFangHaoOffitialAccountBO bo;

        public SubscribeSubscriber(DongFangHaoOffitialAccountBO tag) {
            bo = tag;
        }

        @Override
        public void onCompleted() {
            // Reads the account's isdy at completion time and shows the first-time hint through
            // the subscribe manager when it is "1".
            if ("1".equals(bo.getIsdy())) {
                DongFangHaoSubscribeManager.getInstance().showFirstTimeHint(activity);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        public boolean storeSub(EastMarkSub eastMarkSub) {
            sub = eastMarkSub;
            return true;
        }

        @Override
        public boolean handleNext(EastMarkSub eastMarkSub) {
            return storeSub(eastMarkSub);
        }
    }

    private class SyncSubscriber extends BaseSubscriber<EastMarkSub> {
        EastMarkSub sub;

        public boolean storeSub(EastMarkSub eastMarkSub) {
            sub = eastMarkSub;
            return false;
        }

        @Override
        public void onCompleted() {
            // Only a stored response with status 1 switches the view to its empty state; any other
            // outcome leaves the view as it is.
            if (sub != null && sub.getStatus() == 1) {
                view.showEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            AppUtils.showToast(AppUtils.getString(R.string.net_error));
        }

        @Override
        public boolean handleNext(EastMarkSub eastMarkSub) {
            return storeSub(eastMarkSub);
        }
    }

}

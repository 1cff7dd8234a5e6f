/*
 * Loads the first-level title list and, for each title key, pages of second-level items from the
 * network, passing results to a FirstLevelContract.View2 and to the DongFangHaoSubscribeManager
 * singleton. loadTitles and loadSubList each build an anonymous BaseSubscriber and pass it to
 * fetchAllTitles or fetchSubList. Those methods send the request on ExecutorHolder's executor, run
 * the subscriber's handleResponse inside map on that worker thread, and deliver onCompleted or
 * onError on the Android main thread. When a response's keystatus is not 1, the subscriber asks
 * BonusInteractor to refresh its key and then repeats the whole load. endIdMap keeps each title
 * key's paging cursor between loadSubList calls.
 */
package com.cyralin.eastfirst.business.channel.subscribe.presenter;

import android.app.Activity;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.subscribe.FirstLevelContract;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DongFangHaoSubscribePresenter implements FirstLevelContract.Presenter {

    private FirstLevelContract.View2 view;
    /**
     * Paging cursor per title key. An absent key has never been requested. A requested key maps to
     * "" until a response with a valid key stores its endid, which the next loadSubList for that
     * key sends.
     */
    private HashMap<String, String> endIdMap = new HashMap<>();

    /**
     * The Activity argument is not kept; only the view is stored, and the callbacks check it for
     * null before use.
     */
    public DongFangHaoSubscribePresenter(Activity activity, FirstLevelContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {

    }

    public void loadTitles() {
        // These fields are written in handleResponse on the worker thread and read in onCompleted
        // or onError on the main thread, after map has returned.
        fetchAllTitles(new BaseSubscriber<GetAllDFHTitleResponse>() {

            private boolean statusOk;
            private List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList;
            private boolean responded;
            private boolean errored;

            @Override
            public boolean handleResponse(GetAllDFHTitleResponse response) {
                responded = true;
                if (response != null) {
                    // Only keystatus 1 counts as a valid key. On any other value refreshKey runs:
                    // on success loadTitles starts again with a fresh subscriber and the new key,
                    // and on failure the error goes to this subscriber's onError.
                    statusOk = response.getKeystatus() == 1;
                    if (!statusOk) {
                        // self keeps this subscriber, because inside the inner anonymous class
                        // this refers to the refresh callback instead.
                        BaseSubscriber<GetAllDFHTitleResponse> self = this;
                        BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                errored = false;
                                loadTitles();
                            }

                            @Override
                            public void onError(Throwable e) {
                                errored = true;
                                self.onError(e);
                            }
                        });
                    } else {
                        List<DongFangHaoSubscribeFirstLevelInfo> data = response.getData();
                        if (data != null) {
                            firstLevelList = data;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    // Only a non-empty list is stored in the manager and shown. A null or empty
                    // list shows the empty state, and so does a rejected key, because no data was
                    // taken from that response.
                    if (firstLevelList != null && firstLevelList.size() > 0) {
                        DongFangHaoSubscribeManager.getInstance().setFirstLevelList(firstLevelList);
                        view.showFirstLevelList(firstLevelList);
                    } else {
                        view.showEmptyState();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    if (responded) {
                    }
                    view.showFirstLevelError();
                }
            }
        });
    }

    /**
     * 网络请求所有标题
     */
    public void fetchAllTitles(BaseSubscriber<GetAllDFHTitleResponse> subscriber) {
        // Every parameter is read again on each call from app state, tab defaults, config and
        // device identifiers.
        String allDfhTypeUrl = ApiUrls.allDfhTypeUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String appKey = AppState.appKey;
        String newsClassifyTabName = TabDefaults.tabName;
        String newsClassifySubTabName = TabDefaults.subTabName;
        String newsQid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String oaid = SystemUtils.getOaid(AppUtils.getContext());
        String osVersion = "Android" + SystemUtils.getOsVersion();
        String appVersion = AppConfig.appVersion;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        // getKey() is read when the request is built, so a retry after refreshKey sends the new
        // key. The call and map run on the executor, callbacks run on the main thread, and
        // unsubscription runs on a new thread.
        RetrofitFactory.create(ApiService.class)
                       .getAllDfhTitles(allDfhTypeUrl,
                           BonusInteractor.getInstance().getKey(),
                           imei,
                           appKey,
                           newsClassifyTabName,
                           newsClassifySubTabName,
                           newsQid,
                           appTypeId,
                           oaid,
                           osVersion,
                           appVersion,
                           androidId)
                       .subscribeOn(ExecutorHolder.getExecutor())
                       .map(new Func1<GetAllDFHTitleResponse, GetAllDFHTitleResponse>() {
                           @Override
                           public GetAllDFHTitleResponse call(GetAllDFHTitleResponse getAllDFHTitleResponse) {
                               // handleResponse runs here, before the item is observed on the main
                               // thread, so its fields are already set when onCompleted runs. The
                               // response passes through unchanged.
                               boolean errored = subscriber.handleResponse(getAllDFHTitleResponse);
                               subscriber.setResponseHandled(errored);
                               return getAllDFHTitleResponse;
                           }
                       })
                       .unsubscribeOn(Schedulers.newThread())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(subscriber);
    }

    public void loadSubList(String key) {
        // Example: the first call for key "a" sends "" and stores "a" -> "". If that response has
        // endid "x", the next call sends "x". finalPrevEndId keeps the cursor this request used,
        // because handleResponse overwrites the map entry before onCompleted passes that cursor to
        // addSubList.
        String prevEndId = "";
        if (endIdMap != null) {
            if (endIdMap.containsKey(key)) {
                prevEndId = endIdMap.get(key);
            } else {
                endIdMap.put(key, "");
            }
        }
        final String finalPrevEndId = prevEndId;
        fetchSubList(key, prevEndId, new BaseSubscriber<GetDFHTitleDetailResponse>() {

            private boolean keyOk;
            private boolean rejected;
            private List<DongFangHaoSubscribeSecondLevelInfo> subList;
            private boolean responded;
            private boolean errored;

            @Override
            public boolean handleResponse(GetDFHTitleDetailResponse response) {
                responded = true;
                if (response != null) {
                    keyOk = response.getKeystatus() == 1;
                    // As in loadTitles, a rejected key stops processing: the cursor and list are
                    // not taken from this response, and loadSubList(key) then runs again using
                    // the cursor stored before this request.
                    if (!keyOk) {
                        rejected = true;
                        BaseSubscriber<GetDFHTitleDetailResponse> self = this;
                        BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                errored = false;
                                loadSubList(key);
                            }

                            @Override
                            public void onError(Throwable e) {
                                errored = true;
                                self.onError(e);
                            }
                        });
                    } else {
                    // containsKey is already true because the key was put before the request.
                    // Whatever getEndid returns, null included, becomes the next cursor.
                    if (endIdMap != null && endIdMap.containsKey(key)) {
                        String endid = response.getEndid();
                        endIdMap.put(key, endid);
                    }
                    List<DongFangHaoSubscribeSecondLevelInfo> sub_list = response.getSub_list();
                    if (sub_list != null) {
                        subList = sub_list;
                    }
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                try {
                    // When the key was rejected, the view and manager are left alone, because
                    // refreshKey then either reloads this key or reports the failure through
                    // onError.
                    if (view != null && !rejected) {
                        if (subList != null && subList.size() > 0) {
                            // A full page is 20 items. Example: 12 items mark the key as having no
                            // more data and call showError(key), and the 12 items are still stored
                            // under finalPrevEndId and shown. 20 or more items are only stored and
                            // shown. A null or empty list only marks the key and calls showError.
                            if (subList.size() < 20) {
                                // 不足一页，标记没有更多
                                DongFangHaoSubscribeManager.getInstance().markNoMoreData(key);
                                view.showError(key);
                            }
                            DongFangHaoSubscribeManager.getInstance().addSubList(key, finalPrevEndId, subList);
                            view.showSecondLevelList(subList, key);
                        } else {
                            DongFangHaoSubscribeManager.getInstance().markNoMoreData(key);
                            view.showError(key);
                        }
                    }
                } catch (Exception e) {
                    // An exception from the manager or the view here is caught and only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (responded) {
                }
                if (view != null) {
                    // Request failures and failed key refreshes both end here. endIdMap is not
                    // updated on either path, so the next call asks for the same page again.
                    view.showNetworkError(key);
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Uses the same pipeline as fetchAllTitles, with the title key and endid cursor added. accid
     * is sent only when AccountManager reports a login and is null otherwise.
     */
    public void fetchSubList(String key, String endid, BaseSubscriber<GetDFHTitleDetailResponse> subscriber) {
        String allDfhUrl = ApiUrls.allDfhUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String appKey = AppState.appKey;
        String classTitle = TabDefaults.tabName;
        String classTitleSub = TabDefaults.subTabName;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String oaid = SystemUtils.getOaid(AppUtils.getContext());
        String osVersion = "Android" + SystemUtils.getOsVersion();
        String appVersion = AppConfig.appVersion;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager instance = AccountManager.getInstance(AppUtils.getContext());
        String accid = null;
        LoginInfo loginInfo = instance.getLoginInfo(AppUtils.getContext());
        if (instance.isLogin()) {
            accid = loginInfo.getAccid();
        }
        RetrofitFactory.create(ApiService.class)
                       .getDfhTitleDetail(allDfhUrl,
                           accid,
                           BonusInteractor.getInstance().getKey(),
                           key,
                           endid,
                           imei,
                           appKey,
                           classTitle,
                           classTitleSub,
                           qid,
                           appTypeId,
                           oaid,
                           osVersion,
                           appVersion,
                           androidId)
                       .subscribeOn(ExecutorHolder.getExecutor())
                       .map(new Func1<GetDFHTitleDetailResponse, GetDFHTitleDetailResponse>() {
                           @Override
                           public GetDFHTitleDetailResponse call(GetDFHTitleDetailResponse getDFHTitleDetailResponse) {
                               boolean errored = subscriber.handleResponse(getDFHTitleDetailResponse);
                               subscriber.setResponseHandled(errored);
                               return getDFHTitleDetailResponse;
                           }
                       })
                       .unsubscribeOn(Schedulers.newThread())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(subscriber);
    }
}

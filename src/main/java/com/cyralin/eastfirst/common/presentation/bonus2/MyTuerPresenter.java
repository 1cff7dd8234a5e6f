/*
 * Loads a paged list of apprentice accounts for the current user and feeds it to a MyTuerView.
 * refresh requests page "0", rebuilds the header and resets the list, while loadNextPage appends
 * the page held in page and advances it on success. Both go through requestTuerList, which runs
 * the Retrofit call on the IO scheduler and delivers results on the main thread. Each subscriber
 * keeps the reply from onNext and does all processing in onCompleted, where a page with fewer than
 * 20 entries is reported as the last one.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.text.TextUtils;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomResponce;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerListResponse;
import com.cyralin.eastfirst.common.view.view.MyTuerView;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTuerPresenter {

    /**
     * Accumulates entries across pages; the same instance goes to the view on every load, and
     * refresh clears it when its reply completes, even if that reply is a failure.
     */
    private final List<MyTuerInfo> tuerList = new ArrayList<>();
    private MyTuerView view;
    /**
     * Next page number to request; refresh sets it to 1, and loadNextPage increments it only after
     * a successful page, so a failed page is asked for again next time.
     */
    private int page;

    public MyTuerPresenter(MyTuerView view) {
        this.view = view;
    }

    public void loadNextPage() {
        // Example: after refresh page is 1, so this asks for "1"; a reply with 20 entries tells
        // the view more may follow and moves page to 2.
        requestTuerList(String.valueOf(page), new SimpleSubscriber<MyTuerListResponse>() {
            private MyTuerListResponse listResponse;

            @Override
            public void onNext(MyTuerListResponse t) {
                setResponse(t);
            }

            public void setResponse(MyTuerListResponse response) {
                this.listResponse = response;
            }

            @Override
            public void onCompleted() {
                // A missing reply, a status other than "true" or missing data counts as failure;
                // the false argument separates it from refresh's failures, which pass true.
                if (listResponse == null || !"true".equals(listResponse.getStatus()) || listResponse.getData() == null) {
                    view.onLoadFailed(false);
                    return;
                }
                List<MyTuerInfo> smallTuerList = listResponse.getData().getTuerlist();
                if (smallTuerList != null) {
                    int incrementCount = smallTuerList.size();
                    tuerList.addAll(smallTuerList);
                    // Fewer than 20 new entries, the page size sent in requestTuerList, marks the
                    // last page.
                    view.onTuersLoaded(tuerList, incrementCount < 20, false);
                    ++page;
                } else {
                    view.onLoadFailed(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadFailed(false);
            }
        });
    }

    public void refresh() {
        page = 1;
        // page is set before the request, so a loadNextPage issued while this is in flight already
        // asks for page 1.
        requestTuerList("0", new SimpleSubscriber<MyTuerListResponse>() {
            private MyTuerListResponse listResponse;

            @Override
            public void onNext(MyTuerListResponse t) {
                setResponse(t);
            }

            public void setResponse(MyTuerListResponse response) {
                this.listResponse = response;
            }

            @Override
            public void onCompleted() {
                tuerList.clear();
                if (listResponse == null || !"true".equals(listResponse.getStatus()) || listResponse.getData() == null) {
                    view.onLoadFailed(true);
                    return;
                }
                MyTuerListResponse.Data data = listResponse.getData();
                // The header is bound before the empty check, so it is set even when the list
                // turns out empty.
                boolean masterExists = bindHeaderInfo(data);

                List<MyTuerInfo> smallTuerList = data.getTuerlist();
                // The list is shown when there is a usable master or at least one entry, and
                // showEmpty only when both are missing; a master with no entries yields an empty
                // list marked as the last page.
                if (masterExists || (smallTuerList != null && !smallTuerList.isEmpty())) {
                    int incrementCount;
                    if (smallTuerList != null) {
                        incrementCount = smallTuerList.size();
                    } else {
                        smallTuerList = new ArrayList<>();
                        incrementCount = 0;
                    }
                    tuerList.addAll(smallTuerList);
                    view.onTuersLoaded(tuerList, incrementCount < 20, true);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadFailed(true);
            }
        });
    }

    /**
     * Returns whether a usable master exists: the list must be non-empty and its first entry's
     * accid neither empty nor "0"; otherwise the header gets null for the master.
     */
    private boolean bindHeaderInfo(MyTuerListResponse.Data data) {
        boolean masterExists;
        // 师傅用户信息
        List<MasterInfo> masterInfoList = data.getMaster();
        masterExists = masterInfoList != null && !masterInfoList.isEmpty();

        // 如果id是空,那么这个对象不能显示,置为空
        if (masterExists) {
            String masterId = masterInfoList.get(0).getAccid();
            masterExists = !TextUtils.isEmpty(masterId) && !"0".equals(masterId);
        }


        String history = data.getHistory();
        String today = data.getToday();
        String yestoday = data.getYestoday();
        String app_nums = data.getApp_nums();
        String base64Content = data.getHtml_base64ed();

        // 催和唤醒话术
        saveSmsMessage(data.getUrge_sms(), "URGE_SMS", "@#");
        saveSmsMessage(data.getWakeup_sms(), "WAKE_UP_SMS", "@#");

        MyTuerHeaderInfo headerInfo = new MyTuerHeaderInfo(
                masterExists ? masterInfoList.get(0) : null, history, today,
                yestoday, app_nums, base64Content);
        view.setHeaderInfo(headerInfo);
        return masterExists;
    }

    /**
     * accId falls back to "0" for guests, date is today as yyyyMMdd in the device's default time
     * zone, and the page size is fixed at 20.
     */
    public void requestTuerList(String page, Subscriber<MyTuerListResponse> subscriber) {
        String accId = SystemInfoUtils.isLogin() ? SystemInfoUtils.getAccid() : "0";
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String pageSize = String.valueOf(20);
        String pOs = SystemInfoUtils.getPos();
        String androidId = SystemInfoUtils.getAndroidId();
        String qid = SystemInfoUtils.getQid();
        String imei = SystemInfoUtils.getImei();
        String phoneModel = SystemInfoUtils.getPhoneModel();
        String softId = SystemInfoUtils.getSoftId();

        // The request runs on the IO scheduler and the subscriber's callbacks on the main thread,
        // which is why they can call the view directly.
        RetrofitFactory
                .createApi(ApiService.class)
                .fetchApprenticeList(ApiUrls.myApprenticeListUrl ,accId, date, page, pageSize, pOs, androidId, qid, imei, phoneModel, softId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 保存短信提示话术
     */
    private void saveSmsMessage(FriendsBottomResponce.SmsBean bean, String key, String separator) {
        // Does nothing when the bean or its message list is missing or empty, leaving any
        // previously stored text in place.
        if (bean != null) {
            if (bean.getMsg() != null && bean.getMsg().size() > 0) {
                String message = "";
                // Joins the messages with the separator and none after the last, e.g.
                // ["a","b","c"] with "@#" gives "a@#b@#c".
                for (int i = 0; i < bean.getMsg().size(); i++) {
                    if (i == bean.getMsg().size() - 1) {
                        message = message + bean.getMsg().get(i);
                    } else {
                        message = message + bean.getMsg().get(i) + separator;
                    }
                }
                NewsPreferences.putString(AppUtils.getContext(), key, message);
                // The bean's URL is stored beside the text under the key plus "_URL".
                NewsPreferences.putString(AppUtils.getContext(), key + "_URL", bean.getUrl());
            }
        }
    }

}

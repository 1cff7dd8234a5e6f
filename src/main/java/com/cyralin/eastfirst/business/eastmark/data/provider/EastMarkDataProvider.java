/*
 * Issues seven server calls through Retrofit and RxJava: a news list, account info, a category
 * list, sync, stick, a recommended list and a subscribed list. Each public method hands off to a
 * private one that gathers session, device and account values at call time, runs the request on an
 * io thread and delivers callbacks on the main thread. An inner Subscriber keeps the last onNext
 * value; in onCompleted, a status of 0 while that endpoint's instance counter is still 0 makes it
 * refresh the session via BonusInteractor and reissue the request, and otherwise the value,
 * possibly null, goes to onSuccess. Errors end in onFailure.
 */
package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.eastmark.data.model.EastCentreType;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentre;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The seven retry counters live on the instance and nothing here lowers them, so a new provider
 * per request allows one refresh per request, while a long-lived provider allows one refresh per
 * endpoint over its whole life.
 */
public class EastMarkDataProvider {

    /**
     * One Gson instance shared by parseInfo, parseEastInfo and parseType, which turn the raw JSON
     * text of the three string-based calls into model objects.
     */
    Gson gson = new Gson();
    // 获取东方号信息至多补充一次
    private int mRetryCount2Users = 0;
    // 获取新闻至多补充一次
    private int mRetryCount2News = 0;
    // 获取分类至多补充一次
    private int mRetryCount2Types = 0;
    // 同步东方号至多补充一次
    private int mRetryCount2Sync = 0;
    // 置顶东方号至多补充一次
    private int mRetryCount2Stick = 0;
    // 推荐东方号至多补充一次
    private int mRetryCount2Recommend = 0;
    // 已订阅东方号至多补充一次
    private int mRetryCount2Subscribed = 0;

    /**
     * 获取东方号新闻列表
     */
    public void eastMarkCentre(Context context, String authorid, String authorname, String startcol, String type, String newsnum, BaseSubscriber<EastMarkCentre> subscriber) {
        eastMarkFromServer(context, authorid, authorname, startcol, type, newsnum, subscriber);
    }

    /**
     * 获取东方号新闻列表，authorid 和 type 传空字符串
     */
    public void eastMarkCentre(Context context, String authorname, String startcol, String newsnum, BaseSubscriber<EastMarkCentre> subscriber) {
        // newsnum is passed through as given, so a null or empty value still falls back to 20
        // inside eastMarkFromServer.
        eastMarkFromServer(context, "", authorname, startcol, "", newsnum, subscriber);
    }

    /**
     * Builds the inner Subscriber and the query values for one news-list call; the same method is
     * re-entered with identical arguments after a session refresh, so each pass reads the values
     * afresh, including the new session id.
     */
    private void eastMarkFromServer(final Context context, final String authorid, final String authorname, final String startcol, final String type,
                                    final String newsnum, final BaseSubscriber<EastMarkCentre> subscriber) {
        // String API: the body arrives as raw text and is mapped to EastMarkCentre by parseInfo,
        // not by a converter.
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber<String> mSubscriber = new Subscriber<String>() {
            // Holds the last parsed body; stays null if onNext never fires or parsing fails, and
            // in that case onCompleted hands null to onSuccess.
            EastMarkCentre response;

            @Override
            public void onNext(String responseStr) {
                // Because of observeOn, this parse runs on the main thread.
                response = parseInfo(responseStr);
            }

            // The decision waits for the stream to end. This call checks getStatus, while the
            // other six check getKeystatus. Example: the first response has status 0 and the
            // counter is 0, so the session is refreshed and the request repeated; if the repeat
            // also returns 0, the counter is now 1, so that second response goes to onSuccess
            // unchanged.
            @Override
            public void onCompleted() {
                // 状态为 0 时先刷新会话再重新请求
                if (response != null && response.getStatus() == 0 && mRetryCount2News < 1) {
                    // Captures this subscriber so a failed refresh is routed through its onError,
                    // which ends in the caller's onFailure.
                    final Subscriber<String> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Repeats the whole request with the original arguments and the
                            // caller's subscriber; the caller never sees the status-0 response,
                            // only the repeat's result.
                            eastMarkFromServer(context, authorid, authorname, startcol, type, newsnum, subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    // Raised right after refreshSession is called, not inside its callback; later
                    // news requests on this instance skip the refresh even when they too get
                    // status 0.
                    mRetryCount2News++;// 超过一次则不再补充
                } else {
                    // Also reached with a null response, so callers must handle a null success
                    // value.
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and stream errors bypass the retry check and go straight to the caller.
                subscriber.onFailure(e);
            }
        };
        // Read at call time, so a repeat after refreshSession sends the refreshed session id.
        String sessionId = BonusInteractor.getInstance().getSessionId();
        String imei = SystemUtils.getImei(context);
        String markStr = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        // qid comes from stored preferences with a null default here, while sync, stick, recommend
        // and subscribed read AppState.qid instead.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(context);
        // Plain concatenation with no separator: if getOsVersion returned 9, this would be
        // Android9.
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String imei2 = SystemUtils.getAndroidId(context);
        // A logged-out user is sent as account id 0.
        String accid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0";
        // Example: null or empty newsnum sends 20; newsnum 10 is sent unchanged.
        String newsCount = TextUtils.isEmpty(newsnum) ? "20" : newsnum;
        // Network work runs on an io thread, unsubscription on a new thread, and every callback on
        // the Android main thread, so the subscriber can touch views directly.
        apiService.getEastMarkNews(ApiUrls.dfhNewsUrl, accid, authorid, authorname, startcol, type,
                sessionId, newsCount, imei, markStr, secondaryTab, secondarySubTab, qid, appTypeId,
                deviceToken, eastVersion, deviceCode, imei2)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * Returns null instead of throwing when the body does not map to EastMarkCentre, after
     * printing the stack trace; Gson also yields null for a null or empty body.
     */
    private EastMarkCentre parseInfo(String responseStr) {
        EastMarkCentre centre = null;
        try {
            centre = gson.fromJson(responseStr, EastMarkCentre.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return centre;
    }

    /**
     * 获取东方号基本信息
     */
    public void eastMarkInfo(Context context, String dfhid, BaseSubscriber<EastMarkCentreInfo> subscriber) {
        eastMarkInfoFromServer(context, dfhid, subscriber);
    }

    /**
     * Same flow as eastMarkFromServer, but for account info: it checks keystatus and takes the
     * account id from AccountManager rather than SystemInfoUtils.
     */
    private void eastMarkInfoFromServer(final Context context, final String dfhid, final BaseSubscriber<EastMarkCentreInfo> subscriber) {
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber<String> mSubscriber = new Subscriber<String>() {
            EastMarkCentreInfo response;

            @Override
            public void onNext(String responseStr) {
                response = parseEastInfo(responseStr);
            }

            @Override
            public void onCompleted() {
                // Comparing the counter with 0 matches the < 1 used elsewhere, since the counter
                // only ever grows from 0.
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Users == 0) {
                    final Subscriber<String> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // The repeat passes the application context from AppUtils instead of
                            // the context given to this call, so device values on the second pass
                            // are read from that context.
                            eastMarkInfoFromServer(AppUtils.getContext(), dfhid, subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    // Shared by every info request on this instance, so only the first keystatus-0
                    // response in its lifetime leads to a refresh.
                    mRetryCount2Users++;// 超过一次则不再补充
                } else {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };

        String sessionId = BonusInteractor.getInstance().getSessionId();
        String imei = SystemUtils.getImei(context);
        String markStr = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(context);
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String imei2 = SystemUtils.getAndroidId(context);
        LoginInfo info = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        // Sends the real account id only when AccountManager reports online and also returns login
        // info; otherwise 0. Example: online but with no stored info still sends 0.
        String accid = (AccountManager.getInstance(context).isOnLine() && info != null) ? info.getAccid() : "0";
        apiService.getEastMarkInfo(ApiUrls.dfhUserUrl, accid, dfhid, sessionId, imei, markStr, secondaryTab,
                secondarySubTab, qid, appTypeId, deviceToken, eastVersion, deviceCode, imei2)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * Same null-on-failure behaviour as parseInfo, for EastMarkCentreInfo.
     */
    private EastMarkCentreInfo parseEastInfo(String responseStr) {
        EastMarkCentreInfo centreInfo = null;
        try {
            centreInfo = gson.fromJson(responseStr, EastMarkCentreInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return centreInfo;
    }

    /**
     * 获取东方号分类列表
     */
    public void eastMarkType(Context context, String dfhid, String authorname, BaseSubscriber<EastCentreType> subscriber) {
        eastMarkTypeFromServer(context, dfhid, authorname, subscriber);
    }

    /**
     * Category-list request; same refresh-once flow on keystatus, with its own counter
     * mRetryCount2Types.
     */
    private void eastMarkTypeFromServer(final Context context, final String dfhid, final String authorname, final BaseSubscriber<EastCentreType> subscriber) {
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Subscriber<String> mSubscriber = new Subscriber<String>() {
            EastCentreType response;

            @Override
            public void onNext(String responseStr) {
                response = parseType(responseStr);
            }

            @Override
            public void onCompleted() {
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Types < 1) {
                    final Subscriber<String> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Re-entry resends the same dfhid and authorname along with a fresh
                            // session id.
                            eastMarkTypeFromServer(context, dfhid, authorname, subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    mRetryCount2Types++;// 超过一次则不再补充
                } else {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String sessionId = BonusInteractor.getInstance().getSessionId();
        String imei = SystemUtils.getImei(context);
        String markStr = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(context);
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String deviceCode = UrlUtils.getDeviceCode(context);
        String imei2 = SystemUtils.getAndroidId(context);
        // Same logged-out fallback to 0 as the news list.
        String accid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0";
        apiService.getEastMarkTypes(ApiUrls.dfhNewsTypesUrl, accid, dfhid, authorname, sessionId, imei, markStr,
                secondaryTab, secondarySubTab, qid, appTypeId, deviceToken, eastVersion, deviceCode, imei2)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * Same null-on-failure behaviour as parseInfo, for EastCentreType.
     */
    private EastCentreType parseType(String responseStr) {
        EastCentreType type = null;
        try {
            type = gson.fromJson(responseStr, EastCentreType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 同步东方号
     */
    public void syncEastMark(BaseSubscriber<EastMarkSub> subscriber) {
        doSyncEastMark(subscriber);
    }

    /**
     * Unlike the three calls above, this one uses RetrofitFactory.createApi, so EastMarkSub
     * objects arrive in onNext directly and there is no Gson parse step in this class.
     */
    private void doSyncEastMark(final BaseSubscriber<EastMarkSub> subscriber) {
        Subscriber<EastMarkSub> mSubscriber = new Subscriber<EastMarkSub>() {
            EastMarkSub response;

            @Override
            public void onNext(EastMarkSub sub) {
                response = sub;
            }

            @Override
            public void onCompleted() {
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Sync < 1) {
                    final Subscriber<EastMarkSub> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Repeats through the public syncEastMark, which re-enters
                            // doSyncEastMark with the same caller subscriber.
                            syncEastMark(subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    // Once raised, later sync calls on this instance deliver keystatus-0 responses
                    // to onSuccess without a refresh.
                    mRetryCount2Sync++;// 超过一次则不再补充
                } else {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.syncDfhUrl;
        ContextHolder mContextHolder = ContextHolder.getInstance();
        // imei is read from the ContextHolder context, while deviceToken and imei2 below use
        // AppUtils' context.
        String imei = SystemUtils.getImei(mContextHolder.getContext());
        String sessionId = BonusInteractor.getInstance().getSessionId();
        String markget = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        // qid is taken from AppState here, not from preferences as in the three fetch calls.
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        // appVer is sent as an extra value that the three fetch calls do not send.
        String appSoure = AppConfig.appVer;
        String imei2 = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager mAccountManager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo currentLoginInfo = mAccountManager.getCurrentLoginInfo(AppUtils.getContext());
        // When offline, the account id is an empty string here, not 0 as in the fetch calls.
        String accid = mAccountManager.isOnLine() ? currentLoginInfo.getAccid() : "";
        // Every argument is a String, so the compiler cannot catch a swap: the order must match
        // ApiService.syncEastMark exactly.
        RetrofitFactory.createApi(ApiService.class).syncEastMark(url, accid, sessionId, secondaryTab, secondarySubTab, imei, qid, appTypeId, deviceToken, eastVersion, appSoure, imei2, markget)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 置顶东方号
     */
    public void stickEastMark(String dfhid, String zdflag, BaseSubscriber<EastMarkSub> subscriber) {
        doStickEastMark(dfhid, zdflag, subscriber);
    }

    /**
     * Sends dfhid and zdflag as given; when a refresh leads to a repeat, the same pair is sent
     * again, so the server receives this stick request twice.
     */
    private void doStickEastMark(final String dfhid, final String zdflag, final BaseSubscriber<EastMarkSub> subscriber) {
        Subscriber<EastMarkSub> mSubscriber = new Subscriber<EastMarkSub>() {
            EastMarkSub response;

            @Override
            public void onNext(EastMarkSub sub) {
                response = sub;
            }

            @Override
            public void onCompleted() {
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Stick < 1) {
                    final Subscriber<EastMarkSub> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Repeats through the public stickEastMark with the same dfhid and
                            // zdflag.
                            stickEastMark(dfhid, zdflag, subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    // After this first refresh, later stick calls on this instance go straight to
                    // onSuccess whatever their keystatus.
                    mRetryCount2Stick++;// 超过一次则不再补充
                } else {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.zdDfhUrl;
        ContextHolder mContextHolder = ContextHolder.getInstance();
        String imei = SystemUtils.getImei(mContextHolder.getContext());
        String sessionId = BonusInteractor.getInstance().getSessionId();
        String markget = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String appSoure = AppConfig.appVer;
        String imei2 = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager mAccountManager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo currentLoginInfo = mAccountManager.getCurrentLoginInfo(AppUtils.getContext());
        String accid = mAccountManager.isOnLine() ? currentLoginInfo.getAccid() : "";
        // The argument order differs from the public method's: dfhid comes before accid, and
        // zdflag comes after sessionId.
        RetrofitFactory.createApi(ApiService.class).stickEastMark(url, dfhid, accid, sessionId, zdflag, secondaryTab, secondarySubTab, imei, qid, appTypeId, deviceToken, eastVersion, appSoure, imei2, markget)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取推荐东方号
     */
    public void loadRecommedEastMark(BaseSubscriber<GetAllDFHOfUserResponse> subscriber) {
        doLoadRecommendEastMark(subscriber);
    }

    /**
     * Recommended-list request; same refresh-once flow on keystatus, with its own counter
     * mRetryCount2Recommend.
     */
    private void doLoadRecommendEastMark(final BaseSubscriber<GetAllDFHOfUserResponse> subscriber) {
        Subscriber<GetAllDFHOfUserResponse> mSubscriber = new Subscriber<GetAllDFHOfUserResponse>() {
            GetAllDFHOfUserResponse response;

            @Override
            public void onNext(GetAllDFHOfUserResponse responseStr) {
                response = responseStr;
            }

            @Override
            public void onCompleted() {
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Recommend < 1) {
                    final Subscriber<GetAllDFHOfUserResponse> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Repeats through the public loadRecommedEastMark, which re-enters
                            // doLoadRecommendEastMark.
                            loadRecommedEastMark(subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    mRetryCount2Recommend++;// 超过一次则不再补充
                } else {
                    // A null response, from an empty stream, also lands here.
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.tjDfhUrl;
        ContextHolder mContextHolder = ContextHolder.getInstance();
        String imei = SystemUtils.getImei(mContextHolder.getContext());
        String sessionId = BonusInteractor.getInstance().getSessionId();
        String markget = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String appSoure = AppConfig.appVer;
        String imei2 = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager mAccountManager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo currentLoginInfo = mAccountManager.getCurrentLoginInfo(AppUtils.getContext());
        // When offline, the account id is empty, matching sync and stick.
        String accid = mAccountManager.isOnLine() ? currentLoginInfo.getAccid() : "";
        // Takes no caller arguments; everything sent comes from app state, device values and the
        // current login.
        RetrofitFactory.createApi(ApiService.class).getRecommendEastMark(url, accid, sessionId, secondaryTab, secondarySubTab, imei, qid, appTypeId, deviceToken, eastVersion, appSoure, imei2, markget)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * 获取已订阅东方号
     */
    public void loadSubscribedEastMark(String startKey, String timestamp, BaseSubscriber<GetAllDFHOfUserResponse> subscriber) {
        doLoadSubscribedEastMark(startKey, timestamp, subscriber);
    }

    /**
     * startKey and timestamp are passed through unchanged with the fixed
     * EastMarkNavigator.pageSize; a repeat after refresh resends the same startKey and timestamp,
     * so the same page is requested again.
     */
    private void doLoadSubscribedEastMark(final String startKey, final String timestamp, final BaseSubscriber<GetAllDFHOfUserResponse> subscriber) {
        Subscriber<GetAllDFHOfUserResponse> mSubscriber = new Subscriber<GetAllDFHOfUserResponse>() {
            GetAllDFHOfUserResponse response;

            @Override
            public void onNext(GetAllDFHOfUserResponse responseStr) {
                response = responseStr;
            }

            @Override
            public void onCompleted() {
                if (response != null && response.getKeystatus() == 0 && mRetryCount2Subscribed < 1) {
                    final Subscriber<GetAllDFHOfUserResponse> mSubscriber = this;
                    BonusInteractor.getInstance().refreshSession(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {
                            // Re-enters through the public method with the original startKey and
                            // timestamp.
                            loadSubscribedEastMark(startKey, timestamp, subscriber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscriber.onError(e);
                        }
                    });
                    // Has its own counter, so a refresh used here does not block one for the other
                    // endpoints.
                    mRetryCount2Subscribed++;// 超过一次则不再补充
                } else {
                    subscriber.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.userAllDfhUrl;
        ContextHolder mContextHolder = ContextHolder.getInstance();
        String imei = SystemUtils.getImei(mContextHolder.getContext());
        String markget = AppState.markStr;
        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String eastVersion = "Android" + SystemUtils.getOsVersion();
        String appSoure = AppConfig.appVer;
        String imei2 = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager mAccountManager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo currentLoginInfo = mAccountManager.getCurrentLoginInfo(AppUtils.getContext());
        String accid = mAccountManager.isOnLine() ? currentLoginInfo.getAccid() : "";
        // As in the other requests, the session id is read at call time, so a repeat after refresh
        // sends the new one.
        String sessionId = BonusInteractor.getInstance().getSessionId();
        // Argument order must match ApiService.getSubscribedEastMark exactly: startKey, page size
        // and timestamp sit between accid and sessionId.
        RetrofitFactory.createApi(ApiService.class).getSubscribedEastMark(url, accid, startKey, EastMarkNavigator.pageSize, timestamp, sessionId, secondaryTab, secondarySubTab, imei, qid, appTypeId, deviceToken, eastVersion, appSoure, imei2, markget)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

}

/*
 * Fetches the wake-up friend list and trigger flag, sends wake-up requests, uploads handled pushes
 * and reads the wake-up configuration over the API service. Most calls build the same set of
 * device and account fields: app state, tab defaults, IMEI, device token, Android id, and the
 * account id when the account manager reports it is online. Four operations keep the reply from
 * onNext and decide in onCompleted. When a reply has keystatus 0, they refresh the token through
 * BonusInteractor once and then reissue the same request. The config fetch and the single and
 * batch wake-ups send one request with no retry.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client for the wake-up-friends endpoints. Each request runs on a worker scheduler and delivers
 * on the scheduler from AndroidSchedulers. The retry counters are per instance. loadFriends and
 * wakeUpFriend reset their counters on each call; the others are never reset, so one instance
 * allows at most one token refresh per operation over its whole life.
 */
public class WakeUpFriendsModel {
    /**
     * Sent as the string "20" in the page-size slot of fetchFriends, so each page requested holds
     * at most this many entries.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Reset by each loadFriends call. Once this reaches 1, a further keystatus 0 reply for that
     * call goes straight to onSuccess with no further refresh.
     */
    private int mRetryCount2Friends = 0;//加载发电号重试的次数
    /**
     * Incremented by doGetWakeUpFlag. getWakeUpFlag does not reset it, so after the first refresh
     * every later keystatus 0 reply on this instance is passed through.
     */
    private int mRetryCount2WakeUpFlag = 0;//获取触发状态重试的次数
    /**
     * Reset to 0 by each wakeUpFriend call, so every call gets its own single token refresh.
     */
    private int mRetryCount2WakeUpFriend = 0;//给指定发电号发起唤醒操作重试的次数
    /**
     * Incremented by doUploadMyWaken and never reset. Once it is 1, later keystatus 0 replies to
     * an upload are dropped without a refresh.
     */
    private int mRetryCount2UploadWaken = 0;//上传已唤醒的发电号信息重试的次数

    /**
     * 加载发电号，每页20个
     *
     * @param pageNum    请求页码
     */
    public void loadFriends(final String pageNum, BaseSubscriber<LoadFriendsResponse> subscriber) {
        // The reset happens here and not in doLoadFriends because the retry path calls
        // doLoadFriends directly and must see the count from the first attempt.
        mRetryCount2Friends = 0;
        doLoadFriends(pageNum, subscriber);
    }

    private void doLoadFriends(final String pageNum, final BaseSubscriber<LoadFriendsResponse> subscriber) {
        // Only the last reply from onNext is kept. If the stream completes with no item, response
        // stays null, the keystatus check fails, and the caller gets onSuccess(null).
        Subscriber<LoadFriendsResponse> resultSubscriber = new Subscriber<LoadFriendsResponse>() {
            LoadFriendsResponse response;

            @Override
            public void onNext(LoadFriendsResponse resp) {
                response = resp;
            }

            @Override
            public void onCompleted() {
                //keystatus 为 0 时重新获取 token 后重试，只重试 1 次
                if (response != null && response.getKeystatus() == 0) {
                    // Example: the first reply has keystatus 0 and the count is 0, so the token is
                    // refreshed, the count becomes 1 and the request is sent again. If the second
                    // reply also has keystatus 0, it reaches onSuccess as it is.
                    if (mRetryCount2Friends >= 1) {
                        subscriber.onSuccess(response);
                        return;
                    }
                    // A failed token refresh goes into this subscriber's onError, so the caller
                    // gets onFailure rather than being left waiting.
                    final Subscriber<LoadFriendsResponse> that = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable th) {
                            that.onError(th);
                        }

                        @Override
                        public void onCompleted() {
                            // Retries with the same page and caller subscriber, keeping the retry
                            // count. The new request reads the token again, so it uses the
                            // refreshed value.
                            doLoadFriends(pageNum, subscriber);
                        }
                    });
                    // The increment follows execute, but the retried reply is delivered on the
                    // main thread. This handler is already running there, so the retried reply
                    // cannot be handled before this line has run.
                    mRetryCount2Friends++;
                    return;
                }
                subscriber.onSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parse errors go to onFailure at once. Only a keystatus 0 reply
                // triggers a token refresh.
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.dfhGetTxlHxUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String extraParam = AppState.extraParam;
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = am.getCurrentLoginInfo(AppUtils.getContext());
        // Stays empty when the account is offline; loginInfo is only read once isOnLine is true.
        String id = "";
        if (am.isOnLine()) {
            id = loginInfo.getAccid();
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        // The request subscribes on the io scheduler, is observed on the main thread and
        // unsubscribes on a new thread, so resultSubscriber and the retry counters are touched
        // only on the main thread.
        api.fetchFriends(url,
                id,
                String.valueOf(PAGE_SIZE),
                pageNum,
                BonusInteractor.getInstance().getToken(),
                screenType,
                tabType,
                imei,
                qid,
                appTypeId,
                deviceToken,
                version,
                appVer,
                androidId,
                extraParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * 从服务器获取唤醒操作的标识位
     */
    public void getWakeUpFlag(final BaseSubscriber<GetWakeUpFlagResponse> subscriber) {
        doGetWakeUpFlag(subscriber);
    }

    /**
     * Same keystatus 0 handling as doLoadFriends. Because the counter is never reset, this
     * instance refreshes the token for the flag at most once in its whole life.
     */
    private void doGetWakeUpFlag(final BaseSubscriber<GetWakeUpFlagResponse> subscriber) {
        Subscriber<GetWakeUpFlagResponse> resultSubscriber = new Subscriber<GetWakeUpFlagResponse>() {
            GetWakeUpFlagResponse response;

            @Override
            public void onNext(GetWakeUpFlagResponse resp) {
                response = resp;
            }

            @Override
            public void onCompleted() {
                //keystatus 为 0 时重新获取 token 后重试，只重试 1 次
                if (response != null && response.getKeystatus() == 0) {
                    if (mRetryCount2WakeUpFlag >= 1) {
                        subscriber.onSuccess(response);
                        return;
                    }
                    final Subscriber<GetWakeUpFlagResponse> that = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable th) {
                            that.onError(th);
                        }

                        @Override
                        public void onCompleted() {
                            // The retry goes through getWakeUpFlag, which does not reset the
                            // counter, so it acts like calling doGetWakeUpFlag directly.
                            getWakeUpFlag(subscriber);
                        }
                    });
                    mRetryCount2WakeUpFlag++;
                    return;
                }
                // Also reached with a null response when the stream completes without an item.
                subscriber.onSuccess(response);

            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };

        String url = ApiUrls.dfhHxFlagUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String extraParam = AppState.extraParam;
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = am.getCurrentLoginInfo(AppUtils.getContext());
        String id = "";
        if (am.isOnLine()) {
            id = loginInfo.getAccid();
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.fetchWakeUpFlag(url,
                id,
                BonusInteractor.getInstance().getToken(),
                screenType,
                tabType,
                imei,
                qid,
                appTypeId,
                deviceToken,
                version,
                appVer,
                androidId,
                extraParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * 给服务器提交一个唤醒操作请求
     */
    public void wakeUpFriend(final BaseSubscriber<EastMarkSub> subscriber) {
        mRetryCount2WakeUpFriend = 0;
        doWakeUpFriend(subscriber);
    }

    /**
     * Sends the account id and nickname to the wake-up URL that doWakeUpSingleFriend also uses,
     * with the same single refresh-and-retry on keystatus 0.
     */
    private void doWakeUpFriend(final BaseSubscriber<EastMarkSub> subscriber) {
        Subscriber<EastMarkSub> resultSubscriber = new Subscriber<EastMarkSub>() {
            EastMarkSub response;

            @Override
            public void onNext(EastMarkSub resp) {
                response = resp;
            }

            @Override
            public void onCompleted() {
                //keystatus 为 0 时重新获取 token 后重试，只重试 1 次
                if (response != null && response.getKeystatus() == 0) {
                    if (mRetryCount2WakeUpFriend >= 1) {
                        subscriber.onSuccess(response);
                        return;
                    }
                    final Subscriber<EastMarkSub> that = this;
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable th) {
                            that.onError(th);
                        }

                        @Override
                        public void onCompleted() {
                            // Calls doWakeUpFriend rather than wakeUpFriend so that the count set
                            // at the first attempt is kept and the retry stops after one refresh.
                            doWakeUpFriend(subscriber);
                        }
                    });
                    mRetryCount2WakeUpFriend++;
                    return;
                }
                subscriber.onSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onFailure(e);
            }
        };
        String url = ApiUrls.dfhHuanxingUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String extraParam = AppState.extraParam;
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        String nickname = "";
        String id = "";
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = am.getCurrentLoginInfo(AppUtils.getContext());
        // When offline, both id and nickname are sent as empty strings.
        if (am.isOnLine()) {
            id = loginInfo.getAccid();
            nickname = loginInfo.getNickname();
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.updateNickname(url,
                id,
                nickname,
                BonusInteractor.getInstance().getToken(),
                screenType,
                tabType,
                imei,
                qid,
                appTypeId,
                deviceToken,
                version,
                appVer,
                androidId,
                extraParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * 从远端服务器获取唤醒操作的配置信息
     */
    public void getWakeUpFriendsConfig(Subscriber<WakeUpFriendsConfigResponse> subscriber) {
        doGetWakeUpFriendsConfig(subscriber);
    }

    /**
     * Sends only the URL, with no account, device or token fields. Events reach the caller's
     * subscriber unchanged, with no keystatus check or retry and no unsubscribeOn scheduler.
     */
    private void doGetWakeUpFriendsConfig(Subscriber<WakeUpFriendsConfigResponse> subscriber) {
        String url = ApiUrls.awakenConfigUrl;
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.fetchWakeUpConfig(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 将已唤醒的推送信息上传服务器
     */
    public void uploadMyWaken(final String pushaccid, final String pushts, final String pushurl) {
        doUploadMyWaken(pushaccid, pushts, pushurl);
    }

    /**
     * uploadMyWaken takes no subscriber, so this subscriber consumes the result. Only a keystatus
     * 0 reply leads to any action: one token refresh followed by a resend of the same three push
     * values.
     */
    private void doUploadMyWaken(final String pushaccid, final String pushts, final String pushurl) {
        Subscriber<EastMarkSub> resultSubscriber = new Subscriber<EastMarkSub>() {
            EastMarkSub response;

            @Override
            public void onNext(EastMarkSub resp) {
                response = resp;
            }

            @Override
            public void onCompleted() {
                //keystatus 为 0 时重新获取 token 后重试，只重试 1 次
                if (response != null && response.getKeystatus() == 0) {
                    // Once one refresh has happened on this instance, a keystatus 0 reply ends the
                    // upload with no resend.
                    if (mRetryCount2UploadWaken >= 1) {
                        return;
                    }
                    // If the refresh fails, the upload is not resent.
                    BonusInteractor.getInstance().execute(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable th) {
                        }

                        @Override
                        public void onCompleted() {
                            doUploadMyWaken(pushaccid, pushts, pushurl);
                        }
                    });
                    mRetryCount2UploadWaken++;
                    return;
                }
            }

            // Request failures stop here and are not passed on anywhere.
            @Override
            public void onError(Throwable e) {
            }
        };
        String url = ApiUrls.djHxPushUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String extraParam = AppState.extraParam;
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = am.getCurrentLoginInfo(AppUtils.getContext());
        String id = "";
        if (am.isOnLine()) {
            id = loginInfo.getAccid();
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.pushNotify(url,
                id,
                pushaccid,
                pushts,
                pushurl,
                BonusInteractor.getInstance().getToken(),
                screenType,
                tabType,
                imei,
                qid,
                appTypeId,
                deviceToken,
                version,
                appVer,
                androidId,
                extraParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
    }

    /**
     * 给单个发电号发起唤醒请求
     */
    public void doWakeUpSingleFriend(String friendAccId, String requestAccId) {
        // A one-shot request sending this account's id and nickname together with the target and
        // requester ids. Its reply goes to an empty SimpleSubscriber, with no keystatus check or
        // retry.
        String url = ApiUrls.dfhHuanxingUrl;
        String imei = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String extraParam = AppState.extraParam;
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String qid = AppState.qid;
        String appTypeId = AppConfig.appTypeId;
        String deviceToken = SystemUtils.getDeviceToken(AppUtils.getContext());
        String version = "Android" + SystemUtils.getOsVersion();
        String appVer = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(AppUtils.getContext());
        String selfNickName = "";
        String selfAccId = "";
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = am.getCurrentLoginInfo(AppUtils.getContext());
        // When offline, selfAccId and selfNickName go out as empty strings.
        if (am.isOnLine()) {
            selfAccId = loginInfo.getAccid();
            selfNickName = loginInfo.getNickname();
        }
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        api.searchDfhByAccount(url,
                selfAccId,
                friendAccId,
                requestAccId,
                selfNickName,
                BonusInteractor.getInstance().getToken(),
                screenType,
                tabType,
                imei,
                qid,
                appTypeId,
                deviceToken,
                version,
                appVer,
                androidId,
                extraParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<>());
    }

    /**
     * 给多个发电号发起唤醒请求
     */
    public void doWakeUpBatchFriends(String friendAccIds, String requestAccId) {
        // Builds its identity from SystemInfoUtils rather than AccountManager. The user id
        // defaults to "0", not an empty string, when no user is logged in.
        String url = ApiUrls.hxFriendUrl;
        String userId = "0";
        if (SystemInfoUtils.isUserLoggedIn()) {
            userId = SystemInfoUtils.getUserId();
        }
        String deviceId = SystemInfoUtils.getDeviceId();
        String savedQid = SystemInfoUtils.getSavedQid();
        String deviceAndroidId = SystemInfoUtils.getDeviceAndroidId();
        String appChannelCode = SystemInfoUtils.getAppChannelCode();
        String deviceUuid = SystemInfoUtils.getDeviceUuid();
        String screenType = TabDefaults.secondaryTab;
        String tabType = TabDefaults.secondarySubTab;
        String osVersion = SystemInfoUtils.getOsVersion();
        String appTag = SystemInfoUtils.getAppTag();
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        BonusInteractor.getInstance().getToken();
        // friendAccIds is sent as one string. The reply is consumed by an empty SimpleSubscriber
        // with no retry.
        api.addHxFriend(url,
                userId,
                friendAccIds,
                requestAccId,
                deviceId,
                savedQid,
                deviceAndroidId,
                appChannelCode,
                deviceUuid,
                tabType,
                screenType,
                osVersion,
                appTag)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<>());
    }
}

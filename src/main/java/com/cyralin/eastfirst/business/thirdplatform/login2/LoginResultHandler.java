/*
 * Performs the server-side login for a third-party account and, on success, stores the account and
 * refreshes dependent app state. login posts the profile and device details to the login endpoint
 * on an IO thread and handles the reply on the main thread. Code 0 runs onLoginSuccess before
 * notifying the listener, so the account is saved by the time onSuccess fires. Any other code is
 * passed to the listener and followed by a logout. onLoginSuccess turns the returned user entries
 * into an AccountInfo, saves it through AccountManager and then starts the follow-up requests.
 */
package com.cyralin.eastfirst.business.thirdplatform.login2;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.favorite.model.FavoriteLoader;
import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.api.NoopListener;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountInfoUploader;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.BonusHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginRequestBuilder;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.BandMobAndLoginModel;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录结果处理器
 */
public class LoginResultHandler {

    private Context context;
    /**
     * Passed as the code argument of saveAccountWithCode; it is fixed at 0 for every save made
     * here.
     */
    private final int stage = 0;

    public LoginResultHandler(){
        // Taken from AppUtils at construction and reused for the AccountManager and preference
        // calls in onLoginSuccess.
        context = AppUtils.getContext();
    }

    public void login(final String thirdLoginName, final int platform, String nickname, String figureurl, final int osex, final String unionid, final LoginListener listener){
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((LoginResponseInfo) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Transport failures map to code -1 with an empty message; the thrown
                    // exception is not passed on.
                    listener.onError(platform, -1, "");
                }
            }

            public void handleResponse(LoginResponseInfo loginResponseInfo){
                // A null response is ignored: neither the listener nor the event log hears about
                // it.
                if (loginResponseInfo != null) {
                    if (loginResponseInfo.getCode() == 0) {
                        onLoginSuccess(loginResponseInfo, platform);
                        if (listener != null) {
                            // Success is signalled with a null argument.
                            listener.onSuccess(null);
                        }
                        LogReporter.reportEvent("LOGINE_IN", "success", AppUtils.getString4(R.string.login_success));
                    } else {
                        if (listener != null) {
                            listener.onError(platform, loginResponseInfo.getCode(),loginResponseInfo.getMsg());
                        }
                        LogReporter.reportEvent("LOGINE_IN", "fail", loginResponseInfo.getCode() + "");
                        // A rejected login logs the account out with code 12, after the listener
                        // and the event report have run.
                        AccountManager.getInstance(AppUtils.getContext()).logout(
                                AppUtils.getContext(), 12);
                    }
                }
            }

        };
        RetrofitFactory.create(ApiService.class)
                .loginWithOtherAccount(UrlConfig.loginWithOtherAccountUrl, platform + "",thirdLoginName,
                        unionid, nickname, figureurl, osex + "", SystemInfoUtils.getAppVersion(), SystemInfoUtils.getChannel(),
                        SystemInfoUtils.getOsVersion(), TabDefaults.clientSource, AppConfig.clientVersion, SystemInfoUtils.getDeviceId(),
                        SystemInfoUtils.getImei(), SystemInfoUtils.getMac(), SystemInfoUtils.getAndroidId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        SubscriptionManager.getInstance().add(subscriber);

    }

    /**
     * 解析登录返回后数据并保存
     */
    private void onLoginSuccess(LoginResponseInfo loginResponseInfo, int platform) {
        // Nothing is stored when the response has no data or an empty user list, yet the caller
        // still reports success to the listener.
        if (loginResponseInfo.getData() == null ||
                loginResponseInfo.getData().getUserinfo() == null ||
                loginResponseInfo.getData().getUserinfo().size() == 0) {
            return;
        }

        List<LoginResponseInfo.Data.Userinfo> userinfo = loginResponseInfo.getData().getUserinfo();
        Map<Integer, LoginInfo> accinfoMap = new HashMap<>();

        // Overwritten on each loop pass, so the AccountInfo gets the accid and login name of the
        // last user entry; with entries A then B, B's values are saved.
        String accid = "";
        String account = "";
        for (LoginResponseInfo.Data.Userinfo data : userinfo) {
            accid = data.getAccid();
            account = data.getLoginName();
            // Each numeric field defaults to 0 and stays 0 when its string is empty or does not
            // parse; for example a sex of "x" logs a stack trace and keeps 0.
            int sex = 0;
            int otherType = 0;
            long logincnt = 0;
            float bonus = 0f;
            int type = 0;

            if (!TextUtils.isEmpty(data.getSex())) {
                try {
                    sex = Integer.valueOf(data.getSex());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data.getOthertype())) {
                try {
                    otherType = Integer.valueOf(data.getOthertype());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data.getLogincnt())) {
                try {
                    logincnt = Long.valueOf(data.getLogincnt());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data.getUsertype())) {
                try {
                    type = Integer.valueOf(data.getUsertype());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(data.getBonus())) {
                try {
                    bonus = Float.valueOf(data.getBonus());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            LoginInfo baseinfo = new LoginInfo();
            baseinfo.setNickname(data.getNickname());
            baseinfo.setFigureurl(data.getFigureurl());
            baseinfo.setAccid(data.getAccid());
            baseinfo.setAccount(data.getLoginName());
            baseinfo.setSex(sex);
            baseinfo.setEmail(data.getEmail());
            // The platform stored for each entry comes from the entry's othertype, not from the
            // platform argument.
            baseinfo.setPlatform(otherType);
            baseinfo.setRegDate(data.getBinddate());
            baseinfo.setBonus(bonus);
            baseinfo.setRemPwd(false);
            baseinfo.setLogincnt(logincnt);

            // Entries are keyed by usertype, so two entries with the same usertype leave only the
            // later one in the map; an unparsable usertype lands under key 0.
            accinfoMap.put(type,baseinfo);

        }

        // The platform argument is what AccountInfo receives here, alongside the map built above.
        AccountInfo accountInfo = new AccountInfo(accinfoMap, true,platform);
        accountInfo.setAccid(accid);
        accountInfo.setAccount(account);
        accountInfo.setNeedAutoLogin(true);
        accountInfo.setDfhinfo(loginResponseInfo.getData().getDfhinfo());
        accountInfo.setOnLine(true);

        // The account is saved before the calls below that read getCurrentLoginInfo, so those
        // calls run after the new account is stored.
        AccountManager.getInstance(context).saveAccountWithCode(context, accountInfo, stage);
        AccountManager.getInstance(context).pollBlackList();

        final String accidValue = accid;
        // Favorites work runs on a plain background thread: the DAO first switches to the new
        // accid, then two fetches for that accid differ only in their third argument.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FavoritesDao.getInstance(AppUtils.getContext()).switchAccount(accidValue);
                // 处理收藏
                new FavoriteLoader().fetchFavorites(accidValue, 100, 1, true, null);
                new FavoriteLoader().fetchFavorites(accidValue, 100, 3, true, null);
            }
        }).start();

        // The remaining calls start follow-up refreshes for the newly logged-in account on the
        // main thread, where onNext is delivered; none of their results are checked here.
        new BonusHelper().requestAutoBonusInfo(context, AccountManager.getInstance(context).getCurrentLoginInfo(context),
                true);
        new LoginRequestBuilder().sendLoginRequest(AccountManager.getInstance(context).getCurrentLoginInfo(context));
        new LiveCenterPresenter().refresh();
        new NoopListener().onDone();
        MessagePoller.getInstance().reset();
        LiveManager.getInstance().refreshLiveStream();
        new BandMobAndLoginModel().getBandAndLoaginFromServer();
        // The invite code upload runs only when a non-empty open_install_invite_code preference is
        // stored.
        if(!TextUtils.isEmpty(NewsPreferences.getString(AppUtils.getContext(),"open_install_invite_code", (String)null))){
            new InviteCodeModel().uploadOpenInstallInviteCode();
        }
        NewsPreferences.putBoolean2(context, "is_firth_login", true);
        // Platform 4 is the value WeChatUserInfoFetcher puts into LoginInfo; only logins with that
        // platform upload the account info for the accid.
        if (4 == platform) {
            new AccountInfoUploader().uploadAccountInfo(context,accid);
        }

    }

}

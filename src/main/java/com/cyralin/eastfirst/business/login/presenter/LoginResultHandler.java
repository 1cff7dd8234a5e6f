/*
 * Performs password login and, on success, saves the account and starts the follow-up work for the
 * new session. login() sends the phone, the encoded password and device details on an IO thread
 * and delivers the result on the main thread. It registers its subscriber with SubscriptionManager
 * so the request can be cancelled. The subscriber maps response codes to messages on the
 * LoginViewContract. On success it calls saveLoginInfo(), which builds an AccountInfo from every
 * returned user record, saves it through AccountManager, and refreshes favorites, bonus, live and
 * message state.
 */
package com.cyralin.eastfirst.business.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.favorite.model.FavoriteLoader;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.business.login.view.LoginViewContract;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.BonusHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LogReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginRequestBuilder;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.BandMobAndLoginModel;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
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

public class LoginResultHandler {

    /**
     * Being final with literal values, these are constant expressions, which the switch in
     * handleResponse needs for its case labels.
     */
    private final int codeParamError = -1;

    private final int codeSuccess = 0;
    private final int codePhoneInvalid = 1;
    private final int codePasswordError = 2;
    private final int codeAccountBound = 4;

    /**
     * May be null. Every use is guarded, so results are then handled with no UI feedback.
     */
    private LoginViewContract presenter;
    private Context context;

    public LoginResultHandler(LoginViewContract presenter) {
        this.presenter = presenter;
        this.context = AppUtils.getContext();
    }

    public void login(String phone, String password, final boolean remberpwd, final boolean isautologin) {

        // Raw Subscriber; onNext casts each item to LoginResponseInfo, so the API call must emit
        // that type.
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object responseInfo) {
                handleResponse((LoginResponseInfo) responseInfo);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                // A transport or parsing error only hides loading and shows the network message.
                // Unlike a rejected login, it does not log the account out.
                if (presenter != null) {
                    presenter.hideLoading();
                    presenter.showError(AppUtils.getString(R.string.recognize_net_error2));
                }
            }

            public void handleResponse(LoginResponseInfo responseInfo) {

                if (responseInfo != null) {
                    if (responseInfo.getCode() == codeSuccess) {
                        // Account data is saved before the presenter hears of success, so its
                        // handlers can already read the new login state from AccountManager.
                        saveLoginInfo(responseInfo, remberpwd, password, isautologin);
                        if (presenter != null) {
                            presenter.onLoginSuccess();
                            presenter.showSuccess(AppUtils.getString(R.string.login_success));
                        }
                        NewsPreferences.putInt(context, "user_login_type", 2);
                        LogReporter.reportEvent("LOGINE_IN", "success", AppUtils.getString(R.string.login_success));
                    } else {
                        switch (responseInfo.getCode()) {
                            // Known codes get local messages. Any other code shows the server's
                            // own msg text; for example, code 3 shows getMsg().
                            case codeParamError:
                                showError(AppUtils.getString(R.string.parameters_error));
                                break;
                            case codePhoneInvalid:
                                showError(AppUtils.getString(R.string.phonenumber_invalid));
                                break;
                            case codePasswordError:
                                showError(AppUtils.getString(R.string.phone_or_password_error));
                                break;
                            case codeAccountBound:
                                showError(AppUtils.getString(R.string.login_account_bind));
                                break;
                            default:
                                showError(responseInfo.getMsg());
                                break;
                        }
                        LogReporter.reportEvent("LOGINE_IN", "fail", responseInfo.getCode() + "");

                        AccountManager accountManager = AccountManager
                                .getInstance(AppUtils.getContext());
                        // Every rejected login logs out through AccountManager, passing 12, so a
                        // failed attempt also ends any session that was already online.
                        accountManager.logout(AppUtils.getContext(), 12);
                    }
                } else {
                    // A null response is treated as a network error, with no logout and no event
                    // report.
                    showError(AppUtils.getString(R.string.recognize_net_error2));
                }
            }

        };

        // The request starts when subscribed. Registering the subscriber afterwards lets
        // SubscriptionManager.unsubscribeAll() stop delivery of a still-pending result.
        RetrofitFactory.createApi(ApiService.class)
                .loginByPassword(UrlConfig.loginWithPwdUrl, phone, SystemUtils.encodeString(password),
                        SystemInfoUtils.getDeviceId(), SystemInfoUtils.getDeviceSerial(),
                        SystemInfoUtils.getSavedQid(), TabDefaults.secondarySubTab,
                        AppConfig.appTypeId, SystemInfoUtils.getDeviceToken(),
                        SystemInfoUtils.getPlatformName(), SystemInfoUtils.getOsVersion(),
                        SystemInfoUtils.getDeviceModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        SubscriptionManager.getInstance().add(subscriber);
    }

    private void saveLoginInfo(LoginResponseInfo responseInfo, final boolean remberpwd, final String password, boolean isautologin) {

        // With no data, or an empty userinfo list, nothing is saved and no follow-up work starts,
        // though the caller still reports success.
        if (responseInfo.getData() != null && responseInfo.getData().getUserinfo() != null
                && responseInfo.getData().getUserinfo().size() != 0) {

            List<LoginResponseInfo.Data.Userinfo> userinfos = responseInfo.getData().getUserinfo();
            // Keyed by usertype, so two records with the same usertype keep only the later one.
            // accid and accouName end up holding the last record's values.
            Map<Integer, LoginInfo> outerAccount = new HashMap<>();
            String accid = "";
            String accouName = "";
            for (LoginResponseInfo.Data.Userinfo userinfo : userinfos) {
                accid = userinfo.getAccid();
                accouName = userinfo.getLoginName();
                int sex = 0;
                int platform = 0;
                long logincnt = 0;
                int usertype = 0;
                float bouns = 0.00f;
                // Each numeric field falls back to 0 when it is empty or unparsable. For example,
                // sex "x" gives 0 and logincnt "12" gives 12, so a bad value never aborts the
                // save.
                if (!TextUtils.isEmpty(userinfo.getSex())) {
                    try {
                        sex = Integer.valueOf((userinfo.getSex()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(userinfo.getOthertype())) {
                    try {
                        platform = Integer.valueOf((userinfo.getOthertype()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(userinfo.getLogincnt())) {
                    try {
                        logincnt = Long.valueOf((userinfo.getLogincnt()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(userinfo.getUsertype())) {
                    try {
                        usertype = Integer.valueOf((userinfo.getUsertype()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(userinfo.getBonus())) {
                    try {
                        bouns = Float.valueOf((userinfo.getBonus()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(userinfo.getNickname());
                loginInfo.setFigureurl(userinfo.getFigureurl());
                loginInfo.setAccid(userinfo.getAccid());
                loginInfo.setAccount(userinfo.getLoginName());
                loginInfo.setSex(sex);
                loginInfo.setEmail(userinfo.getEmail());
                loginInfo.setPlatform(platform);
                loginInfo.setRegDate(userinfo.getBinddate());
                loginInfo.setBonus(bouns);
                loginInfo.setRemPwd(remberpwd);
                loginInfo.setPassword(password);
                loginInfo.setLogincnt(logincnt);
                loginInfo.setAutoLoginToken(responseInfo.getData().getAuto_login_token());
                outerAccount.put(usertype, loginInfo);

            }

            AccountInfo accountInfo = new AccountInfo(outerAccount, true, 1);
            accountInfo.setAccid(accid);
            accountInfo.setAccount(accouName);
            // Marked online and for automatic login whatever the user chose. isautologin only
            // decides which save call is used: a NotifyMsgEntity with code 0 and content
            // "auto_login", or just code 0.
            accountInfo.setNeedAutoLogin(true);
            accountInfo.setOnLine(true);
            accountInfo.setDfhinfo(responseInfo.getData().getDfhinfo());
            if (isautologin) {
                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(0);
                notifyMsgEntity.setContent("auto_login");
                AccountManager.getInstance(context).saveAccount(context, accountInfo, notifyMsgEntity);
            } else {
                AccountManager.getInstance(context).saveAccountWithCode(context, accountInfo, 0);
            }

            AccountManager.getInstance(context).pollBlackList();

            final String finalAccid = accid;
            // Favorites are rebound to the new accid and fetched again on a plain background
            // thread, off the main thread this callback runs on. The two fetches differ only in
            // their third argument.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FavoritesDao.getInstance(AppUtils.getContext()).updateAccount(finalAccid);
                    new FavoriteLoader().fetchFavorites(finalAccid, 100, 1, true, null);
                    new FavoriteLoader().fetchFavorites(finalAccid, 100, 3, true, null);
                }
            }).start();

            BonusHelper bonusHelper = new BonusHelper();
            // Read back from AccountManager after saving, so it reflects the account just stored.
            LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
            boolean input_invite = true;
            bonusHelper.requestAutoBonusInfo(context, loginInfo, input_invite);

            // These refreshers run only after the account is saved, so each acts for the newly
            // logged-in user.
            new LoginRequestBuilder().sendLoginRequest(AccountManager.getInstance(context).getCurrentLoginInfo(context));
            new LiveCenterPresenter().refresh();
            MessagePoller.getInstance().reset();
            LiveManager.getInstance().refreshLiveStream();
            new BandMobAndLoginModel().getBandAndLoaginFromServer();

            //上传OpenInstall邀请码
            if (!TextUtils.isEmpty(NewsPreferences.getString(AppUtils.getContext(), "open_install_invite_code", (String) null))) {
                // Runs only when a non-empty invite code is stored under open_install_invite_code.
                new InviteCodeModel().uploadOpenInstallInviteCode();
            }
            NewsPreferences.putBoolean(context, "is_firth_login", Boolean.valueOf(true));

        }
    }

    /**
     * Hides loading before showing the message. The subscriber's handleResponse calls resolve to
     * this outer method.
     */
    private void showError(String error) {
        if (presenter != null) {
            presenter.hideLoading();
            presenter.showError(error);
        }
    }

}

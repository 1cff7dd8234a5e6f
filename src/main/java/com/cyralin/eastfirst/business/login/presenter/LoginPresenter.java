/*
 * Signs the user back in with a stored account and sign value, then rebuilds the local session
 * from the server's reply. login sends the request with device and app identifiers on an IO thread
 * and handles the reply on the main thread. A reply with code 0 goes to saveLoginInfo, any other
 * code logs the account out, and a null reply or a network error changes nothing. saveLoginInfo
 * turns each returned user record into a LoginInfo keyed by user type and stores the combined
 * AccountInfo through AccountManager. It then starts the favorite, bonus, live, message and
 * invite-code refreshes that follow a sign-in.
 */
package com.cyralin.eastfirst.business.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.favorite.model.FavoriteLoader;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.BonusHelper;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.BandMobAndLoginModel;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenter {

    /**
     * Success code from the server. It is a compile-time constant, which is what lets it serve as
     * the case label in handleLoginResponse.
     */
    private final  int status = 0;

    /**
     * Application context taken at construction, so the presenter holds no activity; saveLoginInfo
     * uses it for account storage and preferences.
     */
    private Context context;

    public LoginPresenter() {
        this.context = AppUtils.getContext();
    }

    /** 自动登录 */
    public void login(String account, String sign){
        // Device id, serial, saved qid, tab, app type, device token, platform name, OS version and
        // model are read when the call is made and sent with the account and sign.
        RetrofitFactory.createApi(ApiService.class)
                .loginByToken(ApiUrls.loginWithTokenUrl,account,sign,SystemInfoUtils.getDeviceId(),SystemInfoUtils.getDeviceSerial(),SystemInfoUtils.getSavedQid(),
                        TabDefaults.secondarySubTab,AppConfig.appTypeId,SystemInfoUtils.getDeviceToken(),SystemInfoUtils.getPlatformName(),SystemInfoUtils.getOsVersion(),SystemInfoUtils.getDeviceModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the reply arrives as Object and is cast to
                        // the login reply type here.
                        handleLoginResponse((LoginResponseInfo) o);
                    }

                    private void handleLoginResponse(LoginResponseInfo o) {
                        // A null reply is ignored: no account is saved and the user is not logged
                        // out.
                        if (o != null) {
                            switch (o.getCode()) {
                                case status:
                                    saveLoginInfo(o);
                                    break;
                                default:
                                    // Any non-zero code ends the stored session by calling logout
                                    // with the fixed argument 12.
                                    AccountManager.getInstance(AppUtils.getContext()).logout(AppUtils.getContext(), 12);
                                    break;
                            }
                        }
                    }
                });
    }

    /** login info save */
    private void saveLoginInfo(LoginResponseInfo o) {
        // Nothing is saved unless the reply carries at least one user record; with an absent or
        // empty list the method returns without touching account state or starting any refresh.
        if (o.getData() != null && o.getData().getUserinfo() != null && o.getData().getUserinfo().size() != 0) {
            List<LoginResponseInfo.Data.Userinfo> userinfos = o.getData().getUserinfo();
            Map<Integer, LoginInfo> infoMap = new HashMap();
            // accid and account are overwritten on every pass, so the values set on AccountInfo
            // come from the last record in the list.
            String accid = "";
            String account = "";
            for (LoginResponseInfo.Data.Userinfo info : userinfos) {
                accid = info.getAccid();
                account = info.getLoginName();
                int sex = 0;
                // Numeric fields arrive as strings; an empty or non-numeric value keeps the
                // default 0, e.g. sex "2" gives 2 while "" or "m" gives 0.
                if (!TextUtils.isEmpty(info.getSex())) {
                    try {
                        sex = Integer.valueOf(info.getSex());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                int platform = 0;
                if (!TextUtils.isEmpty(info.getOthertype())) {
                    try {
                        platform = Integer.valueOf(info.getOthertype());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                int usertype=0;
                long count = 0;
                if (!TextUtils.isEmpty(info.getLogincnt())){
                    try{
                        count = Long.valueOf(info.getLogincnt());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                // usertype becomes the map key, so records with the same type overwrite each other
                // and only the later one survives; types "1", "" and "x" give keys 1 and 0, with
                // the "x" record left at key 0.
                if(!TextUtils.isEmpty(info.getUsertype())){
                    try{
                        usertype = Integer.valueOf(info.getUsertype());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAccid(info.getAccid());
                loginInfo.setAccount(info.getLoginName());
                loginInfo.setNickname(info.getNickname());
                loginInfo.setSex(sex);
                loginInfo.setFigureurl(info.getFigureurl());
                loginInfo.setEmail(info.getEmail());
                loginInfo.setPlatform(platform);
                loginInfo.setRegDate(info.getBinddate());
                loginInfo.setRemPwd(false);
                // Every record gets the same auto-login token, taken from the reply's data rather
                // than from the record itself.
                loginInfo.setAutoLoginToken(o.getData().getAuto_login_token());
                loginInfo.setLogincnt(count);

                infoMap.put(usertype, loginInfo);
            }
            AccountInfo accountInfo = new AccountInfo(infoMap,true,1);
            accountInfo.setAccid(accid);
            accountInfo.setAccount(account);
            accountInfo.setNeedAutoLogin(true);
            // dfhinfo is copied only when present, so an absent value leaves AccountInfo's own
            // default.
            if (o.getData().getDfhinfo() != null) {
                accountInfo.setDfhinfo(o.getData().getDfhinfo());
            }
            accountInfo.setOnLine(true);
            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
            notifyMsgEntity.setCode(0);
            // The entity passed to saveAccount carries code 0 and the content auto_login, marking
            // this save as coming from the token login.
            notifyMsgEntity.setContent("auto_login");
            AccountManager.getInstance(context).saveAccount(context,accountInfo,notifyMsgEntity);
            AccountManager.getInstance(context).pollBlackList();

            // Copied into a final local so the anonymous Runnable can capture it.
            final String threadAccid = accid;
            // Favorites are rebuilt on a separate thread that is not awaited: the local cache for
            // this account is cleared first, then fetchFavorites runs twice with 100 and the
            // values 1 and 3, so the fetched entries are not removed by the clear.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FavoritesDao.getInstance(AppUtils.getContext()).clearFavorites(threadAccid);
                    new FavoriteLoader().fetchFavorites(threadAccid, 100, 1, true, null);
                    new FavoriteLoader().fetchFavorites(threadAccid, 100, 3, true, null);
                }
            }).start();
            BonusHelper bonusHelper = new BonusHelper();
            // Called after saveAccount, so getCurrentLoginInfo is read once the new account has
            // been stored.
            bonusHelper.requestAutoBonusInfo(context,AccountManager.getInstance(context).getCurrentLoginInfo(context),true);
            LiveCenterPresenter mLiveCenterPresenter = new LiveCenterPresenter();
            mLiveCenterPresenter.refresh();
            MessagePoller.getInstance().reset();
            LiveManager.getInstance().refreshLiveStream();
            BandMobAndLoginModel model = new BandMobAndLoginModel();
            model.getBandAndLoaginFromServer();
            String openinstallInviteCode = NewsPreferences.getString(AppUtils.getContext(), "open_install_invite_code", (String) null);
            // The invite code is uploaded only when a non-empty value is stored under the
            // invite-code preference key.
            if (!TextUtils.isEmpty(openinstallInviteCode)) {
                InviteCodeModel inviteCodeModel = new InviteCodeModel();
                inviteCodeModel.uploadOpenInstallInviteCode();
            }
            NewsPreferences.putBoolean(context,"is_firth_login",true);
        }
    }

}

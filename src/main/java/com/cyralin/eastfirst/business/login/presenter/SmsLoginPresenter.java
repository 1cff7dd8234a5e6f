/*
 * Handles phone-number login by SMS code: sendVerifyCode asks the server to text a code, and
 * loginWithSms exchanges the phone number and code for a session. Both send the same device and
 * app identifiers, run on an IO thread and answer on the main thread, mapping the server's numeric
 * result codes to view callbacks and localized toasts. On success saveLoginInfo builds an
 * AccountInfo from the returned user records, stores it through AccountManager and starts the
 * refreshes that follow a sign-in. showSmsError and showLoginError give each failure path one
 * place to notify the view.
 */
package com.cyralin.eastfirst.business.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.favorite.model.FavoriteLoader;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.business.login.bean.LoginResponseInfo;
import com.cyralin.eastfirst.business.login.bean.QuickLoginSmsInfo;
import com.cyralin.eastfirst.business.login.view.QuickLoginView;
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
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：快捷登录
 */
public class SmsLoginPresenter {

    /**
     * Codes -1, 0, 1 and 4 are read in both replies; the 2 and 3 in this group apply only to the
     * login reply.
     */
    private final int codeParamError = -1;//参数错误
    private final int codeSuccess = 0;//成功
    private final int codeInvalidPhone = 1;//无效手机号
    private final int codeVerifyError = 2;//验证码错误
    private final int codeVerifyFailure = 3;//验证码失效
    private final int codeAccountBound = 4;//账号已绑定

    /**
     * These reuse the values 2 and 3 with a different meaning in the send-SMS reply; they can
     * coexist with codeVerifyError and codeVerifyFailure because each switch uses only one of each
     * pair.
     */
    private final int codeNeedSeconds = 2;//短时间内重发短信，返回验证码剩余秒数
    private final int codeOutOfLimit = 3;//发短信次数到达上限

    /**
     * The success branches call the view without a null check, so a view must be present when a
     * success reply arrives; the error helpers skip a null view.
     */
    private QuickLoginView view;

    private Context context;

    public SmsLoginPresenter(final QuickLoginView view) {
        this.view = view;
        context = AppUtils.getContext();
    }

    /** 发短信 */
    public void sendVerifyCode(String phoneNumber){

        // The first argument of the API call is the send-SMS URL constant.
        String signCode = ApiUrls.globalSendMessageUrl;
        RetrofitFactory.createApi(ApiService.class).sendLoginSms(signCode,phoneNumber,SystemInfoUtils.getDeviceId(),SystemInfoUtils.getDeviceSerial(),
                SystemInfoUtils.getSavedQid(), TabDefaults.secondarySubTab, AppConfig.appTypeId,
                SystemInfoUtils.getDeviceToken(), SystemInfoUtils.getPlatformName(),
                SystemInfoUtils.getOsVersion(), SystemInfoUtils.getDeviceModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error and a null reply end in the same generic network-error
                        // toast through showSmsError.
                        showSmsError(AppUtils.getString(R.string.recognize_net_error2));
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSmsResponse((QuickLoginSmsInfo) o);
                    }

                    private void handleSmsResponse(QuickLoginSmsInfo info) {
                        if (info != null) {
                            switch (info.getCode()) {
                                // Code 0 tells the view the code was sent before the confirmation
                                // toast is shown.
                                case codeSuccess:
                                    view.onSmsCodeSent();
                                    view.showToast(AppUtils.getString(R.string.the_verification_code_has_been_sent));
                                    break;
                                case codeParamError:
                                    showSmsError(AppUtils.getString(R.string.parameters_error));
                                    break;
                                case codeOutOfLimit:
                                    showSmsError(AppUtils.getString(R.string.outoflimit));
                                    break;
                                case codeInvalidPhone:
                                    showSmsError(AppUtils.getString(R.string.phonenumber_invalid));
                                    break;
                                case codeAccountBound:
                                    showSmsError(AppUtils.getString(R.string.login_account_bind));
                                    break;
                                // The server will not resend yet and returns the seconds left to
                                // wait; that value starts the view's countdown, e.g. need_seconds
                                // "45" calls startCountdown(45). A missing, empty or non-numeric
                                // value is dropped with no countdown and no toast.
                                case codeNeedSeconds:
                                    if (info.getData() != null && !TextUtils.isEmpty(info.getData().getNeed_seconds())) {
                                        try{
                                            int time = Integer.valueOf(info.getData().getNeed_seconds());
                                            if(view!= null){
                                                view.startCountdown(time);
                                            }
                                        }catch (NumberFormatException ex){
                                        }
                                    }
                                    break;
                                default:
                                    // Codes not listed above show the server's own msg text.
                                    showSmsError(info.getMsg());
                                    break;
                            }


                            // Runs after the switch for every non-null reply that has data,
                            // success or not; only the exact string "1" turns extra verification
                            // on, and any other value, including empty, turns it off, with a click
                            // report in both cases.
                            if (info.getData() != null && view!= null) {
                                String lv2check = info.getData().getLv2check();
                                if (!TextUtils.isEmpty(lv2check)
                                        && "1".equals(lv2check)) {
                                    view.onLevelTwoCheck(true);
                                    ClickLogger.reportClick("", null);
                                } else {
                                    view.onLevelTwoCheck(false);
                                    ClickLogger.reportClick("", null);
                                }
                            }
                        } else {
                            showSmsError(AppUtils.getString(R.string.recognize_net_error2));
                        }
                    }
                });
    }

    public void loginWithSms(String phoneNumber, String code) {
        // Built before the request so the same instance can be both subscribed and registered with
        // SubscriptionManager.
        Subscriber resultSubscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showLoginError(AppUtils.getString(R.string.recognize_net_error2));
            }

            @Override
            public void onNext(Object o) {
                handleLoginResponse((LoginResponseInfo) o);
            }

            private void handleLoginResponse(LoginResponseInfo info) {
                if (info != null) {
                    switch (info.getCode()) {
                        // On success the account is stored first, then the view is told and the
                        // toast shown, and user_login_type is set to 1 last.
                        case codeSuccess:
                            saveLoginInfo(info);
                            view.onLoginSuccess();
                            view.showToast(AppUtils.getString(R.string.login_success));
                            NewsPreferences.putInt(context,"user_login_type",1);
                            break;
                        case codeParamError:
                            showLoginError(AppUtils.getString(R.string.parameters_error));
                            break;
                        case codeAccountBound:
                            showLoginError(AppUtils.getString(R.string.login_account_bind));
                            break;
                        case codeVerifyError:
                            showLoginError(AppUtils.getString(R.string.verification_code_error));
                            break;
                        case codeVerifyFailure:
                            showLoginError(AppUtils.getString(R.string.verification_code_failure));
                            break;
                        case codeInvalidPhone:
                            showLoginError(AppUtils.getString(R.string.phonenumber_invalid));
                            break;
                        default:
                            showLoginError(info.getMsg());
                            break;
                    }
                } else {
                    // A null reply is treated like a network error.
                    showLoginError(AppUtils.getString(R.string.recognize_net_error2));
                }
            }
        };

        String signCode = ApiUrls.loginWithMessageUrl;
        RetrofitFactory.createApi(ApiService.class).loginBySms(signCode,phoneNumber,code,SystemInfoUtils.getDeviceId(),SystemInfoUtils.getDeviceSerial(),
                SystemInfoUtils.getSavedQid(), TabDefaults.secondarySubTab, AppConfig.appTypeId,
                SystemInfoUtils.getDeviceToken(), SystemInfoUtils.getPlatformName(),
                SystemInfoUtils.getOsVersion(), SystemInfoUtils.getDeviceModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber);
        // The subscriber is registered only after subscribe has been called on it.
        SubscriptionManager.getInstance().add(resultSubscriber);
    }

    private void saveLoginInfo(LoginResponseInfo o) {
        // Same record-to-LoginInfo conversion as the token login: an absent or empty user list
        // saves nothing, the last record supplies accid and account, and unparseable numbers stay
        // 0.
        if (o.getData() != null && o.getData().getUserinfo() != null && o.getData().getUserinfo().size() != 0) {
            List<LoginResponseInfo.Data.Userinfo> userinfos = o.getData().getUserinfo();
            Map<Integer, LoginInfo> infoMap = new HashMap();
            String accid = "";
            String account = "";
            for (LoginResponseInfo.Data.Userinfo info : userinfos) {
                accid = info.getAccid();
                account = info.getLoginName();
                int sex = 0;
                if (!TextUtils.isEmpty(info.getSex())) {
                    try {
                        sex = Integer.valueOf(info.getSex());
                    } catch (NumberFormatException ex) {
                        ex.getStackTrace();
                    }
                }
                int platform = 0;
                if (!TextUtils.isEmpty(info.getOthertype())) {
                    try {
                        platform = Integer.valueOf(info.getOthertype());
                    } catch (NumberFormatException ex) {
                        ex.getStackTrace();
                    }
                }
                int usertype=0;
                long count = 0;
                if (!TextUtils.isEmpty(info.getLogincnt())){
                    try{
                        count = Long.valueOf(info.getLogincnt());
                    }catch (NumberFormatException e){
                        e.getStackTrace();
                    }
                }

                // usertype keys the map; records with equal, empty or non-numeric types collide
                // and the later replaces the earlier, e.g. types "" and "0" both land on key 0.
                if(!TextUtils.isEmpty(info.getUsertype())){
                    try{
                        usertype = Integer.valueOf(info.getUsertype());
                    }catch (NumberFormatException e){
                        e.getStackTrace();
                    }
                }
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setNickname(info.getNickname());
                loginInfo.setFigureurl(info.getFigureurl());
                loginInfo.setAccid(info.getAccid());
                loginInfo.setAccount(info.getLoginName());
                loginInfo.setSex(sex);
                loginInfo.setFigureurl(info.getFigureurl());
                loginInfo.setEmail(info.getEmail());
                loginInfo.setPlatform(platform);
                loginInfo.setRegDate(info.getBinddate());
                loginInfo.setRemPwd(false);
                loginInfo.setAutoLoginToken(o.getData().getAuto_login_token());
                loginInfo.setLogincnt(count);

                infoMap.put(usertype, loginInfo);
            }
            AccountInfo accountInfo = new AccountInfo(infoMap,true,1);

            accountInfo.setAccid(accid);
            accountInfo.setAccount(account);
            accountInfo.setNeedAutoLogin(true);
            // dfhinfo is set here even when the reply holds null.
            accountInfo.setDfhinfo(o.getData().getDfhinfo());
            accountInfo.setOnLine(true);
            // Stored through saveAccountWithCode with code 0 rather than with a notification
            // entity.
            AccountManager.getInstance(context).saveAccountWithCode(context, accountInfo,0);

            // Copied to a final local for the Runnable; the favorites cache is cleared before the
            // two fetches, on a thread that is not awaited.
            final String threadAccid = accid;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FavoritesDao.getInstance(AppUtils.getContext()).clearFavorites(threadAccid);
                    new FavoriteLoader().fetchFavorites(threadAccid, 100, 1, true, null);
                    new FavoriteLoader().fetchFavorites(threadAccid, 100, 3, true, null);
                }
            }).start();
            // The remaining follow-up calls run on the calling thread right after the save, in the
            // order shown.
            AccountManager.getInstance(context).pollBlackList();
            BonusHelper bonusHelper = new BonusHelper();
            bonusHelper.requestAutoBonusInfo(context,AccountManager.getInstance(context).getCurrentLoginInfo(context),true);
            LiveCenterPresenter mLiveCenterPresenter = new LiveCenterPresenter();
            mLiveCenterPresenter.refresh();
            MessagePoller.getInstance().reset();
            LiveManager.getInstance().refreshLiveStream();
            BandMobAndLoginModel model = new BandMobAndLoginModel();
            model.getBandAndLoaginFromServer();
            // Also uploads the registration phone, a step the token login does not take.
            model.registerPhoneUploadToServer();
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

    /**
     * Does nothing without a view; otherwise the failure callback fires before the toast.
     */
    private void showSmsError(String str) {
        if (view != null) {
            view.onSmsCodeFailed();
            view.showToast(str);
        }
    }

    /**
     * Same pattern as showSmsError, but for login failures.
     */
    private void showLoginError(String str) {
        if (view != null) {
            view.onLoginFailed();
            view.showToast(str);
        }
    }
}

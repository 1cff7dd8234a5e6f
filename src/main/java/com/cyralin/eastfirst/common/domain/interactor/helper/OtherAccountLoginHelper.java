/*
 * Fetches the profile of a linked third-party account and merges it into the stored account.
 * loginWithOtherAccount sends the account id with a signature built from the stored account id. A
 * success reply goes to saveOtherAccountInfo, while a failure code logs out and reports an event
 * unless accState is -1. saveOtherAccountInfo merges each returned user entry into the
 * AccountManager map by user type. Unless accState is -1, it then saves the account, polls the
 * blacklist, requests bonuses and refreshes the live center; with -1 it only refreshes the live
 * center, and only for login type 7.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.login.bean.OtherAccountResponseInfo;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：第三方账号登录帮助类
 */

public class OtherAccountLoginHelper {

    /**
     * Used by saveOtherAccountInfo for every AccountManager call; it is held as long as this
     * helper.
     */
    private Context mContext;

    public OtherAccountLoginHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 第三方登录接口
     *
     * @param accid     登录的账号id
     * @param accState  账号状态
     * @param loginType 第三方登录方式
     */
    public void loginWithOtherAccount(final String accid, final int accState, final int loginType) {

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);

        //准备请求参数
        String accid2 = AccountManager.getInstance(AppUtils.getContext()).getAccid2();//获取已经登录用户的id
        // The signature is made from the already stored accid2, not the accid being requested,
        // followed by the sms_key resource.
        String keySign = accid2 + AppUtils.getString(R.string.sms_key);
        String sign = SystemUtils.encodeString(keySign);

        //请求服务器如果结果正确就指定对应的登录用户的id
        Call<OtherAccountResponseInfo> call = apiService.bindOtherAccount(UrlConfig.getAccountInfoUrl, accid, sign);
        call.enqueue(new Callback<OtherAccountResponseInfo>() {
            @Override
            public void onFailure(Call<OtherAccountResponseInfo> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<OtherAccountResponseInfo> call, Response<OtherAccountResponseInfo> response) {
                // A null response or body is ignored the same way as a network failure.
                if (response != null && response.body() != null) {
                    int reponseCode = response.body().getCode();// return code
                    if (reponseCode == 0) {//如果登入提交服务器成功
                        saveOtherAccountInfo(response.body(), accState, loginType, accid);
                    } else {
                        if (accState != -1) {
                            LogReporter.reportEvent("LOGINE_OUT", "fail", "" + reponseCode);

                            AccountManager.getInstance(AppUtils.getContext()).logout(AppUtils.getContext(), 12);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param body      :服务器返回的数据
     * @param accState  账号状态
     * @param loginType 第三方登录方式
     * @param accid     登录的账号id
     */
    private void saveOtherAccountInfo(OtherAccountResponseInfo body, int accState, int loginType, String accid) {

        // A missing or empty user list returns before anything is merged, saved or refreshed.
        if (body.getData() == null || body.getData().getUserinfo() == null || body.getData().getUserinfo().size() == 0)
            return;

        //解析获取到的用户信息
        List<OtherAccountResponseInfo.Data.Userinfo> userInfoList = body.getData().getUserinfo();

        //取到当前的用户登录map
        Map<Integer, LoginInfo> accountMap = AccountManager.getInstance(mContext).getAccountMap(mContext);
        // Entries are merged into this map object, existing ones included.
        if (accountMap == null) accountMap = new HashMap<>();//如果map没有初始化就创建一个

        // Ends as the last non-empty loginname in the list, or stays empty if there is none.
        String uid = "";//默认账号名

        for (OtherAccountResponseInfo.Data.Userinfo userinfo : userInfoList) {
            int loginInfoKey = 0;
            // The type text becomes the map key; empty or non-numeric text falls back to 0, e.g.
            // "3" gives key 3 and "abc" gives key 0.
            if (!TextUtils.isEmpty(userinfo.getUsertype())) {
                try {
                    loginInfoKey = Integer.valueOf(userinfo.getUsertype());
                } catch (NumberFormatException e) {
                    loginInfoKey = 0;
                }
            }

            //根据用户类型查找登录信息
            LoginInfo loginInfo = accountMap.get(loginInfoKey);
            if (loginInfo == null) {
                // A new entry takes nickname, picture and bind date as given, even when they are
                // empty.
                loginInfo = new LoginInfo();//如果不存在就创建一个
                if (!TextUtils.isEmpty(userinfo.getLoginname())) {//设置登录名称
                    uid = userinfo.getLoginname();
                    loginInfo.setAccount(userinfo.getLoginname());
                }
                loginInfo.setNickname(userinfo.getNickname());
                loginInfo.setFigureurl(userinfo.getFigureurl());
                loginInfo.setRegDate(userinfo.getBinddate());
            } else {
                // An existing entry keeps its old value wherever the reply's field is empty.
                if (!TextUtils.isEmpty(userinfo.getLoginname())) {//设置登录名称
                    uid = userinfo.getLoginname();
                    loginInfo.setAccount(userinfo.getLoginname());
                }
                if (!TextUtils.isEmpty(userinfo.getNickname())) {//设置登录昵称
                    loginInfo.setNickname(userinfo.getNickname());
                }
                if (!TextUtils.isEmpty(userinfo.getFigureurl())) {//设置登录头像
                    loginInfo.setFigureurl(userinfo.getFigureurl());
                }
                if (!TextUtils.isEmpty(userinfo.getBinddate())) {//设置登录注册日期
                    loginInfo.setRegDate(userinfo.getBinddate());
                }
            }

            accountMap.put(loginInfoKey, loginInfo);
        }

        if (accState != -1) {
            AccountInfo accountInfo = AccountManager.getInstance(mContext).getAccountInfo();
            if (accountInfo == null) {// 还没有账号信息的情况
                // With no saved account, one is created with accState as its active type and
                // marked online with auto-login.
                accountInfo = new AccountInfo(accountMap, true, accState);
                accountInfo.setAccid(accid);
                accountInfo.setAccount(uid);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
            } else {//已有账号信息的情况
                // An existing account keeps its active type and online state; only the map and
                // account name change.
                accountInfo.setAccountMap(accountMap);
                accountInfo.setAccount(uid);
            }

            // dfhinfo is replaced only when the reply carries one.
            if (body.getData().getDfhinfo() != null)
                accountInfo.setDfhinfo(body.getData().getDfhinfo());

            NotifyMsgEntity entity = new NotifyMsgEntity();
            entity.setCode(0);
            entity.setContent("auto_login");
            AccountManager.getInstance(mContext).saveAccount(mContext, accountInfo, entity);
            AccountManager.getInstance(mContext).pollBlackList();

            // Read after saveAccount, so bonuses are fetched for the account just saved.
            LoginInfo loginInfo = AccountManager.getInstance(mContext).getCurrentLoginInfo(mContext);
            BonusHelper bonusHelper = new BonusHelper();
            bonusHelper.requestAutoBonusInfo(AppUtils.getContext(), loginInfo, true);
            LiveCenterPresenter liveCenterPresenter = new LiveCenterPresenter();
            liveCenterPresenter.refresh();
        } else {
            if (loginType == 7) {//刷新直播中心的数据
                LiveCenterPresenter liveCenterPresenter = new LiveCenterPresenter();
                liveCenterPresenter.refresh();
            }
        }
    }
}

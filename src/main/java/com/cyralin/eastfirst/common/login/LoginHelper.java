/*
 * Handles account-binding choices on a settings-style screen. `onLoginSelected` either opens SMS
 * verification, or starts a third-party login for platform 5, 3 or 4 when that platform is not
 * already bound. Starting a login shows `loadingDialog` and dispatches through `LoginDispatcher`.
 * On success, `LoginDispatchCallback` stores `pendingLoginInfo` and asks `AccountStatusRequest`
 * whether the account is free. `ThirdBindCallback` then calls `submitThirdBinding` when the answer
 * is 1, and `BindAccountCallback` reports the outcome. These steps must run in that order, because
 * the later callbacks read `pendingLoginInfo` and dismiss the shared dialog.
 */
package com.cyralin.eastfirst.common.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountStatusRequest;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginWithPlatform;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.thirdplatfom.login.LoginDispatcher;
import com.toutiao.yangtse.R;

public class LoginHelper {

    private Context context;

    private WProgressDialogWithNoBg loadingDialog;

    /**
     * The three bind infos are read once in the constructor and never reloaded here, so a binding
     * done through this object is not reflected until a new `LoginHelper` is built.
     */
    private LoginInfo phoneBindInfo, qqBindInfo, weixinBindInfo, pendingLoginInfo;

    public LoginHelper(Context context) {
        this.context = context;
        loadBindInfo();
    }

    /**
     * Each outcome dismisses the shared loading dialog that `showLoadingAndLogin` left open.
     */
    class BindAccountCallback extends NetErrorHandler {

        public BindAccountCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onCode(int callCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return super.onCode(callCode);
        }

        @Override
        public boolean onFinish2() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Code 185 is posted to `NotifyHub` before the success toast is shown.
            NotifyHub.getInstance().postCode(185);
            MToast.showToast(mContext, AppUtils.getString4(R.string.bind_account_success), 0);
            return super.onFinish2();
        }

        @Override
        public boolean onCodeText(int code, String msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A server message is shown in preference and returns `true` without calling the
            // superclass; otherwise a generic failure toast is shown and `super.onCode` handles
            // the code.
            if (!TextUtils.isEmpty(msg)) {
                MToast.showToast(mContext, msg, 0);
                return true;
            }
            MToast.showToast(mContext, AppUtils.getString4(R.string.bind_account_fail), 0);
            return super.onCode(code);
        }
    }

    class ThirdBindCallback extends NetErrorHandler {

        public ThirdBindCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }


        /**
         * 0表示第三方账号已被其他手机号占用
         * 1表示可绑定
         */
        @Override
        public boolean onObject(Object object) {
            // The object must be an `Integer`; a value other than 0 or 1 neither binds nor
            // dismisses the dialog.
            int type = (int) object;
            if (type == 1) {
                // The dialog is left showing here, and `BindAccountCallback` dismisses it when the
                // bind request ends.
                submitThirdBinding();
            } else if (type == 0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                MToast.showToast(mContext, AppUtils.getString4(R.string.unbundling_other_account), 0);
            }
            return super.onFinish2();
        }

        @Override
        public boolean onCode(int callCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            String toast = "";
            // Relies on `pendingLoginInfo` having been set by `LoginDispatchCallback.onObject`; a
            // platform other than 3, 4 or 5 shows an empty toast.
            switch (pendingLoginInfo.getPlatform()) {
                case 3:
                    toast = AppUtils.getString4(R.string.qq_bind_fail);
                    break;
                case 4:
                    toast = AppUtils.getString4(R.string.weixin_bind_fail);
                    break;
                case 5:
                    toast = AppUtils.getString4(R.string.sina_bind_fail);
                    break;
            }
            MToast.showToast(mContext, toast, 0);
            return super.onCode(callCode);
        }
    }

    private void loadBindInfo() {
        AccountManager accountHelper = AccountManager.getInstance(context);
        phoneBindInfo = accountHelper.getLoginInfo(5);
        qqBindInfo = accountHelper.getLoginInfo(3);
        weixinBindInfo = accountHelper.getLoginInfo(4);
    }

    public void onLoginSelected(int type, String clickName, String page) {
        // Type 1 opens `SmsVerifyActivity` with extra `type` 9, and the context must be an
        // `Activity` for the transition call.
        if (type == 1) {
            if (!TextUtils.isEmpty(clickName)) {
                ClickLogger.reportClick(clickName, page);
            }
            Intent intent = new Intent();
            intent.putExtra("type", 9);
            intent.setClass(context, SmsVerifyActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (type == 5) {
            // Platform 5 has no install check, unlike QQ and WeChat below; an already-bound
            // platform is ignored without any feedback.
            if (phoneBindInfo == null || !phoneBindInfo.isBinding()) {
                startThirdLogin(type, clickName, page);
            }
        } else if (type == 3) {
            if (qqBindInfo == null || !qqBindInfo.isBinding()) {
                // Casts the context to `Activity`, so a non-activity context fails here for type
                // 3.
                if (!LoginSupport.isQqSsoSupported((Activity) context)) {
                    MToast.showToast(context,
                            AppUtils.getString4(R.string.not_installed_qq_no_bind), 0);
                } else {
                    startThirdLogin(type, clickName, page);
                }
            }
        } else if (type == 4) {
            if (weixinBindInfo == null || !weixinBindInfo.isBinding()) {
                if (!LoginSupport.isWxAppInstalled()) {
                    MToast.showToast(context,
                            AppUtils.getString4(R.string.not_installed_weixin_no_bind), 0);
                } else {
                    startThirdLogin(type, clickName, page);
                }
            }
        }
    }

    private void startThirdLogin(int pt, String clickName, String page) {
        if (!TextUtils.isEmpty(clickName)) {
            ClickLogger.reportClick(clickName, page);
        }
        // The click is logged before the dialog appears and the login is dispatched.
        showLoadingAndLogin(pt);
    }

    private void showLoadingAndLogin(int pt) {
        // The dialog is created once and reused for later attempts; back can cancel it, but
        // touching outside cannot.
        if (loadingDialog == null) {
            loadingDialog = WProgressDialogWithNoBg.createDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // A null dialog is given to the callback, so this class dismisses `loadingDialog` itself
        // in each callback.
        new LoginDispatcher().dispatchLogin(context, pt, true, new LoginDispatchCallback(context, null));
    }

    class LoginDispatchCallback extends NetErrorHandler {

        public LoginDispatchCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        @Override
        public boolean onCode(int callCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Code 1 shows the cancelled-authorization toast and code 2 the failed-authorization
            // toast; other codes dismiss the dialog silently.
            switch (callCode) {
                case 1:
                    MToast.showToast(mContext,
                            AppUtils.getString4(R.string.authorization_to_cancel), 0);
                    break;
                case 2:
                    MToast.showToast(mContext,
                            AppUtils.getString4(R.string.authorization_to_faile), 0);
                    break;
                default:
                    break;
            }
            return super.onCode(callCode);
        }

        @Override
        public boolean onObject(Object object) {
            // Stored in a field because `ThirdBindCallback` and `submitThirdBinding` read it
            // later, after the status check returns.
            pendingLoginInfo = (LoginInfo) object;
            bindThirdAccount(pendingLoginInfo);
            return super.onObject(object);
        }
    }

    /**
     * 查询第三方账号是否已经存在
     */
    private void bindThirdAccount(LoginInfo loginInfo) {
        AccountStatusRequest accountStatusRequest = new AccountStatusRequest();
        int platform = loginInfo.getPlatform();
        String openId = loginInfo.getThirdLoginName();
        // The status check answers with 0 (account taken) or 1 (bindable) through
        // `ThirdBindCallback.onObject`.
        accountStatusRequest.requestAccountStatus(context, openId, platform, new ThirdBindCallback(context, null));
    }


    private void submitThirdBinding() {
        LoginWithPlatform loginWithPlatform = new LoginWithPlatform();
        int pt = pendingLoginInfo.getPlatform();
        // The current account's `getAccid2` value is sent as `ct`, alongside the third-party
        // identity from `pendingLoginInfo`.
        String ct = AccountManager.getInstance(context).getAccid2();
        String openId = pendingLoginInfo.getThirdLoginName();
        String nick = pendingLoginInfo.getNickname();
        String figureurl = pendingLoginInfo.getFigureurl();
        String uid = pendingLoginInfo.getUnionid();
        int sex = pendingLoginInfo.getSex();
        // `oa` and `ticket` are sent empty for a binding.
        String oa = "";
        String ticket = "";
        loginWithPlatform.loginWithPlatform(context, ct, openId, pt, nick, figureurl, sex, oa,
                ticket, uid, new BindAccountCallback(context, null), 8);
    }
}

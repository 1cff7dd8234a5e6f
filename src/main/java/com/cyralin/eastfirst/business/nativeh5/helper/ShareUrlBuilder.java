/*
 * Builds an outgoing link by adding a signed query string to a given base URL. It gathers device,
 * channel and account details, packs them as JSON, copies that JSON to the clipboard when allowed,
 * and then Base64-encodes it into the extends parameter. One lazily created instance is shared
 * through getInstance. Any exception while collecting or encoding leaves the result as the empty
 * string, so callers must treat "" as a failed build.
 */
package com.cyralin.eastfirst.business.nativeh5.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppDebugConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContextPermission;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ShareUrlBuilder {
    /**
     * Created on the first getInstance call and holds no other state, so every caller shares the
     * same builder.
     */
    private static ShareUrlBuilder instance;

    private ShareUrlBuilder() {

    }

    /**
     * Lazy creation with a double check: the outer null test skips locking after the first call,
     * and the inner test, made under the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static ShareUrlBuilder getInstance() {
        if (instance == null) {
            synchronized (ShareUrlBuilder.class) {
                if (instance == null) {
                    instance = new ShareUrlBuilder();
                }
            }
        }

        return instance;
    }

    public String buildShareUrl(String url) {
        Context context = AppUtils.getContext();
        // Returned unchanged, as "", unless every step in the try block completes.
        String shareUrl = "";

        try {
            String currency = "0";
            // Replaced by the account id only when the account manager reports the user online;
            // otherwise this value goes into both uid and the signature.
            String accid = "not_login";    //未登录用户的身份id
            String face = "";              //用户头像地址
            String username = "";          //用户昵称
            String IME = SystemInfoUtils.getDeviceId();   //用户移动设备的识别号
            String apptypeid = SystemInfoUtils.getAppChannelCode(); //用户的渠道
            String qid = SystemInfoUtils.getSavedQid();      //用户渠道下的qid
            String appver = SystemInfoUtils.getDeviceToken();
            String model = SystemInfoUtils.getDeviceModel();         //    设备型号
            String os = SystemInfoUtils.getPlatformName();         //    操作系统
            String bindMobile = AccountManager.getInstance(context).getMobileAccount();      //    用户绑定的手机号
            String installedWechat = LoginSupport.isWxAppInstalled() ? "1" : "0";

            AccountManager accountManager = AccountManager.getInstance(context);
            if (accountManager.isOnLine()) {
                accid = accountManager.getAccid2();
                LoginInfo loginInfo = accountManager.getDisplayLoginInfo(context);
                username = loginInfo.getNickname();
                // The avatar stays empty when the login platform code is 1; any other platform
                // gets the display login info's figure URL.
                face = loginInfo.getPlatform() != 1 ? accountManager.getDisplayLoginInfo(context).getFigureurl() : "";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("IME", IME);
            jsonObject.put("face", face);
            jsonObject.put("username", username);
            jsonObject.put("currency", 1);
            jsonObject.put("apptypeid", apptypeid);
            jsonObject.put("qid", qid);
            jsonObject.put("appver", appver);
            jsonObject.put("model", model);
            jsonObject.put("os", os);
            jsonObject.put("bind_openid", "");        //绑定第三方openid
            jsonObject.put("bind_wechat", "");
            jsonObject.put("bind_mobile", bindMobile);
            jsonObject.put("installed_wechat", installedWechat);

            // Runs before encoding and only under copyToClipboard's conditions; errors inside it
            // are caught there and do not stop the URL build.
            copyToClipboard(AppUtils.getContext(), jsonObject.toString());
            // Whole seconds since the epoch, computed once so that the signature input and the
            // timestamp parameter carry the same value.
            long timeStamp = System.currentTimeMillis() / 1000;
            // Flag 2 is Base64.NO_WRAP, so the text has no line breaks; it is still URL-encoded
            // below because standard Base64 can contain '+', '/' and '='.
            String extendsString = Base64.encodeToString(jsonObject.toString().getBytes(), 2);
            String appKey = AppConfig.mallAppKey;
            shareUrl = url +
                    "?uid=" + accid +
                    "&credits=" + "0" +
                    "&appkey=" + appKey +
                    "&extends=" + URLEncoder.encode(extendsString, "UTF-8") +
                    "&sign=" + SystemUtils.encodeString(appKey + currency + AppConfig.mallSecret + timeStamp + accid) +
                    "&timestamp=" + timeStamp +
                    "&money=" + 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareUrl;
    }

    /**
     * Writes the text as the primary clip only on a debug device matched by IMEI, or when
     * ContextPermission allows it; otherwise it does nothing, and any clipboard exception is
     * swallowed.
     */
    private void copyToClipboard(Context context, String text) {
        if (AppDebugConfig.isDebugDevice(SystemUtils.getImei(AppState.getContext()))
                || ContextPermission.isPermitted(context, null)) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("simple text", text);
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

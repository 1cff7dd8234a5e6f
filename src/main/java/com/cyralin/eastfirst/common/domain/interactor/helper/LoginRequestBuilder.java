/*
 * Sends a login request as a GET that carries its whole parameter set in the URL. Device, app and
 * account fields are collected as name/value pairs, turned into a JSON object, Base64-encoded and
 * URL-encoded, then appended to ApiUrls2.newUserUrl. The request runs on the IO scheduler and is
 * observed on the main thread. The subscriber takes no action on the reply, so the caller learns
 * nothing of the outcome.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.util.log.Logger;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class LoginRequestBuilder {
    public void sendLoginRequest(LoginInfo logInfo) {
        String url = buildEncodedParams(logInfo);
        // The encoded string is appended directly, so ApiUrls2.newUserUrl must already end where
        // the payload belongs.
        url = ApiUrls2.newUserUrl + url;
        // The encoded parameters carry the password, so only the base address is logged
        Logger.error("tester url === " + ApiUrls2.newUserUrl);
        RetrofitFactory.createStringApi(ApiService.class).fetchString(url)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public boolean accept(String s) {
                        return false;
                    }

                    @Override
                    public void onNext(String value) {
                        super.onNext(value);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private String buildEncodedParams(LoginInfo logInfo) {
        String tVerName = SystemUtils.getDeviceToken(AppUtils.getContext());
        String verNum = "";
        if (!TextUtils.isEmpty(tVerName)) {
            // Dots are stripped for app_version, so "3.2.1" becomes "321", while softver sends the
            // token unchanged.
            verNum = tVerName.replace(".", "");
        }
        // The one-argument URLEncoder.encode uses the platform default charset. This value is
        // encoded again later along with the whole payload, so it ends up encoded twice.
        String devTypeEncoded = URLEncoder.encode(DeviceUtils.getDeviceModel());
        List<NameValuePair> list = new ArrayList<>();
        list.addAll(new ArrayList<NameValuePair>());
        list.add(new BasicNameValuePair("uid", SystemUtils.getImei(AppUtils.getContext())));
        list.add(new BasicNameValuePair("password", logInfo.getPassword()));
        list.add(new BasicNameValuePair("softver", SystemUtils.getDeviceToken(AppUtils.getContext())));
        list.add(new BasicNameValuePair("accountname", logInfo.getNickname()));
        list.add(new BasicNameValuePair("softname", TabDefaults.secondarySubTab));
        list.add(new BasicNameValuePair("os", "Android"));
        list.add(new BasicNameValuePair("softid", TabDefaults.homeSubTab));
        list.add(new BasicNameValuePair("app_version", verNum));
        list.add(new BasicNameValuePair("device", devTypeEncoded));
        // This is the same key CryptoHelper uses for signatures, read from BonusInteractor.
        list.add(new BasicNameValuePair("key", BonusInteractor.getInstance().getEncryptKey()));
        list.add(new BasicNameValuePair("client", SystemInfoUtils.getSavedQid()));
        list.add(new BasicNameValuePair("login", "1"));
        list.add(new BasicNameValuePair("androdid", SystemUtils.getAndroidId(AppUtils.getContext())));
        list.add(new BasicNameValuePair("os_version", SystemInfoUtils.getOsVersion()));
        list.add(new BasicNameValuePair("accid", logInfo.getAccid()));
        list.add(new BasicNameValuePair("appqid", SystemInfoUtils.getSavedQid()));
        list.add(new BasicNameValuePair("todayintegral", "" + logInfo.getIntegral()));
        // The list is never empty here, so toJsonString returns a string rather than null.
        String url = toJsonString(list);
        // NO_WRAP keeps the Base64 text on one line. The URL encoding that follows escapes its
        // '+', '/' and '=' characters so they survive in the query.
        url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds a flat JSON object of string values. Empty or null values are stored as the text
     * "null", not as JSON null, and a repeated name keeps its last value. A null or empty list
     * gives null.
     */
    protected String toJsonString(List<NameValuePair> list) {
        JSONObject jsonObject = null;
        if (null != list && 0 != list.size()) {
            jsonObject = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                NameValuePair nameValuePair = list.get(i);
                String key = nameValuePair.getName();
                String value = nameValuePair.getValue();
                if (TextUtils.isEmpty(value)) value = "null";
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject == null ? null : jsonObject.toString();
    }
}

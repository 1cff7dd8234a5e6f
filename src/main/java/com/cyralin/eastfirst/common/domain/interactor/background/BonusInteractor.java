/*
 * Keeps a single key in memory and in preferences. It starts from the saved value and is replaced
 * by fetchKey or cleared by reset. The getters all return that one value. The refresh methods run
 * fetchKey on an io thread and report on the main thread. fetchCloudKey clears the key first so it
 * is always fetched again.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口签名用的 key：从服务端获取并保存，服务端报告 key 失效时由调用方刷新后重试。
 * 应答为 {"stat":1,"key":"...","type":n}，type 为 CryptoHelper 的加密方式。
 */
public class BonusInteractor {

    private static final String PREF_KEY = "bonus_interactor_key";

    /**
     * When present, the type from the response is written under this preference name.
     */
    private static final String PREF_ENCRYPT_TYPE = "EncryptHelp_SP_encrypt_type";

    private static BonusInteractor instance;

    /**
     * The in-memory copy of the key; it is null when nothing is saved or after reset.
     */
    private String key;

    private BonusInteractor() {
        // The constructor loads the saved key, so a key fetched earlier is available at once
        // without a request.
        key = NewsPreferences.getString(AppUtils.getContext(), PREF_KEY, null);
    }

    public static synchronized BonusInteractor getInstance() {
        if (instance == null) {
            instance = new BonusInteractor();
        }
        return instance;
    }

    public String getKey() {
        return key;
    }

    /**
     * Like getKey, this and each getter below up to getParamsJson returns the same stored key.
     */
    public String getToken() {
        return key;
    }

    public String getSessionId() {
        return key;
    }

    public String getSessionKey() {
        return key;
    }

    public String getUserKey() {
        return key;
    }

    public String getEncryptKey() {
        return key;
    }

    public String getVerifyKey() {
        return key;
    }

    public String getRequestParam() {
        return key;
    }

    public String getCoin() {
        return key;
    }

    public String getParamsJson() {
        return key;
    }

    /**
     * Reads the current account's accid2 and does not touch the key.
     */
    public String getAccid() {
        return AccountManager.getInstance(AppUtils.getContext()).getAccid2();
    }

    /**
     * 向服务端取新 key，成功后依次回调 onNext(key)、onCompleted，失败回调 onError
     */
    public void refreshKey(Subscriber<? super String> subscriber) {
        // Each subscription performs one blocking fetch. Any exception from the request or parsing
        // reaches the subscriber as onError, and onCompleted follows only a successful onNext.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> s) {
                try {
                    s.onNext(fetchKey());
                    s.onCompleted();
                } catch (Exception e) {
                    s.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void refreshSession(Subscriber<? super String> subscriber) {
        // Like refreshKey, this and every Subscriber overload down to fetchBonus triggers the same
        // single fetch.
        refreshKey(subscriber);
    }

    public void refreshToken(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    public void requestKey(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    public void refresh(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    public void execute(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    public void subscribe(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    public void fetchBonus(Subscriber<? super String> subscriber) {
        refreshKey(subscriber);
    }

    /**
     * 还没有 key 时在后台获取一次
     */
    public void refresh() {
        // A fetch happens only when there is no key, so repeated calls while a key exists cost
        // nothing. The result and any error are ignored.
        if (TextUtils.isEmpty(key)) {
            refreshKey(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(String s) {
                }
            });
        }
    }

    public void prepare() {
        refresh();
    }

    public void checkTaskStatus() {
        refresh();
    }

    public void fetchCloudKey() {
        // Clearing first makes the next refresh find no key, so a new fetch always starts.
        reset();
        refresh();
    }

    /**
     * 服务端报告 key 失效时清除，下次使用前重新获取
     */
    public synchronized void reset() {
        key = null;
        // Saving null removes the saved copy too, so after a restart the constructor also starts
        // with no key.
        NewsPreferences.putString(AppUtils.getContext(), PREF_KEY, null);
    }

    private String fetchKey() throws Exception {
        // This call is synchronous through execute, so it must not run on the main thread;
        // refreshKey makes sure of that.
        String body = RetrofitFactory.createStringApi(ApiService.class).fetchRawR(ApiUrls.getKeyHttpUrl).execute().body();
        JSONObject json = new JSONObject(body);
        String newKey = json.optString("key");
        // A response with no key, or an empty one, is treated as a failure and leaves the current
        // key unchanged.
        if (TextUtils.isEmpty(newKey)) {
            throw new IllegalStateException("no key in " + body);
        }
        // Memory and preferences are updated together under the same lock as reset, so a reset
        // cannot interleave with them.
        synchronized (this) {
            key = newKey;
            NewsPreferences.putString(AppUtils.getContext(), PREF_KEY, newKey);
            // The encryption type is written only when the response contains it; otherwise the
            // previous value stays.
            if (json.has("type")) {
                NewsPreferences.putInt(AppUtils.getContext(), PREF_ENCRYPT_TYPE, json.optInt("type"));
            }
        }
        return newKey;
    }
}

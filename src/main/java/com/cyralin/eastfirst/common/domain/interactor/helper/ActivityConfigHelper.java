/*
 * Fetches the activity configuration from the server and reduces the response to a result code for
 * the subscriber: 0 when parsing finishes and 1 when the JSON is malformed. The request runs on
 * the IO scheduler, parsing runs on a new thread, and the result arrives on the main thread. Only
 * a response with status true writes the activity flags and the raw config string to
 * NewsPreferences.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.InstallSubscriber;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 活动相关配置参数获取
 *
 */
public class ActivityConfigHelper {

    /**
     * 获取活动配置
     */
    public void fetchActivityConfig(
            BaseSubscriber<Integer> subscriber) {
        // A null subscriber is replaced with an InstallSubscriber, so the chain always has a
        // subscriber and the preferences are still written.
        if (subscriber == null) subscriber = new InstallSubscriber<>();
        String url = ApiUrls.regActiveUrl;
        RetrofitFactory.createApi(ApiService.class).fetchRawP(url)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .observeOn(Schedulers.newThread())
                .map(new Func1<String, Integer>() {

                    @Override
                    public Integer call(String from) {
                        return parseConfig(from);
                    }

                    private Integer parseConfig(String response) {
                        int code = 1;
                        try {
                            JSONObject json = new JSONObject(response);
                            boolean status = json.getBoolean("status");
                            // Both flags below store status, which is always true inside this
                            // branch. show_s_window is stored separately, and the config string is
                            // saved unparsed for later readers.
                            if (status) {
                                String config = json.getString("config");
                                JSONObject configJson = new JSONObject(config);
                                boolean showSWindow = configJson.getBoolean("show_s_window");

                                NewsPreferences.putBoolean2(AppUtils.getContext(), "contril_dialog", status);
                                NewsPreferences
                                        .putBoolean2(AppUtils.getContext(), "is_Activity_Time", status);
                                NewsPreferences.putBoolean2(AppUtils.getContext(), "is_Activity_NeedShow",
                                        showSWindow);
                                NewsPreferences.putString2(AppUtils.getContext(), "config", config);
                            }
                            // This is also reached when status is false, so a well-formed response
                            // with status false still yields 0 without touching the preferences.
                            code = 0;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return code;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}

/*
 * Reports the push registration id and its tags to a statistics endpoint, and skips the report
 * when the last accepted one was made today. Calls with no context, an empty id or an empty tag
 * set are dropped first. The tags are then joined into one comma-separated string and sent
 * asynchronously with the device IMEI and the platform "android". Only a response whose outer
 * "http-status" and inner body "code" are both 200 stores a new timestamp. Any other result leaves
 * the timestamp alone, so a later call sends the report again.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.common.utils.date.DateUtils;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.Constants;
import com.cyralin.eastfirst.utils.DeviceUtils;

import okhttp3.ResponseBody;

import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JPushStatistics {

    public static final String SP_REGISTRATIONID = "JPushStatistics_sp_registrationid";
    /**
     * Cache key for the time, in milliseconds, of the last report the server accepted; it is read
     * with 0L as the default when nothing has been stored yet.
     */
    private static final String SP_REGISTRATIONID_TAGS_LAST_TIME = "JPushStatistics_sp_registrationid_tags_last_time";

    /**
     * 上报服务器统计
     */
    public static void statRegistrationIdAndTags(final Context context, String registrationid, Set<String> tagsset) {

        if (context == null) {
            return;
        }

        if(TextUtils.isEmpty(registrationid)) {
            return;
        }

        if(tagsset == null || tagsset.size() <= 0)  {
            return;
        }

        long lastTime = CacheUtils.getLong(context, SP_REGISTRATIONID_TAGS_LAST_TIME, 0L);
        // The daily limit rests only on this stored time, so reports that fail or are rejected do
        // not count toward it.
        if(DateUtils.isToday(lastTime))  {
            return;
        }

        // Joins the tags in the set's own iteration order, e.g. {"a","b"} becomes "a,b" and a
        // single tag gives just that tag with no comma.
        String tags = null;
        for(String tag : tagsset) {
            if(tags == null) {
                tags = tag;
            } else{
                tags += "," + tag;
            }
        }

        // A set whose only element is an empty string produces empty text here, and nothing is
        // sent.
        if(TextUtils.isEmpty(tags)){
            return;
        }

        String imei = DeviceUtils.getImei();
        RetrofitFactory.create(ApiService.class).reportJPushTags(
                Constants.JPUSH_STAT_URL,
                registrationid,
                tags,
                imei,
                "android"
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    ResponseBody rb = response.body();
                    if(rb != null) {
                        try {
                            String str = rb.string();
                            JSONObject paramJson = new JSONObject(str);
                            // Both status checks use optInt with a default of 0, so a missing
                            // field counts as failure and no timestamp is written.
                            int code = paramJson.optInt("http-status", 0);
                            if(code == 200) {
                                JSONObject body = paramJson.optJSONObject("body");
                                if(body != null) {
                                    int icode = body.optInt("code", 0);
                                    if(icode == 200) {
                                        // Marks today as done; until this runs, every call with
                                        // valid input sends the report again.
                                        CacheUtils.putLong(context, SP_REGISTRATIONID_TAGS_LAST_TIME,
                                                System.currentTimeMillis());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A body that is unreadable or not JSON ends up here, and the
                            // timestamp stays unchanged.
                            e.printStackTrace();
                        }
                    }

                }
            }

            // A network failure is ignored, which likewise leaves the timestamp unchanged so the
            // next call retries.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

}

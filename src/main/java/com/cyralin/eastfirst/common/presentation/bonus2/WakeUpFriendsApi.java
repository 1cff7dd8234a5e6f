/*
 * Wraps the network calls behind the wake-up friends screen. fetchFriendsPage sends identity and
 * device fields with a page number through Retrofit and parses the string body with Gson. It
 * answers the callback once per request, with an empty list instead of null when no data comes
 * back. fetchBonusConfig uses ConfigSubscriber, which keeps the response from onNext and hands
 * over the bonus text at completion. wakeFriendsInBatches records the accids locally and sends
 * them to WakeUpFriendsModel in groups of ten.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerModel;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsConfigResponse;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsModel;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WakeUpFriendsApi {
    /**
     * Created on the first batch wake-up and reused after that.
     */
    private WakeUpFriendsModel friendsModel;

    /**
     * hasMore carries the caller's load-more flag and is passed back unchanged to whichever
     * callback fires.
     */
    public void fetchFriendsPage(String pageIndex, final boolean hasMore, final FriendsCallback callback) {
        ApiService service = RetrofitFactory.createStringApi(ApiService.class);
        // A user who is not logged in is sent as "0".
        String mobileAuth = "";
        if (SystemInfoUtils.isUserLoggedIn()) {
            mobileAuth = SystemInfoUtils.getUserId();
        } else {
            mobileAuth = "0";
        }
        String mobiletoken = SystemInfoUtils.getDeviceId();
        String android_id = SystemInfoUtils.getDeviceAndroidId();
        String qid = SystemInfoUtils.getSavedQid();
        String uuid = SystemInfoUtils.getDeviceUuid();
        String userInfo = SystemInfoUtils.getDeviceModel();
        String plantform = SystemInfoUtils.getPlatformName();
        Call<String> httpCall = service.fetchActivityState(ApiUrls.wakeupApprenticeListUrl, mobileAuth, mobiletoken, android_id, qid, uuid,
                userInfo, plantform, pageIndex);

        httpCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status or a null body counts as an error. A 2xx body that fails to
                // parse or has no data becomes an empty list.
                if (response.isSuccessful() && response.body() != null) {
                    String result = response.body().toString();
                    WakeTuerModel model;
                    model = parseResponse(result);
                    List<WakeTuerInfo> friends = null;
                    if (model != null) {
                        friends = model.getData();
                    }
                    if (friends == null) {
                        friends = new ArrayList<>();
                    }

                    callback.onFriendsLoaded(friends, hasMore);
                } else {
                    callback.onFriendsError(hasMore);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFriendsError(hasMore);
            }
        });
    }

    /**
     * Catches any exception, not only syntax errors, and returns null so the caller falls back to
     * an empty list.
     */
    private WakeTuerModel parseResponse(String result) {
        Gson gson = new Gson();
        WakeTuerModel model = null;
        try {
            model = gson.fromJson(result, WakeTuerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public void fetchBonusConfig(final BonusCallback callback) {
        new WakeUpFriendsModel().getWakeUpFriendsConfig(new ConfigSubscriber(callback));
    }

    /**
     * Does nothing when either argument is empty. For 23 ids, groupCount is 2, giving groups 0–9
     * and 10–19, and the leftover ids 20–22 form a third group. Each group is a separate request.
     */
    public void wakeFriendsInBatches(String accids, String extension) {
        if (!TextUtils.isEmpty(accids) && !TextUtils.isEmpty(extension)) {
            String[] split = accids.split(",");
            ShareUtils.saveWakeUpAccids(accids, new HashSet<>(Arrays.asList(split)));
            int accidsSum = split.length;
            int groupCount = accidsSum / 10;
            List<String> accidsPara = new ArrayList<>();
            for (int i = 0; i < groupCount; i++) {
                int start = i * 10;
                int end = start + 10;
                String accidsTemp = joinNumbers(start, end, split);
                accidsPara.add(accidsTemp);
            }
            int start = groupCount * 10;
            int end = accidsSum;
            if (start < end) {
                String accidsTemp = joinNumbers(start, end, split);
                accidsPara.add(accidsTemp);
            }

            if (friendsModel == null) {
                friendsModel = new WakeUpFriendsModel();
            }
            for (int i = 0, count = accidsPara.size(); i < count; i++) {
                String temp = accidsPara.get(i);
                friendsModel.doWakeUpBatchFriends(temp, extension);
            }
        }
    }

    /**
     * Joins split[start] through split[end-1] with commas and drops the final one; an empty range
     * gives "".
     */
    private String joinNumbers(int start, int end, String[] split) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            String s = split[i];
            sb.append(s).append(",");
        }
        if (sb.toString().endsWith(",")) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public interface FriendsCallback {
        void onFriendsLoaded(List<WakeTuerInfo> result, boolean hasMore);

        void onFriendsError(boolean hasMore);
    }

    public interface BonusCallback {
        void onBonusText(String bonusText);
    }

    /**
     * Keeps the last value from onNext. onCompleted forwards one_friend_bonus only when the
     * response, its text and the callback are all present; onError ignores the failure.
     */
    class ConfigSubscriber extends HttpSubscribers.ResultSubscriber {
        BonusCallback callback;
        WakeUpFriendsConfigResponse response;

        public ConfigSubscriber(BonusCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
            if (response != null && !TextUtils.isEmpty(response.getOne_friend_bonus())) {
                if (callback != null) {
                    String bonus = response.getOne_friend_bonus();
                    callback.onBonusText(bonus);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Object res) {
            // The cast expects a WakeUpFriendsConfigResponse; any other type throws
            // ClassCastException.
            setResponse((WakeUpFriendsConfigResponse) res);
        }

        public void setResponse(WakeUpFriendsConfigResponse response) {
            this.response = response;
        }
    }
}

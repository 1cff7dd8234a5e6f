/*
 * Singleton for sign-in work. Reading, saving and state queries go through SignManager, while the
 * sign request is sent directly and its response saved before the caller is told.
 * isAllLuckyBagTaken reads SignManager's current entity.
 */
package com.cyralin.eastfirst.common.domain.interactor.task;

import android.content.Context;

import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.data.remote.ResultCallback;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务中心的签到：读取与保存签到数据交给 SignManager，签到请求发往 ApiUrls.signUrl
 */
public class TaskUseCase {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no
     * synchronization.
     */
    private static final TaskUseCase instance = new TaskUseCase();

    public static TaskUseCase getInstance() {
        return instance;
    }

    public SignEntity getSignEntity() {
        return SignManager.getInstance().getCurrentSignEntity();
    }

    public void saveSignEntity(Context context, SignEntity entity) {
        SignManager.getInstance().saveSignEntity(context, entity);
    }

    public int getSignStatus(Context context) {
        return SignManager.getInstance().getSignState(context);
    }

    /**
     * 取签到数据：fromServer 为 false 且有当天缓存时直接用缓存
     */
    public void loadSignData(Context context, boolean fromServer, final ResultCallback callback) {
        // SignManager decides whether to use the cache or the network; the callback receives
        // whatever it delivers.
        SignManager.getInstance().getSignEntity(context, fromServer, new DataConsumer<SignEntity>() {
            @Override
            public void accept(SignEntity entity) {
                // The raw ResultCallback receives the entity untyped.
                callback.onResult(entity);
            }
        });
    }

    /**
     * 签到；成功时应答即新的签到数据，保存后交给 callback，失败时交给 null
     */
    public void sign(final Context context, final ResultCallback callback) {
        String accid = AccountManager.getInstance(context).getAccid2();
        // The only request parameter is the current account's accid2.
        Call<SignEntity> call = RetrofitFactory.createApi(ApiService.class).fetchSignStatus(ApiUrls.signUrl, accid);
        call.enqueue(new Callback<SignEntity>() {
            @Override
            public void onResponse(Call<SignEntity> call, Response<SignEntity> response) {
                SignEntity entity = response.body();
                // Only a non-null body is saved, so an empty response does not overwrite stored
                // data.
                if (entity != null) {
                    saveSignEntity(context, entity);
                }
                // A null body still reaches the callback as null, the same as a network failure.
                callback.onResult(entity);
            }

            @Override
            public void onFailure(Call<SignEntity> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /**
     * 本周的福袋是否都已领取
     */
    public boolean isAllLuckyBagTaken() {
        SignEntity entity = getSignEntity();
        WeekprensentEntity weekpresent = entity == null ? null : entity.getWeekpresent();
        List<WeekprensentEntity.Week> week = weekpresent == null ? null : weekpresent.getWeek();
        if (week == null || week.isEmpty()) {
            return false;
        }
        for (WeekprensentEntity.Week day : week) {
            if (day == null || day.getTaked() != 1) {
                return false;
            }
        }
        return true;
    }
}

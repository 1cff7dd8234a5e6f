/*
 * Fetches the detail of an image-gallery news item over Retrofit, attaching device, account, app
 * and location fields read at call time. The caller supplies key, type and city; everything else
 * comes from static app state, SystemUtils, AccountManager and LocationHistory. The asynchronous
 * result goes to an optional ImageNewsCallback.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageNewsApi {
    /**
     * The caller's context, used for the device token, Android id and account lookup. The IMEI
     * lookup uses ContextHolder's context instead.
     */
    private Context context;

    public ImageNewsApi(Context context) {
        this.context = context;
    }

    /**
     * 请求图集详情页的信息
     *
     * @param key         内容项唯一ID(key)
     * @param type        新闻类型
     * @param city
     * @param callback    回调接口
     */

    public void requestImageNews(String key, String type, String city, final ImageNewsCallback callback) {
        String moreurl = ApiUrls.imageNewsUrl;
        // The subtype and type sent here come from TabDefaults and are separate fields from the
        // caller's type argument.
        String subtype = TabDefaults.subtype;
        String type1 = TabDefaults.type;
        String ime = SystemUtils.getImei(ContextHolder.getInstance().getContext());
        String qid = AppState.qid;
        String apptypeid = AppConfig.appTypeId;
        String imeicloud = SystemUtils.getDeviceToken(context);
        // The os field is "Android" followed directly by the version text, with no separator.
        String os = "Android" + SystemUtils.getOsVersion();
        String ver = AppConfig.version;
        String deviceid = SystemUtils.getAndroidId(context);
        String appqid = AppState.appQid;
        AccountManager accountManager = AccountManager.getInstance(context);
        LoginInfo instance = accountManager.getCurrentLoginInfo(context);
        // The account id is sent only while online. When offline it is null and getAccid is not
        // called.
        String ttloginid = (accountManager.isOnLine() ? instance.getAccid() : null);
        String gn = com.cyralin.eastfirst.utils.helper.LocationHistory.provinceCache;
        // Empty or null province, city and recent-location values are each sent as the text
        // "null", so every location field is non-empty.
        if (TextUtils.isEmpty(gn))
            gn = "null";
        String cn = com.cyralin.eastfirst.utils.helper.LocationHistory.cityCache;
        if (TextUtils.isEmpty(cn))
            cn = "null";
        String cc = LocationHistory.getRecentLocations();
        if (TextUtils.isEmpty(cc))
            cc = "null";
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // The values are passed by position, so their order must match the fetchImageNews
        // declaration in ApiService.
        Call<ImageNewsBean> imageNewsBeanCall = apiService.fetchImageNews(moreurl, key, type, city, subtype, type1, ime, qid, apptypeid,
                imeicloud, os, ttloginid, ver, deviceid, appqid, gn, cn, cc);
        imageNewsBeanCall.enqueue(new Callback<ImageNewsBean>() {
            @Override
            public void onResponse(Call<ImageNewsBean> call, Response<ImageNewsBean> response) {
                // A response with a null body is reported through onFailure4.
                if(response !=null && response.body() !=null){
                    ImageNewsBean imageNewsBean = response.body();
                    // The callback is optional; with null, both the success and the failure
                    // results are dropped.
                    if(callback != null){
                        callback.onSuccess(imageNewsBean);
                    }
                } else if(callback != null){
                    callback.onFailure4();
                }
            }

            @Override
            public void onFailure(Call<ImageNewsBean> call, Throwable t) {
                if(callback!=null){
                    callback.onFailure4();
                }
            }
        });
    }

    /**
     * onSuccess only ever receives a non-null body; onFailure4 fires on network failure or a null body.
     */
    public interface ImageNewsCallback {
        void onSuccess(ImageNewsBean result);

        void onFailure4();
    }
}

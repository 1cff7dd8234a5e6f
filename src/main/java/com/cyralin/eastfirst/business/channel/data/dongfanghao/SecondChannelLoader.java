/*
 * Supplies the list of secondary channels to a listener. It prefers a copy cached in a local file
 * and fetches from the server only when no cached list can be read. A fetched non-empty list is
 * written back to that file before it is delivered, so later loads are served from the cache.
 * Callers start with loadChannels; results come back through onChannelsLoaded and fetch errors
 * through onChannelsFailed.
 */
package com.cyralin.eastfirst.business.channel.data.dongfanghao;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SecondChannelLoader {
    /**
     * Set by each loadChannels call and used by the later network callbacks, so a direct
     * requestChannels call reports to whatever listener was set last.
     */
    private ChannelListener listener;
    private Context context;

    public interface ChannelListener{

        void onChannelsLoaded(List<SecondChannelBean> secondChannelBeanList);

        void onChannelsFailed();
    }

    public SecondChannelLoader(Context context) {
        // Keeps only the application context, so the loader does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * A failed read is logged and treated like a missing cache. A cached list is passed to the
     * listener synchronously, before this method returns, and no request is made.
     */
    public void loadChannels( ChannelListener listener){
        this.listener = listener;
        List<SecondChannelBean> list = null;
        try {
            list = (List<SecondChannelBean>) FileUtils.readObject(context, "secondChannelData", "secondChannel");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if(list == null){
            requestChannels();
        } else {
            if(listener != null){
                listener.onChannelsLoaded(list);
            }
        }
    }

    public void requestChannels(){
        String url = ApiUrls.picColumnsUrl;
        String pid = TabDefaults.secondaryTab;
        String apiType = TabDefaults.secondarySubTab;
        String deviceId = SystemUtils.getImei(context);
        String qid = NewsPreferences.getString(AppUtils.getContext(),
                "app_qid", null);
        String appId = AppConfig.appTypeId;
        String token = SystemUtils.getDeviceToken(context);
        String appSystem = "Android" + SystemUtils.getOsVersion();
        String appVersion = AppConfig.appVer;
        String androidId = SystemUtils.getAndroidId(context);
        LoginInfo loginInfo = AccountManager.getInstance(context)
                .getCurrentLoginInfo(context);
        String userId = null;
        if (loginInfo != null) {
            userId = loginInfo.getAccid();
        }
        // Packs ten values into one tab-separated string in a fixed order. Concatenation turns a
        // null qid or userId into the text "null", so a guest's string carries "null" in the
        // userId field.
        String parameter = pid + "\t" + apiType + "\t" + deviceId + "\t" + qid
                + "\t" + appId + "\t" + token + "\t" + appSystem
                + "\t" + userId + "\t" + appVersion + "\t" + androidId;

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Observable<List<SecondChannelBean>> observable = apiService.fetchSecondChannels(url,parameter);

        final BaseSubscriber<List<SecondChannelBean>> subscriber = new ChannelDataSubscriber();
            // The request runs on the IO scheduler, while the map step and the subscriber
            // callbacks run on the main thread, so the file write in saveChannels also runs on the
            // main thread.
            observable.subscribeOn(ExecutorHolder.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())      // 指定 Subscriber 的回调发生在主线程
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<List<SecondChannelBean>, List<SecondChannelBean>>() {
                        @Override
                        public List<SecondChannelBean> call(List <SecondChannelBean> secondChannels) {
                            return relayChannels(secondChannels);
                        }

                        // Caches the list through handleResult, then passes it unchanged to onNext
                        // for delivery.
                        public List<SecondChannelBean> relayChannels(List<SecondChannelBean> secondChannels) {
                            subscriber.handleResult(secondChannels);
                            return secondChannels;
                        }
                    })
                    .subscribe(subscriber);
    }

    /**
     * Copies the response body into a new ArrayList, caches it and delivers it. A null response or
     * body produces no listener call at all.
     */
    private Callback<List<SecondChannelBean>> responseCallback = new Callback<List<SecondChannelBean>>() {


        @Override
        public void onResponse(Call<List<SecondChannelBean>> call, Response<List<SecondChannelBean>> response) {
            if(response != null && response.body() != null){
                List<SecondChannelBean> list = new ArrayList<>();
                list.addAll(response.body());
                FileUtils.writeObject(context, "secondChannelData", "secondChannel", list);
                if(listener != null){
                    listener.onChannelsLoaded(list);
                }
            }
        }

        @Override
        public void onFailure(Call<List<SecondChannelBean>> call, Throwable t) {
            if(listener != null ){
               listener.onChannelsFailed();
            }
        }
    };

    class ChannelDataSubscriber extends BaseSubscriber<List<SecondChannelBean>> {

        @Override
        public boolean handleResult(List<SecondChannelBean> secondChannels) {
            return saveChannels(secondChannels);
        }

        @Override
        public void onNext(List<SecondChannelBean> o) {
            deliverChannels(o);
        }

        /**
         * Null or empty lists are not cached, so the next loadChannels fetches again. It always
         * returns false.
         */
        public boolean saveChannels(List<SecondChannelBean> secondChannels){
            if(secondChannels!=null && secondChannels.size()>0){
                FileUtils.writeObject(context, "secondChannelData", "secondChannel", secondChannels);
            }
            return false;
        }


        @Override
        public void onCompleted() {

        }

        /**
         * Runs the base onNext first, then the listener; an empty list is still delivered.
         */
        public void deliverChannels(List<SecondChannelBean> secondChannels){
            super.onNext(secondChannels);
            if(listener!=null){
                listener.onChannelsLoaded(secondChannels);
            }
        }

        @Override
        public void onError(Throwable e) {
            if(listener != null ){
                listener.onChannelsFailed();
            }
        }
    }

}

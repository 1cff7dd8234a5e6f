/*
 * Fetches two pieces of car-channel data over HTTP: a list of secondary channels and a single live
 * item. Each public method gathers user, device and app values from SystemInfoUtils and the tab
 * values from TabDefaults at the moment it is called, builds an ApiService through
 * RetrofitFactory, and enqueues the call so the method returns before any result exists. The
 * DataCallback is the only way data leaves this class, and it is invoked only for a successful
 * response with a usable body. HTTP errors, transport failures and rejected bodies produce no
 * callback at all, so a caller cannot tell a failure from a request still in flight. The single
 * shared instance is created when the class loads and the constructor is private.
 */
package com.cyralin.eastfirst.business.channel.carchannel.network;

import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelCarLiveBean;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.carchannel.model.DataCallback;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarChannelRepository {

    /**
     * Built eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static CarChannelRepository instance = new CarChannelRepository();

    public static CarChannelRepository getInstance() {
        return instance;
    }

    private CarChannelRepository() {
    }

    public void fetchSecondaryChannels(final DataCallback callback) {
        // A logged-out user sends an empty string for the user id, never null.
        String userId = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId()
                : "";
        String devicebrand = SystemInfoUtils.getDeviceId();
        String qid = SystemInfoUtils.getSavedQid();
        String devicemodel = SystemInfoUtils.getDeviceAndroidId();
        String channelCode = SystemInfoUtils.getAppChannelCode();
        String deviceToken = SystemInfoUtils.getDeviceToken();

        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;

        String sysVersion = SystemInfoUtils.getOsVersion();
        String tag = SystemInfoUtils.getAppTag();
        String network = SystemInfoUtils.getNetworkName();

        // Arguments are passed by position, so this order must match the declared parameters of
        // ApiService.fetchSecondaryChannels; swapping two of these String values still compiles
        // but sends each under the other's parameter.
        Call<List<ChannelSecondaryBean>> call = RetrofitFactory.createApi(ApiService.class).fetchSecondaryChannels(
                ApiUrls.autoColumnsUrl,
                secondaryTab,
                secondarySubTab,
                devicebrand,
                qid,
                channelCode,
                userId,
                deviceToken,
                sysVersion,
                devicemodel,
                tag,
                network);

        // enqueue runs the request asynchronously, and the callback is the only place the result
        // is seen.
        call.enqueue(new Callback<List<ChannelSecondaryBean>>() {
            @Override
            public void onResponse(Call<List<ChannelSecondaryBean>> call,
                                   Response<List<ChannelSecondaryBean>> response) {
                // The callback runs only when all of these hold: a callback was given, the status
                // is a success, and the body is a non-null list with at least one entry; an empty
                // list is dropped like an error.
                if (callback != null
                        && response != null
                        && response.isSuccessful()
                        && response.body() != null
                        && response.body().size() > 0) {
                    callback.onDataLoaded(response.body());
                }
            }

            // Transport failures end here, and the caller's callback is not invoked.
            @Override
            public void onFailure(Call<List<ChannelSecondaryBean>> call, Throwable t) {
            }
        });
    }

    /**
     * Follows the same steps as fetchSecondaryChannels, but it also sends the app key, targets the
     * live URL and expects a single object rather than a list.
     */
    public void fetchCarLive(final DataCallback callback) {
        String userId = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId()
                : "";
        String devicebrand = SystemInfoUtils.getDeviceId();
        String qid = SystemInfoUtils.getSavedQid();
        String devicemodel = SystemInfoUtils.getDeviceAndroidId();
        String channelCode = SystemInfoUtils.getAppChannelCode();
        String deviceToken = SystemInfoUtils.getDeviceToken();

        String secondaryTab = TabDefaults.secondaryTab;
        String secondarySubTab = TabDefaults.secondarySubTab;

        String sysVersion = SystemInfoUtils.getOsVersion();
        String tag = SystemInfoUtils.getAppTag();
        String network = SystemInfoUtils.getNetworkName();
        String appKey = SystemInfoUtils.getAppKey();

        // appKey sits between tag and network in this argument list, and the order has to match
        // ApiService.fetchCarLive exactly.
        Call<ChannelCarLiveBean> call = RetrofitFactory.createApi(ApiService.class).fetchCarLive(
                ApiUrls.supTopNewsLiveUrl,
                secondaryTab,
                secondarySubTab,
                devicebrand,
                qid,
                channelCode,
                userId,
                deviceToken,
                sysVersion,
                devicemodel,
                tag,
                appKey,
                network);

        call.enqueue(new Callback<ChannelCarLiveBean>() {
            @Override
            public void onResponse(Call<ChannelCarLiveBean> call,
                                   Response<ChannelCarLiveBean> response) {
                // Unlike the list request, there is no emptiness test here: any non-null body from
                // a successful response is passed on.
                if (callback != null
                        && response != null
                        && response.isSuccessful()
                        && response.body() != null) {
                    callback.onDataLoaded(response.body());
                }
            }

            @Override
            public void onFailure(Call<ChannelCarLiveBean> call, Throwable t) {
            }
        });
    }
}

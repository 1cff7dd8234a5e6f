/*
 * Fetches gift lists from the live backend and narrows them for display. requestGifts and
 * requestGiftsByRoom post to LiveNetConfig.BASE_URL through OkHttpUtils with caching. They convert
 * the raw ServerSdkGift or ServerGift bean with BeanConverter and pass both the converted list and
 * the raw bean to the ApiCallback, whether the data came from the network or from the cache.
 * filterQmGifts, filterSdkGifts and findSdkGift then pick gifts by LiveGiftType, id and show flag,
 * and filterSdkGifts also checks a start/end time window. Both filters attach the quantity options
 * from buildTypes to the gift with id "2". Both requests share one httpParams field, which each
 * request clears first.
 */
package com.gx.dfttsdk.sdk.live.business.normal.gift.list;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.common.model.base.CommonBase;
import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.model.HttpParams;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.sdk.live.api.bean.SessionInfo;
import com.gx.dfttsdk.sdk.live.business.convert.BeanConverter;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerSdkGift;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.net.LiveNetConfig;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

import okhttp3.Call;
import okhttp3.Response;

import java.util.ArrayList;

/**
 * 描述:礼物列表请求与过滤
 */

public class GiftListRepository extends CommonBase {
    /**
     * 更新SDK礼物缓存Tag
     */
    private static final String sdkCacheTag = GiftListRepository.class.getSimpleName() + "_CACHE_EXTRA_TAG_SDK";
    /**
     * 合并礼物缓存Tag
     */
    private static final String mergeCacheTag = GiftListRepository.class.getSimpleName() + "_CACHE_EXTRA_TAG_MERGE";
    /**
     * 请求参数
     */
    private HttpParams httpParams = new HttpParams();
    /**
     * 直播初始化配置参数
     */
    private SessionInfo liveConfig = SessionInfo.getInstance();
    /**
     * 礼物数量选项
     */
    private String[] amounts = {"1", "9", "235", "510", "1920"};
    /**
     * 数量标籤
     */
    private String[] labels = {"", "", "", "", ""};

    /**
     * Callers such as GiftSendPresenter reach the repository through this CommonBase lookup keyed
     * by the class rather than by constructing it.
     */
    public static GiftListRepository getInstance() {
        return CommonBase.getInstance(GiftListRepository.class);
    }

    /**
     * 请求礼物列表
     *
     * @param apiCallback Api返回数据封装接口
     */
    public void requestGifts(Context context, final ApiCallback<ServerSdkGift, ArrayList<LiveGift>> apiCallback) {
        // httpParams is shared by both request methods, so it is cleared first to keep the other
        // method's roomkey out of this request; this post then carries no parameters at all.
        httpParams.clear();
        // The cache key is the base URL with "?" added by StringUtils.addSuffix, followed by
        // sdkCacheTag, so it differs from the room request's key. 7200000 ms gives cached data a
        // lifetime of 2 hours, and IF_NONE_CACHE_REQUEST goes to the network only when no cached
        // entry exists.
        PostRequest postRequest = OkHttpUtils.post(LiveNetConfig.BASE_URL)
                .tag(context)
                .params(httpParams)
                .cacheKey(StringUtils.addSuffix(LiveNetConfig.BASE_URL, "?") + sdkCacheTag)// 加入参数或其他标识
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(7200000L);
        postRequest.execute(new JsonCallbackCtx<ServerSdkGift>() {
            @Override
            public void onSuccess(ServerSdkGift serverGifts, Call call, Response response) {
                Logger.debug(serverGifts);
                final ArrayList<LiveGift> gifts = BeanConverter.convertSdkGiftList(serverGifts);
                apiCallback.onSuccess(gifts, serverGifts, response);
            }

            @Override
            public void onCacheSuccess(ServerSdkGift serverGifts, Call call) {
                Logger.debug(serverGifts);
                final ArrayList<LiveGift> gifts = BeanConverter.convertSdkGiftList(serverGifts);
                // Cached data reaches the same onSuccess as network data but with a null Response,
                // so callbacks must not depend on the response being present.
                apiCallback.onSuccess(gifts, serverGifts, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Call call, Response response, Exception e) {
                apiCallback.onError(errorCode, errorMsg, response, e);
            }
        }.setCache(true));
    }

    /**
     * 请求礼物列表
     *
     * @param apiCallback Api返回数据封装接口
     */
    public void requestGiftsByRoom(Context context, String roomKey, final ApiCallback<ServerGift, ArrayList<LiveGift>> apiCallback) {
        httpParams.clear();
        // The room key is the only request parameter.
        httpParams.put("roomkey", roomKey);//参数直播间key
        // The cache key does not contain roomKey, so requests for different rooms read and write
        // the same cached entry within its 2-hour lifetime.
        PostRequest postRequest = OkHttpUtils.post(LiveNetConfig.BASE_URL)
                .tag(context)
                .params(httpParams)
                .cacheKey(StringUtils.addSuffix(LiveNetConfig.BASE_URL, "?") + mergeCacheTag)// 加入参数或其他标识
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(7200000L);
        postRequest.execute(new JsonCallbackCtx<ServerGift>() {
            @Override
            public void onSuccess(ServerGift serverGifts, Call call, Response response) {
                Logger.debug(serverGifts);
                final ArrayList<LiveGift> gifts = BeanConverter.convertGiftList(serverGifts);
                apiCallback.onSuccess(gifts, serverGifts, response);
            }

            @Override
            public void onCacheSuccess(ServerGift serverGifts, Call call) {
                Logger.debug(serverGifts);
                final ArrayList<LiveGift> gifts = BeanConverter.convertGiftList(serverGifts);
                apiCallback.onSuccess(gifts, serverGifts, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Call call, Response response, Exception e) {
                apiCallback.onError(errorCode, errorMsg, response, e);
            }
        }.setCache(true));
    }

    /**
     * 过滤直播间礼物/热力值
     *
     * @param gifts 全部礼物/热力值列表
     * @return 当前直播间礼物列表
     */
    public ArrayList<LiveGift> filterQmGifts(ArrayList<LiveGift> gifts) {
        // Returns a new list, and when UrlUtils.isEmpty judges the input empty the result is an
        // empty list rather than null. The kept LiveGift objects are the caller's own, so setting
        // gift types below changes them in the input list too.
        final ArrayList<LiveGift> tempGifts = new ArrayList<>();
        if (!UrlUtils.isEmpty(gifts)) {
            for (LiveGift gift : gifts) {
                // A gift is kept only if it is present, has a non-empty id, is of type QM and has
                // its show flag set.
                if (!UrlUtils.isEmpty(gift)
                        && !StringUtils.isEmpty(gift.getGiftId())
                        && gift.getLiveGiftType() == LiveGiftType.QM
                        && gift.getShow()) {
                    // Id "0" is kept unchanged; id "2" is also given the quantity options from
                    // buildTypes, replacing any it had.
                    switch (gift.getGiftId()) {
                        case "0":
                            break;
                        case "2"://高级热力值
                            gift.setGiftTypes(buildTypes());
                            break;
                    }
                    tempGifts.add(gift);
                }
            }
        }
        return tempGifts;
    }


    /**
     * 过滤SDK直播间礼物/热力值
     *
     * @param gifts   全部礼物/热力值列表
     * @param giftKey 指定礼物key,传空字符串或null表示，此过滤条件可以忽略不用  比如红包条件
     * @return 当前SDK直播间礼物列表
     */
    public ArrayList<LiveGift> filterSdkGifts(ArrayList<LiveGift> gifts, String giftKey) {
        final ArrayList<LiveGift> tempGifts = new ArrayList<>();
        if (!UrlUtils.isEmpty(gifts)) {
            // currentTime is the current time in seconds minus the SessionInfo timestamp. It is
            // computed once, so every gift is compared against the same instant.
            long timestamp = liveConfig.getTimestamp();
            long currentTime = System.currentTimeMillis()/1000 - timestamp;
            for (LiveGift gift : gifts) {
                Logger.debug("currentTime>>" + currentTime + "\tstartTime>>" + gift.getStartTime() + "\tendTime>>" + gift.getEndTime());
                // The giftKey clause drops the gift whose id equals giftKey, and with an empty
                // giftKey it lets every id through. The window is half-open: with currentTime
                // 1000, a gift with start "900" and end "1000" is dropped, while end "1001" keeps
                // it. Gifts with an empty start or end time are always dropped.
                if (!UrlUtils.isEmpty(gift)
                        && !StringUtils.isEmpty(gift.getGiftId())
                        && (!StringUtils.isEqual(gift.getGiftId(), giftKey) || StringUtils.isEmpty(giftKey)) //过滤指定giftKey条件
                        && !StringUtils.isEmpty(gift.getStartTime()) && !StringUtils.isEmpty(gift.getEndTime())
                        && gift.getLiveGiftType() == LiveGiftType.SDK
                        && currentTime >= NumberUtils.parseLong(gift.getStartTime())
                        && currentTime < NumberUtils.parseLong(gift.getEndTime())
                        && gift.getShow()) {

                    // Same handling as filterQmGifts: only id "2" is changed, receiving a fresh
                    // set of quantity options.
                    switch (gift.getGiftId()) {
                        case "0":
                        default:
                            break;
                        case "2"://高级热力值
                            gift.setGiftTypes(buildTypes());
                            break;
                    }
                    tempGifts.add(gift);
                }
            }
        }
        return tempGifts;
    }

    /**
     * 根据giftKey获取一个礼物
     *
     * @param gifts   全部礼物/热力值列表
     * @param giftKey 指定礼物key
     * @return 匹配的SDK礼物，未找到返回null
     */
    public LiveGift findSdkGift(ArrayList<LiveGift> gifts, String giftKey) {
        final LiveGift tempGift = new LiveGift();
        // Returns the first SDK-type gift whose id equals giftKey and whose start and end times
        // are non-empty. Unlike filterSdkGifts it checks neither the time window nor the show
        // flag. It returns null for empty input, an empty giftKey or no match.
        if (!UrlUtils.isEmpty(gifts) && !StringUtils.isEmpty(giftKey)) {
            for (LiveGift gift : gifts) {
                long currentTime = System.currentTimeMillis()/1000;
                if (!UrlUtils.isEmpty(gift)
                        && !StringUtils.isEmpty(gift.getGiftId())
                        && !StringUtils.isEmpty(gift.getStartTime()) && !StringUtils.isEmpty(gift.getEndTime())
                        && gift.getLiveGiftType() == LiveGiftType.SDK
                        && StringUtils.isEqual(gift.getGiftId(), giftKey) && !StringUtils.isEmpty(giftKey)) {
                    return gift;
                }
            }
        }
        return null;
    }

    /**
     * 构建礼物数量类型
     */
    public ArrayList<Type> buildTypes() {
        // Builds a new list on each call, so gifts never share Type objects. Iterating from the
        // end reverses the order: the first Type gets count and title "1920" and the last gets
        // "1", each with the desc at the same index of labels. labels must therefore be at least
        // as long as amounts.
        ArrayList<Type> types = new ArrayList<>();
        //方向颠倒
        for (int i = amounts.length - 1; i >= 0; i--) {
            Type type = new Type();
            type.setCount(amounts[i]);
            type.setTitle(amounts[i]);
            type.setDesc(labels[i]);
            types.add(type);
        }
        return types;
    }
}

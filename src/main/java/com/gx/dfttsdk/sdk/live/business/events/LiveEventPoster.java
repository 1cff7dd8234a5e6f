/*
 * Turns live-room actions into LiveCustomerQuotesEvent posts on the default EventBus, so the host
 * app can handle balance, payment, recharge, sharing, login, user-info, push-finish and exit
 * requests. One process-wide instance reuses a single event object: each post method sets its
 * eventEnum, sometimes its data, and then posts it. Most post methods are synchronized on the
 * instance, so these writes and the post are not interleaved between them. Payloads are built from
 * Live beans, with fillLiveFields copying room and owner fields into every OpenEntity. Methods
 * that set no data leave data as the previous post set it.
 */
package com.gx.dfttsdk.sdk.live.business.events;

import android.app.Activity;

import com.google.gson.Gson;
import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.components.eventbus.ComponentsCustomerEvent;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.open.constants.ShareUrlUtils;
import com.gx.dfttsdk.sdk.live.business.open.entity.OpenEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.PayOrderEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.UserInfoEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.common.bean.Commodity;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.live.core_framework.utils.CheckUtils;

import org.greenrobot.eventbus.EventBus;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;

public class LiveEventPoster {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LiveEventPoster instance = null;

    protected ComponentsCustomerEvent customerEvent;

    /**
     * The same event object is filled in and posted again on every call.
     */
    protected LiveCustomerQuotesEvent quotesEvent;

    protected EventBus eventBus;

    private Gson gson;

    private LiveEventPoster() {
        customerEvent = ComponentsCustomerEvent.getInstance();
        quotesEvent = LiveCustomerQuotesEvent.getInstance();
        eventBus = EventBus.getDefault();
        gson = new Gson();
    }

    /**
     * The lock is taken only while no instance exists. The second null check stops two threads
     * that both saw null from each building one.
     */
    public static LiveEventPoster getInstance() {
        if (instance == null) {
            synchronized (LiveEventPoster.class) {
                if (instance == null) {
                    instance = new LiveEventPoster();
                }
            }
        }
        return instance;
    }

    public synchronized void postBalanceRequest() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_BALANCE;
        eventBus.post(quotesEvent);
    }

    /**
     * The order and its commodity must be non-null, because they are read without checks. The
     * casts to long drop any fractional part if the price getters return floating values.
     */
    public synchronized void postPayResult(Order order, Live live, LiveGift gift) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_PAY_RESULT;
        PayOrderEntity orderEntity = new PayOrderEntity();
        orderEntity.sn = order.getSn();
        Commodity commodity = order.getCommodity();
        orderEntity.commodityId = commodity.getId();
        orderEntity.commodityTitle = commodity.getTitle();
        orderEntity.commodityPrice = (long) commodity.getPrice();
        orderEntity.commodityCount = NumberUtils.toInt(commodity.getCount());
        orderEntity.commodityTotalPrice = (long) commodity.getTotalPrice();
        // Room and owner fields are added after the commodity fields, so the posted entity
        // describes both the order and the room it came from.
        fillLiveFields(live, orderEntity);
        Logger.print(orderEntity);
        quotesEvent.data = orderEntity;
        eventBus.post(quotesEvent);
    }

    public synchronized void postRechargeRequest() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_RECHARGE;
        eventBus.post(quotesEvent);
    }

    /**
     * The three share methods differ only in eventEnum. The title and subtitle inside the entity
     * depend on live.getLiveType(), not on which method is called.
     */
    public synchronized void postShareBeforeLiving(Live live, DFTTSdkSharePlatform dfttSdkSharePlatform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_BEFORE_LIVING;
        ShareLiveEntity data = buildShareEntity(dfttSdkSharePlatform, live);
        quotesEvent.data = data;
        eventBus.post(quotesEvent);
    }

    public synchronized void postShareInLiving(Live live, DFTTSdkSharePlatform dfttSdkSharePlatform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_IN_LIVING;
        ShareLiveEntity data = buildShareEntity(dfttSdkSharePlatform, live);
        quotesEvent.data = data;
        eventBus.post(quotesEvent);
    }

    public synchronized void postSharePlayback(Live live, DFTTSdkSharePlatform dfttSdkSharePlatform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_PLAYBACK;
        ShareLiveEntity data = buildShareEntity(dfttSdkSharePlatform, live);
        quotesEvent.data = data;
        eventBus.post(quotesEvent);
    }

    public synchronized void postPushFinished() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_LIVING_PUSH_FINISH_SUCCESS;
        eventBus.post(quotesEvent);
    }

    public synchronized void postLivePullUserExit() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_LIVING_PULL_CURRENT_USER_EXIT;
        eventBus.post(quotesEvent);
    }

    public synchronized void postPlaybackUserExit() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_PLAYBACK_CURRENT_USER_EXIT;
        eventBus.post(quotesEvent);
    }

    public synchronized void postLoginRequest() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_USER_LOGIN;
        eventBus.post(quotesEvent);
    }

    /**
     * Passes the Activity itself as the event data, so the host can open its login or real-name
     * screen from it. This one is not synchronized.
     */
    public void postLoginOrRealNameRequest(Activity activity) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_LOGIN_OR_REAL_NAME_SYSTEM;
        quotesEvent.data = activity;
        eventBus.post(quotesEvent);
    }

    /**
     * Nothing is posted when no entity can be built, but eventEnum has already been changed by
     * then.
     */
    public synchronized void postShowUserInfo(Live live, User targetUser) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHOW_USER_INFO;
        UserInfoEntity infoEntity = buildUserInfoEntity(live, targetUser);
        if (!CheckUtils.isNull(infoEntity)) {
            quotesEvent.data = infoEntity;
            eventBus.post(quotesEvent);
        }
    }

    /**
     * Returns null unless the live has a non-empty row key and the target user has a non-empty id.
     */
    private UserInfoEntity buildUserInfoEntity(Live live, User targetUser) {
        UserInfoEntity infoEntity = null;
        if (!CheckUtils.isNull(live) && !StringUtils.isEmpty((CharSequence) live.getRowKey())) {
            if (!CheckUtils.isNull(targetUser) && !StringUtils.isEmpty((CharSequence) targetUser.getId())) {
                infoEntity = new UserInfoEntity();
                fillLiveFields(live, infoEntity);
                infoEntity.userId = targetUser.getId();
                infoEntity.nickName = targetUser.getNickName();
                infoEntity.avatarUrl = targetUser.getAvatarUrl();
            }
        }
        return infoEntity;
    }

    /**
     * The live must be non-null. A missing owner gives an empty nickname, so the text still
     * formats. For example, owner "A" and title "B" in LIVING give the title "A正在直播：B". Types
     * other than LIVING and PLAYBACK leave title and subtitle unset.
     */
    private ShareLiveEntity buildShareEntity(DFTTSdkSharePlatform dfttSdkSharePlatform, Live live) {
        String title, subTitle;
        User liveUser = live.getOwner();
        String nickName = CheckUtils.isNull(liveUser) ? "" : liveUser.getNickName();
        String liveTitle = live.getTitle();
        ShareLiveEntity data = new ShareLiveEntity();
        data.dfttSdkSharePlatform = dfttSdkSharePlatform;
        data.liveTitle = liveTitle;
        LiveType liveType = live.getLiveType();
        switch (liveType) {
        case LIVING:
            title = String.format(livingTitleFormat, nickName, liveTitle);
            subTitle = String.format(inviteSubtitleFormat, nickName);
            data.title = title;
            data.subtitle = subTitle;
            break;
        case PLAYBACK:
            title = String.format(playbackTitleFormat, nickName, liveTitle);
            subTitle = String.format(followSubtitleFormat, nickName);
            data.title = title;
            data.subtitle = subTitle;
            break;
        default:
            break;
        }
        data.thumbUrl = live.getThumbUrl();
        // fillLiveFields must run before the link is built, because the link reads liveRoomRowKey
        // and liveOwnerId from the entity.
        fillLiveFields(live, data);
        data.linkUrl = ShareUrlUtils.getSdkLiveShareUrl(data.liveRoomRowKey, data.liveOwnerId);
        Logger.print(data);
        return data;
    }

    /**
     * The tag and the owner are optional, and a null one leaves its fields untouched. The owner's
     * sex is turned into a string by concatenation, so 1 becomes "1".
     */
    private void fillLiveFields(Live live, OpenEntity openEntity) {
        Type liveTag = live.getTag();
        if (!CheckUtils.isNull(liveTag)) {
            openEntity.liveTagId = liveTag.getId();
        }
        openEntity.liveRoomRowId = live.getRowId();
        openEntity.liveRoomRowKey = live.getRowKey();
        User liveOwner = live.getOwner();
        if (!CheckUtils.isNull(liveOwner)) {
            openEntity.liveOwnerId = liveOwner.getId();
            openEntity.liveOwnerAvatarUrl = liveOwner.getAvatarUrl();
            openEntity.liveOwnerNickName = liveOwner.getNickName();
            openEntity.liveOwnerSex = liveOwner.getSex() + "";
        }
    }

    /**
     * "%1s" is %s with a minimum width of 1, not an argument index, so the arguments are used in
     * order: nickname, then title.
     */
    private String livingTitleFormat = "%1s正在直播：%2s";

    private String inviteSubtitleFormat = "%1s邀请你来直播间，快来加入~";

    private String playbackTitleFormat = "%1s直播回放：%2s";

    private String followSubtitleFormat = "关注%1s，精彩不错过~";

    /**
     * onExit reports that the user left live viewing, not playback.
     */
    public void onExit() {
        postLivePullUserExit();
    }

    /**
     * onShare always posts the in-living share event, whatever the room's type.
     */
    public void onShare(Live live, DFTTSdkSharePlatform platform) {
        postShareInLiving(live, platform);
    }

    public void onUserInfoClick(Live live, User user) {
        postShowUserInfo(live, user);
    }

    /**
     * Leaving the room is reported as the user leaving playback.
     */
    public void postLeaveRoom() {
        postPlaybackUserExit();
    }
}

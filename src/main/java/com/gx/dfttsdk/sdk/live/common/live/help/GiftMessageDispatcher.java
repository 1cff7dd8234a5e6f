/*
 * Turns an incoming gift message into a message type and gift details, then reports it to a
 * callback as either a gift or a plain-text fallback. dispatch stores the message, room type and
 * callback in fields. Text types "4" and "100000" are answered at once. For other messages, the
 * message's gift id is looked up in a catalog map for the room type; if that map is empty, the
 * catalog is first loaded from GiftListRepository. A successful lookup fills the message's view
 * content and picks a message type from the gift's type code. Either callback is followed by
 * reset, which clears the per-message fields but keeps the catalogs, so one instance handles one
 * message at a time.
 */
package com.gx.dfttsdk.sdk.live.common.live.help;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.business.normal.gift.list.GiftListRepository;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.ImageUrlUtil;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerGift;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveRoomType;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMsgViewContent;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GiftMessageDispatcher {

    /**
     * Catalog for SDK rooms, keyed by gift id. loadGifts fills it only with gifts whose type is
     * SDK.
     */
    private LinkedHashMap<String, LiveGift> smallGifts = new LinkedHashMap<>();
    /**
     * Catalog for QM rooms, filled the same way with QM gifts only.
     */
    private LinkedHashMap<String, LiveGift> qmGifts = new LinkedHashMap<>();

    /**
     * From here down to context, the fields hold per-message state. dispatch sets them, the lookup
     * steps and callbacks read them, and reset clears all of them except context.
     */
    private GiftMessage giftMessage;
    private GiftMsgViewContent viewContent;
    private LiveRoomType roomType;
    private GiftCallback callback;
    private String msgType;
    private String giftId;
    private Context context;

    private GiftMessageDispatcher() {
    }

    /**
     * Each call returns a new dispatcher whose catalogs start empty, so the first gift dispatched
     * on it always loads the catalog.
     */
    public synchronized static GiftMessageDispatcher newInstance() {
        return new GiftMessageDispatcher();
    }

    public synchronized void dispatch(GiftMessage giftMessage, LiveRoomType roomType, GiftCallback callback) {
        // If the message, room type or callback is empty, the method returns without calling
        // either callback.
        if (EmptyUtils.isEmpty(giftMessage) || EmptyUtils.isEmpty(roomType) || EmptyUtils.isEmpty(callback)) {
            return;
        }
        this.giftMessage = giftMessage;
        msgType = this.giftMessage.getOriginMsgType();
        this.roomType = roomType;
        this.callback = callback;

        // Read before the text check because loadGifts needs it for the catalog request.
        context = DFTTSdkLive.getInstance().getContext();
        //当前只分 sdk和qm房间
        if (handleTextMessage()) {
            return;
        }

        viewContent = giftMessage.getGift();
        // Without view content there is no gift id to look up, so the message is reported as text.
        if (EmptyUtils.isEmpty(viewContent)) {
            notifyTextFallback();
            return;
        }
        giftId = viewContent.getGiftId();

        switch (roomType) {
            case SDK:
                // The first SDK dispatch loads the catalog asynchronously, and the load's success
                // handler then calls dispatchSdkGift. That works because the fields set above are
                // still in place; reset only runs after a callback fires.
                if (EmptyUtils.isEmpty(smallGifts)) {
                    loadGifts();
                } else {
                    dispatchSdkGift();
                }
                break;
            case QM:
                if (EmptyUtils.isEmpty(qmGifts)) {
                    loadGifts();
                } else {
                    dispatchQmGift();
                }
                break;
        }
    }

    /**
     * Returns true when the message was answered as text; onGift then receives a null gift.
     */
    private synchronized boolean handleTextMessage() {
        //文本消息
        if (StringUtils.equals(msgType, "4")) {
            giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
            notifyGiftCallback(null);
            return true;
        }

        if (StringUtils.equals(msgType, "100000")) {
            giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL_AT);
            notifyGiftCallback(null);
            return true;
        }
        return false;
    }

    private synchronized void loadGifts() {
        // Uses the fixed room key "defaultRoomkey". One response rebuilds both catalogs, so an
        // SDK-room load also refreshes the QM map.
        GiftListRepository.getInstance().requestGiftsByRoom(context, "defaultRoomkey", new ApiCallback<ServerGift, ArrayList<LiveGift>>() {
            @Override
            public synchronized void onSuccess(ArrayList<LiveGift> liveGifts, ServerGift serverGift, Response response) {
                if (EmptyUtils.isEmpty(liveGifts)) {
                    notifyTextFallback();
                    return;
                }
                smallGifts.clear();
                qmGifts.clear();
                for (LiveGift liveGift : liveGifts) {
                    String giftId = liveGift.getId();
                    // Gifts with an empty id are skipped, so the maps never hold an empty or null
                    // key and a null giftId lookup finds nothing.
                    if (StringUtils.isEmpty(giftId)) {
                        continue;
                    }
                    if (liveGift.getLiveGiftType() == LiveGiftType.SDK) {
                        // If two gifts share an id, put keeps the later one.
                        smallGifts.put(giftId, liveGift);
                    } else if (liveGift.getLiveGiftType() == LiveGiftType.QM) {
                        qmGifts.put(giftId, liveGift);
                    }
                }

                // Reads the room type field as it stands when the response arrives.
                switch (roomType) {
                    case SDK:
                        dispatchSdkGift();
                        break;
                    case QM:
                        dispatchQmGift();
                        break;
                }
            }

            @Override
            public synchronized void onError(String errCode, String errMsg, Response response, Exception e) {
                // Any failed request falls back to text, so the caller still gets exactly one
                // callback.
                notifyTextFallback();
            }
        });
    }

    /**
     * Builds the SDK-room result. Picture URLs are used as stored. Type codes map as follows: "1"
     * gives DANMU, so a gift with type "1" is reported through onGift as a danmu message. An empty
     * or unknown code gives TEXT_NORMAL, but is still sent through onGift with the gift attached.
     */
    private synchronized void dispatchSdkGift() {
        Logger.debug(smallGifts);
        if (EmptyUtils.isEmpty(smallGifts)) {
            notifyTextFallback();
            return;
        }
        // An id that is absent, or that the catalog does not contain, ends in the text fallback.
        LiveGift gift = smallGifts.get(giftId);
        if (EmptyUtils.isEmpty(gift)) {
            notifyTextFallback();
            return;
        }

        fillViewContent(gift);
        viewContent.setGiftUrl(gift.getPicUrl());
        viewContent.setGiftGifUrl(gift.getPicGifUrl());

        String type = gift.getType();
        if (StringUtils.isEmpty(type)) {
            giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
        } else {
            switch (type) {
                case "0":
                    giftMessage.setMessageType(GiftMessageType.GIF_SDK);
                    break;
                case "1":
                    giftMessage.setMessageType(GiftMessageType.DANMU);
                    break;
                case "2":
                    giftMessage.setMessageType(GiftMessageType.LETFIN_TOPOUT_NUM_CHANGE);
                    break;
                default:
                    giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
                    break;
            }
        }

        notifyGiftCallback(gift);
    }

    /**
     * Builds the QM-room result. Unlike the SDK path, picture URLs go through
     * ImageUrlUtil.toFullImageUrl and the animation resource key and URL are also set. Codes
     * differ here: "1" means LETFIN_TOPOUT_NUM_CHANGE, "2" means GIF_QM, and "0" falls to
     * TEXT_NORMAL.
     */
    private synchronized void dispatchQmGift() {
        Logger.debug(qmGifts);
        if (EmptyUtils.isEmpty(qmGifts)) {
            notifyTextFallback();
            return;
        }
        LiveGift gift = qmGifts.get(giftId);
        if (EmptyUtils.isEmpty(gift)) {
            notifyTextFallback();
            return;
        }

        fillViewContent(gift);
        viewContent.setGiftUrl(ImageUrlUtil.toFullImageUrl(gift.getPicUrl()));
        viewContent.setGiftGifUrl(ImageUrlUtil.toFullImageUrl(gift.getPicGifUrl()));
        viewContent.setResourceKey(gift.getAnimResourceKeySimple());
        viewContent.setResourceUrl(gift.getAnimResourceUrl());

        String type = gift.getType();
        if (StringUtils.isEmpty(type)) {
            giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
        } else {
            switch (type) {
                case "1":
                    giftMessage.setMessageType(GiftMessageType.LETFIN_TOPOUT_NUM_CHANGE);
                    break;
                case "2":
                    giftMessage.setMessageType(GiftMessageType.GIF_QM);
                    break;
                default:
                    giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
                    break;
            }
        }

        notifyGiftCallback(gift);
    }

    /**
     * Copies the fields both room types share; the gift price becomes the currency added.
     */
    private synchronized void fillViewContent(LiveGift gift) {
        viewContent.setGiftId(gift.getId());
        viewContent.setGiftTitle(gift.getTitle());
        viewContent.setGiftType(gift.getType());
        viewContent.setVirtualCurrencyAdded(gift.getPrice());
    }

    /**
     * reset runs right after the callback returns, so the callback must use its arguments rather
     * than expect dispatcher state to remain.
     */
    private synchronized void notifyGiftCallback(LiveGift liveGift) {
        if (EmptyUtils.isEmpty(callback)) {
            return;
        }
        callback.onGift(giftMessage, liveGift, msgType, giftId);
        reset();
    }

    private synchronized void notifyTextFallback() {
        if (EmptyUtils.isEmpty(callback) || EmptyUtils.isEmpty(giftMessage)) {
            return;
        }
        // Forces TEXT_NORMAL even if an earlier step had set another type.
        giftMessage.setMessageType(GiftMessageType.TEXT_NORMAL);
        callback.onText(giftMessage, msgType, giftId);
        reset();
    }

    /**
     * The catalogs are left alone, so later dispatches on this instance reuse them without a new
     * request.
     */
    private synchronized void reset() {
        giftMessage = null;
        viewContent = null;
        roomType = null;
        callback = null;
        msgType = null;
        giftId = null;
    }

    /**
     * For one dispatch at most one method fires, because reset nulls the callback right after
     * either is called.
     */
    public interface GiftCallback {
        void onGift(GiftMessage giftMessage, LiveGift liveGift, String originMsgType, String giftId);

        void onText(GiftMessage giftMessage, String originMsgType, String giftId);
    }
}

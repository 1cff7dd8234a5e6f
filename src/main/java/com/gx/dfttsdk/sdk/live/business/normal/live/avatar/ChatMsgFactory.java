/*
 * Builds LiveChatMsg objects for the live-room chat list from a numeric type and an optional gift
 * message. It returns null for types it does not render, or when a type that needs a gift message
 * gets an empty one. Type 7 is built from a string resource alone, while types 0, 1, 2, 4 and 5
 * wrap the given gift message. A static map of user ids is filled by type 4 messages and lives
 * across calls and activities until clearEnteredUsers empties it.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import android.support.v4.app.FragmentActivity;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

import java.util.LinkedHashMap;

public class ChatMsgFactory {

    /**
     * Maps a user id to the same id, in insertion order, and is shared by all callers because it
     * is static. It grows with each type 4 message until cleared.
     */
    private static LinkedHashMap<String, String> enteredUsers = new LinkedHashMap<>();

    public static void clearEnteredUsers() {
        enteredUsers.clear();
    }

    /**
     * Delegates with a null gift message; type 7 is the one case in createWithGift that never
     * reads the gift message.
     */
    public static LiveChatMsg create(FragmentActivity activity, int type) {
        return createWithGift(activity, null, type);
    }

    public static LiveChatMsg createWithGift(FragmentActivity activity, GiftMessage giftMessage, int type) {
        LiveChatMsg chatMsg = new LiveChatMsg();

        // The type selects the message kind. Type 6 and any unlisted value give null, so callers
        // must check the result for null.
        switch (type) {
            case 7:
                // system notice, built without a gift message
                chatMsg.setTitle(activity.getString(R.string.shds_live_living_chat_msg_system_notift_user_enter));
                chatMsg.setLiveChatMsgType(7);
                break;
            case 0:
                if (UrlUtils.isEmpty(giftMessage)) {
                    chatMsg = null;
                } else {
                    chatMsg.setGiftMessage(giftMessage);
                    chatMsg.setLiveChatMsgType(0);
                }
                break;
            case 1:
                if (UrlUtils.isEmpty(giftMessage)) {
                    chatMsg = null;
                } else {
                    chatMsg.setGiftMessage(giftMessage);
                    chatMsg.setLiveChatMsgType(1);
                }
                break;
            case 2:
                if (UrlUtils.isEmpty(giftMessage)) {
                    chatMsg = null;
                } else {
                    chatMsg.setGiftMessage(giftMessage);
                    chatMsg.setLiveChatMsgType(2);
                }
                break;
            case 4:
                if (UrlUtils.isEmpty(giftMessage)) {
                    chatMsg = null;
                } else {
                    chatMsg.setGiftMessage(giftMessage);
                    chatMsg.setLiveChatMsgType(4);
                    // Type 4 records the sender's id in enteredUsers before the entered flag is
                    // set. getUserInfo() must return non-null here, or the next line throws a
                    // NullPointerException.
                    UserInfo userInfo = giftMessage.getUserInfo();
                    enteredUsers.put(userInfo.getUserId(), userInfo.getUserId());
                    chatMsg.setEntered(enteredUsers.containsKey(userInfo.getUserId()));
                }
                break;
            case 5:
                if (UrlUtils.isEmpty(giftMessage)) {
                    chatMsg = null;
                } else {
                    chatMsg.setGiftMessage(giftMessage);
                    chatMsg.setLiveChatMsgType(5);
                }
                break;
            case 6:
                chatMsg = null;
                break;
            default:
                chatMsg = null;
        }

        return chatMsg;
    }

    public static LiveChatMsg create(FragmentActivity activity, GiftMessage giftMessage, int type) {
        return createWithGift(activity, giftMessage, type);
    }
}

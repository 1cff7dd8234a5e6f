/*
 * Subclass that exposes ChatViewFactory's render under the name createItemView, with no logic of
 * its own.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.ClickLikeHolder;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.GiftChatHolder;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.PlainChatHolder;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.ReplyHolder;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.SystemNotifyHolder;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViews.UserEnterHolder;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

/**
 * The chat list's row factory under the name the adapter uses (see ChatViewFactory).
 */
public class ChatMsgViewFactory extends ChatViewFactory {

    public View createItemView(Context context, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage, int viewType,
                               User user, LiveChatMsg msg, int position, View convertView, ViewGroup parent,
                               PlainChatHolder plainChatHolder, ReplyHolder replyHolder, GiftChatHolder gifChatHolder,
                               ClickLikeHolder clickLikeHolder, UserEnterHolder enterHolder,
                               SystemNotifyHolder systemNotifyHolder) {
        // Every argument goes to render unchanged and in the same order, so building the row,
        // reusing convertView and filling the holders all happen in render. A change to render's
        // parameters must be mirrored in this signature, and the caller sees exactly the view
        // render returns.
        return render(context, leftImage, rightImage, viewType, user, msg, position, convertView, parent,
                plainChatHolder, replyHolder, gifChatHolder, clickLikeHolder, enterHolder, systemNotifyHolder);
    }
}

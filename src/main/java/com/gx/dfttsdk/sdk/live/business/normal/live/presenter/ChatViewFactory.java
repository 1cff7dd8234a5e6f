/*
 * Creates or reuses a chat row view for an adapter-style getView call, choosing the holder class
 * by an integer view type. For each handled type it either builds a new holder and stores it as
 * the new view's tag, or takes the holder back from the tag of a recycled view. It then binds the
 * message to that holder and renders it. The holder parameters serve only as local variables,
 * because whatever the caller passes is replaced before use. Types 0, 1, 2, 4, 5 and 7 map to
 * plain, reply, gift, like, user-enter and system rows. Any other value returns convertView
 * unchanged, which may be null.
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
import com.gx.dfttsdk.sdk.live.common.config.CustomerEvent;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;

import org.greenrobot.eventbus.EventBus;

/***
 * 消息条目视图工厂
 */
public class ChatViewFactory {
    protected CustomerEvent config = com.gx.dfttsdk.sdk.live.common.config.CustomerEvent.getInstance();
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Overwritten on every render call, so these hold only the most recent row's arguments.
     */
    private Context context;
    private ImageLoaderConfig leftImage;
    private ImageLoaderConfig rightImage;
    private int viewType;

    private int position;


    /**
     * A recycled convertView must have been created for the same viewType, because its tag is cast
     * to that type's holder. A view built for type 0 and passed back with type 1 would throw
     * ClassCastException.
     */
    public View render(Context context,
                       ImageLoaderConfig leftImage,
                       ImageLoaderConfig rightImage, int viewType,
                       User user,
                       LiveChatMsg msg, int position,
                       View convertView, ViewGroup parent,
                       PlainChatHolder plainChatHolder,
                       ReplyHolder replyHolder,
                       GiftChatHolder gifChatHolder,
                       ClickLikeHolder clickLikeHolder,
                       UserEnterHolder enterHolder,
                       SystemNotifyHolder systemNotifyHolder) {

        this.context = context;
        this.rightImage = rightImage;
        this.leftImage = leftImage;
        this.viewType = viewType;
        this.position = position;

        switch (viewType) {
            case 0:
                // First use of this row: the new holder is attached as the tag so that later calls
                // with the recycled view can find it.
                if (convertView == null) {
                    plainChatHolder = new PlainChatHolder();
                    convertView = plainChatHolder.createView(this.context, parent);
                    convertView.setTag(plainChatHolder);
                } else {
                    plainChatHolder = (PlainChatHolder) convertView.getTag();
                }
                // bind must come before render, because render reads the message that bind stores.
                plainChatHolder.bind(msg, user, position, leftImage, rightImage);
                plainChatHolder.render();

                break;
            case 1:
                if (convertView == null) {
                    replyHolder = new ReplyHolder();
                    convertView = replyHolder.createView(this.context, parent);
                    convertView.setTag(replyHolder);
                } else {
                    replyHolder = (ReplyHolder) convertView.getTag();
                }
                replyHolder.bind(msg, user, position, leftImage, rightImage);
                replyHolder.render();

                break;
            // Gift rows reuse the plain chat layout but render through GiftChatHolder's gift-type
            // logic.
            case 2:
                if (convertView == null) {
                    gifChatHolder = new GiftChatHolder();
                    convertView = gifChatHolder.createView(this.context, parent);
                    convertView.setTag(gifChatHolder);
                } else {
                    gifChatHolder = (GiftChatHolder) convertView.getTag();
                }
                gifChatHolder.bind(msg, user, position, leftImage, rightImage);
                gifChatHolder.render();
                break;
            case 4:
                if (convertView == null) {
                    clickLikeHolder = new ClickLikeHolder();
                    convertView = clickLikeHolder.createView(this.context, parent);
                    convertView.setTag(clickLikeHolder);
                } else {
                    clickLikeHolder = (ClickLikeHolder) convertView.getTag();
                }
                clickLikeHolder.bind(msg, user, position, leftImage, rightImage);
                clickLikeHolder.render();

                break;
            case 5:
                if (convertView == null) {
                    enterHolder = new UserEnterHolder();
                    convertView = enterHolder.createView(this.context, parent);
                    convertView.setTag(enterHolder);
                } else {
                    enterHolder = (UserEnterHolder) convertView.getTag();
                }
                enterHolder.bind(msg, user, position, leftImage, rightImage);
                enterHolder.render();

                break;
            case 7:
                if (convertView == null) {
                    systemNotifyHolder = new SystemNotifyHolder();
                    convertView = systemNotifyHolder.createView(this.context, parent);
                    convertView.setTag(systemNotifyHolder);
                } else {
                    systemNotifyHolder = (SystemNotifyHolder) convertView.getTag();
                }
                systemNotifyHolder.bind(msg, user, position, leftImage, rightImage);
                systemNotifyHolder.render();

                break;
        }
        // Returns the created or recycled view. For an unhandled viewType this is the caller's
        // convertView as passed in.
        return convertView;
    }
}

/*
 * Feeds live chat messages into a ListView. Each row's view comes from one ChatMsgViewFactory,
 * chosen by the message's item type, and recycled rows are handed back to the factory.
 */
package com.gx.dfttsdk.sdk.live.business.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gx.dfttsdk.live.core_framework.utils.DensityUtils;
import com.gx.dfttsdk.live.core_framework.utils.EmptyUtils;
import com.gx.dfttsdk.sdk.live.business.normal.live.presenter.ChatMsgViewFactory;
import com.gx.dfttsdk.sdk.live.common.base.BaseListAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.User;

import java.util.List;

/**
 * 聊天信息适配器
 * 
 */
public class ChatMsgAdapter extends BaseListAdapter<LiveChatMsg, ListView> {
    private int sizeInPx;

    private User user;

    public ChatMsgAdapter(Context context, List<LiveChatMsg> items) {
        super(context, items);
        this.sizeInPx = DensityUtils.dpToPx(context, 50.0f);
        this.viewFactory = new ChatMsgViewFactory();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or an empty entry falls back to type 0. Any type that getItemType returns
        // must lie in 0..7, because ListView only accepts types below getViewTypeCount.
        if (!EmptyUtils.isEmpty(items) && !EmptyUtils.isEmpty(items.get(position))) {
            return items.get(position).getItemType();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveChatMsg chatMsg = items.get(position);
        int viewType = getItemViewType(position);
        // The factory gets the recycled convertView together with the view type, and its return
        // value becomes the row. The avatarOptions and picOptions passed here come from
        // BaseListAdapter.
        convertView = viewFactory.createItemView(context, avatarOptions, picOptions, viewType, user, chatMsg, position, convertView, parent,
                null, null, null, null, null, null);
        return convertView;
    }

    /**
     * Created once in the constructor and shared by every row.
     */
    private ChatMsgViewFactory viewFactory;
}

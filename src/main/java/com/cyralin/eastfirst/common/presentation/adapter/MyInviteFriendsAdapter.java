/*
 * Binds invited-friend rows into item_my_invite_friend_row: head image, name, bonus text and a
 * remind button that opens an SMS composer addressed to the friend. The share text and address are
 * held in the adapter through setters and read only when the button is tapped, so they must be set
 * before a tap.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyralin.common.base.BaseListAdapter;
import com.cyralin.common.base.BaseViewHolder;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的好友列表：头像、昵称、贡献的收益，点“提醒”发短信催促好友
 */
public class MyInviteFriendsAdapter extends BaseListAdapter<FriendsBottomInfo> {
    private String shareUrl = "";
    private String shareContent = "";

    public MyInviteFriendsAdapter(Context context) {
        super(context, new ArrayList<FriendsBottomInfo>(), R.layout.item_my_invite_friend_row);
    }

    public List<FriendsBottomInfo> getData() {
        return data;
    }

    /**
     * Only swaps the list reference; nothing here refreshes the views.
     */
    public void setData(List<FriendsBottomInfo> data) {
        this.data = data;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void convert(BaseViewHolder holder, final FriendsBottomInfo friend, int position) {
        CircularImage head = (CircularImage) holder.getView(R.id.iv_friend_head);
        TextView nick = (TextView) holder.getView(R.id.tv_friend_nick);
        TextView bonus = (TextView) holder.getView(R.id.tv_friend_bonus);
        TextView remind = (TextView) holder.getView(R.id.tv_friend_remind);
        ImageLoader.loadImageDefault(context, head, friend.getImageurl());
        // An empty nick falls back to the mobile number as the shown name.
        nick.setText(TextUtils.isEmpty(friend.getNick()) ? friend.getMobile() : friend.getNick());
        nick.setTextColor(AppState.isNightMode ? 0xff888888 : 0xff333333);
        bonus.setText(friend.getBonus());
        // Without a mobile number there is nobody to text, so the remind button is hidden.
        remind.setVisibility(TextUtils.isEmpty(friend.getMobile()) ? View.GONE : View.VISIBLE);
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getMobile()));
                // The body is the share content alone when no address is set; otherwise it is the
                // content, a space and the address. For example, content C and address U give "C
                // U".
                intent.putExtra("sms_body", TextUtils.isEmpty(shareUrl) ? shareContent : shareContent + " " + shareUrl);
                // startActivity throws ActivityNotFoundException when no app handles smsto; the
                // exception is caught, so the tap simply does nothing.
                try {
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    // 没有短信应用
                }
            }
        });
    }
}

package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
public class MyInviteFriendsAdapter extends BaseAdapter {
    private final Context context;
    private List<FriendsBottomInfo> data = new ArrayList<>();
    private String shareUrl = "";
    private String shareContent = "";

    public MyInviteFriendsAdapter(Context context) {
        this.context = context;
    }

    public List<FriendsBottomInfo> getData() {
        return data;
    }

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
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_invite_friend_row, parent, false);
        }
        final FriendsBottomInfo friend = data.get(position);
        CircularImage head = (CircularImage) convertView.findViewById(R.id.iv_friend_head);
        TextView nick = (TextView) convertView.findViewById(R.id.tv_friend_nick);
        TextView bonus = (TextView) convertView.findViewById(R.id.tv_friend_bonus);
        TextView remind = (TextView) convertView.findViewById(R.id.tv_friend_remind);
        ImageLoader.loadImageDefault(context, head, friend.getImageurl());
        nick.setText(TextUtils.isEmpty(friend.getNick()) ? friend.getMobile() : friend.getNick());
        nick.setTextColor(AppState.isNightMode ? 0xff888888 : 0xff333333);
        bonus.setText(friend.getBonus());
        remind.setVisibility(TextUtils.isEmpty(friend.getMobile()) ? View.GONE : View.VISIBLE);
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getMobile()));
                intent.putExtra("sms_body", TextUtils.isEmpty(shareUrl) ? shareContent : shareContent + " " + shareUrl);
                try {
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    // 没有短信应用
                }
            }
        });
        return convertView;
    }
}

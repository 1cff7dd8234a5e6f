/*
 * Shows LiveRoomInfo.Rooms entries as plain rows of the item_live_my_fans layout: an avatar, the
 * room's nickname, its title in the description line, an arrow and a divider. getView recycles
 * rows through a MyFansViewHolder kept in the view tag and binds the text and avatar. applyTheme
 * then restyles the row for AppState.nightMode. No click handlers are set on these rows here.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.toutiao.yangtse.R;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {

    private Context context;

    /**
     * Package-visible and held by reference; a null list gives zero rows.
     */
    List<LiveRoomInfo.Rooms> rooms;

    class MyFansViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView des;
        ImageView arrow;
        View divider;
    }

    public MyFansAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }


    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so the room behind a row has to be read from rooms by
        // index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFansViewHolder viewHolder;
        // Inflates and caches the views only when no recycled row is passed in; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {

            viewHolder = new MyFansViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_my_fans, parent, false);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_person_image);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyFansViewHolder) convertView.getTag();
        }

        LiveRoomInfo.Rooms room = rooms.get(position);

        viewHolder.nickname.setText(room.getNickname());
        // The description view shows the room title.
        viewHolder.des.setText(room.getTitle());

        // Only the placeholder drawable differs between modes; the avatar URL is the same.
        if (AppState.nightMode) {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_night);
        } else {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_day);
        }

        // Runs on every bind after the data, so a reused row takes the current mode's colours,
        // alpha and arrow icon.
        applyTheme(convertView, viewHolder);

        return convertView;
    }

    /**
     * 日夜间模式主题
     */
    private void applyTheme(View convertView, MyFansViewHolder viewHolder) {

        // Both branches set the background, avatar alpha, arrow drawable, both text colours and
        // the divider colour, so nothing from the other mode is left over on a recycled row.
        if (AppState.nightMode) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_212121));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 0.7f);

            viewHolder.arrow.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_6));
            viewHolder.des.setTextColor(context.getResources().getColor(R.color.color_3));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 1.0f);

            viewHolder.arrow.setImageResource(R.drawable.ic_usr_page_item_forward);
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_1));
            viewHolder.des.setTextColor(context.getResources().getColor(R.color.color_7));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
        }
    }
}

/*
 * Feeds a list or grid with square thumbnail cells for live rooms, each showing a cover image and
 * a status label. getView recycles rows through a PlaybackViewHolder tag and sizes the cover from
 * the screen width on every bind. It then loads the cover with a day or night placeholder and
 * labels the cell by the room's live status.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 直播回放列表的适配器
 */

public class PlaybackAdapter extends BaseAdapter {

    private Context context;
    private List<LiveRoomInfo.Rooms> rooms;

    public PlaybackAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and assume that
        // positions come from getCount.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlaybackViewHolder holder;
        if (convertView == null) {
            holder = new PlaybackViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_playback, parent, false);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_thumb);
            holder.status = (TextView) convertView.findViewById(R.id.tv_live_status);
            convertView.setTag(holder);
        } else {
            holder = (PlaybackViewHolder) convertView.getTag();
        }

        final LiveRoomInfo.Rooms room = rooms.get(position);

        ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
        // Width and height use the same formula, so the cover stays square: screen width minus
        // 16dp on each side, split three ways. On a 1080 px screen at density 3, 16dp is 48 px, so
        // (1080 - 96) / 3 gives 328 px.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - (DensityUtils.dpToPx(context, 16) * 2)) / 3;
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - (DensityUtils.dpToPx(context, 16) * 2)) / 3;
        holder.cover.setLayoutParams(layoutParams);

        if (AppState.mIsNight) {
            ImageLoader.loadImageWithSize(context, holder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.loadImageWithSize(context, holder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud);
        }

        // 根据直播状态显示文字
        String liveStatus = room.getLivestatus();
        // Only the string "0" selects the live label; any other value, including null, shows the
        // playback label.
        if ("0".equals(liveStatus)) {
            holder.status.setText(context.getString(R.string.live));
        } else {
            holder.status.setText(context.getString(R.string.live_playback));
        }

        // The label background drawable is created anew on every bind and set on the status view,
        // rather than being kept in the holder.
        GradientDrawable drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 10, 153);
        DrawableUtils.setViewBackground(holder.status, drawable);

        return convertView;
    }

    class PlaybackViewHolder {
        ImageView cover;
        TextView status;
    }

}

/*
 * Binds LiveRoomInfo.Rooms entries to zhibo_list_content rows. Each row shows a 16:9 cover with a
 * shadow overlay, the host avatar and nickname, the room title, a status badge and a viewer count.
 * getView hands off to bindView, which reuses a ZhiboViewHolder from the view tag, restyles the
 * row for AppState.nightMode, and then fills in the data. The livestatus string chooses between a
 * live badge with a computed viewer count and a playback badge with the lookback count and a start
 * date from formatStartTime. Tapping the avatar or nickname opens LiveAnchorInfoActivity with the
 * room's accid.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 直播列表适配器
 */
public class ZhiboListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; a null list gives zero rows, and getItem and bindView assume it is
     * non-null for any requested position.
     */
    private List<LiveRoomInfo.Rooms> rooms;

    class ZhiboViewHolder {
        CircularWithBoxImage avatar;
        ImageView cover;
        ImageView shadow;
        TextView nickname;
        TextView number;
        TextView statusText;
        TextView title;
        View spaceView;
        LinearLayout statusLayout;
        TextView date;
    }

    public ZhiboListAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(final int position, View convertView, ViewGroup parent) {
        ZhiboViewHolder viewHolder;
        // Cover and shadow are sized only when a row is inflated and keep that size on reuse;
        // height is width*9/16, so a 1080-pixel width gives 9720/16 = 607 after integer division.
        if (convertView == null) {
            viewHolder = new ZhiboViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhibo_list_content, parent, false);

            viewHolder.avatar = (CircularWithBoxImage) convertView.findViewById(R.id.iv_person_image);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.shadow = (ImageView) convertView.findViewById(R.id.iv_shadow);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_live_status);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.spaceView = convertView.findViewById(R.id.view_space);
            viewHolder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhibo_status);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);

            ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(context);
            params.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            viewHolder.cover.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = viewHolder.shadow.getLayoutParams();
            params2.width = ScreenUtils.getScreenWidth(context);
            params2.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            viewHolder.shadow.setLayoutParams(params2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZhiboViewHolder) convertView.getTag();
        }

        // Styling runs before the data binding and on every bind, so a recycled row picks up the
        // current mode.
        applyTheme(convertView, viewHolder);

        // Both listeners read rooms.get(position) at click time, so they open the anchor page for
        // whichever room sits at that index when tapped, passing its accid as the "accid" extra.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);
                Intent intent = new Intent(context, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", rooms.get(position).getAccid());
                context.startActivity(intent);
            }
        });

        viewHolder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);
                Intent intent = new Intent(context, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", rooms.get(position).getAccid());
                context.startActivity(intent);
            }
        });

        // Assumes position is within the list; getCount returns 0 for a null list.
        LiveRoomInfo.Rooms room = rooms.get(position);

        //设置昵称和直播标题
        viewHolder.nickname.setText(room.getNickname());
        viewHolder.title.setText(room.getTitle());

        // Only the placeholder drawables differ between modes; the image URLs are the same.
        if (AppState.nightMode) {
            //设置头像
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_night);
            //设置封面
            ImageLoader.loadImageWithSize(context, viewHolder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud_night);
        } else {
            //设置头像
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_day);
            //设置封面
            ImageLoader.loadImageWithSize(context, viewHolder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud);
        }

        //直播状态
        int watchCount;
        GradientDrawable drawable;
        // Only the exact string "0" counts as live; any other value, including null, takes the
        // playback branch.
        if ("0".equals(room.getLivestatus())) {
            //直播中
            viewHolder.statusText.setText(context.getString(R.string.live));

            // The live viewer count is getAll() plus one, with a floor of 1: a getAll() of 5 shows
            // 6, while -3 shows 1.
            watchCount = room.getAll() < 0 ? 1 : room.getAll() + 1;

            // The date is hidden for live rooms and shown for playback; both branches set
            // visibility because the row may be recycled.
            viewHolder.date.setVisibility(View.GONE);

            if (AppState.nightMode) {
                // The live badge uses main_blue_night with a last argument of 240 at night, and
                // main_red_day with 255 by day.
                drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.main_blue_night), 25, 240);
            } else {
                drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.main_red_day), 25, 255);
            }

        } else { //回放

            viewHolder.statusText.setText(context.getString(R.string.live_playback));

            // Playback rows show getLookback() as it is, without the +1 applied to live rooms.
            watchCount = room.getLookback();

            viewHolder.date.setVisibility(View.VISIBLE);
            // An empty, non-positive or unparsable start time yields an empty date text.
            viewHolder.date.setText(formatStartTime(room.getStarttime()));

            // The playback badge uses black in both modes.
            drawable = DrawableUtils.createRoundDrawableWithAlpha(context.getResources().getColor(R.color.black), 25, 77);
        }
        //设置观看人数
        showWatchCount(viewHolder.number, watchCount);

        // The badge drawable is set on every bind, so a reused row drops the previous room's
        // status colour.
        DrawableUtils.setViewBackground(viewHolder.statusLayout, drawable);

        return convertView;
    }

    private void applyTheme(View convertView, ZhiboViewHolder viewHolder) {
        // Night mode uses color_11 for all four texts and dims the avatar to 0.7; day mode uses
        // white and full alpha. Both branches set the same views.
        if (AppState.nightMode) {

            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_11));
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_11));
            viewHolder.number.setTextColor(context.getResources().getColor(R.color.color_11));
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color_11));

            viewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_292929));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 0.7f);
        } else {

            viewHolder.date.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.number.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));

            viewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_20));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 1f);
        }
    }

    /**
     * Returns "" for an empty, non-positive or unparsable value. Otherwise it treats the value as
     * epoch milliseconds and formats it as MM-dd HH:mm when it falls after midnight on January 1
     * of the current year, and as yyyy-MM-dd HH:mm otherwise. A time at 14:30 on March 5 of this
     * year gives "03-05 14:30"; a time from an earlier year keeps its year.
     */
    private String formatStartTime(String startTime) {
        StringBuilder dateTxt = new StringBuilder();

        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // A string too large for a long throws NumberFormatException, which leaves the result
            // empty.
            long time = Long.valueOf(startTime);
            if (time <= 0) {
                return "";
            }

            // Formatting and then parsing back truncates the time to the minute for the comparison
            // below; a ParseException here also ends in an empty string.
            Date date = sdf.parse(sdf.format(time));

            //当前年份第一天
            Calendar currCal = Calendar.getInstance();
            Calendar firstDayInTheYear = Calendar.getInstance();
            firstDayInTheYear.set(Calendar.MONTH, Calendar.JANUARY);
            firstDayInTheYear.set(Calendar.DAY_OF_MONTH, 1);

            //设置为0点
            firstDayInTheYear.set(Calendar.HOUR_OF_DAY, 0);
            firstDayInTheYear.set(Calendar.MINUTE, 0);
            firstDayInTheYear.set(Calendar.SECOND, 0);

            currCal.setTime(date);
            // after() is strict, so only times later than that year-start instant use the short
            // format.
            if (currCal.after(firstDayInTheYear)) {
                //同一年
                Date videoDateTime = new Date(time);
                SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
                dateTxt.append(timeFormat.format(videoDateTime));
            } else { //不同年
                Date videoDateTime = new Date(time);
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                dateTxt.append(timeFormat.format(videoDateTime));
            }

        } catch (NumberFormatException e) {

        } catch (ParseException e) {

        }
        return dateTxt.toString();
    }

    /**
     * Counts below 10000 are shown exactly with the watch suffix; from 10000 up, the count is
     * divided by 10000 with integer division, so 25000 becomes 2 with the wan_watch suffix.
     */
    private void showWatchCount(TextView watchCountTV, int count) {
        if (count < 10000) {
            watchCountTV.setText(count + AppUtils.getString4(R.string.watch));
        } else {
            watchCountTV.setText((count / 10000) + AppUtils.getString4(R.string.wan_watch));
        }
    }
}

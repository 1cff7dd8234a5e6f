/*
 * Feeds a list view with one row per fan record, showing an avatar, nickname and introduction.
 * getView inflates or recycles a row, keeps its child views in a FansViewHolder stored as the view
 * tag, fills the text and avatar, then calls applyTheme so colours follow the global night flag as
 * read at each bind. The constructor keeps a reference to the caller's list, so getCount reports
 * that list's size as it stands whenever the view asks.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 直播粉丝列表的适配器
 */

public class FansAdapter extends BaseAdapter {

    private Context context;
    private List<LiveFanInfo.Data> fans;

    public FansAdapter(Context context, List<LiveFanInfo.Data> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return fans == null ? 0 : fans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FansViewHolder holder;
        // Child lookups run only when a row is first inflated; recycled rows reuse the holder from
        // their tag, which saves a findViewById pass on every bind.
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_my_fans, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_person_image);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.description = (TextView) convertView.findViewById(R.id.tv_des);
            holder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }

        // Night and day differ here only in the placeholder drawable passed to the image loader.
        if(AppState.mIsNight){
            ImageLoader.loadImageWithSize(context, holder.avatar, fans.get(position).getHeadpic(), R.drawable.live_default_avatar_night);
        }else{
            ImageLoader.loadImageWithSize(context, holder.avatar, fans.get(position).getHeadpic(), R.drawable.live_default_avatar_day);
        }

        holder.nickname.setText(fans.get(position).getNickname());
        holder.description.setText(fans.get(position).getIntroduce());

        // The theme is applied after the content on every bind, not only at inflation, because a
        // recycled row may still carry the other mode's colours.
        applyTheme(convertView, holder);

        return convertView;
    }

    class FansViewHolder {
        ImageView avatar;
        ImageView arrow;
        TextView nickname;
        TextView description;
        View divider;
    }

    /**
     * 应用主题
     */
    private void applyTheme(View itemView, FansViewHolder holder) {
        // Each branch sets the same six properties: background, avatar alpha, arrow icon, two text
        // colours and divider. Switching modes therefore fully overwrites a recycled row, and
        // dropping one from either branch would leave the previous mode's value behind.
        if (AppState.mIsNight) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.color_212121));
            // Dims the avatar to 0.7 opacity at night; the day branch must restore 1.0 explicitly,
            // or a row recycled from night mode stays dimmed.
            ViewHelper.setAlpha(holder.avatar, 0.7F);
            holder.arrow.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            holder.nickname.setTextColor(context.getResources().getColor(R.color.color_6));
            holder.description.setTextColor(context.getResources().getColor(R.color.color_3));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
        } else {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            ViewHelper.setAlpha(holder.avatar, 1.0F);
            holder.arrow.setImageResource(R.drawable.ic_usr_page_item_forward);
            holder.nickname.setTextColor(context.getResources().getColor(R.color.color_1));
            holder.description.setTextColor(context.getResources().getColor(R.color.color_7));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
        }
    }

}

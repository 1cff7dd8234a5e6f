/*
 * Binds a list of LiveFanInfo.Data entries to rows of the item_live_guanzhu layout for an Android
 * list view, one row per entry. getView reuses a recycled row through the FanViewHolder kept in
 * its tag and fills in the avatar, nickname and introduction. applyTheme then sets the colours,
 * avatar alpha and follow icon for the current AppState.nightMode. The showFollow flag, fixed at
 * construction, decides whether rows carry a follow label and a clickable icon that reports the
 * row position to the FanClickListener registered through setOnFanClickListener.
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
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 粉丝适配器
 */
public class FanListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, so changes by the caller show after notifyDataSetChanged; a
     * null list gives zero rows.
     */
    private List<LiveFanInfo.Data> fans;

    /**
     * When false, rows get an empty label, no click handler on the icon, and the forward arrow in
     * place of a follow-state icon.
     */
    private boolean showFollow;

    /**
     * May stay null or be set after construction, because the click handler checks it at click
     * time rather than at bind time.
     */
    private FanClickListener listener;

    public interface FanClickListener {

        /**
         * 关注按钮被点击
         */
        void onFollowClick(int position);
    }

    public FanListAdapter(Context context, List<LiveFanInfo.Data> fans, boolean showFollow) {
        this.context = context;
        this.fans = fans;
        this.showFollow = showFollow;
    }

    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FanViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once and cached in a holder; otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            viewHolder = new FanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_guanzhu, parent, false);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_person_image);
            viewHolder.followIcon = (ImageView) convertView.findViewById(R.id.iv_guanzhu);
            viewHolder.followWord = (TextView) convertView.findViewById(R.id.tv_follow);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.divider = convertView.findViewById(R.id.view_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FanViewHolder) convertView.getTag();
        }

        // Assumes position is below fans.size(); getCount returns 0 for a null list, so no row is
        // requested in that case.
        final LiveFanInfo.Data userInfo = fans.get(position);
        if (AppState.nightMode) {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, userInfo.getHeadpic(), R.drawable.live_default_avatar_night);
        } else {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, userInfo.getHeadpic(), R.drawable.live_default_avatar_day);
        }
        viewHolder.nickname.setText(userInfo.getNickname());
        viewHolder.des.setText(userInfo.getIntroduce());

        // The label and the listener are set in both branches because a recycled row may still
        // hold the previous entry's text or handler.
        if (showFollow) {
            // isHasCancel true selects the shds_live_follow label and false selects
            // live_profile_following; applyTheme picks the matching icon from the same flag.
            viewHolder.followWord.setText(userInfo.isHasCancel() ? R.string.shds_live_follow : R.string.live_profile_following);
            // position is captured when the row is bound, so a click reports the index the row was
            // last bound to.
            viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollowClick(position);
                    }
                }
            });
        } else {
            viewHolder.followWord.setText("");
            viewHolder.followIcon.setOnClickListener(null);
        }

        // Runs on every bind after the text is set, so a refresh after AppState.nightMode changes
        // restyles reused rows as well.
        applyTheme(convertView, viewHolder, userInfo);

        return convertView;
    }

    /**
     * 日夜间模式主题
     */
    private void applyTheme(View convertView, FanViewHolder viewHolder, LiveFanInfo.Data userInfo) {

        // Both branches style the same views (background, avatar alpha, follow icon, nickname,
        // description, divider), so a recycled row never keeps the other mode's look.
        if (AppState.nightMode) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_212121));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 0.7f);

            // With showFollow, isHasCancel true gives live_guanzhu_night and false gives
            // live_has_guanzhu_night; without showFollow, the icon is the forward arrow.
            if (showFollow) {

                if (userInfo.isHasCancel()) {
                    viewHolder.followIcon.setImageResource(R.drawable.live_guanzhu_night);
                } else {
                    viewHolder.followIcon.setImageResource(R.drawable.live_has_guanzhu_night);
                }
            } else {
                viewHolder.followIcon.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            }
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_6));
            viewHolder.des.setTextColor(context.getResources().getColor(R.color.color_3));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 1.0f);

            if (showFollow) {
                if (userInfo.isHasCancel()) {
                    viewHolder.followIcon.setImageResource(R.drawable.live_guanzhu);
                } else {
                    viewHolder.followIcon.setImageResource(R.drawable.live_has_guanzhu);
                }
            } else {
                viewHolder.followIcon.setImageResource(R.drawable.ic_usr_page_item_forward);
            }
            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_1));
            viewHolder.des.setTextColor(context.getResources().getColor(R.color.color_7));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
        }
    }

    public void setOnFanClickListener(FanClickListener listener) {
        this.listener = listener;
    }

    class FanViewHolder {
        ImageView avatar;
        ImageView followIcon;
        TextView followWord;
        TextView nickname;
        TextView des;
        View divider;
    }
}

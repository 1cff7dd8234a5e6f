/*
 * Binds a list of RewardDynamicInfo entries to RecyclerView rows inflated from
 * item_reward_dynamic. Every row shows the logged-in user's avatar and nickname from the LoginInfo
 * given at construction. It then shows the entry's picture, date, title, dfh picture and name,
 * level icon and subscribe control. Taps on the title or picture, and changes on the subscribe
 * control, go to the RewardDynamicPresenter, which also gets the row position for subscribe
 * requests. The hideBadge flag and AppState.isNightMode are read on every bind, so a change to
 * either shows only on rows bound after it.
 */
package com.cyralin.eastfirst.business.reward.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.reward.presenter.RewardDynamicPresenter;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class DynamicRewardAdapter extends RecyclerView.Adapter<DynamicRewardAdapter.DynamicViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * the caller must notify the adapter after changing this list.
     */
    private List<RewardDynamicInfo> rewardList;
    private RewardDynamicPresenter listener;
    private LayoutInflater inflater;
    /**
     * Used for the avatar and nickname of every row, not per entry; its getters are called without
     * a null check, so it must not be null.
     */
    private LoginInfo loginInfo;
    /**
     * Defaults to true, so rows whose isdy is "1" hide zhuozeLayout unless setHideBadge(false) is
     * called.
     */
    private boolean hideBadge = true;

    public DynamicRewardAdapter(Context context, List<RewardDynamicInfo> rewardList, RewardDynamicPresenter listener, LoginInfo loginInfo) {
        this.context = context;
        this.rewardList = rewardList;
        this.listener = listener;
        this.loginInfo = loginInfo;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置已订阅时是否隐藏作者栏
     */
    public void setHideBadge(boolean hideBadge) {
        // Takes effect only on rows bound afterwards; rows with isdy "0" show zhuozeLayout
        // whatever this flag is.
        this.hideBadge = hideBadge;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reward_dynamic, parent, false);
        DynamicViewHolder holder = new DynamicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, final int position) {
        // Runs before the null check on the entry, so even a null entry gets the user's avatar and
        // name.
        ImageLoader.loadImage(context, holder.userAvatar, loginInfo.getFigureurl(), R.drawable.headicon_default);
        holder.nameView.setText(loginInfo.getNickname());
        final RewardDynamicInfo info = rewardList.get(position);
        // For a null entry nothing else in the row is set, and no click listeners are attached.
        if (info == null) {
            return;
        }
        // Only the first miniimg element is used; with a null or empty list, or a null first
        // element, the load is skipped and articlePic is left as it is.
        if (info.getMiniimg() != null && info.getMiniimg().size() > 0 && info.getMiniimg().get(0) != null) {
            ImageLoader.loadImage(context, holder.articlePic, info.getMiniimg().get(0).getSrc(), R.drawable.headicon_default);
        }
        holder.dateView.setText(info.getRewarddate());
        holder.titleView.setText(info.getTitle());
        ImageLoader.loadImage(context, holder.zhuozePic, info.getDfhimg(), R.drawable.headicon_default);
        holder.zhuozeName.setText(info.getDfhname());

        holder.subscribeView.scrollBackgroundColor(true);
        // An isdy value other than "0" or "1" leaves the subscribe state untouched.
        if ("0".equals(info.getIsdy())) {
            holder.subscribeView.setSubscribe(false);
        } else if ("1".equals(info.getIsdy())) {
            holder.subscribeView.setSubscribe(true);
        }

        EastMarkIconHelper.setIcon(holder.levelIcon, info.getIsgov(), info.getLargev());

        // 点击标题
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showRewardDynamic(context, info);
            }
        });

        // 点击图片
        holder.articlePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showRewardDynamic(context, info);
            }
        });

        // Visibility rule: isdy "1" shows zhuozeLayout only when hideBadge is false, isdy "0"
        // always shows it, and any other value leaves it as it was.
        if ("1".equals(info.getIsdy())) {
            if (hideBadge) {
                holder.zhuozeLayout.setVisibility(View.GONE);
            } else {
                holder.zhuozeLayout.setVisibility(View.VISIBLE);
            }
            holder.subscribeView.setIsSubscribe(true);
        } else if ("0".equals(info.getIsdy())) {
            holder.zhuozeLayout.setVisibility(View.VISIBLE);
            holder.subscribeView.setIsSubscribe(false);
        }

        // isdy is read when the tap happens, so the request follows the entry's value then: "0"
        // sends "1" to subscribe and "1" sends "0" to cancel. The position captured at bind time
        // is passed along with the dfhid.
        holder.subscribeView.setEaseMarkClick(new EastMarkSubscribeView.EaseMarkClickListener() {
            @Override
            public void onMarkChange(View view, boolean subscribe) {
                // 订阅
                if ("0".equals(info.getIsdy())) {
                    ClickLogger.reportClick("", null);
                    listener.subscribeEastMark(info.getDfhid(), "1", position);
                }
                // 取消订阅
                else if ("1".equals(info.getIsdy())) {
                    listener.subscribeEastMark(info.getDfhid(), "0", position);
                }
            }
        });


        Resources resource = context.getResources();
        // Called in both day and night mode, before the colors below are set.
        holder.subscribeView.updateNightView();
        // Night mode dims the three images to alpha 0.8; the day branch resets them to 1.0 because
        // holders are reused and may still carry the night alpha.
        if (AppState.isNightMode) {
            holder.articleLayout.setBackgroundColor(resource.getColor(R.color.channel_btn_bg_solid_night2));
            holder.nameView.setTextColor(resource.getColor(R.color.text_night_color_one));
            holder.titleView.setTextColor(resource.getColor(R.color.text_night_color_two));
            holder.zhuozeName.setTextColor(resource.getColor(R.color.text_night_color_one));
            holder.articleText.setTextColor(resource.getColor(R.color.text_night_color_two));
            holder.dividerLine.setBackgroundColor(resource.getColor(R.color.line_night_color));
            holder.dateView.setTextColor(resource.getColor(R.color.text_night_color_two));
            ViewHelper.setAlpha(holder.userAvatar, 0.8f);
            ViewHelper.setAlpha(holder.articlePic, 0.8f);
            ViewHelper.setAlpha(holder.zhuozePic, 0.8f);
        } else {
            holder.articleLayout.setBackgroundColor(resource.getColor(R.color.color_f4f4f4));
            holder.nameView.setTextColor(resource.getColor(R.color.font_list_item_title_day2));
            holder.titleView.setTextColor(resource.getColor(R.color.font_list_item_title_day1));
            holder.zhuozeName.setTextColor(resource.getColor(R.color.header_offline_title_day));
            holder.articleText.setTextColor(resource.getColor(R.color.font_list_item_title_day1));
            holder.dividerLine.setBackgroundColor(resource.getColor(R.color.line_color));
            holder.dateView.setTextColor(resource.getColor(R.color.font_list_item_title1_day));
            ViewHelper.setAlpha(holder.userAvatar, 1.0f);
            ViewHelper.setAlpha(holder.articlePic, 1.0f);
            ViewHelper.setAlpha(holder.zhuozePic, 1.0f);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (rewardList == null ? 0 : rewardList.size());
    }

    /**
     * Looks up each child view once when a row is inflated, so binds do not search the view tree
     * again.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        private ImageView userAvatar, articlePic, zhuozePic, levelIcon;
        private TextView nameView, titleView, zhuozeName, articleText, dateView;
        private LinearLayout articleLayout;
        private EastMarkSubscribeView subscribeView;
        private RelativeLayout zhuozeLayout;
        private View dividerLine;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.img_reward_dynamic_user);
            nameView = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_name);
            articleText = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_wenzang);
            articlePic = (ImageView) itemView.findViewById(R.id.img_wenzang_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_title);
            zhuozePic = (ImageView) itemView.findViewById(R.id.img_zhuoze_pic);
            zhuozeName = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_zhuze_name);

            articleLayout = (LinearLayout) itemView.findViewById(R.id.ll_wenzang);
            subscribeView = (EastMarkSubscribeView) itemView.findViewById(R.id.ease_subscribe);
            zhuozeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_zhuze);
            dateView = (TextView) itemView.findViewById(R.id.tv_reward_dynamic_date);
            dividerLine = (View) itemView.findViewById(R.id.line);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_leve);
        }
    }
}

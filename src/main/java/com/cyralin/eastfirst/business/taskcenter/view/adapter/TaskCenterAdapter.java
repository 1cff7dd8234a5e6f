/*
 * Binds a mixed list of task-center entries into a RecyclerView. Entries with a negative id render
 * as section labels, and the rest render as expandable task rows. onBindViewHolder styles each row
 * from the entry's fields and the global night-mode flag. It also stores the row position as a
 * view tag, so the two click handlers can look the entry up again in dataList. Tapping a row
 * reports the click and, for entries with a develop value, toggles its open state while closing
 * another open row. Tapping the action button either starts the task through TaskCenterHelper or
 * sends a logged-out user to login or another screen.
 */
package com.cyralin.eastfirst.business.taskcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterItemViewHolder;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterLabelHolder;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * The adapter itself is the row click listener; the action button uses the separate
 * btnClickListener field instead.
 */
public class TaskCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder; any type other than
     * VIEW_TYPE_LABEL inflates a task row.
     */
    private final int VIEW_TYPE_LABEL = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private LayoutInflater inflater;
    protected List<TaskCenterRevisionBean.DataBean> dataList;
    protected Context context;
    /**
     * Profit type string that marks a reward as a red packet, which switches the reward
     * description color and icon.
     */
    private final String profitTypeHongbao = "2";

    /**
     * The list is kept by reference, not copied, so code that changes it must call the adapter's
     * notify methods itself.
     */
    public TaskCenterAdapter(List<TaskCenterRevisionBean.DataBean> dataList, Context context){
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(viewType == VIEW_TYPE_LABEL) {
            View view = inflater.inflate(R.layout.task_center_label, parent, false);
            viewHolder = new TaskCenterLabelHolder(view);
        }else{
            View view = inflater.inflate(R.layout.task_center_item, parent, false);
            viewHolder = new TaskCenterItemViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holders are recycled, so most views are reset here before being conditionally shown; the
     * branch is chosen by holder class, which matches the type from getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskCenterRevisionBean.DataBean dataBean = getItem(position);
        if(holder instanceof TaskCenterItemViewHolder){
            TaskCenterItemViewHolder itemViewHolder = (TaskCenterItemViewHolder) holder;
            ((TaskCenterItemViewHolder) holder).tvName.setText(dataBean.getName());
            ((TaskCenterItemViewHolder) holder).tvBoundDsc.setText(dataBean.getDescript());
            // Hidden first so a recycled row does not keep the finished label; it reappears only
            // when show_finish is non-empty and not "0" and is_finished is exactly 1.
            itemViewHolder.tvFinish.setVisibility(View.GONE);
            if(hasProfitValue(dataBean.getShow_finish()) && dataBean.getIs_finished() == 1){
                itemViewHolder.tvFinish.setText(AppUtils.getString4(R.string.lucklybagdetail_done));
                itemViewHolder.tvFinish.setVisibility(View.VISIBLE);
            }

            // An open row shows its status area, hides its divider and uses the open arrow icon; a
            // closed row hides the status area.
            if (dataBean.isTaskOpen()) {
                itemViewHolder.line_setting_bottom.setVisibility(View.GONE);
                if (AppState.isNightMode) {
                    itemViewHolder.tvOk.setBackgroundResource(R.drawable.task_center_task_item_night_btn);
                    itemViewHolder.forward_setting.setImageResource(R.drawable.center_task_open_night_icon);
                } else {
                    itemViewHolder.tvOk.setBackgroundResource(R.drawable.bg_friends_reading_dialog_btn);
                    itemViewHolder.forward_setting.setImageResource(R.drawable.center_task_open_icon);
                }
                itemViewHolder.ll_task_status.setVisibility(View.VISIBLE);
            } else {
                if (AppState.isNightMode) {
                    itemViewHolder.forward_setting.setImageResource(R.drawable.center_task_close_night_icon);
                } else {
                    itemViewHolder.forward_setting.setImageResource(R.drawable.center_task_close_icon);
                }
                itemViewHolder.ll_task_status.setVisibility(View.GONE);

                // The last closed row drops its bottom divider, and every other closed row shows
                // it.
                if(dataBean.isLast()){
                    itemViewHolder.line_setting_bottom.setVisibility(View.GONE);
                }else{
                    itemViewHolder.line_setting_bottom.setVisibility(View.VISIBLE);
                }
            }

            // The action button text comes from the entry, and the button is hidden entirely when
            // the entry says not to show it.
            if(dataBean.isBtnShow()){
                itemViewHolder.tvOk.setVisibility(View.VISIBLE);
                itemViewHolder.tvOk.setText(dataBean.getBtnDsc());
            }else {
                itemViewHolder.tvOk.setVisibility(View.GONE);
            }

            //奖励是否是红包
            if(profitTypeHongbao.equals(dataBean.getProfit_type())){
                // Red packet rewards get a red description in day mode and the red packet icon;
                // every other profit type gets a muted color and the general reward icon.
                if (AppState.isNightMode) {
                    itemViewHolder.tvBoundDsc.setTextColor(AppUtils.getColor2(R.color.color_00));
                } else {
                    itemViewHolder.tvBoundDsc.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                }
                itemViewHolder.ivCorn.setImageResource(R.drawable.task_center_hongbao_icon);

            }else {
                if (AppState.isNightMode) {
                    itemViewHolder.tvBoundDsc.setTextColor(AppUtils.getColor2(R.color.color_4));
                } else {
                    itemViewHolder.tvBoundDsc.setTextColor(AppUtils.getColor2(R.color.color_7));
                }
                itemViewHolder.ivCorn.setImageResource(R.drawable.task_center_bound_icon);
            }

            // Night mode dims the reward icon and both corner badges to 70% opacity.
            if(AppState.isNightMode){
                ViewHelper.setAlpha(itemViewHolder.ivCorn,0.7f);
                ViewHelper.setAlpha(itemViewHolder.image_new,0.7f);
                ViewHelper.setAlpha(itemViewHolder.imageMakeMoney,0.7f);
                ((TaskCenterItemViewHolder) holder).tvFinish.setTextColor(AppUtils.getColor2(R.color.color_4));
            }else{
                ((TaskCenterItemViewHolder) holder).tvFinish.setTextColor(AppUtils.getColor2(R.color.color_7));
            }


            // At most one corner badge is shown, in this order: money_mark first, then hot_mark,
            // then the "new" badge while its preference flag is unset, otherwise none. For
            // example, money_mark "0" with hot_mark "1" shows the hot badge.
            if(hasProfitValue(dataBean.getMoney_mark())){
                itemViewHolder.image_new.setVisibility(View.GONE);
                itemViewHolder.imageMakeMoney.setVisibility(View.VISIBLE);//赚钱角标
            }else if(hasProfitValue(dataBean.getHot_mark())){
                itemViewHolder.image_new.setVisibility(View.VISIBLE);
                itemViewHolder.imageMakeMoney.setVisibility(View.GONE);//赚钱角标
                itemViewHolder.image_new.setImageResource(R.drawable.hot_day_icon);
            }else if(!isNewFlagSet(dataBean)){
                itemViewHolder.image_new.setVisibility(View.VISIBLE);
                itemViewHolder.imageMakeMoney.setVisibility(View.GONE);//赚钱角标
                itemViewHolder.image_new.setImageResource(R.drawable.task_center_new_day);
            }else {
                itemViewHolder.imageMakeMoney.setVisibility(View.GONE);//赚钱角标
                itemViewHolder.image_new.setVisibility(View.GONE);
            }

            itemViewHolder.tvDsc.setText(dataBean.getRule());
            // The adapter position is stored as the tag of both clickable views; the click
            // handlers cast it back to int and index dataList with it.
            itemViewHolder.rlItem.setTag(position);
            itemViewHolder.rlItem.setOnClickListener(this);
            itemViewHolder.tvOk.setTag(position);
            itemViewHolder.tvOk.setOnClickListener(btnClickListener);

        }else {
            TaskCenterLabelHolder labelHolder = (TaskCenterLabelHolder) holder;
            labelHolder.tvLabel.setText(dataBean.getName());

            // Only the label with id -21 turns on its top line and uses the daily icon; every
            // other label uses the expert icon.
            if(dataBean.getId() == -21){
                labelHolder.viewTopLine.setVisibility(View.VISIBLE);
                if(AppState.isNightMode){
                    labelHolder.imageLabel.setImageResource(R.drawable.task_center_daily_night_icon);
                }else{
                    labelHolder.imageLabel.setImageResource(R.drawable.task_center_daily_icon);
                }
            }else{
                if(AppState.isNightMode){
                    labelHolder.imageLabel.setImageResource(R.drawable.task_center_expert_night_icon);
                }else{
                    labelHolder.imageLabel.setImageResource(R.drawable.task_center_expert_icon);
                }
            }
        }
    }

    /**
     * Returns whether the "new" badge is already dismissed for a task. Ids 21, 24, 31, 32 and 36
     * read a stored boolean that defaults to false, so those tasks show the badge until the flag
     * is stored as true. Any other id returns true and never shows the badge.
     */
    public boolean isNewFlagSet(TaskCenterRevisionBean.DataBean dataBean) {
        boolean hasSelected = true;
        switch (dataBean.getId()) {
            case 21://答题
                hasSelected = NewsPreferences.getBoolean(AppUtils.getContext(), "new_answer_key",
                        false);
                break;
            case 24:
                hasSelected = NewsPreferences.getBoolean(AppUtils.getContext(), "new_shou_tu_key", false);
                break;
            case 31://分享文章到朋友圈
                hasSelected = NewsPreferences.getBoolean(AppUtils.getContext(), "new_share_friends_key",false);
                break;
            case 32://分享给微信好友
                hasSelected = NewsPreferences.getBoolean(AppUtils.getContext(), "new_share_wechat_key", false);
                break;
            case 36://提升优质阅读数量
                hasSelected = NewsPreferences.getBoolean(AppUtils.getContext(), "new_quality_key", false);
                break;
            default:
                break;
        }
        return hasSelected;
    }

    public TaskCenterRevisionBean.DataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        TaskCenterRevisionBean.DataBean dataBean = dataList.get(position);
        // A negative id marks a section label; zero and positive ids are task rows.
        return (dataBean.getId() < 0) ? VIEW_TYPE_LABEL : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View view) {
        // The tag was set in onBindViewHolder, so this is the position from the last bind.
        int position = (int) view.getTag();

        TaskCenterRevisionBean.DataBean mTask = getItem(position);
        // Entries without data only show an error toast; they are neither reported nor toggled.
        if (mTask != null && mTask.isHasData()) {
            TaskCenterHelper.reportTaskEvent(mTask);//点击打点

            // Only entries whose develop value is neither empty nor "0" expand; the others are
            // just reported.
            if(hasProfitValue(mTask.getDevelop())){
                TaskCenterHelper.updateButtonState(mTask);
                //点击时，判断该item是否已经打开，如果是，则关闭，并刷新view
                boolean isTaskOpen = mTask.isTaskOpen();
                // Closes the first other open row found and stops, which keeps at most one row
                // open as long as rows are opened only here.
                for (int i = 0; i < dataList.size(); i++) {
                    if ((i != position) && dataList.get(i).isTaskOpen()) {
                        dataList.get(i).setTaskOpen(false);
                        notifyItemChanged(i);
                        break;
                    }
                }

                // Toggles this row using the state read before the loop; the loop skips this
                // position, so that value is unchanged.
                if (isTaskOpen) {
                    mTask.setTaskOpen(false);
                } else {
                    mTask.setTaskOpen(true);
                }
                //刷新选中的item
                notifyItemChanged(position);
            }

        } else {
            AppUtils.showToast(AppUtils.getString4(R.string.task_center_err));
        }
    }

    /**
     * Handles the action button: logged-in users always start the task, while logged-out users are
     * routed by task id.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            TaskCenterRevisionBean.DataBean taskBean = dataList.get(position);
            if (taskBean == null) {
                AppUtils.showToast(AppUtils.getString4(R.string.task_center_err));
            } else {
                TaskCenterHelper.reportTaskStat(taskBean, context);
                if (SystemInfoUtils.isUserLoggedIn()) {
                    TaskCenterHelper.onTaskClick(taskBean, context);
                } else {
                    // Task 44 starts directly when its is_login value is empty or "0"; otherwise
                    // it goes to login like the default case.
                    if(taskBean.getId() == 44) {
                        if (!hasProfitValue(taskBean.getIs_login())) {
                            TaskCenterHelper.onTaskClick(taskBean, context);
                        }else {
                            // The cast below requires context to be an Activity so the slide
                            // transition can be applied.
                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(loginIntent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }else if(taskBean.getId() == 35){//跳转到发现页面
                        // Task 35 opens FoundActivity with defaultIndex 2 instead of login.
                        Intent loginIntent = new Intent(context, FoundActivity.class);
                        loginIntent.putExtra("defaultIndex",2);
                        context.startActivity(loginIntent);
                    }else {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }

            }

        }
    };

    /**
     * True only for a non-empty string other than "0". For example, null, "" and "0" give false,
     * while "1" or "00" gives true.
     */
    public boolean hasProfitValue(String profitValue) {
        return !TextUtils.isEmpty(profitValue) && !profitValue.equals("0");
    }
}

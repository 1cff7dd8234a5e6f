/*
 * Builds a horizontal strip with one inflated item per sign-in entry and draws each item as a
 * signed or unsigned oval, or as a bag icon in the lucky-week mode. The optional background is
 * told how many entries have get_bonus equal to 1: fillViews gets it on the first build and
 * updateColors on each update. setWeekprensentEntity can switch the strip into the lucky-week
 * mode, but only rendering done afterwards reflects that. For the background and the mode to
 * apply, call setTask_sign_view_back and setWeekprensentEntity before initData. updateData and
 * scaleAnimator reuse the holders that initData created.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.model.SignTaskInfo;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.view.TaskSignBakground;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到任务条
 */

public class TaskSignView extends LinearLayout {

    private int screenWidth;
    /**
     * Width in pixels given to every connector line, fixed once in initView from the screen width.
     */
    private int lineWidth;
    private Context mContext;
    private List<SignTaskInfo> signTaskList;
    /**
     * One holder per inflated item, kept in the same order as the entries of signTaskList.
     */
    private List<ViewHolder> viewHolderList;
    //七天中是否包含今天
    private boolean luckContainToday = false;
    //判断今天是否拆过宝箱
    private WeekprensentEntity weekprensentEntity;
    /**
     * Size in dp of both the oval and the icon in the lucky-week mode.
     */
    private int luckImageSize = 20;
    /**
     * Week entries from the last entity that had a week list; it is indexed by the same position
     * as signTaskList.
     */
    private List<WeekprensentEntity.Week> weekList;
    /**
     * Optional background, which may be null; the counting methods call it only when it has been
     * set.
     */
    private TaskSignBakground task_sign_view_back;

    public void setTask_sign_view_back(TaskSignBakground task_sign_view_back) {

        this.task_sign_view_back = task_sign_view_back;
    }

    public TaskSignView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TaskSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TaskSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public TaskSignView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        screenWidth = UiUtils.getDisplayMetrics(mContext).widthPixels;
        // The screen width left over after 229 dp is split into six equal parts. For example, a
        // 1080 px screen at density 3 gives (1080 − 687) / 6 = 65.5, so each line is 65 px wide.
        lineWidth = (int) ((screenWidth - DensityUtils.dp2px(UiUtils.getContext(), 229)) / 6f);
        viewHolderList = new ArrayList<>();
        removeAllViews();
    }

    public void initData(List<SignTaskInfo> list) {
        signTaskList = list;
        if (signTaskList != null) {
            // The holder list is rebuilt here, but child views already added are not removed.
            viewHolderList.clear();
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                // Counts the entries whose get_bonus is exactly 1, and that count is what the
                // background fills.
                if (list.get(i).getGet_bonus() == 1) {
                    count += 1;
                }
            }
            if (task_sign_view_back != null) {
                task_sign_view_back.fillViews(count);
            }
            //设置List
            for (int i = 0; i < list.size(); i++) {
                //设置View
                final View convertView = View.inflate(mContext, R.layout.sign_task_item, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                viewHolderList.add(viewHolder);
                // Each item is bound before it is added, so its size and images are set before its
                // first layout.
                onBindViewHolder(viewHolder, i);
                this.addView(convertView);
            }
        }
    }

    /**
     * @param weekprensentEntity 红包数据
     */
    public void setWeekprensentEntity(WeekprensentEntity weekprensentEntity) {
        this.weekprensentEntity = weekprensentEntity;
        if (weekprensentEntity != null) {
            weekList = weekprensentEntity.getWeek();
            // Only a week list of exactly seven entries is scanned. Any other size leaves the mode
            // unchanged.
            if (weekList != null && weekList.size() == 7) {
                for (int i = 0; i < weekList.size(); i++) {
                    WeekprensentEntity.Week week = weekList.get(i);
                    if (week != null) {
                        if (week.getDate().equals(weekprensentEntity.getToday())) {
                            // If today's bag has already been taken, the matching week entry is
                            // marked as taken, so binding shows the opened bag for it.
                            if (weekprensentEntity.getToday_taked() == 1) {
                                weekList.get(i).setTaked(1);
                                weekprensentEntity.setWeek(weekList);
                            }
                            // The flag is only ever set to true here. Once set, it stays on for
                            // the life of this view.
                            luckContainToday = true;
                            if (task_sign_view_back != null) {
                                task_sign_view_back.setLuckContainToday(luckContainToday);
                            }
                            // The scan stops at the first entry whose date matches today.
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void updateData(List<SignTaskInfo> list) {
        signTaskList = list;
        if (signTaskList != null) {
            // Updates only recolour the background; fillViews is called once, by initData.
            setCount();
            for (int i = 0; i < list.size(); i++) {
                // The list must have no more entries than initData created holders, or get(i)
                // throws.
                onBindViewHolder(viewHolderList.get(i), i);
            }
        }
    }

    /**
     * 设置已签到数目&任务背景颜色
     */
    private void setCount() {
        int count = 0;
        for (int i = 0; i < signTaskList.size(); i++) {
            if (signTaskList.get(i).getGet_bonus() == 1) {
                count += 1;
            }
        }
        if (task_sign_view_back != null) {
            task_sign_view_back.updateColors(count);
        }
    }

    //设置动画
    public void scaleAnimator(int position) {
        // The holder list is never null after construction, so position must be a valid index into
        // it.
        if (viewHolderList != null) {
            ViewHolder viewHolder = viewHolderList.get(position);
            // Scales the oval from 1x to 1.2x about its centre, and the set applies the 500 ms
            // duration.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            AnimationSet scaleAnimationSet = new AnimationSet(true);
            scaleAnimationSet.addAnimation(scaleAnimation);
            scaleAnimationSet.setDuration(500);
            viewHolder.image_icon.setVisibility(INVISIBLE);
            // Only positions 0 to 5 switch to the signed background. Position 6 and higher keep
            // their current background while they animate.
            if (position < 6) {
                if (AppConfig.isNightMode) {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sig_test_night);
                } else {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_test_icon);
                }
            }
            viewHolder.ll_oval_bg.startAnimation(scaleAnimationSet);
        }
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SignTaskInfo signTaskInfo = signTaskList.get(position);
        // The line is reset to transparent on every bind, so a rebound item never keeps an old
        // background.
        viewHolder.view_line.setBackgroundResource(android.R.color.transparent);
        //判断七天中是不是包含今天
        if (!luckContainToday) {
            // In the normal mode, any non-zero get_bonus counts as signed. Such an item shows the
            // red (or night) oval and a visible icon; otherwise the icon is hidden and the oval is
            // gray.
            if (signTaskInfo.getGet_bonus() != 0) {
                if (AppConfig.isNightMode) {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_night_oval);
                } else {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_red_oval);
                }
                viewHolder.image_icon.setVisibility(VISIBLE);
            } else {
                viewHolder.image_icon.setVisibility(INVISIBLE);
                if (AppConfig.isNightMode) {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_night_unsign_oval);
                } else {
                    viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_gray_oval);
                }

            }
        }
        if (luckContainToday) {
            // If the week list no longer has seven entries, the method returns early. The line
            // size, visibility and day text are then left unset for this item.
            if (weekList.size() != 7) {
                return;
            }
            viewHolder.image_icon.setVisibility(VISIBLE);

            viewHolder.ll_oval_bg.getLayoutParams().height = DensityUtils.dp2px(UiUtils.getContext(), (int) luckImageSize);
            viewHolder.ll_oval_bg.getLayoutParams().width = DensityUtils.dp2px(UiUtils.getContext(), (int) luckImageSize);

            viewHolder.image_icon.getLayoutParams().height = DensityUtils.dp2px(UiUtils.getContext(), (int) luckImageSize);
            viewHolder.image_icon.getLayoutParams().width = DensityUtils.dp2px(UiUtils.getContext(), (int) luckImageSize);
            // In the lucky-week mode the oval background is cleared, and only the bag icon shows.
            viewHolder.ll_oval_bg.setBackgroundResource(android.R.color.transparent);
            // The image is chosen in this order: opened bag if taken, else a closed earlier-day
            // bag if is_before is 1, else the closed bag for the current day. Each image has a day
            // and a night variant.
            if (weekList.get(position).getTaked() == 1) {
                if (AppConfig.isNightMode) {
                    viewHolder.image_icon.setImageResource(R.drawable.lucklybag_open_befor_night);
                } else {
                    viewHolder.image_icon.setImageResource(R.drawable.lucklybag_open_befor_day);
                }

            } else {
                if (weekList.get(position).getIs_before() == 1) {
                    if (AppConfig.isNightMode) {
                        viewHolder.image_icon.setImageResource(R.drawable.lucklybag_close_befor_night);
                    } else {
                        viewHolder.image_icon.setImageResource(R.drawable.lucklybag_close_befor_day);
                    }

                } else {
                    if (AppConfig.isNightMode) {
                        viewHolder.image_icon.setImageResource(R.drawable.lucklybag_close_cur_night);
                    } else {
                        viewHolder.image_icon.setImageResource(R.drawable.lucklybag_close_cur_day);
                    }
                }
            }
        } else if (signTaskInfo.getDays() == 7) {
            if (AppConfig.isNightMode) {
                viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_night_oval);
            } else {
                viewHolder.ll_oval_bg.setBackgroundResource(R.drawable.sign_task_red_oval);
            }

            viewHolder.image_icon.setVisibility(VISIBLE);
            viewHolder.ll_oval_bg.getLayoutParams().height = DensityUtils.dp2px(UiUtils.getContext(), 27);
            viewHolder.ll_oval_bg.getLayoutParams().width = DensityUtils.dp2px(UiUtils.getContext(), 27);
            if (signTaskInfo.getGet_bonus() != 0) {

                viewHolder.image_icon.setImageResource(R.drawable.sign_gif_open);
            } else {
                viewHolder.image_icon.setImageResource(R.drawable.sign_gif_close);
            }
        } else {
            // Every other normal-mode day keeps a 17 dp oval.
            viewHolder.ll_oval_bg.getLayoutParams().height = DensityUtils.dp2px(UiUtils.getContext(), 17);
            viewHolder.ll_oval_bg.getLayoutParams().width = DensityUtils.dp2px(UiUtils.getContext(), 17);

        }
        //设置线长度
        viewHolder.view_line.getLayoutParams().width = lineWidth;
        viewHolder.view_line.getLayoutParams().height = DensityUtils.dp2px(UiUtils.getContext(), 2);
        // The first day's line is hidden, so no connector is drawn before the first item.
        if (signTaskInfo.getDays() == 1) {
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }

        if (AppConfig.isNightMode) {
            viewHolder.tv_day.setTextColor(UiUtils.getColor(R.color.color_3));
        } else {
            viewHolder.tv_day.setTextColor(UiUtils.getColor(R.color.color_9));
        }
        viewHolder.tv_day.setText(signTaskInfo.getDsc());

    }

    //签到顶部布局
    class ViewHolder {
        TextView tv_day;
        ImageView image_icon;
        LinearLayout ll_oval_bg;
        View view_line;

        /**
         * Looks up the four child views of one inflated sign_task_item so that binding does not
         * repeat findViewById.
         */
        public ViewHolder(View view) {

            tv_day = (TextView) view.findViewById(R.id.tv_day);
            image_icon = (ImageView) view.findViewById(R.id.image_icon);
            view_line = (View) view.findViewById(R.id.view_line);
            ll_oval_bg = (LinearLayout) view.findViewById(R.id.ll_oval_bg);
        }
    }

}

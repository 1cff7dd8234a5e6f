/*
 * Binds a list of favorited video news entries into list rows, each showing a cover, title,
 * source, play duration and an optional favorite time. getView reuses rows through a holder kept
 * in the row tag, recolors them for night or day mode, sizes the cover from the screen width, and
 * measures the title to pick one of two text blocks, above or below. An edit mode flag set from
 * outside shows checkboxes whose changes write a selection flag back into each entity and post a
 * notification code. Outside edit mode a row tap builds a TopNewsInfo and opens a detail screen.
 */
package com.cyralin.eastfirst.business.favorite.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.ClickBlockUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoriteVideoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Shared with the caller rather than copied here; entities in it are changed in place by the
     * checkbox listener. Only getCount checks for null, so getItem and getView rely on a non-null
     * list.
     */
    private List<NewsEntity> newsList;

    /**
     * Read both when a row is bound and when a row is tapped, so a change affects taps at once but
     * visibility only after rebinding.
     */
    private boolean editMode;


    public FavoriteVideoAdapter(Context context, List<NewsEntity> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView or getItem.
        return null == newsList ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries before it are removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // 声明ViewHolder
        if (convertView == null) {
            holder = new ViewHolder();
            // 给convertView赋值
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_topvideo_favorite_video_item, parent, false);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_news_source);
            holder.sourceView2 = (TextView) convertView.findViewById(R.id.tv_news_source1);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.timeView2 = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.videoTimeView = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            holder.videoTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_video_time);
            holder.lineTop = convertView.findViewById(R.id.view_line);//上
            holder.lineBottom = convertView.findViewById(R.id.view_line1);//下
            holder.deleteBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
            //给converView设置tag
            convertView.setTag(holder);

        } else {
            // A reused row keeps every value from its previous entry, which is why each view state
            // below is set in both branches of each choice.
            holder = (ViewHolder) convertView.getTag();
        }
        if (AppState.isNightMode) {
            ViewHelper.setAlpha(holder.videoImage, 0.7f);
            holder.rootLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            holder.lineTop.setBackgroundColor(ResourceCache.getCachedColor(R.color.night_line));
            holder.lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.night_line));
            holder.titleView.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.timeView.setTextColor(AppUtils.getColor(R.color.night_source));
            holder.timeView2.setTextColor(AppUtils.getColor(R.color.night_source));
            holder.deleteBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
        } else {
            ViewHelper.setAlpha(holder.videoImage, 1.7f);
            holder.rootLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            holder.lineTop.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            holder.lineBottom.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.titleView.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day));
            holder.timeView.setTextColor(AppUtils.getColor(R.color.day_source));
            holder.timeView2.setTextColor(AppUtils.getColor(R.color.day_source));
            holder.deleteBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
        }
        // Title size follows the current app text size setting; it is set again further down with
        // a different context.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.scaleTextSize(context, AppUtils.currentTextSize));
        NewsEntity newsEntity = newsList.get(position);
        // 视频播放时长
        GradientDrawable drawable = DrawableUtils.
                createRoundDrawableWithAlpha(ResourceCache.getCachedColor(R.color.black30), 10, 255 * 60 / 100);
        DrawableUtils.setViewBackground(holder.videoTimeLayout, drawable);
        holder.videoTimeView.setText(TimeFormatUtils.formatVideoTime(newsEntity.getVideoalltime()));
        //计算封面大小
        float mutil = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams videoParams = holder.videoLayout.getLayoutParams();
        // Cover width takes 57/167 of the screen width minus 45dp, and height is two thirds of
        // that; e.g. 1080px at density 3 gives (1080 - 135) * 57 / 167 = 322 wide and 322 * 2 / 3
        // = 214 high.
        videoParams.width = (screenWidth - (int) (45 * mutil)) * 57 / 167;
        videoParams.height = videoParams.width * 2 / 3;
        holder.videoLayout.setLayoutParams(videoParams);
        //视频封面地址
        String imageUrl = "";
        // The first image is the cover; with a null or empty list the URL stays empty and only the
        // placeholder drawable applies.
        List<Image> imgList = newsEntity.getLbimg();
        if (imgList != null && imgList.size() > 0) {
            imageUrl = imgList.get(0).getSrc();
        }
        //加载视频封面
        if (AppState.isNightMode) {
            ImageLoader.loadImageCenterCropPlaceholder(context, holder.videoImage,
                    imageUrl, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
        } else {
            ImageLoader.loadImageCenterCropPlaceholder(context, holder.videoImage,
                    imageUrl, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
        }
        holder.titleView.setText(newsEntity.getTopic());
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.scaleTextSize(KernelContext.context, AppUtils.currentTextSize));
        // Title width takes 110/167 of the screen minus 41dp; e.g. 1080px at density 3 gives (1080
        // - 123) * 110 / 167 = 630.
        int titleWidth = (screenWidth - (int) (41 * mutil)) * 110 / 167;
        int specw = View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.AT_MOST);
        int spech = View.MeasureSpec.makeMeasureSpec(titleWidth, View.MeasureSpec.UNSPECIFIED);
        // Measuring here, before layout, makes getLineCount reflect the new text; the width is
        // capped at titleWidth while the height mode is unspecified, so the line count is not
        // limited by height.
        holder.titleView.measure(specw, spech);
        int lines = holder.titleView.getLineCount();
        //标题不足三行
        if (lines < 3) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
            topParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            topParams.setMargins(0, 40, 0, 0);
            holder.topLayout.setLayoutParams(topParams);
            holder.topLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            bottomParams.height = 0;
            bottomParams.setMargins(0, 0, 0, 0);
            holder.bottomLayout.setLayoutParams(bottomParams);
            holder.bottomLayout.setVisibility(View.INVISIBLE);
        } else { //标题三行
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) holder.topLayout.getLayoutParams();
            topParams.height = 0;
            topParams.setMargins(0, 0, 0, 0);
            holder.topLayout.setLayoutParams(topParams);
            holder.topLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            bottomParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            bottomParams.setMargins(0, 6, 0, 0);
            holder.bottomLayout.setLayoutParams(bottomParams);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.titleView.setMaxLines(3);
        }
        //来源
        holder.sourceView.setText(newsEntity.getSource());
        holder.sourceView2.setText(newsEntity.getSource());
        // The separator line follows the same choice, so only the line beside the visible text
        // block is shown.
        if (lines < 3) {
            holder.lineTop.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.GONE);
        } else {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The favorite time is in seconds, so it is scaled to milliseconds; the long literal keeps
        // the multiplication in long arithmetic.
        String timeStr = format.format(new Date(newsEntity.getFavoritesTime() * 1000L));
        // 根据隐藏日期判断是否显示收藏时间
        if (HiddenDateChecker.getInstance().isHiddenDate(newsEntity.getHiddendate())) {
            holder.timeView.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
            holder.timeView2.setPadding(AppUtils.dpToPx(5), 0, 0, 0);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView2.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeStr);
            holder.timeView2.setText(timeStr);
        } else {
            holder.timeView.setVisibility(View.GONE);
            holder.timeView2.setVisibility(View.GONE);
        }

        // 编辑模式下显示选择按钮
        if (editMode) {
            holder.deleteBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBox.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked so that, on a reused row, the state change
        // fires for this row's entity and not for the previous entity.
        holder.deleteBox.setOnCheckedChangeListener(new CheckChangeListener(newsEntity));
        // setChecked fires the listener only when the state actually differs, which writes the
        // same value back and posts the notification code during binding.
        holder.deleteBox.setChecked(newsEntity.isSelected());

        // 列表点击事件
        final ViewHolder itemHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap only toggles the checkbox, which goes through
                // CheckChangeListener to update the entity.
                if (editMode) {
                    if (itemHolder.deleteBox.isChecked()) {
                        itemHolder.deleteBox.setChecked(false);
                    } else {
                        itemHolder.deleteBox.setChecked(true);
                    }

                } else {
                    // position is the one captured at bind time; the detail page opens only when
                    // the URL is not click-blocked.
                    if (!ClickBlockUtils.isNewsClickBlocked(newsList.get(position).getUrl())) {
                        // 启动视频详情页
                        openNewsDetail(position);
                    }
                }
            }
        });
        return convertView;
    }

    private void openNewsDetail(int position) {

        // Nothing happens unless ClickUtils.isClickAllowed returns true.
        if (ClickUtils.isClickAllowed()) {
            NewsEntity item = (NewsEntity) getItem(position);
            int type = 0;
            int is_jian = 0;
            int istop = 0;
            // All three values share one try block, so if the first parse fails the later ones
            // stay 0 too; e.g. a non-numeric or null hotnews leaves type, is_jian and istop all 0.
            try {
                type = Integer.parseInt(item.getHotnews());
                is_jian = Integer.parseInt(item.getIsJian());
                istop = Integer.parseInt(item.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //小图个数
            int mMiniImgCount = 0;
            if (item.getMiniimg() != null) {
                mMiniImgCount = item.getMiniimg().size();
            }
            // Fields are passed by position; the zeros and empty strings fill slots this entity
            // does not supply.
            TopNewsInfo itemInfo = new TopNewsInfo(item.getDate(), 0, item.getLbimg(),
                    item.getMiniimg(), mMiniImgCount, "", item.getSource(), "", item.getTopic(),
                    item.getType(), item.getUrl(), type, 0, is_jian, istop,
                    item.getRecommendtype(), "", item.getPreload());

            // Video and author fields not covered by the constructor are copied through setters.
            itemInfo.setVideo_link(item.getVideo_link());
            itemInfo.setVideonews(item.getVideonews());
            itemInfo.setVideoalltime(item.getVideoalltime());
            itemInfo.setComment_count(item.getComment_count());
            itemInfo.setEast(item.getEast());
            itemInfo.setDfh_headpic(item.getDfh_headpic());
            itemInfo.setDfh_nickname(item.getDfh_nickname());
            itemInfo.setDfh_uid(item.getDfh_uid());
            itemInfo.setFilesize(item.getFilesize());
            itemInfo.setDesc(item.getDesc());
            itemInfo.setQuality(item.getQuality());
            // A preload value of 0 opens startHardwareDetail; any other value opens
            // startVideoDetailWithFlags. Both receive the position as a string, the entity type
            // and the "favorite" source tag.
            if (0 == item.getPreload()) {
                NewsNavigator.startHardwareDetail(context, itemInfo, "" + position, item.getType(), "favorite");
            } else {
                NewsNavigator.startVideoDetailWithFlags(context, itemInfo, true, position + "", item.getType(), "favorite", false);
            }
        }
    }


    /**
     * 查询当前是否为编辑模式
     */
    public boolean getEditMode() {
        return editMode;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Only the flag changes; checkbox visibility updates after the caller triggers a rebind,
        // while taps use the new mode at once.
        this.editMode = editMode;
    }


    /**
     * 状态改变时，更新选择集合
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Captured at bind time, so each listener writes only to the entry its row showed when
         * bound.
         */
        private NewsEntity entity;

        CheckChangeListener(NewsEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean checkState) {
            // Every change, from a tap or from setChecked during binding, sets the entity's
            // selection flag and posts code 161 through NotifyHub.
            entity.setSelected(checkState);
            NotifyHub.getInstance().postCode(161);
        }
    }

    /**
     * Holds view lookups for a row so findViewById runs only when a row is inflated. There are two
     * source and two time views because the row has both text blocks and only one is visible at a
     * time.
     */
    static class ViewHolder {
        private LinearLayout topLayout; // 上文字
        private LinearLayout bottomLayout; // 下文字
        private ImageView videoImage; // 视频封面图
        private TextView titleView; // 标题
        private TextView sourceView; // 来源文字
        private TextView sourceView2; // 来源文字
        private TextView timeView; // 时间文字
        private TextView timeView2; //时间文字
        private TextView videoTimeView; // 视频播放时长
        private RelativeLayout rootLayout;
        private RelativeLayout videoLayout; // 视频封面父布局
        private LinearLayout videoTimeLayout; // 视频播放时长父布局
        private View lineTop; //分割线上
        private View lineBottom; //分割线下
        private CheckBox deleteBox;
    }

}

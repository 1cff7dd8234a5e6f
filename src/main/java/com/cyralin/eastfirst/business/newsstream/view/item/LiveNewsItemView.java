/*
 * Builds and binds a list row for a live-stream news entry in the news stream. getView follows the
 * adapter view-recycling pattern: it inflates the row layout once, stores a holder instance with
 * the child views as the row's tag, and reuses that holder when the row is recycled. Each call
 * re-applies day or night styling from AppState and fills the thumbnail, viewer count, state
 * label, title and source from the entity's rooms data. It also attaches a click listener that
 * opens a live player or a chat room depending on room type, passing log parameters built from the
 * entity and the tab's TitleInfo.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsListAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

/**
 * Instances are only created inside getView and act as holders for one inflated row's child views.
 */
public class LiveNewsItemView {
    /**
     * Lower bound for the displayed viewer count; it is both the fallback when parsing fails and
     * the floor applied afterwards.
     */
    private static final int DEFAULT_NUMBER = 0;
    private ImageView playIcon;
    private ImageView thumbImage;
    private TextView sourceText;
    private TextView numberText;
    private TextView stateText;
    private TextView titleText;
    private RelativeLayout infoLayout;
    private LinearLayout hotWordLayout;
    private View lineView;
    private View gapView;
    private RelativeLayout liveLayout;

    /**
     * Returns the bound row for the item at position in newsAdapter. convertView may be null or a
     * row this method returned earlier, since its tag is cast back to this class; parent is not
     * used for inflation.
     */
    public static View getView(Context context, NewsListAdapter2 newsAdapter, final int position, final TitleInfo titleInfo,
                               View convertView, ViewGroup parent) {
        LiveNewsItemView videoViewHolder;
        if (convertView == null) {
            videoViewHolder = new LiveNewsItemView();
            // Inflating with a null root means the layout's root layout params are not resolved
            // against a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_stream_live, null);
            videoViewHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_live_play);
            videoViewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_live_thumb);
            videoViewHolder.sourceText = (TextView) convertView.findViewById(R.id.tv_live_source);
            videoViewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_live_number);
            videoViewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_live_state);
            videoViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            videoViewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            videoViewHolder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            videoViewHolder.lineView = convertView.findViewById(R.id.view_line);
            videoViewHolder.gapView = convertView.findViewById(R.id.view_gap);
            videoViewHolder.liveLayout = (RelativeLayout) convertView.findViewById(R.id.layout_live);
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // lookups on recycled rows.
            convertView.setTag(videoViewHolder);
        } else {
            videoViewHolder = (LiveNewsItemView) convertView.getTag();
        }

        // Both branches set the same set of themed properties, so a recycled row built in the
        // other mode is fully restyled.
        if (AppState.isNightMode) {
            videoViewHolder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            videoViewHolder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            videoViewHolder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.beauty_item_bottom_text_night));
            videoViewHolder.numberText.setTextColor(ResourceCache.getCachedColor(R.color.beauty_item_bottom_text_night));
            videoViewHolder.stateText.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            videoViewHolder.stateText.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.sharp_eastmark_live_night));
            convertView.setBackgroundResource(R.drawable.water_ripple_night);
        } else {
            videoViewHolder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            videoViewHolder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            videoViewHolder.sourceText.setTextColor(ResourceCache.getCachedColor(R.color.beauty_item_bottom_text));
            videoViewHolder.numberText.setTextColor(ResourceCache.getCachedColor(R.color.beauty_item_bottom_text));
            videoViewHolder.stateText.setTextColor(ResourceCache.getCachedColor(R.color.white));
            videoViewHolder.stateText.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.sharp_eastmark_live_day));
            convertView.setBackgroundResource(R.drawable.water_ripple_day);
        }

        final NewsEntity newsEntity = (NewsEntity) newsAdapter.getItem(position);
        // Every displayed field and the click target come from this rooms object, which the
        // listener below also captures.
        final NewsEntity.Rooms rooms = newsEntity.getAdditional();

        // 设置缩略图宽高 16:9
        int width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.item_left_right_new) * 2;
        // Height follows width at 16:9 using integer division; e.g. a 1080 px screen with a 30 px
        // side margin gives width 1020 and height 1020 * 9 / 16 = 573.
        ViewGroup.LayoutParams params = videoViewHolder.thumbImage.getLayoutParams();
        params.width = width;
        params.height = width * 9 / 16;
        videoViewHolder.thumbImage.setLayoutParams(params);
        String coverpic = rooms.getCoverpic();
        // Night mode dims the thumbnail to 70 percent opacity; day mode resets it to full opacity,
        // which matters when a row is recycled across a mode change.
        if (AppState.isNightMode) {
            ViewHelper.setAlpha(videoViewHolder.thumbImage, 0.7f);
            // 加载缩略图
            ImageLoader.loadImageWithPlaceholder(context, videoViewHolder.thumbImage, coverpic, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud_night));
        } else {
            ViewHelper.setAlpha(videoViewHolder.thumbImage, 1f);
            // 加载缩略图
            ImageLoader.loadImageWithPlaceholder(context, videoViewHolder.thumbImage, coverpic, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud));
        }

        // The gap is hidden when the next item is a divider marker. For the last item neither
        // branch runs, so the gap keeps the visibility the recycled row already had.
        if (position + 1 < newsAdapter.getCount()) {
            NewsEntity next = (NewsEntity) newsAdapter.getItem(position + 1);
            if (next != null && "divider_flag".equals(next.getType())) {
                videoViewHolder.gapView.setVisibility(View.GONE);
            } else {
                videoViewHolder.gapView.setVisibility(View.VISIBLE);
            }
        }

        // rooms.getAll() returns a string; a non-numeric value such as "abc" throws and leaves
        // count at 0.
        int count = DEFAULT_NUMBER;
        try {
            count = Integer.valueOf(rooms.getAll());
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Negative parsed values are clamped, so "-5" is displayed as 0.
        int customeCount = Math.max(DEFAULT_NUMBER, count);
        // Only livestatus "0" counts as currently live; any other value, including null, shows the
        // replay label with the watched wording.
        if ("0".equals(rooms.getLivestatus())) {
            videoViewHolder.stateText.setText(context.getString(R.string.live_zhibo_do));
            videoViewHolder.numberText.setText(customeCount + context.getString(R.string.live_watching));
        } else {
            videoViewHolder.stateText.setText(context.getString(R.string.live_zhibo_huifang));
            videoViewHolder.numberText.setText(customeCount + context.getString(R.string.live_watched));
        }

        // 设置标题
        videoViewHolder.titleText.setText(rooms.getTitle());

        // 设置来源
        videoViewHolder.sourceText.setText(rooms.getNickname());

        // 隐藏热词
        videoViewHolder.hotWordLayout.setVisibility(View.INVISIBLE);

        //设置是否已读
        NewsBadgeHelper.applyReadColor(videoViewHolder.titleText, newsEntity);

        // A new listener replaces the one from a previous binding, so a click always uses this
        // position's entity and rooms.
        convertView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty room type makes the click do nothing.
                if (!TextUtils.isEmpty(rooms.getRoomtype())) {

                    LogParamsInfo logParamsInfo = new LogParamsInfo();

                    logParamsInfo.setFrom(titleInfo.getFrom());
                    logParamsInfo.setIndex(String.valueOf(newsEntity.getIndex()));
                    logParamsInfo.setQuality(newsEntity.getQuality());
                    logParamsInfo.setHotnews(newsEntity.getHotnews());
                    logParamsInfo.setPagNum(newsEntity.getPgnum());
                    logParamsInfo.setRecommendtype(newsEntity.getRecommendtype());
                    // Column type 1 adds the tab's name as the search key; other column types
                    // leave it unset.
                    if (titleInfo.getColumntype() == 1) {
                        logParamsInfo.setSearchKey(titleInfo.getName());
                    }
                    logParamsInfo.setSupTop(newsEntity.getSuptop());

                    // Type "1" converts the rooms to an EastLiveBean and opens the live player.
                    // Type "2" converts them to LiveRoomInfo.Rooms and opens the chat activity.
                    // Any other non-empty value builds the log parameters but does not navigate.
                    switch (rooms.getRoomtype()){
                        case "1":
                            EastLiveBean liveBean = LiveRoomConverter.convertNewsRoom(rooms);
                            NewsNavigator.startLiveWithLog(context, liveBean, logParamsInfo);
                            break;
                        case "2":
                            LiveRoomInfo.Rooms room = LiveRoomConverter.toLiveRoomInfo(rooms);
                            LiveChatActivity.start(context, room, logParamsInfo);

                            break;
                    }

                }
            }
        });

        // This is the passed-in view when recycling, otherwise the newly inflated one.
        return convertView;
    }

}

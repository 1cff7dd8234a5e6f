/*
 * Lists the push-notification history in a RecyclerView. onBindViewHolder styles each row by read
 * state and AppState.flagM, sets the topic, push time and tag badges, hides the divider on the
 * last row and attaches a click listener. A click passes the ClickUtils throttle, records a read
 * key in readKeys, marks the item read and rebinds it, copies the push item into a TopNewsInfo,
 * then opens one of the NewsNavigator detail screens chosen from the item's fields. pushNews and
 * readKeys are held by reference and changed in place, so setReadKeys must be called with a
 * non-null list before any click.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 推送消息历史adapter
 */

public class PushNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The caller's list is changed in place when an item is marked read.
     */
    private List<PushNewsListBean.PushNewsItemBean> pushNews;
    /**
     * Items are added at index 0 on click, so the caller holding this list sees the new keys.
     */
    private List<String> readKeys;
    private Context context;

    public PushNewsAdapter(List<PushNewsListBean.PushNewsItemBean> pushNews, Context context) {
        this.pushNews = pushNews;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setReadKeys(List<String> keys) {
        this.readKeys = keys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_push_news_item, parent, false);
        PushNewsViewHolder pushNewsViewHolder = new PushNewsViewHolder(view);
        return pushNewsViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PushNewsListBean.PushNewsItemBean bean = pushNews.get(position);
        PushNewsViewHolder viewHolder = (PushNewsViewHolder) holder;
        // A read item uses the same color for time and topic. An unread item gives the topic a
        // separate color so it stands out.
        if (AppState.flagM) {
            if (bean.isRead()) {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                viewHolder.topicView.setTextColor(context.getResources().getColor(R.color.night_source));
            } else {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                viewHolder.topicView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            }
            viewHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            viewHolder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            if (bean.isRead()) {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                viewHolder.topicView.setTextColor(context.getResources().getColor(R.color.day_source));
            } else {
                viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                viewHolder.topicView.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }

            viewHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            viewHolder.divider.setBackgroundResource(R.drawable.line_backgroud);
        }
        // The size is given in pixels, computed from the app's current text size through
        // DensityUtils.
        viewHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toScaledSize(AppUtils.getContext(), AppUtils.currentTextSize));
        viewHolder.topicView.setText(bean.getTopic());
        // pushdate is parsed to milliseconds and shown through formatTime as month, day, hour and
        // minute.
        viewHolder.timeView.setText(formatTime(TimeFormatter.parseTimeMillis(bean.getPushdate())));
        // Only a NumberFormatException from building or binding the tag badges is swallowed, so
        // the row still binds. Any other exception propagates.
        try {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setTitledisplay(bean.getTitledisplay());
            newsEntity.setType(bean.getType());
            NewsBadgeHelper.bindTags(newsEntity, viewHolder.sourceLayout);
        } catch (NumberFormatException e) {

        }
        // The divider is set on every bind because holders are recycled; only the last row hides
        // it.
        if (position == pushNews.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is created on each bind, capturing this item and position.
        viewHolder.itemLayout.setOnClickListener(new PushNewsClickListener(bean, position));
    }

    @Override
    public int getItemCount() {
        return pushNews.size();
    }

    class PushNewsViewHolder extends RecyclerView.ViewHolder {
        TextView topicView;
        TextView timeView;
        LinearLayout timeLayout;
        View divider;
        LinearLayout sourceLayout;
        LinearLayout itemLayout;

        public PushNewsViewHolder(View itemView) {
            super(itemView);
            topicView = (TextView) itemView.findViewById(R.id.tv_topic);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_time);
            divider = itemView.findViewById(R.id.line);
            sourceLayout = (LinearLayout) itemView.findViewById(R.id.ll_source);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Handles a tap on one history row: it updates read state, then routes to a detail screen.
     */
    private class PushNewsClickListener implements View.OnClickListener {
        private PushNewsListBean.PushNewsItemBean newsItem;
        private int position;

        public PushNewsClickListener(PushNewsListBean.PushNewsItemBean newsItem, int position) {
            this.newsItem = newsItem;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The click proceeds only when isFastClick returns true.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            // The key is the url joined with the date; for example, url "u" and date "d" give
            // "ud". A key is added once, at the front.
            if (!readKeys.contains(newsItem.getUrl() + newsItem.getDate())) {
                readKeys.add(0, newsItem.getUrl() + newsItem.getDate());
            }

            // notifyItemChanged rebinds the row so it switches to the read colors at once.
            if (!newsItem.isRead()) {
                pushNews.get(position).setRead(true);
                notifyItemChanged(position);
            }

            String url = newsItem.getUrl();
            String video_link = newsItem.getVideo_link();
            String type = newsItem.getType();

            //自动跳转至详情页面

            TopNewsInfo topNewsInfo = new TopNewsInfo();
            topNewsInfo.setLbimg(newsItem.getLbimg());
            topNewsInfo.setMiniimg(newsItem.getMiniimg());
            topNewsInfo.setRowkey(newsItem.getRowkey());
            topNewsInfo.setTitledisplay(newsItem.getTitledisplay());
            topNewsInfo.setType(type);
            topNewsInfo.setUrl(url);
            topNewsInfo.setDfh_headpic(newsItem.getDfh_headpic());
            topNewsInfo.setDfh_nickname(newsItem.getDfh_nickname());
            topNewsInfo.setDfh_uid(newsItem.getDfh_uid());
            topNewsInfo.setVideonews(newsItem.getVideonews());
            topNewsInfo.setSource(newsItem.getSource());
            topNewsInfo.setDate(newsItem.getDate());
            topNewsInfo.setVideo_link(video_link);
            topNewsInfo.setTopic(newsItem.getTopic());
            topNewsInfo.setPicnums(newsItem.getPicnums());
            topNewsInfo.setType(newsItem.getType());

            // Numeric fields default to 0. Parsing stops at the first bad value, so if
            // miniimg_size is "abc", videoalltime keeps its parsed value while miniimgsize and
            // every later field stay 0.
            long videoalltime = 0;
            int miniimgsize = 0;
            int filesize = 0;
            int title_type = 0;
            int detailNum = 0;
            int hasPreload = 0;
            try {
                videoalltime = TextUtils.isEmpty(newsItem.getVideoalltime()) ? 0 : Long.valueOf(newsItem.getVideoalltime());
                miniimgsize = TextUtils.isEmpty(newsItem.getMiniimg_size()) ? 0 : Integer.valueOf(newsItem.getMiniimg_size());
                filesize = TextUtils.isEmpty(newsItem.getFilesize()) ? 0 : Integer.valueOf(newsItem.getFilesize());
                title_type = TextUtils.isEmpty(newsItem.getIssptopic()) ? 0 : Integer.valueOf(newsItem.getIssptopic());
                detailNum = TextUtils.isEmpty(newsItem.getIstuji()) ? 0 : Integer.valueOf(newsItem.getIstuji());
                hasPreload = TextUtils.isEmpty(newsItem.getPreload()) ? 0 : Integer.valueOf(newsItem.getPreload());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // title_type only decides routing below; it is not copied into topNewsInfo unless the
            // topic branch sets it.
            topNewsInfo.setVideoalltime(videoalltime);
            topNewsInfo.setMiniimg_size(miniimgsize);
            topNewsInfo.setFilesize(filesize);
            topNewsInfo.setIstuji(detailNum);
            topNewsInfo.setPreload(hasPreload);
            topNewsInfo.setQuality(newsItem.getQuality());

            // With an empty url, no screen opens, though the item has already been marked read.
            if (!TextUtils.isEmpty(url)) {

                // A non-empty video link means a video. East is 1 when the item has a dfh uid and
                // 0 otherwise, and preload 0 picks startHardwareDetail over
                // startVideoDetailWithFlags.
                if (!TextUtils.isEmpty(video_link)) {
                    if (TextUtils.isEmpty(newsItem.getDfh_uid())) {
                        topNewsInfo.setEast(0);
                    } else {
                        topNewsInfo.setEast(1);
                    }
                    //视频
                    if (hasPreload == 0) {
                        NewsNavigator.startHardwareDetail(context, topNewsInfo, "null", type, "pushhistory");
                    } else {
                        NewsNavigator.startVideoDetailWithFlags(context, topNewsInfo, true, "null", type, "pushhistory", false);
                    }
                } else {

                    // For non-video items, east comes from the item. Topic (title_type 1) is
                    // checked first, then image set (istuji 1), then east 1, and anything else
                    // falls back to startNewsDetailAuto.
                    topNewsInfo.setEast(newsItem.getEast());

                    if (title_type == 1) {
                        //专题
                        topNewsInfo.setIssptopic(1);
                        ClickLogger.reportClick("", "");
                        NewsNavigator.startNewsDetailDefault(context, topNewsInfo, "null", type, "pushhistory");
                    } else if (detailNum == 1) {
                        NewsNavigator.startImageNewsDetail(context, topNewsInfo, "null", type, "pushhistory");
                    } else {
                        if (newsItem.getEast() == 1) {
                            //东方号
                            NewsNavigator.startEastMarkDetailDefault(context, topNewsInfo, "null", type, "pushhistory");
                        } else {
                            //除图集外的新闻
                            NewsNavigator.startNewsDetailAuto(context, topNewsInfo, "null", type, "pushhistory");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns pubTime formatted as "MM-dd HH:mm" in the device's default time zone. A new
     * formatter is built on each call.
     */
    public String formatTime(long pubTime) {
        int minuteTime = (int) ((System.currentTimeMillis() - pubTime) / 60000L);


        String desc;
        Date date = new Date(pubTime);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        desc = format.format(date);
        return desc;


    }

}

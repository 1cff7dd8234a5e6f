/*
 * Binds a list of NewsEntity items to feed rows of three kinds: a divider row showing the
 * channel's last refresh time, a large-image row and a text row. getItemViewType picks the kind
 * for each position and records where the divider sits. getView inflates a layout or reuses one
 * through a holder kept in the view tag, applies night or day styling and the saved text size,
 * then fills in the entity's fields. Each image or text row gets an ItemClickListener for its
 * position, which on click sends the entity to an ad handler, a web page or one of several detail
 * screens. The divider click listener and the ad item listener come in through setClickListener
 * and setItemListener.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.newsstream.view.widget.PicLikeAndDisLikeView;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses inherited state from BaseNewsListAdapter: newsList, titleInfo, picFlag, dividerPosition and
 * actionListener. getItemViewType writes dividerPosition, and the row binding code reads it.
 */
public class NewsListAdapter extends BaseNewsListAdapter {


    /**
     * Receives clicks on ad items. ItemClickListener calls it without a null check in its ad
     * paths, so it must be set before such a row can be clicked.
     */
    private OnItemClickListener itemListener;
    private Activity activity;
    /**
     * Attached to the divider row's root layout each time that row is bound; it stays null until
     * setClickListener is called.
     */
    private View.OnClickListener clickListener;
    /**
     * Forms part of the preferences key that the divider row reads its refresh time from.
     */
    private String channelId;

    public NewsListAdapter(Activity activity, TitleInfo titleInfo, List<NewsEntity> newsList, String channelId) {
        super(activity, titleInfo, newsList);
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list view asks for no views in
        // either case.
        return newsList == null || newsList.size() == 0 ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns null instead of throwing, and ItemClickListener
        // checks for that null.
        return position >= 0 && position < newsList.size() ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id moves to another item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Local copy of the inherited flag. When it is true, picture items with neither an ad tag
        // nor a DSP ad tag fall back to the text row.
        boolean picFlag = this.picFlag;

        if (newsList != null && newsList.get(position) != null) {
            NewsEntity news = newsList.get(position);
            String type = news.getType();
            // A divider entry gets kind 2. Its position is saved as a side effect so that binding
            // can hide the line of the row just above it.
            if ("divider_flag".equals(type)) {
                dividerPosition = position;
                return 2;
            }
            // Picture items that are not video items use the large-image row (kind 0). For
            // example, ispicnews "1" and videonews "0" give 0 when picFlag is false, and 1 when
            // picFlag is true and both ad tags are null.
            if ("1".equals(news.getIspicnews()) && !"1".equals(news.getVideonews())) {
                if (picFlag && news.getAdTag() == null && news.getDspAdTag() == null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        // Every other item, a null entry or a null list uses the text row (kind 1).
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover kinds 0 to 2 returned above, otherwise a recycled view could be handed to the
        // wrong kind of row.
        return 3;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        // The kind is computed again here, which also refreshes dividerPosition before the binding
        // code below reads it.
        int type = getItemViewType(position);

        final NewsEntity entity = newsList.get(position);

        // Divider rows ignore the recycled view and inflate a fresh layout on every call, so no
        // holder is cached for them.
        if (type == 2) {
            // The key joins the column type and the channel id, so each channel keeps its own
            // refresh time. 0 is used when none was saved.
            long refreshTime = NewsPreferences.getLong(activity.getApplicationContext(), "channel_refresh_time-" + titleInfo.getType() + "-" + channelId, 0L);
            view = LayoutInflater.from(activity).inflate(R.layout.divider_item_new, group, false);

            LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            TextView textView = (TextView) view.findViewById(R.id.text_notice);
            TextView textViewD = (TextView) view.findViewById(R.id.text_notice_two);
            llRoot.setOnClickListener(clickListener);

            String date = AppUtils.formatDividerTime(refreshTime);
            String dateStart = "";
            String dateEnd = "";
            // The formatted time is split on spaces into two labels. If there is no space, both
            // labels stay empty; any parts after the second are dropped.
            String[] dateArray = date.split(" ");
            if (dateArray.length >= 2) {
                dateStart = dateArray[0];
                dateEnd = dateArray[1];
            }

            // 判断当前是否是夜间模式
            if (AppState.isNightMode) {
                llRoot.setBackgroundColor(Color.parseColor("#191919"));
            } else {
                llRoot.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }
            textView.setText(dateStart);
            textViewD.setText(dateEnd);
        }

        if (type == 0) {
            final AtlasHolder holder;
            // A null convertView means a new row: the layout is inflated and its views are looked
            // up once and cached in the holder. Otherwise the cached holder is reused.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_news_atlas, group, false);
                holder = new AtlasHolder();
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
                holder.topImage = (ImageView) view.findViewById(R.id.img_topnews);
                holder.closeButton = (ImageView) view.findViewById(R.id.iv_close);
                holder.imageNumber = (TextView) view.findViewById(R.id.tv_image_number);
                holder.titleText = (TextView) view.findViewById(R.id.txt_toptitle);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                holder.newTimeText = (TextView) view.findViewById(R.id.tv_new_time);
                holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
                holder.commentText = (TextView) view.findViewById(R.id.tv_comment);
                holder.readText = (TextView) view.findViewById(R.id.tv_read);
                holder.divider = view.findViewById(R.id.line);
                holder.likeView = (PicLikeAndDisLikeView) view.findViewById(R.id.vi_like_and_dislike);
                view.setTag(holder);
            } else {
                holder = (AtlasHolder) view.getTag();
            }
            // A new AdTouchListener is made on every bind, and getAdLocationInfo reads this
            // instance from the holder when the row is clicked.
            holder.adView = new AdTouchListener(view);

            float density = activity.getResources().getDisplayMetrics().density;
            // The image spans the screen width minus 30dp at a 16:9 ratio. On a 1080px screen at
            // density 3 that is 1080 - 90 = 990 wide and 990 * 9 / 16 = 556 tall after integer
            // division.
            int width = ScreenUtils.getScreenWidth(activity) - (int) (density * 30);
            ViewGroup.LayoutParams layoutParams = holder.topImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
            holder.topImage.setLayoutParams(layoutParams);

            NewsBadgeHelper.applyReadColor(holder.titleText, entity);

            //调整字体大小
            int textSizeType = NewsPreferences.getInt(AppUtils.getContext(),
                    "text_size", AppUtils.textSizeNormal);
            // The stored text size is a dp value that is converted to pixels here, so the title is
            // set with COMPLEX_UNIT_PX to avoid scaling it twice.
            float textSize = (float) DensityUtils.dp2px(activity, textSizeType);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Colors and backgrounds are set in both branches because a recycled row may still
            // carry the other mode's styling.
            if (AppState.isNightMode) {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.sourceText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.commentText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.readText.setTextColor(activity.getResources().getColor(R.color.night_source));
                holder.closeButton.setImageResource(R.drawable.news_close_night);
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
            } else {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.sourceText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.commentText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.readText.setTextColor(activity.getResources().getColor(R.color.day_source));
                holder.closeButton.setImageResource(R.drawable.news_close_day);
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
            }

            // A null entity leaves the row styled but with no content and no listeners.
            if (entity == null) {
                return view;
            }

            holder.titleText.setText(entity.getTopic());

            String src = null;
            // Only the first lbimg entry is shown. src stays null when the list is null or empty,
            // and the loader is still called with the placeholder drawable.
            if (entity.getLbimg() != null && entity.getLbimg().size() != 0) {
                src = entity.getLbimg().get(0).getSrc();
            }

            if (AppState.isNightMode) {
                // Night mode dims the image to 70% alpha. Day mode sets it back to full, since a
                // recycled row may still hold the dimmed value.
                ViewHelper.setAlpha(holder.topImage, 0.7f);
                ImageLoader.postLoadImageCenterCrop(activity, holder.topImage, src, R.drawable.detail_backgroud_night);
            } else {
                ViewHelper.setAlpha(holder.topImage, 1.0f);
                ImageLoader.postLoadImageCenterCrop(activity, holder.topImage, src, R.drawable.detail_backgroud);
            }

            // A new badge background drawable is built on every bind and set behind the picture
            // count.
            GradientDrawable gd = DrawableUtils.createRoundDrawableWithAlpha(activity.getResources().getColor(R.color.black), 10, 153);
            DrawableUtils.setViewBackground(holder.imageNumber, gd);

            // The count badge appears only when istuji is 1 and shows picnums as text. Otherwise
            // it is removed from the layout with GONE.
            if (1 == entity.getIstuji()) {
                holder.imageNumber.setVisibility(View.VISIBLE);
                holder.imageNumber.setText(entity.getPicnums() + "");
            } else {
                holder.imageNumber.setVisibility(View.GONE);
            }
            NewsBadgeHelper.bindTagLayoutWithDate(entity, holder.timeLayout, titleInfo,holder.newTimeText);

            holder.sourceText.setText(entity.getSource());
            NewsBadgeHelper.bindCountsHideAsInvisible(entity, holder.commentText, holder.readText);

            view.setOnClickListener(new ItemClickListener(position));

            // The close button passes the bound position and entity to the inherited
            // actionListener. Nothing happens if no listener was set.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        ClickLogger.reportClick("", null);
                        actionListener.onItemClick(v, position, entity);
                    }

                }
            });

            // For column type 1 the source is reported as "subscribe" and the entity's own type is
            // overwritten too, so the like view and later clicks see the changed type.
            String fromType = titleInfo.getType();
            if (titleInfo.getColumntype() == 1) {
                fromType = "subscribe";
                entity.setType(fromType);
            }
            entity.setFrom(fromType);
            entity.setClkpos("list");
            holder.likeView.bindNews(entity);
            // Hides the bottom line of the row directly above the divider; for example, a divider
            // at position 5 hides the line of row 4. A divider at 0 has no row above it, hence the
            // > 0 test.
            if (dividerPosition > 0 && position == dividerPosition - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // Text rows follow the same holder pattern as image rows, but they fill in content and
        // listeners only when the entity is not null.
        if (type == 1) {
            final NoImageHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.layout_topnews_item_noimg, group, false);
                holder = new NoImageHolder();
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
                holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
                holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                holder.newTimeText = (TextView) view.findViewById(R.id.tv_new_time);
                holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
                holder.commentText = (TextView) view.findViewById(R.id.tv_comment);
                holder.readText = (TextView) view.findViewById(R.id.tv_read);
                holder.istujiText = (TextView) view.findViewById(R.id.tv_istuji);
                holder.closeButton = (ImageView) view.findViewById(R.id.iv_close);
                holder.divider = view.findViewById(R.id.line);
                view.setTag(holder);
            } else {
                holder = (NoImageHolder) view.getTag();
            }
            holder.adView = new AdTouchListener(view);

            NewsBadgeHelper.applyReadColor(holder.topicText, entity);

            //调整字体大小
            int textSizeType = NewsPreferences.getInt(AppUtils.getContext(),
                    "text_size", AppUtils.textSizeNormal);
            float textSize = (float) DensityUtils.dp2px(activity, textSizeType);
            holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (AppState.isNightMode) {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                holder.sourceText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.commentText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.readText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.istujiText.setTextColor(activity.getResources().getColor(
                        R.color.night_source));
                holder.closeButton.setImageResource(R.drawable.news_close_night);
                holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
            } else {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.listview_item_backgroud_day);
                holder.sourceText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.commentText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.readText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.istujiText.setTextColor(activity.getResources().getColor(
                        R.color.day_source));
                holder.closeButton.setImageResource(R.drawable.news_close_day);
                holder.divider.setBackgroundResource(R.drawable.line_backgroud);
            }

            if (entity != null) {
                // istujiText takes the place of the image row's count badge: it is shown with
                // picnums only when istuji is 1.
                if (1 == entity.getIstuji()) {
                    holder.istujiText.setVisibility(View.VISIBLE);
                    holder.istujiText.setText(entity.getPicnums() + "");
                } else {
                    holder.istujiText.setVisibility(View.GONE);
                }
                holder.topicText.setText(entity.getTopic());
                NewsBadgeHelper.bindTagLayoutWithDate(entity, holder.timeLayout, titleInfo, holder.newTimeText);
                holder.sourceText.setText(entity.getSource());
                NewsBadgeHelper.bindCounts(entity, holder.commentText, holder.readText);
                view.setOnClickListener(new ItemClickListener(position));
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            ClickLogger.reportClick("", null);
                            actionListener.onItemClick(v, position, entity);
                        }

                    }
                });

                // Same rule as for image rows: the line under the row just above the divider is
                // hidden.
                if (dividerPosition > 0 && position == dividerPosition - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Keeps the position captured at bind time and looks the entity up again on click, so a click
     * after the list has shrunk finds null and does nothing.
     */
    private class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Drops a click that ClickUtils treats as following the previous one too closely.
            if (!ClickUtils.isNotFastClick()) {
                return;
            }

            NewsEntity entity = (NewsEntity) getItem(position);
            if (entity == null) {
                return;
            }
            // An attached AdTag gets the first chance at the click. If it reports the click as
            // handled, none of the routing below runs.
            AdTag curAdTag = entity.getAdTag();
            if (curAdTag != null) {
                if (curAdTag.handleClick(v)) {   //先处理是否是广告点击
                    return;
                }
            }
            openUrl(entity.getOriginUrl());
            int index = entity.getIndex();
            // Entities with suptop "1001" are passed to the detail screens with index 0 instead of
            // their own index.
            if ("1001".equals(entity.getSuptop())) {
                index = 0;
            }
            String from1 = titleInfo.getType();
            String searchWords = "";
            // Subscribe columns also pass the column name as search words and rewrite the entity's
            // type.
            if (titleInfo.getColumntype() == 1) {
                from1 = "subscribe";
                searchWords = titleInfo.getName();
                entity.setType(from1);
            }
            int hotnews = 0;
            int isjian = 0;
            int isvideo = 0;
            // The three fields are parsed in order inside one try, so one failure stops the rest.
            // If hotnews is null or not numeric, isjian and isvideo stay 0 even when they are
            // valid.
            try {
                hotnews = Integer.parseInt(entity.getHotnews());
                isjian = Integer.parseInt(entity.getIsJian());
                isvideo = Integer.parseInt(entity.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int miniimg = 0;
            if (entity.getMiniimg() != null) {
                miniimg = entity.getMiniimg().size();
            }
            // The detail screens receive this TopNewsInfo rather than the entity, so any field
            // they need must be copied here or in one of the branches below.
            TopNewsInfo topNewsInfo = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(),
                    entity.getMiniimg(), miniimg, "", entity.getSource(), "",
                    entity.getTopic(), entity.getType(), entity.getUrl(), hotnews, 0, isjian,
                    isvideo,
                    entity.getRecommendtype(), "", entity.getPreload());
            topNewsInfo.setIsadv(entity.getIsadv());
            topNewsInfo.setIstuji(entity.getIstuji());
            topNewsInfo.setPicnums(entity.getPicnums());
            topNewsInfo.setComment_count(entity.getComment_count());
            topNewsInfo.setEast(entity.getEast());
            topNewsInfo.setSuptop(entity.getSuptop());
            topNewsInfo.setPgnum(entity.getPgnum());
            topNewsInfo.setSearchwords(searchWords);
            topNewsInfo.setIsoriginal(entity.getIsoriginal());
            topNewsInfo.setQuality(entity.getQuality());
            // Ad items without an AdTag go here. A non-DSP item first offers the click to its
            // GLAdTag together with the row's touch location. If the click is not handled, an
            // empty source opens the URL in MallAndHuodongActivity, any other source sends it
            // through JumpUtils, and itemListener is notified in both cases.
            if ("1".equals(entity.getIsadv()) && curAdTag == null) {

                if (!"1".equals(entity.getIsdsp())) {
                    GLAdTag curGLAdTag = entity.getGlAdTag();
                    if (curGLAdTag != null) {
                        String clickPosition = from1;
                        // The location comes from the AdTouchListener held in the clicked row's
                        // holder. It is null when v carries no holder.
                        AdLocationInfo locationInfo = getAdLocationInfo(v);
                        if (curGLAdTag.handleClick(v, topNewsInfo, clickPosition, locationInfo)) {
                            return;
                        }
                    }
                }

                if ("".equals(entity.getSource())) {
                    Intent intent = new Intent(activity,
                            MallAndHuodongActivity.class);
                    intent.putExtra("url", entity.getUrl());
                    intent.putExtra("from", "activity");
                    activity.startActivity(intent);
                } else {
                    JumpUtils.shareNewsInfo(activity, entity.getUrl(),
                            topNewsInfo, PageHolder.type, "");
                }
                itemListener.onClick(v, entity);
            } else if (titleInfo.getColumntype() == 1 ?
                    "1".equals(entity.getIsvideo()) : "1".equals(entity.getVideonews())) {
                // Video path: subscribe columns test isvideo, other columns test videonews. The
                // video fields are copied and isvideo is forced to 1 for the detail screen.
                topNewsInfo.setVideo_link(entity.getVideo_link());
                topNewsInfo.setVideonews(entity.getVideonews());
                topNewsInfo.setIsvideo(1);
                topNewsInfo.setVideoalltime(entity.getVideoalltime());
                topNewsInfo.setComment_count(entity.getComment_count());

                // Subscribe video items replace lbimg with a one-item list that holds only the
                // source of the first imgstr entry.
                if (titleInfo.getColumntype() == 1 && entity.getImgstr() != null && entity.getImgstr().size() > 0) {
                    List<Image> list = new ArrayList<>();
                    Image image = new Image();
                    image.setSrc(entity.getImgstr().get(0).getSrc());
                    list.add(image);
                    topNewsInfo.setLbimg(list);
                }

                topNewsInfo.setDfh_headpic(entity.getDfh_headpic());
                topNewsInfo.setDfh_nickname(entity.getDfh_nickname());
                topNewsInfo.setDfh_uid(entity.getDfh_uid());

                int prevideo = entity.getPreload();
                // A preload value of 0 opens startHardwareDetail; any other value opens
                // startVideoDetailWithFlags.
                if (0 == prevideo) {
                    NewsNavigator.startHardwareDetail(activity, topNewsInfo,
                            index + "", entity.getType(), from1);
                } else {
                    NewsNavigator.startVideoDetailWithFlags(activity, topNewsInfo, true,
                            index + "", entity.getType(), from1, false);
                }
            } else if (entity.getIssptopic() == 1) {
                // Items with issptopic 1 log a click, with a null search word when suptop is
                // "1001" and an empty one otherwise, and then open the default news detail.
                topNewsInfo.setIssptopic(1);
                if ("1001".equals(topNewsInfo.getSuptop())) {
                    ClickLogger.reportClick("", null);
                } else {
                    String searchWord = "";
                    ClickLogger.reportClick("", searchWord);
                }

                NewsNavigator.startNewsDetailDefault(activity, topNewsInfo,
                        index + "", entity.getType(), from1);
            } else if (entity.getIstuji() == 1) {
                // Items with istuji 1 that matched none of the branches above open the image
                // detail screen.
                NewsNavigator.startImageNewsDetail(activity, topNewsInfo,
                        index + "", entity.getType(), from1);
            } else {
                // An item with isadv "1" reaches this branch only if it had an AdTag that did not
                // handle the click. itemListener is told about it before the detail screen opens.
                if ("1".equals(topNewsInfo.getIsadv())) {
                    itemListener.onClick(v, entity);
                }
                // An east value of 1 selects the east-mark detail screen; any other value uses
                // startNewsDetailAuto.
                if (entity.getEast() == 1) {
                    NewsNavigator.startEastMarkDetailDefault(activity, topNewsInfo, index + "", entity.getType(), from1);
                } else
                    NewsNavigator.startNewsDetailAuto(activity, topNewsInfo,
                            index + "", entity.getType(), from1);
            }

        }
    }

    /**
     * Finds the clicked row's holder through the view tag and returns its ad touch location. A
     * view with no tag, or with a tag of another type, gives null.
     */
    private AdLocationInfo getAdLocationInfo(View v) {
        AdLocationInfo locationInfo = null;
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof AtlasHolder) {
                AtlasHolder holder = (AtlasHolder) tag;
                if (holder.adView != null) {
                    locationInfo = holder.adView.getLocationInfo();
                }
            } else if (tag instanceof NoImageHolder) {
                NoImageHolder holder = (NoImageHolder) tag;
                if (holder.adView != null) {
                    locationInfo = holder.adView.getLocationInfo();
                }
            }
        }
        return locationInfo;
    }

    /**
     * Caches the image row's views so a recycled row skips findViewById. adView is replaced on
     * every bind.
     */
    class AtlasHolder {
        LinearLayout itemLayout;
        LinearLayout timeLayout;
        ImageView topImage;
        ImageView closeButton;
        TextView imageNumber;
        TextView titleText;
        TextView timeText;
        TextView newTimeText;
        TextView sourceText;
        TextView commentText;
        TextView readText;
        View divider;
        PicLikeAndDisLikeView likeView;
        AdTouchListener adView;


    }

    /**
     * Caches the text row's views. istujiText takes the place of the image, its count badge and
     * the like view.
     */
    class NoImageHolder {
        LinearLayout itemLayout;
        LinearLayout timeLayout;
        TextView topicText;
        TextView timeText;
        TextView newTimeText;
        TextView sourceText;
        TextView commentText;
        TextView readText;
        TextView istujiText;
        ImageView closeButton;
        View divider;
        public AdTouchListener adView;
    }
}

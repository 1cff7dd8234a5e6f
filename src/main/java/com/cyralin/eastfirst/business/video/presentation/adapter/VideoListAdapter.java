/*
 * Fills a channel's video list with five kinds of rows: on-demand video, refresh divider, live
 * room, banner ad and video ad, with the two ad kinds bound by AdBannerHolder and VideoAdHolder. A
 * single VideoPlayerView is shared by all rows. A cover click records playingPosition and moves
 * the player into that row's container. The scroll listener, installed by the constructor,
 * detaches the player and releases it when that row leaves the screen, and opening a detail page
 * either keeps the player or releases it. Sharing runs prepareShare, which builds shareUrl, then
 * an optional login tip, then the share dialog, whose favorite item toggles the entry through
 * FavoritesManager.
 */
package com.cyralin.eastfirst.business.video.presentation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.layout.AdBannerHolder;
import com.cyralin.eastfirst.business.ad.layout.VideoAdHolder;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsstream.util.NewsStatHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog4;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.UrlUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功用：视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts and to start activities; showLoginTip casts it to Activity, so login
     * from the share tip needs an Activity here.
     */
    private Context context;        //上下文环境
    private LayoutInflater inflater;    //布局填充器
    /**
     * Backing list shared with the caller and read by position everywhere; getCount treats null as
     * an empty list, but the other methods index it directly.
     */
    private List<NewsEntity> entities;   //视频数据列表
    private TitleInfo titleInfo;        //频道信息
    private XListView videoListView;      //视频列表控件
    /**
     * The single player view moved between row containers; at any time it has at most one parent,
     * which every attach step first empties.
     */
    private VideoPlayerView videoView;          //视频播放控件
    private OnCoverClickListener playListener;  //封面点击播放监听器
    private OnVideoActionListener actionListener;
    /**
     * Index in entities of the row that currently holds the player, or -1 when none; set on cover
     * clicks and reset whenever the player is released here.
     */
    private int playingPosition = -1;   //正在播放视频位置
    /**
     * Share link built by prepareShare and read later by showShareDialog, so the two must run in
     * that order for the same entity.
     */
    private String shareUrl;        //分享链接
    /**
     * Keeps the last accid seen while the user was online; prepareShare only overwrites it when
     * online, so offline shares reuse an earlier value, and it stays null before any online share.
     */
    private String accId;           //用户accid
    private View.OnClickListener itemClickListener;  //cell 点击
    /**
     * Scratch list parallel to flagIndices, rebuilt for each row by resetFlags before showHotWords
     * reads it; entries are only ever added as true.
     */
    private List<Boolean> flagStates = new ArrayList<>();
    /**
     * Holds, for each set flag, its offset (0 to 7) inside the last eight characters of
     * titledisplay, in the same order as flagStates.
     */
    private List<Integer> flagIndices = new ArrayList<>();
    /**
     * Set only through setNightMode and read only by the scroll listener, where it must be true
     * before the player is detached on scroll.
     */
    private boolean nightMode;

    /**
     * Callback fired after a tap on the info area, the comment button or an ad's info area opens a
     * detail page.
     */
    public interface OnVideoActionListener {
        void onVideoAction();
    }

    /**
     * 创建VideoListAdapter
     *
     * @param context           上下文环境
     * @param titleInfo         频道信息
     * @param entities          视频数据列表
     * @param listView_video    列表控件
     * @param videoPlayerView   视频播放控件
     */
    public VideoListAdapter(Context context, TitleInfo titleInfo, List<NewsEntity> entities,
                            XListView listView_video, VideoPlayerView videoPlayerView) {
        // Wires the adapter to the list and the shared player; setupScrollListener replaces any
        // scroll listener already set on the list.
        this.context = context;
        this.entities = entities;
        this.videoListView = listView_video;
        this.titleInfo = titleInfo;
        this.inflater = LayoutInflater.from(this.context);
        videoView = videoPlayerView;
        setupScrollListener();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each entity to one of the five view types that getView and getViewTypeCount rely
        // on; the checks run in order, so a divider wins over live, and live wins over ad.
        NewsEntity entity = entities.get(position);
        int type = 0;
        // Divider rows are marked by the type field, not by a separate flag.
        if ("divider_flag".equals(entity.getType())) {
            type = 1;
        } else if ("1".equals(entity.getIsliveshow())) {
            type = 2;
        } else if ("1".equals(entity.getIsadv())) {
            // Only adtype 0 (banner, type 3) and 1 (video ad, type 4) are special; an ad with any
            // other adtype keeps type 0 and is drawn as an ordinary video row.
            int mAdType = entity.getAdtype();
            if (mAdType == 0) {
                type = 3;
            } else if (1 == mAdType) {
                type = 4;
            }
        }
        return type;
    }

    /**
     * 点击
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 4) so the list
        // recycles each row kind only into the same kind.
        return 5;
    }

    @Override
    public int getCount() {
        // A null or empty list both report zero rows.
        return entities != null && entities.size() != 0 ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever entities is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches on the type computed above; convertView is only ever a recycled view of the
        // same type, which lets each binder cast its tag safely.
        switch (getItemViewType(position)) {
            case 0:
                convertView = bindVideoItem(position, convertView, entities.get(position));
                break;
            case 1:
                convertView = bindDividerItem(position, convertView, entities.get(position));
                break;
            case 2:
                convertView = bindLiveItem(position, convertView, entities.get(position));
                break;
            case 3:
                convertView = AdBannerHolder.bindView(position, convertView, entities.get(position), context, titleInfo, null, 0, entities);
                break;
            case 4:
                // A fresh factory per bind lets VideoAdHolder create AdItemClickListener instances
                // tied to this row's position and holder.
                AdClickListenerFactory factory = new AdClickListenerFactory();
                convertView = VideoAdHolder.bindView(position, convertView, entities.get(position), context, titleInfo, null, 0, entities, factory);
                break;
        }
        return convertView;
    }

    /**
     * 默认状态点播
     */
    private View bindVideoItem(int position, View convertView, NewsEntity entity) {
        // Binds an on-demand video row, using the holder stored in the view tag to avoid repeated
        // lookups; recycled rows keep their old state, so every visual property, including the day
        // or night colors, is set again on each bind.
        VideoItemHolder holder = null;
        if (convertView == null) {
            holder = new VideoItemHolder();
            // Inflated without a parent; the list attaches it when the row is added.
            convertView = inflater.inflate(R.layout.layout_topvideo_video_item, null);
            holder.commentButton = (ImageView) convertView.findViewById(R.id.iv_video_comment);
            holder.playButton = (ImageView) convertView.findViewById(R.id.iv_video_play);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.iv_video_share);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_video_source);
            holder.commentNumberView = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.timeLayout = (FrameLayout) convertView.findViewById(R.id.layout_video_time);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video_cover);
            holder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.gapView = convertView.findViewById(R.id.view_gap);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.layout_video_container);
            holder.playView = (TextView) convertView.findViewById(R.id.tv_video_play);
            // Forces the thumbnail to full screen width at a 16:9 ratio; for a 1080 px wide screen
            // the height is 1080 * 9 / 16 = 607 after integer division.
            ViewGroup.LayoutParams layoutParams = holder.thumbView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            holder.thumbView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        if (AppState.isNightMode) {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.commentButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_comment_night));
            holder.shareButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_share_night));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.playView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.commentNumberView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
        } else {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.commentButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_comment_day));
            holder.shareButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_share_day));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.playView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.commentNumberView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.white));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
        }
        // Fetches the same entity that was passed in as entity; both names refer to one object.
        NewsEntity entity1 = entities.get(position);
        List<Image> lbimg = entity1.getLbimg();
        // With no lead images the URL stays empty, leaving the image loader to show the
        // placeholder.
        String thumb = "";
        if (lbimg != null && lbimg.size() > 0) {
            thumb = lbimg.get(0).getSrc();
        }
        if (AppState.isNightMode) {
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbView, thumb, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud_night));
        } else {
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbView, thumb, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud));
        }
        // Hides the bottom gap when the next row is a divider, so the divider sits directly under
        // this row; on the last row the check is skipped and the gap keeps whatever visibility the
        // recycled view had.
        int nextPosition = position + 1;
        if (nextPosition < entities.size()) {
            if ("divider_flag".equals(entities.get(nextPosition).getType())) {
                holder.gapView.setVisibility(View.GONE);
            } else {
                holder.gapView.setVisibility(View.VISIBLE);
            }
        }
        holder.titleView.setText(entity1.getTopic());
        holder.timeView.setText(TimeFormatUtils.formatVideoDuration(entity1.getVideoalltime()));
        GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawableWithAlpha(ResourceCache.getCachedColor(R.color.black), 10, 76);
        DrawableUtils.setViewBackground(holder.timeView, backgroundDrawable);
        holder.sourceView.setText(entity1.getSource());
        // A zero comment count shows no number at all, rather than 0.
        if (entity1.getComment_count() == 0) {
            holder.commentNumberView.setText("");
        } else {
            holder.commentNumberView.setText("" + entity1.getComment_count());
        }
        // New listeners are created on every bind so a recycled view always reports its current
        // position and holder.
        holder.infoLayout.setOnClickListener(new VideoItemClickListener(position, holder));
        bindVideoClicks(position, holder);
        // Rebuilds the flag labels from this entity's titledisplay; it reuses the shared flag
        // lists, so it must finish before another row is bound.
        showHotWords(entity, holder.hotWordLayout);
        NewsBadgeHelper.bindPlayCount(entity, holder.playView);
        return convertView;
    }

    /**
     * 直播视频
     */
    private View bindLiveItem(int position, View convertView, NewsEntity entity) {
        // Binds a live room row from the entity's additional room data, following the same holder,
        // theming and gap rules as the video row.
        LiveItemHolder holder = null;
        if (convertView == null) {
            holder = new LiveItemHolder();
            convertView = inflater.inflate(R.layout.layout_topvideo_ealive_item, null);
            holder.playButton = (ImageView) convertView.findViewById(R.id.iv_live_play);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_live_thumb);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.iv_live_share);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_live_source);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_live_number);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_live_state);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_live_title);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.gapView = convertView.findViewById(R.id.view_gap);
            holder.liveLayout = (RelativeLayout) convertView.findViewById(R.id.layout_live);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.layout_video_container);
            ViewGroup.LayoutParams layoutParams = holder.thumbView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
            holder.thumbView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (LiveItemHolder) convertView.getTag();
        }
        if (AppState.isNightMode) {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_night));
            holder.shareButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_share_night));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.numberView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.stateView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.stateView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.sharp_eastmark_live_night));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.color_6));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
        } else {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(ResourceCache.getCachedColor(R.color.video_item_gap_day));
            holder.shareButton.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.video_share_day));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.numberView.setTextColor(ResourceCache.getCachedColor(R.color.color_1));
            holder.stateView.setTextColor(ResourceCache.getCachedColor(R.color.white));
            holder.stateView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.sharp_eastmark_live_day));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.white));
            holder.infoLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
        }
        // Room data is captured here for the share click; the live-row click reads it again from
        // the entity when the tap happens.
        final NewsEntity.Rooms rooms = entity.getAdditional();
        String imageUrl = rooms.getCoverpic();
        if (AppState.isNightMode) {
            // In night mode the cover is also dimmed to 70% opacity; day mode resets it to fully
            // opaque because the view may be recycled from a night bind.
            ViewHelper.setAlpha(holder.thumbView, 0.7f);
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbView, imageUrl, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud_night));
        } else {
            ViewHelper.setAlpha(holder.thumbView, 1f);
            ImageLoader.loadImageWithPlaceholder(context, holder.thumbView, imageUrl, ResourceCache.getCachedDrawable(R.drawable.video_detail_backgroud));
        }
        int nextPosition = position + 1;
        if (nextPosition < entities.size()) {
            if ("divider_flag".equals(entities.get(nextPosition).getType())) {
                holder.gapView.setVisibility(View.GONE);
            } else {
                holder.gapView.setVisibility(View.VISIBLE);
            }
        }
        // A room without a title hides the title view instead of showing an empty line.
        if (TextUtils.isEmpty(rooms.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(rooms.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        }
        holder.sourceView.setText(rooms.getNickname());
        // The viewer count comes from the all field, parsed through StringUtils.safeParseInt
        // rather than Integer.parseInt.
        int num = StringUtils.safeParseInt(rooms.getAll());
        // Live status "0" shows the live-now label with a watching count; any other status, null
        // included, shows the replay label with a watched count.
        if ("0".equals(rooms.getLivestatus())) {
            holder.stateView.setText(context.getString(R.string.live_zhibo_do));
            holder.numberView.setText(num + context.getString(R.string.live_watching));
        } else {
            holder.stateView.setText(context.getString(R.string.live_zhibo_huifang));
            holder.numberView.setText(num + context.getString(R.string.live_watched));
        }
        holder.liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose room type is empty ignore the tap.
                if (!TextUtils.isEmpty(rooms.getRoomtype())) {
                    ClickLogger.reportClick("", null);
                    NewsEntity.Rooms rooms = entity.getAdditional();
                    if (rooms != null && !TextUtils.isEmpty(rooms.getRoomtype())) {
                        LogParamsInfo logParams = new LogParamsInfo();
                        // Gathers the entity's list context (channel source, index, quality, page
                        // number and so on) so the opened room can log where it was entered from.
                        logParams.setFrom(titleInfo.getFrom());
                        logParams.setIndex(String.valueOf(entity.getIndex()));
                        logParams.setQuality(entity.getQuality());
                        logParams.setHotnews(entity.getHotnews());
                        logParams.setPagNum(entity.getPgnum());
                        logParams.setRecommendtype(entity.getRecommendtype());
                        // The channel name is passed as a search key only for channels whose
                        // column type is 1.
                        if (titleInfo.getColumntype() == 1) {
                            logParams.setSearchKey(titleInfo.getName());
                        }
                        logParams.setSupTop(entity.getSuptop());
                        // Room type "1" opens the live page from a converted EastLiveBean, and "2"
                        // opens the chat live activity; any other type does nothing.
                        switch (rooms.getRoomtype()) {
                            case "1":
                                EastLiveBean bean = LiveRoomConverter.convertNewsRoom(rooms);
                                NewsNavigator.startLiveWithLog(context, bean, logParams);
                                break;
                            case "2":
                                LiveRoomInfo.Rooms mRoom = LiveRoomConverter.toLiveRoomInfo(rooms);
                                LiveChatActivity.start(context, mRoom, logParams);
                                break;
                        }
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLiveRoom(rooms);
            }
        });
        return convertView;
    }

    /**
     * 分享
     */
    private void shareLiveRoom(NewsEntity.Rooms rooms) {
        // Builds and shows a share dialog for a live room; the nickname becomes the ticker text
        // and the room title is read into a variable called nickname.
        String ticker = rooms.getNickname();
        String nickname = rooms.getTitle();
        String roomid = rooms.getRoomid();
        String roomkey = rooms.getRoomkey();
        String userid = rooms.getAccid();
        String roomimg = rooms.getCoverpic();
        // Shared links carry accid "0" when no user is online.
        String accid = "0";
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            accid = AccountManager.getInstance(AppUtils.getContext()).getAccid();
        }
        ShareDialog shareDialog = new ShareDialog(context, "112");
        shareDialog.setTitle(ticker + AppUtils.getString(R.string.live_name_from));
        shareDialog.setContent(ticker + AppUtils.getString(R.string.live_name_who) + nickname + AppUtils.getString(R.string.live_name_yaoqing));
        StringBuilder mBuilder = new StringBuilder();
        String liveUrl = LiveUrls.getLiveUrl();
        // Produces liveUrl?id=<roomkey>&ttaccid=<accid>&apptypeid=DFTT, for example ending in
        // ttaccid=0&apptypeid=DFTT for a logged-out user.
        mBuilder.append(liveUrl)
                .append("?id=")
                .append(roomkey)
                .append("&")
                .append("ttaccid=")
                .append(accid)
                .append("&")
                .append("apptypeid=")
                .append("DFTT");
        shareDialog.setLink(mBuilder.toString());
        shareDialog.setImageUrl(roomimg);
        // Subtitle, style, source URL, channel and share type are set only after the dialog is
        // shown.
        shareDialog.show();
        shareDialog.setSubtitle(ticker + AppUtils.getString(R.string.live_name_from));
        shareDialog.setShareStyle(0);
        shareDialog.setSourceUrl(liveUrl);
        shareDialog.setChannel("news");
        shareDialog.setShareType("4");
    }

    /**
     * 绑定分割item
     */
    private View bindDividerItem(int position, View convertView, NewsEntity entity) {
        // Builds a divider row without recycling: a new view is inflated on every call and
        // convertView is ignored.
        long refreshTime = NewsPreferences.getLong(context.getApplicationContext(), "video_channel_refresh_time" + titleInfo.getType(), 0L);
        View rootView = LayoutInflater.from(context).inflate(R.layout.divider_item_new, null, false);
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        TextView dateView = (TextView) rootView.findViewById(R.id.text_notice);
        TextView timeView = (TextView) rootView.findViewById(R.id.text_notice_two);
        // A tap on the divider goes to the listener set through setItemClickListener; if none was
        // set, the row has no click handler.
        rootLayout.setOnClickListener(itemClickListener);
        String date = "";
        String time = "";
        String formatTime = AppUtils.formatDividerTime(refreshTime);
        // Splits the formatted time on a space into a date part and a time part; when fewer than
        // two pieces come back, both lines are left blank.
        String[] split = formatTime.split(" ");
        if (split.length >= 2) {
            date = split[0];
            time = split[1];
        }
        if (AppState.isNightMode) {
            rootLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_big_line_night));
        } else {
            rootLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_big_line_day));
        }
        dateView.setText(date);
        timeView.setText(time);
        return rootView;
    }

    /**
     * 设置监听
     */
    private void setupScrollListener() {
        // Detaches the shared player when its row scrolls out of view. Example: with visible
        // positions 5 to 9, it fires when playingPosition is below 4 or above 8.
        videoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int firstVisiblePosition = videoListView.getFirstVisiblePosition();
                int lastVisiblePosition = videoListView.getLastVisiblePosition();
                // The pre-decrement only lowers the local copy of the last visible position. Both
                // inline playback and the nightMode flag must be true before anything is detached.
                if ((playingPosition < firstVisiblePosition - 1 || playingPosition > --lastVisiblePosition) && videoView.canPlayInline(context) && nightMode) {
                    // Removing all children of the player's parent empties that row's container,
                    // so the player no longer appears in the list.
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    // Only a player that is still playing is stopped and released and the playing
                    // position cleared; otherwise the position is kept.
                    if (videoView.isPlaying()) {
                        videoView.stop();
                        videoView.release();
                        playingPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * Points the player's share button at the row in playingPosition; it is registered again on
     * each cover click and does nothing while no row is playing.
     */
    private void setupShareListener() {
        videoView.setOnShareListener(new VideoPlayerView.ShareCallback() {
            @Override
            public void onShare() {
                if (playingPosition >= 0) {
                    NewsEntity entity = entities.get(playingPosition);
                    prepareShare(entity, playingPosition);
                }
            }
        });
    }

    /**
     * The comment, share and cover taps all go through one listener class, which tells them apart
     * by view id.
     */
    private void bindVideoClicks(int position, VideoItemHolder holder) {
        holder.commentButton.setOnClickListener(new VideoItemClickListener(position, holder));
        holder.shareButton.setOnClickListener(new VideoItemClickListener(position, holder));
        holder.coverLayout.setOnClickListener(new VideoItemClickListener(position, holder));
    }


    /**
     * Rebuilds the small flag labels in hotLayout from titledisplay, adding one label per set flag
     * and hiding the layout when there are none.
     */
    @SuppressLint("ResourceAsColor")
    private void showHotWords(NewsEntity entity, LinearLayout hotLayout) {
        resetFlags(entity);
        // Recycled rows may still hold labels from a previous entity, so the layout is emptied
        // first.
        hotLayout.removeAllViews();
        boolean isFind = false;
        for (int i = 0; i < flagStates.size(); i++) {
            if (flagStates.get(i)) {
                isFind = true;
                // Each label gets its look from AppUtils.setChannelButtonStyle, keyed by the
                // flag's offset and the night mode; no text is set here.
                TextView label = new TextView(AppUtils.getContext());
                label.setTextSize(9.0f);
                AppUtils.setChannelButtonStyle(label, flagIndices.get(i), AppState.isNightMode);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Labels are spaced only by a 3 px right margin.
                params.setMargins(0, 0, 3, 0);//4个参数按顺序分别是左上右下
                hotLayout.addView(label, params);
            }
        }
        if (isFind) {
            hotLayout.setVisibility(View.VISIBLE);
        } else {
            hotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared flag lists before parsing so one row's flags never carry over to the next.
     */
    private void resetFlags(NewsEntity entity) {
        flagStates.clear();
        flagIndices.clear();
        parseTitleFlags(entity);
    }

    /**
     * Reads the last eight characters of titledisplay and records every '1' from the rightmost one
     * leftward. For "xx00100001" the tail is "00100001", which yields offsets 7 then 2; strings
     * shorter than eight characters yield no flags.
     */
    private void parseTitleFlags(NewsEntity entity) {
        String titledisplay = entity.getTitledisplay();
        if (!TextUtils.isEmpty(titledisplay)) {
            int length = titledisplay.length();
            if (length >= 8) {
                char[] displayChars = titledisplay.substring(length - 8).toCharArray();
                for (int i = displayChars.length - 1; i >= 0; i--) {
                    if ('1' == displayChars[i]) {
                        flagStates.add(true);
                        flagIndices.add(i);
                    }
                }
            }
        }
    }

    /**
     * Adds the entity to favorites or removes it, depending on whether FavoritesManager already
     * holds it, and sets the static ShareDialog4.favorited to match; without a network connection
     * it only shows a toast.
     */
    private void toggleFavorite(NewsEntity entity) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            AppUtils.showToast(AppUtils.getString(R.string.net_not_connect));
        } else {
            TopNewsInfo info = toTopNewsInfo(entity);
            if (!FavoritesManager.getInstance().isFavorite(info)) {
                ShareDialog4.favorited = true;
                ClickLogger.reportClick("", null);
                // The subscriber is told which direction was taken so its completion toast
                // matches.
                FavoritesManager.getInstance().saveFavorite(info, new FavoriteSubscriber(true));
            } else {
                ShareDialog4.favorited = false;
                ClickLogger.reportClick("", null);
                FavoritesManager.getInstance().removeFavorite(info, new FavoriteSubscriber(false));
            }
        }
    }

    //将视频数据对象转换为TopNewsInfo(详情数据对象)
    private TopNewsInfo toTopNewsInfo(NewsEntity entity) {
        // Copies the fields used for favorites and sharing into a new TopNewsInfo.
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(entity.getType());
        // Recommend type and hot-news flag are read back from the new object itself, not from the
        // entity.
        topNewsInfo.setRecommendtype(topNewsInfo.getRecommendtype());
        topNewsInfo.setHotnews(topNewsInfo.getHotnews());
        topNewsInfo.setUrl(entity.getUrl());
        topNewsInfo.setRowkey(entity.getRowkey());
        topNewsInfo.setTopic(entity.getTopic());
        topNewsInfo.setSource(entity.getSource());
        topNewsInfo.setDate(entity.getDate());
        topNewsInfo.setLbimg(entity.getLbimg());
        topNewsInfo.setVideo_link(entity.getVideo_link());
        topNewsInfo.setVideoalltime(entity.getVideoalltime());
        topNewsInfo.setVideonews(entity.getVideonews());
        topNewsInfo.setComment_count(entity.getComment_count());
        topNewsInfo.setPreload(entity.getPreload());
        topNewsInfo.setDfh_headpic(entity.getDfh_headpic());
        topNewsInfo.setDfh_nickname(entity.getDfh_nickname());
        topNewsInfo.setDfh_uid(entity.getDfh_uid());
        topNewsInfo.setEast(entity.getEast());
        topNewsInfo.setDesc(entity.getDesc());
        topNewsInfo.setQuality(entity.getQuality());
        // Overwrites the entity's date copied above with the current local time in yyyy-MM-dd
        // HH:mm form, so the stored date is when this conversion ran.
        String date = "";
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        date = sdf.format(new Date(currentTimeMillis));
        topNewsInfo.setDate(date);
        return topNewsInfo;
    }

    /**
     * Builds the share link for the entity in shareUrl and continues to shareItem.
     */
    private void prepareShare(NewsEntity entity, int position) {
        shareUrl = entity.getUrl();
        AccountManager manager = AccountManager.getInstance(context);
        LoginInfo loginInfo = manager.getCurrentLoginInfo(context);
        if (manager.isOnLine()) {
            accId = loginInfo.getAccid();
        }
        // The part after '#' comes from concatenating a null String, so it is the text null.
        String param = "ttaccid=" + accId + "&apptypeid=" + AppConfig.appTypeId + "#" + (String) null;
        if (!TextUtils.isEmpty(shareUrl)) {
            // Appends the account parameters with '&' when the URL already has a query and with
            // '?' otherwise; an empty or null URL is left as it is.
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + "&" + param;
            } else {
                shareUrl = shareUrl + "?" + param;
            }
        }
        shareItem(entity, position);
    }

    /**
     * Shows the share dialog at once unless a login tip was shown instead; in that case the tip's
     * cancel button opens the dialog.
     */
    private void shareItem(NewsEntity entity, int position) {
        boolean showLogin = needsLoginPrompt(entity, position);
        if (!showLogin) {
            showShareDialog(entity, position);
        }
    }

    /**
     * Only a logged-out user can get the login tip, and only if showLoginTip decides to show it.
     */
    private boolean needsLoginPrompt(NewsEntity entity, int position) {
        boolean loginTip = false;
        if (!AccountManager.getInstance(context).isOnLine()) {
            loginTip = showLoginTip(entity, position);
        }
        return loginTip;
    }

    /**
     * Shows the video share dialog, with the content falling back to a formatted default that
     * includes the app name when the description is empty.
     */
    private void showShareDialog(NewsEntity entity, int position) {
        TopNewsInfo info = toTopNewsInfo(entity);
        String shareContent = entity.getDesc();
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = String.format(AppUtils.getString(R.string.shipin_share_des), AppUtils.getString(R.string.app_name));
        }
        // The favorite state is checked before showing so the dialog's collection item starts in
        // the right state.
        boolean collected = FavoritesManager.getInstance().isFavorite(info);
        ShareDialog shareDialog = new ShareDialog(context, "5");
        shareDialog.setTitle(entity.getTopic());
        shareDialog.setContent(shareContent);
        shareDialog.setSubtitle(entity.getTopic());
        // Uses the first lead image, so the entity must have at least one.
        shareDialog.setImageUrl(entity.getLbimg().get(0).getSrc());
        shareDialog.show();
        // The link is the shareUrl prepared by prepareShare, passed through
        // UrlUtils.convertShareUrl.
        String link = UrlUtils.convertShareUrl(shareUrl);
        shareDialog.setLink(link);
        shareDialog.setShareStyle(0);
        shareDialog.setSourceUrl(entity.getUrl());
        shareDialog.setChannel("video");
        shareDialog.setOnItemClickListener(new ShareItemClickListener(position));
        shareDialog.setFavorited(collected);
        // Tags the entity with the channel type and a list click position before counts are
        // refreshed and the dialog is shown with it.
        entity.setFrom(titleInfo.getType());
        entity.setClkpos("list");
        NewsStatHelper.refreshNewsCounts(context, entity);
        shareDialog.showWithEntity(ShareDialog4.shareStyle, entity);
    }

    /**
     * Handles taps inside the share dialog; only the collection item is acted on, toggling the
     * favorite of the entity at the captured position.
     */
    class ShareItemClickListener implements OnItemClickListener {

        private int position;

        public ShareItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view, Object object) {
            switch (view.getId()) {
                case R.id.ll_collection:
                    NewsEntity entity = entities.get(position);
                    toggleFavorite(entity);
                    break;
            }
        }
    }

    /**
     * Reports the result of a favorite save or removal: on completion it shows the added or
     * removed toast chosen by the favorite flag, and an error shows nothing.
     */
    private class FavoriteSubscriber extends BaseSubscriber {

        private boolean favorite;

        @Override
        public boolean onData(Object data) {
            // Incoming data is cast to Boolean and handled by handleResult, which returns false
            // whatever the value.
            return handleResult((Boolean) data);
        }

        public FavoriteSubscriber(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean handleResult(Boolean data) {
            return false;
        }

        @Override
        public void onCompleted() {
            if (favorite) {
                AppUtils.showToast(AppUtils.getString(R.string.favorites_success));
            } else {
                AppUtils.showToast(AppUtils.getString(R.string.favorites_cancel_success));
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    }

    /**
     * Stores the flag the scroll listener checks before detaching the player.
     */
    public void setNightMode(boolean isNight) {
        nightMode = isNight;
    }

    /**
     * 弹出登录分享dialog
     */
    private boolean showLoginTip(final NewsEntity entity, final int position) {
        // Shows the login tip only while the FirstRunPreference shared flag is set, and clears
        // that flag right away so the tip appears at most once until the flag is set again.
        boolean result = false;
        FirstRunPreference firstRunPrenrece = FirstRunPreference.getInstance(context);
        if (firstRunPrenrece.isShared()) {
            firstRunPrenrece.setShared(false);
            ShareLoginTipDialog loginTipDialog = new ShareLoginTipDialog(context);
            loginTipDialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 1);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }

                // Cancel falls through to the normal share dialog for the same entity and
                // position.
                @Override
                public void OnCancel() {
                    showShareDialog(entity, position);
                }
            });
            loginTipDialog.show();
            // Returning true tells shareItem not to open the share dialog itself.
            result = true;
        }
        return result;
    }

    /**
     * 打开视频详情
     */
    private void openVideoDetail(int position, VideoItemHolder videoItemHolder, boolean commentMode) {
        // Opens the detail page for a video row; taps that ClickUtils.isClickAllowed rejects are
        // ignored.
        if (ClickUtils.isClickAllowed()) {
            NewsEntity entity = (NewsEntity) getItem(position);
            String titledisplay = entity.getTitledisplay();
            NewsBadgeHelper.emptyHook(context, titledisplay);
            int hotnews = 0;
            int isJian = 0;
            int isvideo = 0;
            // The three numeric flags are parsed in order inside one try block, so a failure on
            // one leaves it and every later one at 0. For example, if hotnews is "1" and isJian is
            // null, hotnews becomes 1 while isJian and isvideo stay 0.
            try {
                hotnews = Integer.parseInt(entity.getHotnews());
                isJian = Integer.parseInt(entity.getIsJian());
                isvideo = Integer.parseInt(entity.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int miniimgSize = 0;
            if (entity.getMiniimg() != null) {
                miniimgSize = entity.getMiniimg().size();
            }
            TopNewsInfo topNewsInfo = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(), miniimgSize, "",
                    entity.getSource(), "", entity.getTopic(), entity.getType(), entity.getUrl(), hotnews, 0, isJian, isvideo,
                    entity.getRecommendtype(), "", entity.getPreload());
            topNewsInfo.setVideo_link(entity.getVideo_link());
            topNewsInfo.setVideonews(entity.getVideonews());
            topNewsInfo.setVideoalltime(entity.getVideoalltime());
            topNewsInfo.setComment_count(entity.getComment_count());
            topNewsInfo.setPgnum(entity.getPgnum());
            topNewsInfo.setEast(entity.getEast());
            topNewsInfo.setDfh_headpic(entity.getDfh_headpic());
            topNewsInfo.setDfh_nickname(entity.getDfh_nickname());
            topNewsInfo.setDfh_uid(entity.getDfh_uid());
            topNewsInfo.setFilesize(entity.getFilesize());
            topNewsInfo.setDesc(entity.getDesc());
            topNewsInfo.setPraisecnt(entity.getPraisecnt());
            topNewsInfo.setTramplecnt(entity.getTramplecnt());
            topNewsInfo.setNoupvote(entity.getNoupvote());
            topNewsInfo.setNodownvote(entity.getNodownvote());
            topNewsInfo.setQuality(entity.getQuality());
            // Entities with preload 0 open through startHardwareDetail; the others open through
            // the animated video detail.
            if (entity.getPreload() == 0) {
                NewsNavigator.startHardwareDetail(context, topNewsInfo, entity.getIndex() + "", entity.getType(), titleInfo.getType());
            } else {
                boolean animationMode = true;
                // If this row's container already holds the player, it is left running and the
                // detail opens with animation mode false; otherwise any other playback is
                // detached, stopped and released first.
                if (videoItemHolder.videoContainer.getChildCount() > 0) {
                    animationMode = false;
                } else {
                    ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    videoView.stop();
                    videoView.release();
                    playingPosition = -1;
                }
                NewsNavigator.startVideoDetailWithAnimation(context, topNewsInfo, animationMode, entity.getIndex() + "",
                        entity.getType(), titleInfo.getType(), commentMode, videoItemHolder.infoLayout);
            }
        }
    }

    public void setOnPlayListener(OnCoverClickListener playListener) {
        this.playListener = playListener;
    }

    public void setOnActionListener(OnVideoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * item点击事件监听器
     */
    private class VideoItemClickListener implements View.OnClickListener {

        /**
         * Position and holder are captured at bind time, so each tap acts on the row as it was
         * last bound.
         */
        private int position;
        private VideoItemHolder holder;

        public VideoItemClickListener(int position, VideoItemHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_video_cover:
                    // Network type 0 is treated as no connection and only shows the network error
                    // toast.
                    if (NetworkUtils.getNetworkType(context) == 0) {
                        AppUtils.showToast(ResourceCache.getCachedString(R.string.load_network_error_no_refresh));
                    } else {
                        // Playback starts only when a cover listener was registered; without one
                        // the tap does nothing.
                        if (playListener != null) {
                            playingPosition = position;
                            setupShareListener();
                            // The player must leave its old parent before it can be added here,
                            // because an Android view can have only one parent.
                            ViewGroup parent = (ViewGroup) videoView.getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            FrameLayout container = holder.videoContainer;
                            container.removeAllViews();
                            container.addView(videoView);
                            // The registered listener is notified only after the player is in this
                            // row's container.
                            playListener.onCoverClick(position);
                        }
                    }
                    break;
                case R.id.layout_info:
                    openVideoDetail(position, holder, false);
                    if (actionListener != null) {
                        actionListener.onVideoAction();
                    }
                    break;
                // The comment button opens the same detail page with comment mode turned on.
                case R.id.iv_video_comment:
                    ClickLogger.reportClick("", "");
                    openVideoDetail(position, holder, true);
                    if (actionListener != null) {
                        actionListener.onVideoAction();
                    }
                    break;
                case R.id.iv_video_share:
                    ClickLogger.reportClick("", "");
                    NewsEntity entity = entities.get(position);
                    prepareShare(entity, position);
                    break;
            }
        }
    }

    /**
     * View references for a video row, stored as the row view's tag and reused when the view is
     * recycled.
     */
    public static class VideoItemHolder {
        public RelativeLayout coverLayout;
        public RelativeLayout infoLayout;
        public RelativeLayout videoLayout;
        public FrameLayout timeLayout;
        public LinearLayout hotWordLayout;
        public ImageView thumbView;
        public TextView timeView;
        public TextView playView;
        public TextView titleView;
        public ImageView playButton;
        public ImageView commentButton;
        public TextView commentNumberView;
        public ImageView shareButton;
        public TextView sourceView;
        public View lineView;
        /**
         * Empty until a cover click moves the shared player into it; openVideoDetail checks its
         * child count to see whether this row is playing.
         */
        public FrameLayout videoContainer;
        public View gapView;
    }

    /**
     * View references for a live room row, stored as the row view's tag.
     */
    public static class LiveItemHolder {
        public RelativeLayout infoLayout;
        public LinearLayout hotWordLayout;
        public ImageView thumbView;
        public TextView titleView;
        public ImageView playButton;
        public ImageView shareButton;
        public TextView sourceView;
        public TextView stateView;
        public TextView numberView;
        public View lineView;
        public View gapView;
        public RelativeLayout liveLayout;
        public FrameLayout videoContainer;
    }

    /**
     * Told which position should start playing after the shared player has been placed in that
     * row's container.
     */
    public interface OnCoverClickListener {
        void onCoverClick(int position);
    }

    /**
     * 广告点击监听器
     */
    private class AdItemClickListener implements View.OnClickListener {
        /**
         * Handles taps on video ad rows with the same player rules as VideoItemClickListener,
         * opening the ad's detail through NewsAdHelper.
         */
        private int position;
        private VideoAdHolder adLayout;

        public AdItemClickListener(int position, VideoAdHolder adLayout) {
            this.position = position;
            this.adLayout = adLayout;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_info:
                    NewsEntity entity = (NewsEntity) getItem(position);
                    boolean animationMode = true;
                    // As in openVideoDetail, a player already in this ad's container is kept and
                    // the detail opens with animation mode false; otherwise the player is released
                    // first.
                    if (adLayout.videoContainer.getChildCount() > 0) {
                        animationMode = false;
                    } else {
                        ViewGroup parent = (ViewGroup) videoView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        videoView.stop();
                        videoView.release();
                        playingPosition = -1;
                    }
                    // Ad location info is passed on only when the ad holder has a view helper;
                    // otherwise null is sent.
                    AdLocationInfo locationInfo = null;
                    if (adLayout.adViewHelper != null) {
                        locationInfo = adLayout.adViewHelper.getLocationInfo();
                    }
                    NewsAdHelper.openNewsDetail(context, entity, titleInfo, adLayout.rootView, animationMode, false, "vedioplay", locationInfo);
                    if (actionListener != null) {
                        actionListener.onVideoAction();
                    }
                    break;
                case R.id.layout_video_cover:
                    if (NetworkUtils.getNetworkType(context) == 0) {
                        AppUtils.showToast(ResourceCache.getCachedString(R.string.load_network_error_no_refresh));
                    } else {
                        // Unlike video rows, playingPosition is set here even when no cover
                        // listener is registered, though the player is moved only when one is.
                        playingPosition = position;
                        if (playListener != null) {
                            playingPosition = position;
                            setupShareListener();
                            ViewGroup parent = (ViewGroup) videoView.getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            FrameLayout container = adLayout.videoContainer;
                            container.removeAllViews();
                            container.addView(videoView);
                            playListener.onCoverClick(position);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Public so VideoAdHolder can obtain click listeners bound to this adapter's state for each ad
     * row it binds.
     */
    public class AdClickListenerFactory {
        public View.OnClickListener createClickListener(int position, VideoAdHolder holder) {
            return new AdItemClickListener(position, holder);
        }
    }
}

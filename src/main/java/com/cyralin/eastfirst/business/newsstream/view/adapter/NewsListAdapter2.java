/*
 * Feeds a ListView of NewsEntity rows. getItemViewType sorts each entity into one of 15 view
 * types, and getView hands the row to a matching binder class. The type depends on the entity's
 * flags and on the image-mode setting that updateImageMode reads from preferences and the network
 * type. While classifying, getItemViewType also records the divider row's index in
 * dividerPosition, which getView then passes to the binders. Text, image and video news rows get
 * an ItemClickHandler. It caches the tapped entity's origin URL, lets ad tags consume the tap, and
 * otherwise builds a TopNewsInfo and opens the detail screen chosen by the entity's flags.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.layout.TopNewsAdHolder;
import com.cyralin.eastfirst.business.ad.layout.VideoAdItemHolder;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.newsstream.view.item.ChangeCityItemView;
import com.cyralin.eastfirst.business.newsstream.view.item.DividerItemView;
import com.cyralin.eastfirst.business.newsstream.view.item.HotWordViewHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.ImageNewsItemHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.LiveNewsItemView;
import com.cyralin.eastfirst.business.newsstream.view.item.LocalServiceViewHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.NewsInfo1Holder;
import com.cyralin.eastfirst.business.newsstream.view.item.NoImageNewsViewHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.TopNewsItemView;
import com.cyralin.eastfirst.business.newsstream.view.item.VideoNewsItemView;
import com.cyralin.eastfirst.business.newsstream.view.item.VideoSmallItemHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.WeatherHeaderFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsListAdapter2 extends BaseAdapter {
    private Activity activity;
    protected List<NewsEntity> items;
    protected OnItemClickListener itemClickListener;
    /**
     * Index of the divider row last seen by getItemViewType, which overwrites it as a side effect.
     * setDividerPosition can also set it. Its value is handed to the item binders.
     */
    protected int dividerPosition = 0;

    protected TitleInfo titleInfo;
    /**
     * When true, ordinary news rows without suptop 1001 drop to the text-only type 0. It is set by
     * updateImageMode in the constructor and on every notifyDataSetChanged.
     */
    protected boolean imageLoadEnabled = false;

    public NewsListAdapter2(Activity activity, TitleInfo titleInfo, List<NewsEntity> items) {
        this.activity = activity;
        this.items = items;
        this.titleInfo = titleInfo;
        // Reads image mode right away so that the first layout classifies rows with the current
        // setting.
        updateImageMode();
    }

    @Override
    public int getItemViewType(int position) {
        int send = -1;
        boolean issImgSwitchOn = imageLoadEnabled;
        // A null list or a null entry is classified as type 0. Short-circuiting skips the get when
        // items is null.
        if (null == items || null == items.get(position)) {
            send = 0;
            return send;
        }

        NewsEntity item = items.get(position);

        // Checks run in this order and the first match wins, so a flag tested earlier takes
        // precedence. For example, a live-show entry that is also an ad gets type 10, not 11 or 4.
        if ("car_channel_flag".equals(item.getType())) {
            send = 14;
        } else if ("divider_flag".equals(item.getType())) {
            // getView calls this method for every row, so dividerPosition is refreshed whenever
            // the divider row is bound.
            dividerPosition = position;
            send = 6;    //分隔线
        } else if ("local_service".equals(item.getType())) {
            send = 12; //本地服务
        } else if ("choose_local_city".equals(item.getOtherObjectKey())) {
            send = 13; //切换城市
        } else if ("weather_flag".equals(item.getType())) {
            send = 5;    //天气
        } else if ("hot_word".equals(item.getOtherObjectKey())) {
            send = 8;   //热词搜索
        } else if ("1".equals(item.getIsliveshow())) {
            send = 10;//直播
        } else if ("1".equals(item.getIsadv()) && 1 == item.getAdtype()) {
            send = 11;//大图视频广告  视频的展示样式
        } else if ("1".equals(item.getIsadv()) && "1".equals(item.getIspicnews())) {
            send = 4;   //广告布局
        } else if ("1".equals(item.getIspicnews()) && !"1".equals(item.getVideonews())) {
            // Picture news that is not video: suptop 1001 always gets the large-image type 3. In
            // image mode a non-ad falls back to type 0; otherwise the row gets type 3.
            String suptop = item.getSuptop();
            if ("1001".equals(suptop)) {
                send = 3;//值为1001，无论是不是广告，都使用大图
            } else if (issImgSwitchOn && !NewsAdHelper.isAd(item)) {//无图模式
                send = 0;
            } else {
                send = 3;
            }
        } else if ("1".equals(item.getVideonews()) && "1".equals(item.getIspicnews())) {
            String suptop = item.getSuptop();
            // Video with pictures: image mode lowers the row to 0 unless suptop is 1001, and
            // otherwise it is type 7. Unlike the branch above, ads are not exempt here.
            if (!"1001".equals(suptop) && issImgSwitchOn) {        //无图模式
                send = 0;
            } else {
                send = 7;//视频大图
            }
        } else if ("1".equals(item.getVideonews()) && !"1".equals(item.getIspicnews())) {
            String suptop = item.getSuptop();
            // Video without pictures follows the same rule, but its image type is 9.
            if (!"1001".equals(suptop) && issImgSwitchOn) {        //无图模式
                send = 0;
            } else {
                send = 9;    //小视频
            }
        } else if ("-1".equals(item.getIspicnews())) {
            send = 0;   //无图模式
        } else {
            // The remaining items are typed by thumbnail count: none gives 0, one or two give 1,
            // and three or more give 2. Image mode lowers non-ads to 0 unless suptop is 1001.
            // Example: two miniimg images with image mode off give type 1; with image mode on and
            // no ad, they give 0.
            List<Image> iamges = item.getMiniimg();
            if (iamges == null || iamges.size() == 0) {
                send = 0;
            } else if (iamges.size() < 3) {
                String suptop = item.getSuptop();
                if ("1001".equals(suptop) || !issImgSwitchOn || NewsAdHelper.isAd(item)) {
                    send = 1;
                } else {
                    send = 0; //无图模式
                }
            } else {
                String suptop = item.getSuptop();
                if ("1001".equals(suptop) || !issImgSwitchOn || NewsAdHelper.isAd(item)) {
                    send = 2;
                } else {
                    send = 0; //无图模式
                }
            }
        }
        return send;
    }

    @Override
    public int getViewTypeCount() {
        // Type values run from 0 to 14, so ListView needs a count of 15. Adding a type means
        // raising this number.
        return 15;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so ListView never calls getItem on a null list.
        if (null == items || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        // Reclassifies the row here, which also brings dividerPosition up to date before it is
        // passed to the binders below.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 12) {
            // 本地服务
            contentView = LocalServiceViewHolder.bindView(activity, position, convertView, parent);
        } else if (itemViewType == 13) {//切换城市
            contentView = ChangeCityItemView.getView(activity, position, convertView, parent, titleInfo);

        } else if (itemViewType == 5) {//天气
            contentView = WeatherHeaderFactory.getView(activity, this, position, titleInfo, convertView, parent);

        } else if (itemViewType == 14) {     // 汽车音频频道 车实验室
            // Type 14 rows show a View carried inside the entity rather than an inflated layout.
            contentView = getOtherView(position, convertView);

        } else if (itemViewType == 4) {//大图广告,小图广告
            // The ad and video-ad binders receive the adapter, the item listener and
            // dividerPosition, like the news binders below.
            contentView = TopNewsAdHolder.bindView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
        } else if (itemViewType == 10) {    //直播
            contentView = LiveNewsItemView.getView(activity, this, position, titleInfo, convertView, parent);
        } else if (itemViewType == 11) {        //视频播放类型广告
            contentView = VideoAdItemHolder.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
        } else if (itemViewType == 8) {//热词搜索
            contentView = HotWordViewHolder.getView(activity, this, position, convertView, parent);

        } else if (itemViewType == 6) {
            //分隔线
            contentView = DividerItemView.getView(activity, parent, titleInfo, dividerClickListener);
        } else {
            // Only these six news types get an ItemClickHandler here. It is attached on every
            // bind, so a recycled view always points at its current position.
            if (itemViewType == 3) {   //大图
                contentView = TopNewsItemView.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));
            } else if (itemViewType == 2) {//三小图
                contentView = ImageNewsItemHolder.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));
            } else if (itemViewType == 1) {//1-2小图
                contentView = NewsInfo1Holder.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));
            } else if (itemViewType == 0) {
                contentView = NoImageNewsViewHolder.bindView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));

            } else if (itemViewType == 7) {//视频大图类型
                contentView = VideoNewsItemView.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));
            } else if (itemViewType == 9) {//视频小图类型
                contentView = VideoSmallItemHolder.getView(activity, this, position, convertView, parent, titleInfo, itemClickListener, dividerPosition);
                contentView.setOnClickListener(new ItemClickHandler(position, contentView, parent));
            }
        }
        return contentView;
    }

    // 只适用与一些放到newsentity中 而且实现了otherobject的其他view
    public View getOtherView(int position, View contentView) {
        // A recycled view is returned unchanged. A fresh row uses the entity's otherObject when it
        // is a View, and otherwise an empty LinearLayout, which also covers a null entity.
        if (contentView == null) {
            NewsEntity newsEntity = items.get(position);
            if (newsEntity != null) {
                Object o = newsEntity.getOtherObject();
                contentView = (o instanceof View) ? (View) o : new LinearLayout(activity);
            }
            if (contentView == null) {
                contentView = new LinearLayout(activity);
            }
        }
        return contentView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads image mode before the refresh, so preference or network changes apply to the
        // next classification.
        updateImageMode();
        super.notifyDataSetChanged();
    }

    private void updateImageMode() {
        imageLoadEnabled = NewsPreferences.getBoolean(activity, "image_mode", false);
        // Image mode is on only when the image_mode preference is true (default false) and
        // NetworkUtils reports network type 0 or 2. Any other type turns it off.
        imageLoadEnabled = imageLoadEnabled && (NetworkUtils.getNetworkType(activity) == 2 || NetworkUtils.getNetworkType(activity) == 0);
    }

    public int getDividerPosition() {
        return dividerPosition;
    }

    public void setDividerPosition(int dividerPosition) {
        // Lets callers override the divider index, though the next classification of the divider
        // row overwrites it again.
        this.dividerPosition = dividerPosition;
    }

    protected void cacheNewsId(final String newsId) {
        // Reads and writes the preference on the io scheduler and delivers completion on the main
        // thread, where the list is refreshed.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                String newsIds = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
                if (TextUtils.isEmpty(newsIds)) {//没有缓存时就直接保存
                    DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache", newsId);
                } else {
                    //如果用一个新的id但是已经存在的时候就不要保存
                    if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsIds) && !newsIds.contains(newsId)) {
                        // Ids are stored as one comma-joined string. Example: with the cache
                        // "a,b", a new "c" gives "a,b,c", while "b" is skipped because contains
                        // finds it.
                        DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache",
                                newsIds + "," + newsId);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        // Calls the base refresh directly, skipping this class's override, so
                        // image mode is not re-read after caching.
                        NewsListAdapter2.super.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }


    /**
     * Passed to each divider row as that row is built in getView.
     */
    private View.OnClickListener dividerClickListener;

    public void setDividerClickListener(View.OnClickListener l) {
        this.dividerClickListener = l;
    }

    /**
     * Notified with the entity for ad rows routed through ItemClickHandler.
     */
    private com.cyralin.eastfirst.common.view.OnItemClickListener clickCallback;

    public void setClickCallback(com.cyralin.eastfirst.common.view.OnItemClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Keeps the position, row view and parent from the bind that created it; getView replaces the
     * handler on each bind.
     */
    private class ItemClickHandler implements View.OnClickListener {

        View itemView;
        ViewGroup parent;
        int position;

        public ItemClickHandler(int position, View contentView, ViewGroup parent) {
            this.position = position;
            this.itemView = contentView;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // Continues only when ClickUtils.isFastClick returns true; otherwise the tap is
            // dropped before anything is cached or opened.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            NewsEntity newsEntity = (NewsEntity) NewsListAdapter2.this.getItem(position);
            // The origin URL is cached before any ad tag can consume the tap, so taps an ad tag
            // takes are still recorded.
            cacheNewsId(newsEntity.getOriginUrl());

            String titleDisplay = newsEntity.getTitledisplay();
            NewsBadgeHelper.emptyHook(activity, titleDisplay);

            AdTag adTag = newsEntity.getAdTag();
            if (adTag != null) {
                // An AdTag that handles the tap ends processing here; otherwise the tap continues
                // through the routing below.
                boolean handleClick = adTag.handleClick(v);
                if (handleClick) {
                    return;
                }
            }

            // The entity's own index, not the list position, is sent to the detail screens as a
            // string.
            int pos = newsEntity.getIndex();

            if (newsEntity.isLive()) {

                //点统
                ClickLogger.reportClick("", null);

                // Live entries skip TopNewsInfo and open the live screen from the entity's
                // EastLiveBean.
                EastLiveBean liveInfo = newsEntity.getLiveInfo();
                NewsNavigator.startLive(activity, liveInfo);

            } else {
                String from = titleInfo.getType();
                String searchWords = "";
                // When the column type is 1, the source becomes "subscribe" and the column name
                // becomes the search words. The entity's own type is overwritten too, so the
                // change stays on the entity and is the type passed to TopNewsInfo and the
                // navigators below.
                if (titleInfo.getColumntype() == 1) {
                    from = "subscribe";
                    searchWords = titleInfo.getName();
                    newsEntity.setType("subscribe");
                }

                final int isHot = StringUtils.safeParseInt(newsEntity.getHotnews());
                final int isJian = StringUtils.safeParseInt(newsEntity.getIsJian());
                final int isVideo = StringUtils.safeParseInt(newsEntity.getIsvideo());
                // The thumbnail count is 0 when miniimg is null.
                int images_stale = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;

                // TopNewsInfo carries what the detail screens receive; the setters that follow
                // copy the fields the constructor does not take.
                final TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(), newsEntity.getMiniimg(),
                        images_stale, "", newsEntity.getSource(), "",
                        newsEntity.getTopic(), newsEntity.getType(), newsEntity.getUrl(), isHot, 0, isJian, isVideo, newsEntity.getRecommendtype(), "",
                        newsEntity.getPreload());

                topNewsInfo.setIsadv(newsEntity.getIsadv());
                topNewsInfo.setIstuji(newsEntity.getIstuji());
                topNewsInfo.setPicnums(newsEntity.getPicnums());
                topNewsInfo.setComment_count(newsEntity.getComment_count());
                topNewsInfo.setEast(newsEntity.getEast());
                topNewsInfo.setSuptop(newsEntity.getSuptop());
                topNewsInfo.setPgnum(newsEntity.getPgnum());
                topNewsInfo.setSearchwords(searchWords);
                topNewsInfo.setIsoriginal(newsEntity.getIsoriginal());
                topNewsInfo.setQuality(newsEntity.getQuality());

                // Routing order, first match wins: ad without an AdTag, video, activity page,
                // special topic, photo gallery, then ordinary news.
                if ("1".equals(newsEntity.getIsadv()) && adTag == null) {//结构化广告

                    // For ads whose isdsp is not "1", a GLAdTag may take the tap, using the ad
                    // location found by getAdLocationInfo for this row view.
                    if (!"1".equals(newsEntity.getIsdsp())) {
                        //处理全联广告
                        GLAdTag glAdTag = newsEntity.getGlAdTag();
                        if (glAdTag != null) {
                            boolean handleClick = glAdTag.handleClick(v, topNewsInfo, from, getAdLocationInfo(v));
                            if (handleClick) {
                                return;
                            }
                        }
                    }

                    // An empty source opens the URL in MallAndHuodongActivity. Otherwise a
                    // download ad starts an APK download, and any other ad goes through
                    // JumpUtils.shareNewsInfo.
                    if ("".equals(newsEntity.getSource())) {
                        Intent intent = new Intent(activity, MallAndHuodongActivity.class);
                        intent.putExtra("url", newsEntity.getUrl());
                        intent.putExtra("from", "activity");
                        activity.startActivity(intent);
                    } else {        //下载广告
                        if (NewsAdHelper.isDownloadAd(newsEntity)) {
                            ApkDownloadManager.download(AppUtils.getContext(), NewsAdHelper.getAdDownloadTarget(newsEntity), newsEntity.getDspAdTag());
                        } else {
                            JumpUtils.shareNewsInfo(activity, newsEntity.getUrl(), topNewsInfo, PageHolder.type, "");
                        }
                    }
                    // clickCallback is called without a null check, so setClickCallback must run
                    // before ad rows can be tapped.
                    clickCallback.onClick(v, newsEntity);

                } else if ("1".equals(newsEntity.getVideonews())) {//视频
                    // Video-specific fields and author details are copied only for video rows.
                    topNewsInfo.setVideo_link(newsEntity.getVideo_link());
                    topNewsInfo.setVideonews(newsEntity.getVideonews());
                    topNewsInfo.setIsvideo(isVideo);
                    topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());

                    topNewsInfo.setComment_count(newsEntity.getComment_count());//评论数
                    //视频自稿，修改显示图片
                    if (titleInfo.getColumntype() == 1) {
                        // When the column type is 1, the cover becomes a one-image list holding
                        // only the src of the first imgstr entry.
                        if (newsEntity.getImgstr() != null && newsEntity.getImgstr().size() > 0) {
                            List<Image> iamges = new ArrayList<>();
                            Image image = new Image();
                            image.setSrc(((Image) newsEntity.getImgstr().get(0)).getSrc());
                            iamges.add(image);
                            topNewsInfo.setLbimg(iamges);
                        }
                    }
                    topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
                    topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
                    topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());
                    topNewsInfo.setFilesize(newsEntity.getFilesize());
                    topNewsInfo.setDesc(newsEntity.getDesc());

                    //视频
                    if (newsEntity.getPreload() == 0) {

                        // preload 0 opens startHardwareDetail; any other value opens
                        // startVideoDetailWithFlags.
                        NewsNavigator.startHardwareDetail(activity, topNewsInfo, pos + "",
                                newsEntity.getType(), from);

                    } else {
                        NewsNavigator.startVideoDetailWithFlags(activity, topNewsInfo, true, pos + "",
                                newsEntity.getType(), from, false);
                    }

                } else if (newsEntity.getIsactivity() == 1) {
                    // Activity pages open their URL in MallAndHuodongActivity, the same screen ad
                    // entries with an empty source use.
                    Intent intent = new Intent(activity, MallAndHuodongActivity.class);
                    intent.putExtra("url", newsEntity.getUrl());
                    intent.putExtra("from", "activity");
                    activity.startActivity(intent);

                } else if (newsEntity.getIssptopic() == 1) {

                    topNewsInfo.setIssptopic(1);
                    // Both branches report a click before opening the detail. Suptop 1001 passes
                    // null as the second argument, and the others pass an empty string.
                    if ("1001".equals(topNewsInfo.getSuptop())) {
                        //点统
                        ClickLogger.reportClick("", null);

                    } else {
                        //点统
                        ClickLogger.reportClick("", "");
                    }
                    NewsNavigator.startNewsDetailDefault(activity, topNewsInfo, pos + "",
                            newsEntity.getType(), from);

                } else if (newsEntity.getIstuji() == 1) {
                    NewsNavigator.startImageNewsDetail(activity, topNewsInfo, pos + "", newsEntity.getType(), from);
                } else {
                    // Any ad reaching this branch has a non-null AdTag that did not consume the
                    // tap, and it still notifies clickCallback before the detail opens.
                    if ("1".equals(topNewsInfo.getIsadv())) {
                        clickCallback.onClick(v, newsEntity);
                    }

                    // east 1 picks startEastMarkDetailDefault; other values use
                    // startNewsDetailAuto.
                    if (newsEntity.getEast() == 1) {
                        NewsNavigator.startEastMarkDetailDefault(activity, topNewsInfo, pos + "",
                                newsEntity.getType(), from);
                    } else {
                        NewsNavigator.startNewsDetailAuto(activity, topNewsInfo, pos + "",
                                newsEntity.getType(), from);
                    }

                }
            }
        }
    }

    /**
     * Finds the ad location through the holder stored as the row view's tag. It returns null when
     * the tag is missing, is of another type, or its ad binder is null.
     */
    private AdLocationInfo getAdLocationInfo(View view) {
        AdLocationInfo adLocationInfo = null;
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof TopNewsItemView) {
                TopNewsItemView topNewsItemView = (TopNewsItemView) tag;
                if (topNewsItemView.adBinder != null) {
                    adLocationInfo = topNewsItemView.adBinder.getLocationInfo();
                }
            } else if (tag instanceof NoImageNewsViewHolder) {
                NoImageNewsViewHolder noImageNewsViewHolder = (NoImageNewsViewHolder) tag;
                if (noImageNewsViewHolder.adView != null) {
                    adLocationInfo = noImageNewsViewHolder.adView.getLocationInfo();
                }
            } else if (tag instanceof ImageNewsItemHolder) {
                ImageNewsItemHolder imageNewsItemHolder = (ImageNewsItemHolder) tag;
                if (imageNewsItemHolder.adHolder != null) {
                    adLocationInfo = imageNewsItemHolder.adHolder.getLocationInfo();
                }
            } else if (tag instanceof NewsInfo1Holder) {
                NewsInfo1Holder newsInfo1Holder = (NewsInfo1Holder) tag;
                if (newsInfo1Holder.adHolder != null) {
                    adLocationInfo = newsInfo1Holder.adHolder.getLocationInfo();
                }
            } else if (tag instanceof VideoNewsItemView) {
                VideoNewsItemView videoNewsItemView = (VideoNewsItemView) tag;
                if (videoNewsItemView.adBinder != null) {
                    adLocationInfo = videoNewsItemView.adBinder.getLocationInfo();
                }
            } else if (tag instanceof VideoSmallItemHolder) {
                VideoSmallItemHolder videoSmallItemHolder = (VideoSmallItemHolder) tag;
                if (videoSmallItemHolder.adHolder != null) {
                    adLocationInfo = videoSmallItemHolder.adHolder.getLocationInfo();
                }
            }
        }
        return adLocationInfo;
    }

    /**
     * Handed to the per-type binders in getView; this class never calls it itself.
     */
    public interface OnItemClickListener {
        public abstract void onItemClick(View v, int position, NewsEntity data);
    }

}

/*
 * Binds per-row parts of a news list item: picks an image layout type, builds tag chips from the
 * entity's titledisplay digits and handles row clicks. Tag binding runs in two steps: collectTags
 * fills the parallel tagFlags and tagPositions lists, then bindTags turns them into views, so the
 * lists hold state from the last entity passed in. The click listener first lets an attached AdTag
 * take the click, then copies the entity into a TopNewsInfo and routes it to an ad action or to a
 * video, topic, marked or ordinary detail page.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter2;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表当前条目视图帮助类
 */
public class NewsItemViewHelper {

    /**
     * activity and context hold the same object; context serves resources and badge calls,
     * activity starts screens.
     */
    private Activity activity;
    private Context context;
    private TopNewsInfo newsInfo;
    /**
     * Parallel to tagPositions: entry i of each list describes the same tag, and every flag added
     * is true.
     */
    private List<Boolean> tagFlags = new ArrayList<>(); // 标签标识
    private List<Integer> tagPositions = new ArrayList<>(); // 需要显示的标签位置

    public NewsItemViewHelper(Activity activity, TopNewsInfo newsInfo) {
        this.activity = activity;
        this.context = activity;
        this.newsInfo = newsInfo;
    }

    // 图片类别
    public int getImageType(NewsEntity newsEntity, boolean isAddthat) {
        // Starts at 4, which an ad with no thumbnails keeps; a null entity or a non-ad gives -1.
        int imageType = 4;
        if (newsEntity != null && NewsAdHelper.isAd(newsEntity)) {
            List<Image> images = newsEntity.getMiniimg();
            // An ad with one or two thumbnails maps to 2 and one with three or more maps to 3,
            // provided the inner isAddthat/isAd test passes.
            if (images != null && images.size() != 0) {
                if (images.size() < 3) {
                    if (!isAddthat || NewsAdHelper.isAd(newsEntity)) {
                        imageType = 2;
                    }
                } else if (!isAddthat || NewsAdHelper.isAd(newsEntity)) {
                    imageType = 3;
                }
            }
        } else {
            imageType = -1;
        }
        return imageType;
    }

    /**
     * 标签配置
     */
    public void bindTags(NewsEntity newsEntity, LinearLayout tagsView, TextView tvNewsTags) {
        // Rebuilds tagFlags and tagPositions for this entity before anything is drawn.
        collectTags(newsEntity);
        // With no tags the row shows at most one plain time label, and only when the hidden-date
        // checker accepts the entity's hiddendate; otherwise the container is left empty.
        if (tagFlags.size() == 0) {
            String timeText = AppUtils.formatPublishTimeString(newsEntity.getDate());
            tagsView.removeAllViews();
            if (HiddenDateChecker.getInstance().isHiddenDate(newsEntity.getHiddendate())) {
                TextView tagView;
                if (tagsView.getChildCount() > 0) {
                    tagView = (TextView) tagsView.getChildAt(0);
                } else {
                    tagView = new TextView(AppUtils.getContext());
                    tagsView.addView(tagView);
                }
                tagView.setTextSize(10f);
                tagView.setText(timeText);
                // The time label is styled as plain text: transparent background and the day or
                // night source color chosen by AppState.nightMode.
                tagView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                if (AppState.nightMode) {
                    tagView.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    tagView.setTextColor(context.getResources().getColor(R.color.day_source));
                }

                tagView.setPadding(0, 0, AppUtils.dpToPx(5), 0);
                tagView.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {
            tagsView.removeAllViews();
            // Each tag adds a chip styled by its digit position, spaced 5dp to the right, and
            // hides tvNewsTags; this method never makes tvNewsTags visible again.
            for (int i = 0; i < tagFlags.size(); i++) {
                if (tagFlags.get(i)) {
                    tvNewsTags.setVisibility(View.GONE);
                    TextView tagView = new TextView(AppUtils.getContext());
                    tagView.setTextSize(9f);
                    AppUtils.setChannelButtonStyle(tagView, tagPositions.get(i), AppState.nightMode);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                    tagsView.addView(tagView, params);
                }
            }
        }
    }

    /**
     * 收集标签信息
     */
    public void collectTags(NewsEntity newsEntity) {
        // Clearing first keeps tags of an earlier entity out of this one, since both lists are
        // fields that outlive each call.
        tagFlags.clear();
        tagPositions.clear();
        parseTitleTags(newsEntity);
    }

    /**
     * 解析更多标签
     * titledisplay字符串后八位有效，值为'1'的位置记为需要显示的标签
     */
    private void parseTitleTags(NewsEntity newsEntity) {
        String titledisplay = newsEntity.getTitledisplay();

        // Null, empty or shorter-than-eight values produce no tags.
        if (TextUtils.isEmpty(titledisplay)) {
            return;
        }
        if (titledisplay.length() >= 8) {
            titledisplay = titledisplay.substring(titledisplay.length() - 8);
        } else {
            return;
        }

        char[] chars = titledisplay.toCharArray();
        // Scans from the last character backwards, so positions are stored in descending order;
        // for "1100000101" the last eight are "00000101", giving positions 7 then 5.
        for (int i = chars.length - 1; i >= 0; i--) {
            if ('1' == chars[i]) {
                tagFlags.add(true);
                tagPositions.add(i);
            }
        }
    }

    // 触发该“点击”行为的互动单元信息
    private AdLocationInfo getAdLocation(View adShowView) {
        AdLocationInfo adLocationInfo = null;
        // The location comes from the row view's tag: the three detail-adapter holder types supply
        // their adHolder's location info; any other tag, a null tag or a holder without adHolder
        // yields null.
        Object tag = adShowView.getTag();
        if (tag != null) {
            if (tag instanceof NewsDetailAdapter2.HotspotViewHolder) {
                NewsDetailAdapter2.HotspotViewHolder holder = (NewsDetailAdapter2.HotspotViewHolder) tag;
                adLocationInfo = holder.adHolder != null ? holder.adHolder.getLocationInfo() : null;
            } else if (tag instanceof NewsDetailAdapter2.ThreeImageViewHolder) {
                NewsDetailAdapter2.ThreeImageViewHolder holder = (NewsDetailAdapter2.ThreeImageViewHolder) tag;
                adLocationInfo = holder.adHolder != null ? holder.adHolder.getLocationInfo() : null;
            } else if (tag instanceof NewsDetailAdapter2.NoImgViewHolder) {
                NewsDetailAdapter2.NoImgViewHolder holder = (NewsDetailAdapter2.NoImgViewHolder) tag;
                adLocationInfo = holder.adHolder != null ? holder.adHolder.getLocationInfo() : null;
            }
        }
        return adLocationInfo;
    }

    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, Object adNewsEntity) {
            // The clicked item must be a NewsEntity; the cast throws for anything else.
            NewsEntity newsEntity = (NewsEntity) adNewsEntity;
            String titledisplay = newsEntity.getTitledisplay();
            // Called on every click, before any ad handling, with the raw titledisplay.
            NewsBadgeHelper.emptyHook(context, titledisplay);
            AdTag adTag = newsEntity.getAdTag();
            // An AdTag whose handleClick returns true owns the click and nothing else runs; if it
            // returns false the code below still runs but skips the ad branch, which needs adTag
            // to be null.
            if (adTag == null || !adTag.handleClick(view)) {
                String from = newsEntity.getType();
                String displaychannel = newsInfo.getUrl();
                // safeParseInt turns these string flags into the ints the TopNewsInfo constructor
                // takes.
                int isHotNews = StringUtils.safeParseInt(newsEntity.getHotnews());
                int isJian = StringUtils.safeParseInt(newsEntity.getIsJian());
                int isVideoChannel = StringUtils.safeParseInt(newsEntity.getIsvideo());

                int picnum = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
                // A copy of the entity in the shape the detail pages take; the page number is
                // fixed at 1 and the east flag is derived from titledisplay.
                TopNewsInfo xinFengNews = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(),
                        newsEntity.getMiniimg(), picnum, "", newsEntity.getSource(), "",
                        newsEntity.getTopic(), newsEntity.getType(),
                        newsEntity.getUrl(), isHotNews,
                        0, isJian, isVideoChannel, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
                xinFengNews.setIsadv(newsEntity.getIsadv());
                xinFengNews.setSuptop(newsEntity.getSuptop());
                xinFengNews.setPgnum(1);
                xinFengNews.setEast(NewsBadgeHelper.titleFlagValue(newsEntity.getTitledisplay()));
                //处理广告的点击
                if ("1".equals(newsEntity.getIsadv()) && adTag == null) {
                    if (!"1".equals(newsEntity.getIsdsp())) {
                        GLAdTag glAdTag = newsEntity.getGlAdTag();
                        if (glAdTag != null) {
                            // For a union ad the GL tag may take the click itself, given the
                            // copied news info, the entity type and the touch location; a true
                            // result ends the handling here.
                            if (glAdTag.handleClick(view, xinFengNews, from, getAdLocation(view))) {
                                return;
                            }
                        }
                    } else {
                        DspAdTag dspAdTag = newsEntity.getDspAdTag();
                        if (dspAdTag != null) {
                            // A DSP ad only reports the click and then goes on to the shared
                            // actions below.
                            dspAdTag.report(2);
                        }
                    }
                    // Download ads start the APK download; ads from one particular source open
                    // MallAndHuodongActivity with from "activity"; all others are shared through
                    // JumpUtils tagged "from_dsp", union ads included.
                    if ("1".equals(newsEntity.getIsdownload())) {
                        ApkDownloadManager.downloadNewsAd(context, newsEntity, null);
                    } else if("兑兑看".equals(newsEntity.getSource())) {
                        Intent intent = new Intent(activity,MallAndHuodongActivity.class);
                        intent.putExtra("url", newsEntity.getUrl());
                        intent.putExtra("from", "activity");
                        activity.startActivity(intent);
                    } else {
                        JumpUtils.shareNewsInfo(activity, newsEntity.getUrl(), xinFengNews, xinFengNews.getType(),
                                "from_dsp");
                    }
                } else if ("1".equals(newsEntity.getVideonews())) {
                    xinFengNews.setVideo_link(newsEntity.getVideo_link());
                    xinFengNews.setVideonews(newsEntity.getVideonews());
                    xinFengNews.setVideoalltime(newsEntity.getVideoalltime());
                    xinFengNews.setComment_count(newsEntity.getComment_count());
                    // Video news with preload 0 opens the hardware detail screen; any other
                    // preload value opens the video detail with flags.
                    if(0 == newsEntity.getPreload()){
                        NewsNavigator.startHardwareDetail(activity, xinFengNews, "null", xinFengNews.getType(),
                                displaychannel);
                    }else{
                        NewsNavigator.startVideoDetailWithFlags(activity, xinFengNews, true, "null",
                                xinFengNews.getType(), displaychannel, false);
                    }
                } else if (newsEntity.getIssptopic() == 1) {
                    // The copy is marked as a topic before the default detail page opens.
                    xinFengNews.setIssptopic(1);
                    NewsNavigator.startNewsDetailDefault(activity, xinFengNews, "null", xinFengNews.getType(),
                            displaychannel);
                } else if (xinFengNews.getEast() == 1) {
                    // The east flag computed from titledisplay selects the marked-detail screen;
                    // anything else falls back to the automatic detail start.
                    NewsNavigator.startEastMarkDetailDefault(activity, xinFengNews, "null", xinFengNews.getType(),
                            displaychannel);
                } else {
                    NewsNavigator.startNewsDetailAuto(activity, xinFengNews, "null", xinFengNews.getType(),
                            displaychannel);
                }
            }
        }
    };
}

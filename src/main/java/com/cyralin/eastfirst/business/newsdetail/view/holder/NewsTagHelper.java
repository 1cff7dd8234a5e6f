/*
 * Builds the small label tags under a news list item and handles clicks on such items. showTags
 * rebuilds two shared static lists from the last eight characters of the entity's titledisplay
 * string. It then adds one styled TextView per tag to the tag container, or, when there are no
 * tags, may show the formatted publish date instead. NewsItemClickListener first lets an attached
 * ad tag consume the click. Otherwise it copies the entity into a TopNewsInfo and routes it to an
 * ad action or to the matching detail screen.
 */
package com.cyralin.eastfirst.business.newsdetail.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class NewsTagHelper {
    /**
     * Shared across all calls. resetTags clears and refills both lists before showTags reads them,
     * so entries at the same position describe one tag. parseTitleTags only ever adds true to this
     * list.
     */
    private static List<Boolean> tagVisibility = new ArrayList<>();
    /**
     * Position, from 0 to 7, of each '1' within the last eight characters; it is passed to
     * setChannelButtonStyle to style that tag.
     */
    private static List<Integer> tagIndices = new ArrayList<>();

    protected static void showTags(final NewsEntity entity, LinearLayout mTags, TextView tvTagNo) {
        // resetTags returns the shared tagVisibility list, so its size is the number of tags found
        // for this entity.
        if (resetTags(entity).size() == 0) {
            String date = AppUtils.formatPublishTimeString(entity.getDate());
            boolean hiddenData = HiddenDateChecker.getInstance().isHiddenDate(entity.getHiddendate());
            // When HiddenDateChecker does not report the hiddendate, the method returns and leaves
            // mTags and tvTagNo as they were. The date replaces the tags only in the other case.
            if(!hiddenData){
                return;
            }

            // The date colour is chosen from the global night mode flag on every call.
            if (AppState.nightMode) {
                tvTagNo.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            } else {
                tvTagNo.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            }
            mTags.setVisibility(View.GONE);
            tvTagNo.setText(date);
            tvTagNo.setVisibility(View.VISIBLE);
        } else {
            mTags.setVisibility(View.VISIBLE);
            tvTagNo.setVisibility(View.GONE);
            // Clears the tags from an earlier call so that repeated calls do not stack views.
            mTags.removeAllViews();
            for (int i = 0; i < tagVisibility.size(); ++i) {
                if (tagVisibility.get(i)) {
                    TextView tagView = new TextView(AppUtils.getContext());
                    tagView.setTextSize(8);
                    AppUtils.setChannelButtonStyle(tagView, tagIndices.get(i), AppState.nightMode);
                    LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The last tag gets a 5dp right margin and the others get 2dp. For example,
                    // three tags get margins of 2, 2 and 5.
                    if (i == tagVisibility.size() - 1) {
                        tagParam.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                    } else {
                        tagParam.setMargins(0, 0, AppUtils.dpToPx(2), 0);
                    }
                    mTags.addView(tagView, tagParam);
                }
            }
        }
    }


    /**
     * Refills the shared lists for this entity and returns tagVisibility itself, not a copy. An
     * empty result means no tags.
     */
    private static List<Boolean> resetTags(NewsEntity entity) {
        tagVisibility.clear();
        tagIndices.clear();
        parseTitleTags(entity);
        return tagVisibility;
    }

    /**
     * 标题显示标记的后8位中，每个为'1'的位置对应一个标签
     */
    private static void parseTitleTags(NewsEntity entity) {
        // An empty string or one shorter than eight characters adds nothing. The scan runs from
        // the last character back. For a last eight of "00100101", the '1's at positions 7, 5 and
        // 2 are added in that order, and the tags are shown in that order.
        String titleTypeDrag = entity.getTitledisplay();
        if (!TextUtils.isEmpty(titleTypeDrag) && titleTypeDrag.length() >= 8) {
            String last8Title = titleTypeDrag.substring(titleTypeDrag.length() - 8);

            char[] titlechs = last8Title.toCharArray();
            for (int i = titlechs.length - 1; i >= 0; i--) {
                if (('1' == titlechs[i])) {
                    tagVisibility.add(true);
                    tagIndices.add(i);
                }
            }
        }
    }

    /**
     * Reads the clicked view's tag. Only a HotspotOneItem or HotspotThreeItem holder with a
     * non-null adHolder yields a location; any other tag, or no tag, yields null.
     */
    private static AdLocationInfo getAdLocationInfo(final View view) {
        AdLocationInfo adLocationInfo = null;
        final Object holder = view.getTag();
        if (holder != null) {
            if (holder instanceof HotspotOneItem) {
                HotspotOneItem oneImageItem = (HotspotOneItem) holder;
                adLocationInfo = oneImageItem.adHolder != null ? oneImageItem.adHolder.getLocationInfo() : null;
            } else if (holder instanceof HotspotThreeItem) {
                HotspotThreeItem threeImageItem = (HotspotThreeItem) holder;
                adLocationInfo = threeImageItem.adHolder != null ? threeImageItem.adHolder.getLocationInfo() : null;
            }
        }
        return adLocationInfo;
    }

    /**
     * Holds the clicked entity, the TopNewsInfo given at construction (its url becomes the
     * description for detail screens) and the context used to start activities.
     */
    static class NewsItemClickListener implements View.OnClickListener {
        private NewsEntity entity;
        private TopNewsInfo topNews;
        private Context context;

        NewsItemClickListener(Context context, TopNewsInfo topNews, NewsEntity entity) {
            this.entity = entity;
            this.topNews = topNews;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Ignores rapid repeated clicks, as judged by ClickUtils.
            if (!ClickUtils.isNotFastClick()) {
                return;
            }

            String drag = entity.getTitledisplay();
            NewsBadgeHelper.emptyHook(AppUtils.getContext(), drag);

            AdTag adTag = entity.getAdTag();
            // An AdTag that reports the click as handled ends processing. If it returns false, the
            // click continues through the routing below.
            if (adTag != null && adTag.performClick(v)) {
                return;
            }

            String gTopic = entity.getType();
            int isvideo = 0;
            int hotnews = 0;
            int tag = 0;
            // All three parses share one try block, so the first failure leaves that field and
            // every later one at 0. For example, if hotnews is "x", tag and isvideo stay 0 even
            // when they are valid.
            try {
                hotnews = Integer.parseInt(entity.getHotnews());
                tag = Integer.parseInt(entity.getIsJian());
                isvideo = Integer.parseInt(entity.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int miniimgcount = 0;
            if (entity.getMiniimg() != null) {
                miniimgcount = entity.getMiniimg().size();
            }
            // Copies the entity's fields into a new TopNewsInfo, which is handed to whichever
            // screen is opened; the page number is fixed at 1.
            TopNewsInfo info = new TopNewsInfo(entity.getDate(),
                    0, entity.getLbimg(),
                    entity.getMiniimg(), miniimgcount,
                    "", entity.getSource(),
                    "", entity.getTopic(),
                    entity.getType(), entity.getUrl(),
                    hotnews, 0, tag, isvideo,
                    entity.getRecommendtype(),
                    "", entity.getPreload());
            info.setIsadv(entity.getIsadv());
            info.setSuptop(entity.getSuptop());
            info.setPgnum(1);
            info.setEast(entity.getEast());
            info.setQuality(entity.getQuality());
            // The ad branch runs only for isadv "1" with no AdTag. An entity whose AdTag declined
            // the click goes to the news branch instead.
            if ("1".equals(entity.getIsadv()) && adTag == null) {
                // Non-DSP ads try the GLAdTag first and stop if it handles the click. DSP ads call
                // report(2) and then always fall through to the fallback jump.
                if(!"1".equals(entity.getIsdsp())) {
                    GLAdTag glAdTag = entity.getGlAdTag();
                    if (glAdTag != null
                            && glAdTag.handleClick(v, info, gTopic, getAdLocationInfo(v))) {
                        return;
                    }
                }else{
                    //如果是dsp广告，直接上报
                    DspAdTag dspAdTag = entity.getDspAdTag();
                    if(dspAdTag != null){
                        dspAdTag.report(2);
                    }
                }
                //广告点击未被处理时，直接走url跳转
                if ("1".equals(entity.getIsdownload())) {
                    ApkDownloadManager.downloadNewsAd(AppUtils.getContext(), entity, null);
                } else if ("兑兑看".equals(entity.getSource())) {
                    Intent intent = new Intent(context, MallAndHuodongActivity.class);
                    intent.putExtra("url", entity.getUrl());
                    intent.putExtra("from", "activity");
                    context.startActivity(intent);
                } else {
                    JumpUtils.shareNewsInfo(context, entity.getUrl(), info,
                            info.getType(), "from_dsp");
                }
            } else {
                // topNews must be non-null here, because its url is read as the description passed
                // to every detail screen below.
                String description = topNews.getUrl();
                // Video items also copy the video fields onto info. A preload of 0 opens the
                // hardware detail screen; any other value opens the video detail screen.
                if ("1".equals(entity.getVideonews())) {//视频
                    info.setVideo_link(entity.getVideo_link());
                    info.setVideonews(entity.getVideonews());
                    info.setVideoalltime(entity.getVideoalltime());
                    info.setComment_count(entity.getComment_count());
                    info.setFilesize(entity.getFilesize());
                    if (0 == entity.getPreload()) {
                        NewsNavigator.startHardwareDetail(context, info,
                                entity.getIndex() + "",
                                info.getType(), description);
                    } else {
                        NewsNavigator.startVideoDetailWithFlags(context,
                                info, true,
                                entity.getIndex() + "",
                                info.getType(), description, false);
                    }

                } else if (entity.getIssptopic() == 1) {//专题

                    // Special-topic items are flagged with issptopic 1 and open the default news
                    // detail.
                    info.setIssptopic(1);
                    NewsNavigator.startNewsDetailDefault(context,
                            info, entity.getIndex() + "",
                            info.getType(), description);

                } else {
                    // Other articles open startEastMarkDetailDefault when east is 1 and
                    // startNewsDetailAuto otherwise. The entity index is passed as a string in
                    // each case.
                    if (info.getEast() == 1) {
                        NewsNavigator.startEastMarkDetailDefault(context, info,
                                entity.getIndex() + "",
                                info.getType(), description);
                    } else {
                        NewsNavigator.startNewsDetailAuto(context, info,
                                entity.getIndex() + "",
                                info.getType(), description);
                    }
                }
            }
        }
    }

}

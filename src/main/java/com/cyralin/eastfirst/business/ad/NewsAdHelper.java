/*
 * Classifies feed items as advertisements and routes their clicks, reports and display data. An
 * item counts as an ad if it carries an SDK AdTag, or if it is flagged isadv "1" with isdsp "0"
 * (GL) or isdsp "1" (DSP). The GL and DSP checks return false whenever the SDK tag is present.
 * Click handling offers the click to the SDK tag first, then to the GL tag, and only after that
 * may it launch a landing page and send a DSP click report. Several methods copy NewsEntity fields
 * into a TopNewsInfo, which the landing pages and tags receive. Every member is static and the
 * class keeps no fields.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.view.badge.NewsBadgeHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.SoftCache;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.List;

public class NewsAdHelper {

    /**
     * True only for entities without an SDK AdTag whose isadv is "1" and isdsp is exactly "0". An
     * item with isadv "1" and isdsp "2" or null is neither GL nor DSP.
     */
    public static boolean isGlAd(NewsEntity newsEntity) {
        if (hasAdTag(newsEntity)) return false;
        if (newsEntity != null && "1".equals(newsEntity.getIsadv())
            && "0".equals(newsEntity.getIsdsp())) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of isGlAd with isdsp "1". A null entity gives false.
     */
    public static boolean isDspAd(NewsEntity newsEntity) {
        if (hasAdTag(newsEntity)) return false;
        if (newsEntity != null && "1".equals(newsEntity.getIsadv())
            && "1".equals(newsEntity.getIsdsp())) {
            return true;
        }
        return false;
    }

    public static boolean hasAdTag(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getAdTag() != null;
    }

    /**
     * Binds the view to one tag only, in the order SDK AdTag, then DspAdTag, then GLAdTag. The
     * entity must not be null. If there is no tag at all, nothing happens.
     */
    public static void bindAdContainer(NewsEntity newsEntity, View view) {
        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            adTag.setAdContainer(view);
        } else {
            DspAdTag dspAdTag = newsEntity.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.setAdContainer(view);
            } else {
                GLAdTag glAdTag = newsEntity.getGlAdTag();
                if (glAdTag != null) {
                    glAdTag.setAdContainer(view);
                }
            }
        }
    }

    /**
     * Sends click code 2 to both the DSP and the GL tag when both exist. The SDK AdTag is not
     * reported here. The entity must not be null.
     */
    public static void reportAdClick(NewsEntity newsEntity, AdLocationInfo adLocationInfo) {
        DspAdTag dspAdTag = newsEntity.getDspAdTag();
        if (dspAdTag != null) {
            dspAdTag.report(2);
        }
        GLAdTag glAdTag = newsEntity.getGlAdTag();
        if (glAdTag != null) {
            glAdTag.report(2, adLocationInfo);
        }
    }

    /**
     * The checks run in this order, but because isGlAd and isDspAd already exclude tagged items,
     * the result is the union of the three cases.
     */
    public static boolean isAd(NewsEntity newsEntity) {
        if (hasAdTag(newsEntity)) return true;
        if (isGlAd(newsEntity)) return true;
        if (isDspAd(newsEntity)) return true;
        return false;
    }

    /**
     * Opens the ad video detail page for an entity. It returns silently when context, entity or
     * titleInfo is null, and does nothing when view is null or ClickUtils refuses the click.
     */
    public static void openNewsDetail(Context context, NewsEntity newsEntity,
                                      TitleInfo titleInfo, View view, boolean isDetail,
                                      boolean collect, String newsKeyFrom,
                                      AdLocationInfo adLocationInfo) {
        if (context == null || newsEntity == null) {
            return;
        }
        if (titleInfo == null) {
            return;
        }
        if (view != null && ClickUtils.isClickAllowed()) {
            String newsFrom = titleInfo.getType();
            // startActivity is true here, so handleAdClick lets the tags consume the click and
            // sends the DSP report, but opens no landing page of its own; navigation happens below
            // instead.
            handleAdClick(newsEntity, titleInfo, context,
                view, true, newsKeyFrom, adLocationInfo);
            NewsBadgeHelper.emptyHook(context, newsEntity.getTitledisplay());
            int hotNews = 0;
            int isJian = 0;
            int isvideo = 0;
            // All three parses share one try block, so a failure stops the rest. For example, if
            // hotnews is "abc", isJian and isvideo also stay 0 even when they hold valid numbers.
            try {
                hotNews = Integer.parseInt(newsEntity.getHotnews());
                isJian = Integer.parseInt(newsEntity.getIsJian());
                isvideo = Integer.parseInt(newsEntity.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int picCount = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
            TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                newsEntity.getLbimg(), newsEntity.getMiniimg(), picCount,
                "", newsEntity.getSource(), "", newsEntity.getTopic(),
                newsEntity.getType(), newsEntity.getUrl(), hotNews, 0,
                isJian, isvideo, newsEntity.getRecommendtype(),
                "", newsEntity.getPreload());
            topNewsInfo.setVideo_link(newsEntity.getVideo_link());
            topNewsInfo.setVideonews(newsEntity.getVideonews());
            topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
            topNewsInfo.setComment_count(newsEntity.getComment_count());
            topNewsInfo.setPgnum(newsEntity.getPgnum());
            topNewsInfo.setEast(newsEntity.getEast());
            topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
            topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
            topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());
            topNewsInfo.setFilesize(newsEntity.getFilesize());
            // The index is turned into a String by concatenation. newsFrom is the column type read
            // before handleAdClick, so the "subscribe" rewrite made there does not reach this
            // call.
            NewsNavigator.startAdVideoDetail(context, topNewsInfo, isDetail,
                "" + newsEntity.getIndex(), newsEntity.getType(), newsFrom,
                collect, newsEntity);
        }
    }

    /**
     * Returns without effect if any argument other than adLocationInfo is null. When startActivity
     * is false, an ad click not consumed by a tag opens a landing page.
     */
    public static void handleAdClick(NewsEntity newsEntity, TitleInfo titleInfo, Context context,
                                     View view, boolean startActivity, String newsKeyFrom,
                                     AdLocationInfo adLocationInfo) {

        if (newsEntity == null) {
            return;
        }
        if (titleInfo == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (newsKeyFrom == null) {
            return;
        }

        AdTag adTag = newsEntity.getAdTag();
        // When the SDK tag reports that it handled the click, nothing else runs. If it declines,
        // the method goes on, but the ad branch below is skipped because adTag is non-null.
        if (adTag != null) {
            if (adTag.handleClick(view))
                return;
        }

        // safeParseInt is used here, so each field parses independently, unlike the single try
        // block in openNewsDetail.
        int pic_count = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
        int hotnews = StringUtils.safeParseInt(newsEntity.getHotnews());
        int isJian = StringUtils.safeParseInt(newsEntity.getIsJian());
        int isvideo = StringUtils.safeParseInt(newsEntity.getIsvideo());
        TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(),
            newsEntity.getMiniimg(), pic_count,
            "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
            newsEntity.getUrl(), hotnews, 0, isJian, isvideo, newsEntity.getRecommendtype(),
            "", newsEntity.getPreload());
        topNewsInfo.setIsadv(newsEntity.getIsadv());
        topNewsInfo.setIstuji(newsEntity.getIstuji());
        topNewsInfo.setPicnums(newsEntity.getPicnums());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setSuptop(newsEntity.getSuptop());
        topNewsInfo.setPgnum(newsEntity.getPgnum());
        String searchwords = "";
        String newsFrom = titleInfo.getType();
        // For column type 1, the column name becomes the search words and the entity's own type is
        // permanently rewritten to "subscribe". This side effect happens even when no page is
        // opened.
        if (titleInfo.getColumntype() == 1) {
            newsFrom = "subscribe";
            newsEntity.setType("subscribe");
            searchwords = titleInfo.getName();
        }
        topNewsInfo.setSearchwords(searchwords);
        // Only ads flagged isadv "1" and lacking an SDK tag get here. A GL tag is tried only when
        // isdsp is not "1", and it can stop further handling by returning true.
        if ("1".equals(newsEntity.getIsadv())) {
            if (adTag == null) {
                if (!"1".equals(newsEntity.getIsdsp())) {
                    GLAdTag glAdTag = newsEntity.getGlAdTag();
                    if (glAdTag != null) {
                        if (glAdTag.handleClick(view, topNewsInfo, newsFrom, adLocationInfo)) {
                            return;
                        }
                    }
                }
                // Landing page choice: the fixed source label opens MallAndHuodongActivity, a
                // download ad opens VideoDownloadWebViewActivity, and anything else goes through
                // JumpUtils.shareNewsInfo marked "from_dsp".
                if (!startActivity) {
                    if ("兑兑看".equals(newsEntity.getSource())) {
                        Intent intent = new Intent(context, MallAndHuodongActivity.class);
                        intent.putExtra("url", newsEntity.getUrl());
                        intent.putExtra("from", "activity");
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-Activity context, such as the application context.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else if (isDownloadAd(newsEntity)) { // 下载广告
                        ShareAdInfo shareAdInfo = new ShareAdInfo();
                        shareAdInfo.setType(PageHolder.type);
                        shareAdInfo.setInfo(topNewsInfo);
                        Intent intent = new Intent(context, VideoDownloadWebViewActivity.class);
                        intent.putExtra("url", newsEntity.getUrl());
                        intent.putExtra("from", newsFrom);
                        intent.putExtra("adNewsEntity", newsEntity);
                        intent.putExtra("titleInfo", titleInfo);
                        // The current time in milliseconds, as a string, is the key under which
                        // ShareAdInfo is stored in SoftCache. The key is passed as extendParamKey
                        // so the opened page can look it up. Two clicks within the same
                        // millisecond would share a key.
                        String time = "" + System.currentTimeMillis();
                        if (!TextUtils.isEmpty(time) && shareAdInfo != null) {
                            intent.putExtra("extendParamKey", time);
                            SoftCache.getInstance(context).put(time, shareAdInfo);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } else {
                        JumpUtils.shareNewsInfo(context, newsEntity.getUrl(),
                            topNewsInfo, PageHolder.type, "from_dsp");
                    }
                }
                // The DSP click report runs whether or not a page was opened. It is skipped only
                // when a GL tag consumed the click or the entity is not an untagged isadv "1"
                // item.
                DspAdTag dspAdTag = newsEntity.getDspAdTag();
                if (dspAdTag != null) {
                    dspAdTag.report(2);
                }
            }
        }
    }

    public static boolean isDownloadAd(NewsEntity newsEntity) {
        return newsEntity != null && "1".equals(newsEntity.getIsdownload());
    }

    /**
     * Same tag handling and DSP report as handleAdClick, but it never opens a page. A null view is
     * not rejected and is passed on to the tags unchanged.
     */
    public static void handleAdClickSilently(NewsEntity newsEntity, TitleInfo titleInfo,
                                             Context context, View view, String newsKeyFrom,
                                             AdLocationInfo adLocationInfo) {

        if (newsEntity == null) {
            return;
        }
        if (titleInfo == null) {
            return;
        }
        if (context == null) {
            return;
        }

        AdTag adTag = newsEntity.getAdTag();
        if (adTag != null) {
            if (adTag.handleClick(view))
                return;
        }

        int pic_count = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
        int hotnews = StringUtils.safeParseInt(newsEntity.getHotnews());
        int isJian = StringUtils.safeParseInt(newsEntity.getIsJian());
        int isvideo = StringUtils.safeParseInt(newsEntity.getIsvideo());
        TopNewsInfo topNewsInfo =
            new TopNewsInfo(newsEntity.getDate(), 0,
                newsEntity.getLbimg(), newsEntity.getMiniimg(), pic_count, "", newsEntity.getSource()
                , "", newsEntity.getTopic(), newsEntity.getType(), newsEntity.getUrl(), hotnews, 0,
                isJian, isvideo, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
        topNewsInfo.setIsadv(newsEntity.getIsadv());
        topNewsInfo.setIstuji(newsEntity.getIstuji());
        topNewsInfo.setPicnums(newsEntity.getPicnums());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setSuptop(newsEntity.getSuptop());
        topNewsInfo.setPgnum(newsEntity.getPgnum());
        String searchwords = "";
        String newsFrom = titleInfo.getType();
        if (titleInfo.getColumntype() == 1) {
            newsFrom = "subscribe";
            newsEntity.setType("subscribe");
            searchwords = titleInfo.getName();
        }
        topNewsInfo.setSearchwords(searchwords);
        if ("1".equals(newsEntity.getIsadv())) {
            if (adTag == null) {
                if (!"1".equals(newsEntity.getIsdsp())) {
                    GLAdTag glAdTag = newsEntity.getGlAdTag();
                    if (glAdTag != null) {
                        if (glAdTag.handleClick(view, topNewsInfo, newsFrom, adLocationInfo)) {
                            return;
                        }
                    }
                }

                DspAdTag dspAdTag = newsEntity.getDspAdTag();
                if (dspAdTag != null) {
                    dspAdTag.report(2);
                }
            }
        }
    }

    /**
     * Stops at the first entry that isAd accepts. A null list gives false.
     */
    public static boolean containsAd(List<NewsEntity> newsEntities) {
        if (newsEntities != null) {
            for (int i = 0; i < newsEntities.size(); i++) {
                if (NewsAdHelper.isAd(newsEntities.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getThumbnailSrc(NewsEntity adItem) {
        // Returns the first mini image only when there are at least three. An entity with a null
        // miniimg list yields null.
        if (adItem != null && adItem.getMiniimg() != null && adItem.getMiniimg().size() >= 3) {
            String ADImageUrl = adItem.getMiniimg().get(0).getSrc();
            // An empty or null first src yields null even if later images have sources.
            if (ADImageUrl != null && !ADImageUrl.equals("")) {
                return ADImageUrl;
            }
        }
        return null;
    }

    /**
     * Shows the logo at a fixed width of 20dp, with the height scaled to the image's aspect ratio.
     * For example, a 60x30 logo gets a height of 0.5 times the 20dp width in pixels. newsInfo must
     * not be null.
     */
    public static void loadLogo(ImageView ivLogo, NewsEntity newsInfo) {
        if (newsInfo.getLogoimg() != null && !TextUtils.isEmpty(newsInfo.getLogoimg().getSrc())) {
            int imgwidth = newsInfo.getLogoimg().getImgwidth();
            int imgheight = newsInfo.getLogoimg().getImgheight();
            // If the width is zero or negative, the view keeps its current visibility and no image
            // is loaded; this also avoids dividing by zero below.
            if (imgwidth > 0) {
                ivLogo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
                layoutParams.width = AppUtils.dpToPx(20);
                layoutParams.height = (int) (imgheight * 1.0f / imgwidth * layoutParams.width);
                ivLogo.setLayoutParams(layoutParams);
                ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadImageFitCenter(ivLogo.getContext(),
                    ivLogo, newsInfo.getLogoimg().getSrc());
            }
        } else {
            ivLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies only to download ads. GL ads download from their url and DSP ads from downloadurl;
     * anything else gives null.
     */
    public static String getAdDownloadTarget(NewsEntity newsEntity) {
        if (isDownloadAd(newsEntity)) {
            if (isGlAd(newsEntity)) {
                return newsEntity.getUrl();
            } else if (isDspAd(newsEntity)) {
                return newsEntity.getDownloadurl();
            }
        }
        return null;
    }

    /**
     * Same as getAdDownloadTarget, except that for GL ads a non-empty origin URL on the GL tag
     * replaces the entity url.
     */
    public static String getAdOriginUrl(NewsEntity newsEntity) {
        if (isDownloadAd(newsEntity)) {
            if (isGlAd(newsEntity)) {
                String originUrl = newsEntity.getUrl();
                GLAdTag glAdTag = newsEntity.getGlAdTag();
                if (glAdTag != null) {
                    if (!TextUtils.isEmpty(glAdTag.getOriginUrl())) {
                        originUrl = glAdTag.getOriginUrl();
                    }
                }
                return originUrl;
            } else if (isDspAd(newsEntity)) {
                return newsEntity.getDownloadurl();
            }
        }
        return null;
    }

    /**
     * Maps an ad cache position to a reporting label. middle, bottom and hotnews become "detail",
     * video positions keep the spelling used here, and null or unknown positions fall back to
     * "list".
     */
    public static String getPositionLabel(AdCache adCache) {
        String pos = "list";
        if (adCache != null) {
            String adPosition = adCache.getPosition();
            if ("middle".equals(adPosition)) {
                pos = "detail";
            } else if ("bottom".equals(adPosition)) {
                pos = "detail";
            } else if ("hotnews".equals(adPosition)) {
                pos = "detail";
            } else if ("list".equals(adPosition)) {
                pos = "list";
            } else if ("videoplay".equals(adPosition)) {
                pos = "vedioplay";
            } else if ("videodetail".equals(adPosition)) {
                pos = "vediodetail";
            } else if ("videoend".equals(adPosition)) {
                pos = "videoend";
            } else if ("photoend".equals(adPosition)) {
                pos = "photoend";
            }
        }
        return pos;
    }

    /**
     * Full field copy used outside click handling. The type argument is passed as "" rather than
     * the entity type, subtype and isoriginal are also copied, and newsEntity must not be null.
     */
    public static TopNewsInfo toTopNewsInfo(NewsEntity newsEntity) {
        String date = newsEntity.getDate();
        List<Image> lbimg = newsEntity.getLbimg();
        List<Image> miniimg = newsEntity.getMiniimg();
        int miniimgCount = newsEntity.getMiniimg() == null ? 0 : newsEntity.getMiniimg().size();
        String source = newsEntity.getSource();
        String topic = newsEntity.getTopic();
        String url = newsEntity.getUrl();
        int hotnews = StringUtils.safeParseInt(newsEntity.getHotnews());
        int isJian = StringUtils.safeParseInt(newsEntity.getIsJian());
        int isvideo = StringUtils.safeParseInt(newsEntity.getIsvideo());
        String recommendtype = newsEntity.getRecommendtype();
        String subtype = newsEntity.getSubtype();
        int preload = newsEntity.getPreload();
        TopNewsInfo topNewsInfo = new TopNewsInfo(date, 0, lbimg, miniimg, miniimgCount, "",
            source, "", topic, "", url, hotnews,
            0, isJian, isvideo, recommendtype, subtype, preload);
        topNewsInfo.setIsadv(newsEntity.getIsadv());
        topNewsInfo.setIstuji(newsEntity.getIstuji());
        topNewsInfo.setPicnums(newsEntity.getPicnums());
        topNewsInfo.setComment_count(newsEntity.getComment_count());
        topNewsInfo.setEast(newsEntity.getEast());
        topNewsInfo.setSuptop(newsEntity.getSuptop());
        topNewsInfo.setPgnum(newsEntity.getPgnum());
        topNewsInfo.setIsoriginal(newsEntity.getIsoriginal());
        return topNewsInfo;
    }
}

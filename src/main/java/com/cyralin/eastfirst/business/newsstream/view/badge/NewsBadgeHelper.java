/*
 * Binds news-list row views: it colors titles by read state, fills comment, read and play count
 * labels, and builds badge strips. Three count thresholds are read from preferences once at class
 * load, and a stored or default value of -1 turns that count off entirely. The tag methods share
 * two static lists. A collect step clears and refills them, and the bind method then walks them to
 * add one styled badge view per entry. The lists therefore only hold a given item's tags between
 * its collect call and the loop that follows it.
 */
package com.cyralin.eastfirst.business.newsstream.view.badge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：新闻相关角标帮助类
 */

public class NewsBadgeHelper {

    /**
     * Parallel to positions: entry i of flags pairs with entry i of positions. Every add in this
     * class pushes true, so each entry becomes a badge.
     */
    private static List<Boolean> flags = new ArrayList<Boolean>();
    /**
     * Style index handed to setChannelButtonStyle for each badge; values come from 0 to 7, either
     * bit offsets within the last eight titledisplay characters or fixed per-field numbers.
     */
    private static List<Integer> positions = new ArrayList<Integer>();
    /**
     * The zero initializers are replaced in the static block below, where a missing preference
     * yields -1.
     */
    private static int commentThreshold = 0;
    private static int readThreshold = 0;
    private static int playThreshold = 0;

    static {
        commentThreshold = NewsPreferences.getInt(AppUtils.getContext(),
                "xxl_pinglun_num",
                -1);
        // Same preference key HiddenDateChecker reads, but here the default is -1 instead of 1, so
        // the two classes can disagree when the key is unset.
        readThreshold = NewsPreferences.getInt(AppUtils.getContext(), "xxl_yuedu_num",
                -1);
        playThreshold = NewsPreferences.getInt(AppUtils.getContext(), "xxl_videoplay_num",
                -1);
    }

    /**
     * 根据当前内容缓存设置标题颜色：未读/已读状态
     *
     * @param titleView 标题容器
     * @param item 当前数据源
     */
    public static void applyReadColor(TextView titleView, NewsEntity item) {
        // Read-state cache is one string; contains is a plain substring search, so the item counts
        // as read when its URL appears anywhere inside it.
        String cacheIds = DayPreferences.getString(
                AppUtils.getContext(), "news_ids_cache", "");
        String newsId = item.getOriginUrl();
        // An empty URL or an empty cache always falls to the unread colors.
        if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(cacheIds) && cacheIds.contains(newsId)) {
            if (AppState.isNightMode) {
                titleView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected_night));
            } else {
                titleView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected));
            }
        } else {
            if (AppState.isNightMode) {
                titleView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_night));
            } else {
                titleView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
            }
        }
    }

    /**
     * 新闻资讯设置评论和阅读量
     *
     * @param data 新闻信息
     * @param commentView 评论view
     * @param readView 阅读view
     */
    public static void bindCounts(NewsEntity data, TextView commentView, TextView readView) {

        // A count shows only when a threshold is set and the count is strictly greater. With
        // threshold 50, a count of 50 hides the view and 51 shows it.
        if (commentThreshold != -1 && data.getComment_count() > commentThreshold) {
            // Counts of 10000 or more are divided with integer division and truncated: 25600
            // becomes 2 followed by the wan_comment string.
            if (data.getComment_count() < 10000) {
                commentView.setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
            } else {
                commentView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
            }
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        // urlpv arrives as a string here and is parsed before the same threshold and
        // divide-by-10000 rule is applied with readThreshold.
        int newsReadTimes = StringUtils.safeParseInt(data.getUrlpv());
        if (readThreshold != -1 && newsReadTimes > readThreshold) {
            if (newsReadTimes < 10000) {
                readView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
            } else {
                readView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as bindCounts, except a hidden read view becomes INVISIBLE and keeps its layout
     * space; a hidden comment view is still GONE.
     */
    public static void bindCountsHideAsInvisible(NewsEntity data, TextView commentView,
            TextView readView) {

        if (commentThreshold != -1 && data.getComment_count() > commentThreshold) {
            if (data.getComment_count() < 10000) {
                commentView.setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
            } else {
                commentView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
            }
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        int newsReadTimes = StringUtils.safeParseInt(data.getUrlpv());
        if (readThreshold != -1 && newsReadTimes > readThreshold) {
            if (newsReadTimes < 10000) {
                readView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
            } else {
                readView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the row's layout stable when the read count is
            // hidden.
            readView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 东方号资讯内容设置评论和阅读量
     *
     * @param data 新闻信息
     * @param commentView 评论view
     * @param readView 阅读view
     */
    public static void bindEastMarkCounts(EastMarkInfo data, TextView commentView,
            TextView readView) {

        // Identical logic to bindCounts, but for the other data model; both hidden views become
        // GONE.
        if (commentThreshold != -1 && data.getComment_count() > commentThreshold) {
            if (data.getComment_count() < 10000) {
                commentView.setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
            } else {
                commentView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
            }
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        int newsReadTimes = StringUtils.safeParseInt(data.getUrlpv());
        if (readThreshold != -1 && newsReadTimes > readThreshold) {
            if (newsReadTimes < 10000) {
                readView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
            } else {
                readView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes identical text to the top and bottom views so that either layout variant shows the
     * same values. Hidden comment views are GONE and hidden read views are INVISIBLE.
     */
    public static void bindCountsDual(NewsEntity data, TextView commentTopView, TextView readTopView,
            TextView commentBottomView, TextView readBottomView) {
        if (commentThreshold != -1 && data.getComment_count() > commentThreshold) {
            if (data.getComment_count() < 10000) {
                commentTopView
                        .setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
                commentBottomView
                        .setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
            } else {
                commentTopView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
                commentBottomView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
            }
            commentTopView.setVisibility(View.VISIBLE);
            commentBottomView.setVisibility(View.VISIBLE);
        } else {
            commentTopView.setVisibility(View.GONE);
            commentBottomView.setVisibility(View.GONE);
        }

        int newsReadTimes = StringUtils.safeParseInt(data.getUrlpv());
        if (readThreshold != -1 && newsReadTimes > readThreshold) {
            if (newsReadTimes < 10000) {
                readTopView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
                readBottomView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
            } else {
                readTopView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
                readBottomView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readTopView.setVisibility(View.VISIBLE);
            readBottomView.setVisibility(View.VISIBLE);
        } else {
            readTopView.setVisibility(View.INVISIBLE);
            readBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dual-view variant for the other model; unlike bindCountsDual, hidden read views here are
     * GONE.
     */
    public static void bindEastMarkCountsDual(EastMarkInfo data, TextView commentTopView,
            TextView readTopView, TextView commentBottomView, TextView readBottomView) {
        if (commentThreshold != -1 && data.getComment_count() > commentThreshold) {
            if (data.getComment_count() < 10000) {
                commentTopView
                        .setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
                commentBottomView
                        .setText(data.getComment_count() + AppUtils.getString4(R.string.comment));
            } else {
                commentTopView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
                commentBottomView.setText(
                        data.getComment_count() / 10000 + AppUtils.getString4(R.string.wan_comment));
            }
            commentTopView.setVisibility(View.VISIBLE);
            commentBottomView.setVisibility(View.VISIBLE);
        } else {
            commentTopView.setVisibility(View.GONE);
            commentBottomView.setVisibility(View.GONE);
        }

        int newsReadTimes = StringUtils.safeParseInt(data.getUrlpv());
        if (readThreshold != -1 && newsReadTimes > readThreshold) {
            if (newsReadTimes < 10000) {
                readTopView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
                readBottomView.setText(newsReadTimes + AppUtils.getString4(R.string.read));
            } else {
                readTopView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
                readBottomView.setText(
                        newsReadTimes / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readTopView.setVisibility(View.VISIBLE);
            readBottomView.setVisibility(View.VISIBLE);
        } else {
            readTopView.setVisibility(View.GONE);
            readBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 头条资讯的阅读数
     *
     * @param topNewsInfo 新闻对象
     * @param readView 阅读量view
     */
    public static void bindTopNewsRead(TopNewsInfo topNewsInfo, TextView readView) {

        // This model exposes the count as an int, so no parsing is needed. A hidden view becomes
        // INVISIBLE.
        int urlpv = topNewsInfo.getUrlpv();

        if (readThreshold != -1 && urlpv > readThreshold) {
            if (urlpv < 10000) {
                readView.setText(urlpv + AppUtils.getString4(R.string.read));
            } else {
                readView.setText(
                        urlpv / 10000 + AppUtils.getString4(R.string.wan_read));
            }
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 头条资讯的阅读数
     *
     * @param topNewsInfo 新闻对象
     * @param topReadView 阅读量view
     */
    public static void bindTopNewsReads(TopNewsInfo topNewsInfo, TextView topReadView,
            TextView readView) {
        // Applies the same threshold and formatting to both views, so they always match.
        bindTopNewsRead(topNewsInfo, topReadView);
        bindTopNewsRead(topNewsInfo, readView);
    }

    /**
     * 显示新闻类资讯的角标标签
     *
     * @param topNewsInfo 新闻对象
     * @param titlesLayout 标签容器
     * @param info 新闻话题item
     */
    public static void bindTagLayout(NewsEntity topNewsInfo, LinearLayout titlesLayout,
            TitleInfo info) {

        // Refills the shared flags and positions lists for this item. An empty result means no
        // badges and switches to the date path.
        collectTags(topNewsInfo, info);
        if (flags.size() == 0) {
            // The time string is computed before the hidden-date check, even when no date is
            // shown.
            String newsPublishTime;
            // An empty ts falls back to formatting the raw date string; otherwise ts is parsed as
            // a long first.
            if (TextUtils.isEmpty(topNewsInfo.getTs())) {
                newsPublishTime = AppUtils.formatPublishTimeString(topNewsInfo.getDate());
            } else {
                newsPublishTime = AppUtils
                        .formatPublishTime(StringUtils.safeParseLong(topNewsInfo.getTs()));
            }
            // The container is cleared in both branches. If the hidden-date check fails, the row
            // is left with no date and no badges.
            titlesLayout.removeAllViews();
            if (HiddenDateChecker.getInstance().isHiddenDate(topNewsInfo.getHiddendate())) {
                // Added to the container before styling; the views use the application context,
                // not the layout's.
                TextView badgeView = new TextView(AppUtils.getContext());
                titlesLayout.addView(badgeView);
                badgeView.setTextSize(11);
                badgeView.setText(newsPublishTime);
                badgeView.setBackgroundColor(
                        ResourceCache.getCachedColor(R.color.transparent));
                if (AppState.isNightMode) {
                    badgeView.setTextColor(
                            ResourceCache.getCachedColor(R.color.night_source));
                } else {
                    badgeView
                            .setTextColor(ResourceCache.getCachedColor(R.color.day_source));
                }
                // Right padding of 5dp separates the date from whatever follows in the row.
                badgeView.setPadding(0, 0, AppUtils.dpToPx(5), 0);
                badgeView.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {
            titlesLayout.removeAllViews();
            // Every flag is true, so each iteration adds one badge, in the order the collect step
            // appended them.
            for (int i = 0; i < flags.size(); i++) {
                if (flags.get(i)) {
                    TextView badgeView = new TextView(AppUtils.getContext());
                    badgeView.setTextSize(9);
                    AppUtils.setChannelButtonStyle(badgeView, positions.get(i), AppState.isNightMode);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The last badge gets a 5dp right margin and earlier ones 2dp. For example,
                    // with three tags the margins are 2, 2 and 5 dp.
                    if (i == flags.size() - 1) {
                        param.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                    } else {
                        param.setMargins(0, 0, AppUtils.dpToPx(2), 0);
                    }
                    titlesLayout.addView(badgeView, param);
                }
            }
        }

    }

    /**
     * 显示新闻类资讯的角标标签
     *
     * @param topNewsInfo 新闻对象
     * @param titlesLayout 标签容器
     * @param info 新闻话题item
     */
    public static void bindTagLayoutWithDate(NewsEntity topNewsInfo, LinearLayout titlesLayout,
            TitleInfo info, TextView dateView) {

        // Same flow as bindTagLayout, but the date goes into a separate dateView, and the
        // container is shown or hidden rather than filled with a date label.
        collectTags(topNewsInfo, info);

        if (flags.size() == 0) {
            String newsPublishTime;
            if (TextUtils.isEmpty(topNewsInfo.getTs())) {
                newsPublishTime = AppUtils.formatPublishTimeString(topNewsInfo.getDate());
            } else {
                newsPublishTime = AppUtils
                        .formatPublishTime(StringUtils.safeParseLong(topNewsInfo.getTs()));
            }
            // With no tags the tag container is hidden; when the date is not to be shown, the date
            // view keeps whatever state the row had before.
            titlesLayout.setVisibility(View.GONE);
            // The container is set GONE again inside this branch, which repeats the step just
            // above.
            if (HiddenDateChecker.getInstance().isHiddenDate(topNewsInfo.getHiddendate())) {
                if (AppState.isNightMode) {
                    dateView.setTextColor(
                            ResourceCache.getCachedColor(R.color.night_source));
                } else {
                    dateView.setTextColor(
                            ResourceCache.getCachedColor(R.color.day_source));
                }
                titlesLayout.setVisibility(View.GONE);
                dateView.setText(newsPublishTime);
                dateView.setVisibility(View.VISIBLE);
            }
        } else {
            // When tags exist the badges replace the date, so the date view is set GONE before the
            // container is rebuilt.
            titlesLayout.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
            titlesLayout.removeAllViews();
            for (int i = 0; i < flags.size(); i++) {
                if (flags.get(i)) {
                    TextView badgeView = new TextView(AppUtils.getContext());
                    badgeView.setTextSize(9);
                    AppUtils.setChannelButtonStyle(badgeView, positions.get(i), AppState.isNightMode);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i == flags.size() - 1) {
                        param.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                    } else {
                        param.setMargins(0, 0, AppUtils.dpToPx(2), 0);
                    }
                    titlesLayout.addView(badgeView, param);
                }
            }
        }

    }

    /**
     * 显示新闻类资讯的角标标签
     *
     * @param topNewsInfo 新闻对象
     * @param titlesLayout 标签容器
     */
    @SuppressLint("ResourceAsColor")
    public static void bindTags(NewsEntity topNewsInfo, LinearLayout titlesLayout) {

        // Always parses titledisplay bits using the item's own type, with no per-field fallback.
        // An empty or short titledisplay leaves the container empty.
        collectTagsByType(topNewsInfo);
        titlesLayout.removeAllViews();
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i)) {
                TextView badgeView = new TextView(AppUtils.getContext());
                badgeView.setTextSize(9);
                AppUtils.setChannelButtonStyle(badgeView, positions.get(i), AppState.isNightMode);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this 3 is raw pixels, unlike the dpToPx spacing in
                // the other bind methods.
                param.setMargins(0, 0, 3, 0);
                titlesLayout.addView(badgeView, param);
            }
        }

    }

    /**
     * Chooses the tag source. An empty titledisplay uses individual fields; otherwise its bits are
     * used. info must be non-null whenever titledisplay is non-empty, because its type is read
     * unconditionally on that path.
     */
    private static void collectTags(NewsEntity newsInfo, TitleInfo info) {
        flags.clear();
        positions.clear();

        if (TextUtils.isEmpty(newsInfo.getTitledisplay())) {
            collectTagsFromFields(newsInfo, info);
        } else {
            parseTitleDisplayBits(newsInfo, info.getType());
        }
    }

    /**
     * Lists are cleared first, so stale tags from the previous row never carry over.
     */
    private static void collectTagsByType(NewsEntity newsInfo) {
        flags.clear();
        positions.clear();
        parseTitleDisplayBits(newsInfo, newsInfo.getType());
    }

    /**
     * Reads the last eight characters as flags. Offsets 7 down to 1 are added first, and offset 0
     * is added last and skipped for channel type nuanwen. Example: a suffix of 10000101 yields
     * positions 7, 5, 0, or 7, 5 under nuanwen.
     */
    private static void parseTitleDisplayBits(NewsEntity newsInfo, String channelsType) {
        String titleDisplayStr = newsInfo.getTitledisplay();
        int safeLength = 8;
        // Fewer than eight characters leaves the lists empty, which the tag-layout callers treat
        // as no badges.
        if (TextUtils.isEmpty(titleDisplayStr) || titleDisplayStr.length() < safeLength) {
            return;
        }
        char[] flagChars = titleDisplayStr.substring(titleDisplayStr.length() - safeLength)
                .toCharArray();
        for (int i = flagChars.length - 1; i > 0; i--) {
            // Only the character '1' sets a flag; any other character is ignored.
            if ('1' == flagChars[i]) {
                flags.add(true);
                positions.add(i);
            }
        }
        if ('1' == flagChars[0] && !"nuanwen".equals(channelsType)) {
            flags.add(true);
            positions.add(0);
        }
    }

    /**
     * Returns 1 when offset 2 of the last eight characters is '1', else 0. Example: a suffix of
     * 10100000 gives 1, and 10000000 gives 0. Null or short input returns 0.
     */
    public static int titleFlagValue(String title) {
        int result = 0;
        int safeLength = 8;
        if (TextUtils.isEmpty(title) || title.length() < safeLength) {

        } else {
            String value = title.substring(title.length() - safeLength);
            int len = value.length();
            // 取末8位中倒数第6位作为标识
            String flag = value.substring(len - 6, len - 5);
            if ("1".equals(flag)) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Each field that matches appends one badge with a fixed position, so badge order follows the
     * order of these checks, not the position numbers.
     */
    private static void collectTagsFromFields(NewsEntity newsInfo, TitleInfo info) {
        // Top placement is matched by the exact string 1001; the other string fields match only 1.
        if ("1001".equals(newsInfo.getSuptop())) {
            flags.add(true);
            positions.add(7);
        }
        if ("1".equals(newsInfo.getIsadv())) {
            flags.add(true);
            positions.add(1);
        }
        if ("1".equals(newsInfo.getHotnews())) {
            flags.add(true);
            positions.add(6);
        }
        if ("1".equals(newsInfo.getIsvideo())) {
            flags.add(true);
            positions.add(3);
        }
        if (1 == newsInfo.getIssptopic()) {
            flags.add(true);
            positions.add(4);
        }
        if ("1".equals(newsInfo.getIsJian())) {
            flags.add(true);
            positions.add(5);
        }
        // Short-circuiting means info is dereferenced only when isnxw is 1, so a null info is
        // reached only in that case.
        if ("1".equals(newsInfo.getIsnxw()) && !"nuanwen"
                .equals(info.getType())) {
            flags.add(true);
            positions.add(0);
        }
        // issptopic and east are compared as ints, while the other flags are compared as strings.
        if (1 == newsInfo.getEast()) {
            flags.add(true);
            positions.add(2);
        }
    }

    public static void emptyHook(Context context, String hookLabel) {
    }

    /**
     * Does nothing when either argument is null, leaving the view in its prior state.
     */
    public static void bindPlayCount(NewsEntity data, TextView view) {
        if (data != null && view != null) {
            // The play count comes from the same urlpv field used for reads, but it is compared
            // with playThreshold.
            int newsPlayTimes = StringUtils.safeParseInt(data.getUrlpv());
            if (playThreshold != -1 && newsPlayTimes > playThreshold) {
                if (newsPlayTimes < 10000) {
                    view.setText(newsPlayTimes + AppUtils.getString4(R.string.play));
                } else {
                    view.setText(
                            newsPlayTimes / 10000 + AppUtils.getString4(R.string.wan_play));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the view's space when the count is under the threshold or the
                // threshold is -1.
                view.setVisibility(View.INVISIBLE);
            }
        }

    }
}

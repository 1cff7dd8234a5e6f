/*
 * Starts the app's news, video, live, mall and SMS screens. Most methods pack a TopNewsInfo and
 * the strings index, type and from into a Bundle under fixed keys, then launch the chosen
 * activity. Plain and east-mark detail screens each come in a hardware and a non-hardware version,
 * picked from HardwareConfig. Live screens go through LiveNavigator according to live status. Many
 * public methods only fill in defaults (index "null", pushLauch "-1", autoPlay true) and delegate,
 * so the screen a method opens is settled at the end of its chain. The bundle builders only return
 * extras and start nothing.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.cyralin.eastfirst.business.ad.view.ADVideoDetailActivity;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkNotHardwareActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.live.helper.LiveConfigFactory;
import com.cyralin.eastfirst.business.live.launch.LiveNavigator;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;

/**
 * 资讯页面导航
 *
 */
public class    NewsNavigator {

    /**
     * Besides the common keys, records through NavigationHelper whether the main activity is open:
     * "100" when it is not, "101" when it is.
     */
    public static Bundle newsBundle(Context context, TopNewsInfo news, String index, String type, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("backstage_whether_running", "100");
        } else {
            bundle.putString("backstage_whether_running", "101");
        }
        return bundle;
    }

    /**
     * Wraps a bare url in a new TopNewsInfo that carries only url and preload, and passes the
     * literal string "null" as index, not a null reference.
     */
    public static Bundle urlBundle(Context context, String url, String type, String from, int preload) {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl(url);
        news.setPreload(preload);
        return newsBundle(context, news, "null", type, from);
    }

    /**
     * Carries the common keys plus restart true and show_comment_dialog false, and no
     * backstage_whether_running entry.
     */
    public static Bundle detailBundle(TopNewsInfo news, String type, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", "null");
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putBoolean("restart", true);
        bundle.putBoolean("show_comment_dialog", false);
        return bundle;
    }


    // 后台前台
    public static Bundle backstageBundle(TopNewsInfo news, String type, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", "null");
        bundle.putString("type", type);
        bundle.putString("from", from);

        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("backstage_whether_running", "100");
        } else {
            bundle.putString("backstage_whether_running", "101");
        }
        return bundle;
    }

    /**
     * The non-hardware screen is used only when hardware is disabled and the news is not a video;
     * e.g. hardware off with isvideo 0 opens NewsDetailNotHardwareActivity, while hardware off
     * with isvideo 1 still opens NewsDetailHardwareActivity. news must not be null, since
     * getIsvideo is called on it first.
     */
    public static void startNewsDetail(Context context, TopNewsInfo news, String index, String type, String from, String pushLauch) {

        Intent intent = null;
        int isvideo = news.getIsvideo();
        if (!HardwareConfig.getInstance(context).isHardwareEnabled() && isvideo != 1) {
            intent = new Intent(context, NewsDetailNotHardwareActivity.class);
        } else {
            intent = new Intent(context, NewsDetailHardwareActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        // pushLauch is passed on under from_push_dialog; the wrappers in this class pass "-1".
        bundle.putString("from_push_dialog", pushLauch);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void startNewsDetailAuto(Context context, TopNewsInfo news, String index, String type, String from) {
        startNewsDetail(context, news, index, type, from, "-1");
    }

    /**
     * Delegates to startNewsTopic, so the screen opened is NewsTopicActivity, with pushLauch "-1".
     */
    public static void startNewsDetailDefault(Context context, TopNewsInfo news, String index, String type, String from) {
        startNewsTopic(context, news, index, type, from, "-1");
    }


    public static void startNewsTopic(Context context, TopNewsInfo news, String index, String type, String from, String pushLauch) {
        Intent intent = new Intent(context, NewsTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putString("from_push_dialog", pushLauch);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * The caller's bundle is copied into the intent as given, so the caller must supply every key
     * the image screen reads.
     */
    public static void startImageNews(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewsDetailImageNewsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void startImageNewsDetail(
            Context context, TopNewsInfo news, String index, String type, String from) {
        Intent intent = new Intent(context, NewsDetailImageNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startEastMarkDetail(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EastMarkDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Chooses only by the hardware flag: EastMarkDetailActivity when enabled,
     * EastMarkNotHardwareActivity otherwise, with no video check.
     */
    public static void startEastMarkDetailOrPlain(Context context, TopNewsInfo news, String index, String type, String from, String pushLauch) {
        Intent intent = null;

        if (HardwareConfig.getInstance(context).isHardwareEnabled()) {
            intent = new Intent(context, EastMarkDetailActivity.class);
        } else {
            intent = new Intent(context, EastMarkNotHardwareActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putString("from_push_dialog", pushLauch);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void startEastMarkDetailDefault(Context context, TopNewsInfo news, String index, String type, String from) {
        startEastMarkDetailOrPlain(context, news, index, type, from, "-1");
    }

    /**
     * Ends in startEastMarkDetailOrPlain with index "null" and pushLauch "-1", so it opens an
     * east-mark screen.
     */
    public static void startNewsDetailEntry(Context context, TopNewsInfo news, String type, String from) {
        startEastMarkDetailDefault(context, news, "null", type, from);
    }

    /**
     * Always opens the hardware detail screen, whatever HardwareConfig says.
     */
    public static void startHardwareDetail(Context context, TopNewsInfo news, String index, String type, String from) {
        Intent intent = new Intent(context, NewsDetailHardwareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Ends in startNewsDetail with index "null" and pushLauch "-1", so it opens a detail screen
     * chosen by the hardware and video rules there, not NewsTopicActivity.
     */
    public static void startNewsTopicDefault(Context context, TopNewsInfo news, String type, String from) {
        startNewsDetailAuto(context, news, "null", type, from);
    }

    /**
     * Builds a TopNewsInfo holding only the url, then follows the same path as
     * startNewsTopicDefault.
     */
    public static void startNewsDetailByUrl(Context context, String type, String url, String from) {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl(url);
        startNewsDetailAuto(context, news, "null", type, from);
    }

    public static void startNewsDetailByUrlPreload(Context context, String url, int preload, String type, String from) {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl(url);
        news.setPreload(preload);
        startNewsDetailAuto(context, news, "null", type, from);
    }


    /** MainActivity's name for startNewsDetailFromBundle (a push or link bundle). */
    public static void startNewsDetail(Context context, Bundle bundle) {
        startNewsDetailFromBundle(context, bundle);
    }

    /**
     * Unlike startNewsDetail, picks the screen by the hardware flag alone, and passes the bundle
     * through without adding keys.
     */
    public static void startNewsDetailFromBundle(Context  context, Bundle bundle) {
        Intent intent = null;
        if (HardwareConfig.getInstance(context).isHardwareEnabled()) {
            intent = new Intent(context, NewsDetailHardwareActivity.class);
        } else {
            intent = new Intent(context, NewsDetailNotHardwareActivity.class);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void startVideoDetail(Context context, Bundle bundel) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // Writes restart true into the caller's own bundle before it is copied into the intent.
        bundel.putBoolean("restart", true);
        intent.putExtras(bundel);
        context.startActivity(intent);
    }

    public static void startVideoDetailWithFlags(Context context, TopNewsInfo news, boolean flags,
                                                 String index,
                                                 String type,
                                                 String from,
                                                 boolean auto_comments) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        // flags is stored under restart and auto_comments under show_comment_dialog, the same keys
        // startVideoDetailWithAnimation and startAdVideoDetail use.
        bundle.putBoolean("restart", flags);
        bundle.putBoolean("show_comment_dialog", auto_comments);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    //启动视频播放，加上动画
    public static void startVideoDetailWithAnimation(Context context, TopNewsInfo news, boolean flags,
                                                     String index,
                                                     String type,
                                                     String from,
                                                     boolean auto_comments, View view) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putBoolean("restart", flags);
        bundle.putBoolean("show_comment_dialog", auto_comments);
        intent.putExtras(bundle);
        // The screen scales up from the view's own position and size; getX and getY are relative
        // to the view's parent. context must be an Activity, because it is cast for
        // ActivityCompat.startActivity.
        ActivityOptionsCompat aoc = ActivityOptionsCompat.makeScaleUpAnimation(view, (int) (view.getX()), (int) (view.getY()), view.getWidth(), view.getHeight());
        ActivityCompat.startActivity((Activity) context, intent, aoc.toBundle());
    }

    //启动广告视频
    public static void startAdVideoDetail(Context context, TopNewsInfo news, boolean flags,
                                          String index,
                                          String type,
                                          String from,
                                          boolean auto_comments, NewsEntity adNewsEntity) {
        Intent intent = new Intent(context, ADVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        bundle.putString("index", index);
        bundle.putString("type", type);
        bundle.putString("from", from);
        bundle.putBoolean("restart", flags);
        bundle.putBoolean("show_comment_dialog", auto_comments);
        // Adds the ad entity under adNewsEntity next to the usual video keys.
        bundle.putSerializable("adNewsEntity",adNewsEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    //启动活动或商城
    public static void startMallActivity(Context context, Bundle bundle) {
        // Only the url of the stored TopNewsInfo is forwarded, with from set to "activity";
        // without a topNewsInfo entry nothing starts.
        TopNewsInfo news = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
        if(news == null) {
            return;
        }
        String url = news.getUrl();
        Intent intent = new Intent(context, MallAndHuodongActivity.class);
        intent.putExtra("from", "activity");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startSmsVerify(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra("type", 10);
        // resultCode serves as the request code, so the outcome returns to this activity's
        // onActivityResult with that code.
        activity.startActivityForResult(intent, resultCode);
    }

    //启动直播
    public static void startLive(Context context, EastLiveBean liveBean) {
        // Starts with autoPlay true.
        startLiveWithAutoPlay(context, liveBean, true);
    }

    public static void startLiveWithAutoPlay(Context context, EastLiveBean liveBean, boolean autoPlay) {
        startLiveByType(context, liveBean, autoPlay);
    }

    public static void startLiveWithLog(Context context, EastLiveBean liveBean, LogParamsInfo logParamsInfo) {
        // Starts with autoPlay false.
        startLiveByType(context, liveBean, false);
    }


    private static void startLiveByType(Context context, EastLiveBean liveBean, boolean autoPlay) {
        // Nothing starts unless ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (liveBean == null) {
            return;
        }
        // Live status 0 opens the live pull screen for the room key; any other status opens
        // playback of that room.
        if (liveBean.getLivestatus() == 0) {
            LiveNavigator.startLivePull(context, LiveConfigFactory.createPullConfig(context, liveBean.getRoomkey()), autoPlay);
        } else {
            LiveNavigator.startLivePlayBack(context, LiveConfigFactory.createPlayBackConfig(context, liveBean.getRoomkey()), autoPlay);
        }
    }

    public static void startLiveLoading(Context context, LivePushInfo pushInfo, boolean isFromBackground) {
        // A null pushInfo starts nothing.
        if (pushInfo == null) {
            return;
        }
        Intent intent = new Intent(context, LiveLoadingActivity.class);
        intent.putExtra("type_live", pushInfo);
        if (isFromBackground) {
            // FLAG_ACTIVITY_NEW_TASK is added only for the background case, as Android requires it
            // when the start comes from a context outside an activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /*
     * The names the personal-center comment list uses; each is the same start as the list
     * adapters make for that kind of news (video, special topic, gallery, east-mark type 5, plain).
     */
    public static void openVideoNews(Context context, TopNewsInfo news, boolean flags, String index,
                                     String type, String from, boolean autoComments) {
        startVideoDetailWithFlags(context, news, flags, index, type, from, autoComments);
    }

    public static void openSpecialTopic(Context context, TopNewsInfo news, String index, String type, String from) {
        // Goes through startNewsDetailDefault and so ends in NewsTopicActivity.
        startNewsDetailDefault(context, news, index, type, from);
    }

    public static void openGallery(Context context, TopNewsInfo news, String index, String type, String from) {
        // Opens NewsDetailImageNewsActivity with the usual four keys.
        startImageNewsDetail(context, news, index, type, from);
    }

    public static void openNewsOfType5(Context context, TopNewsInfo news, String type, String from) {
        // Ends in startEastMarkDetailOrPlain with index "null" and pushLauch "-1".
        startNewsDetailEntry(context, news, type, from);
    }

    public static void openNews(Context context, TopNewsInfo news, String type, String from) {
        // Ends in startNewsDetail with index "null" and pushLauch "-1".
        startNewsTopicDefault(context, news, type, from);
    }
}

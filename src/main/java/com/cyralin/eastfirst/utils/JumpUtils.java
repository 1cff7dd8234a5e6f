/*
 * Starts the app's screens. These include the launcher screen with a tag and bundle, web and mall
 * pages, news detail screens chosen by a numeric from code, and wake-up launches. Share and ad
 * pages are instead wrapped in an AdJumpFallbackCallback for TUnionJumpHelper. Opening news
 * depends on whether NavigationHelper reports MainActivity open: if it is, MainActivity and the
 * detail screen are started together; if not, the launch Intent carries the request as IntentTag
 * plus an IntentExtraBundle bundle. For codes 2 and 6, the start waits on NewsContentFetcher,
 * whose result is merged into the bundled TopNewsInfo by copyNewsFields.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.tunion.AdJumpFallbackCallback;
import com.cyralin.eastfirst.business.ad.tunion.TUnionJumpHelper;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.domain.interactor.NewsContentFetcher;
import com.cyralin.eastfirst.common.domain.interactor.helper.DeviceReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.SoftCache;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.cyralin.eastfirst.common.view.activity.YangziActivity;
import com.toutiao.yangtse.R;

import java.io.Serializable;

/**
 * 页面跳转工具类
 */

public class JumpUtils {

    /**
     * Uses the package's launcher Intent, so the manifest's launcher activity starts. tag goes in
     * as IntentTag and a non-null bundle under IntentExtraBundle, the same keys the news and
     * wake-up paths use.
     */
    public static void startMainActivity(Context context, int tag, Bundle bundle) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("IntentTag", tag);
        if (bundle != null) {
            intent.putExtra("IntentExtraBundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 不传递分享内容
     *
     * @param mContext 上下文
     * @param shareURL URL
     */
    public static void shareWithDefaults(Context mContext, String shareURL) {
        shareAd(mContext, shareURL, null, null);
    }

    /**
     * 分享文章
     *
     * @param mContext 上下文
     * @param shareURL URL
     * @param newsInfo 所要分享文章的详情
     * @param type     分享类型
     * @param title    标题
     */
    @Deprecated
    public static void shareNewsInfo(Context mContext, String shareURL, TopNewsInfo newsInfo, String type, String title) {
        ShareAdInfo info = new ShareAdInfo();
        info.setType(type);
        info.setInfo(newsInfo);
        // The current time in milliseconds, as a string, fills the sourceType argument, as it does
        // in shareAd and openAdPage.
        dispatchShareAd(mContext, shareURL, title, System.currentTimeMillis() + "", info);
    }

    /**
     * 分享文章
     *
     * @param mContext 上下文
     * @param shareURL URL
     */
    public static void shareAd(Context mContext, String shareURL, String title, ShareAdInfo info) {
        // The title argument lands in dispatchShareAd's type parameter.
        dispatchShareAd(mContext, shareURL, title, System.currentTimeMillis() + "", info);
    }

    /**
     * 交给跳转辅助类处理分享
     *
     * @param context        上下文
     * @param shareURL       URL
     * @param parameterValue 附带的参数
     */
    public static void dispatchShareAd(Context context, final String shareURL, final String type,
                                       String sourceType, final Object parameterValue) {
        // Each share and ad method in this class ends here, with its arguments packed into one
        // AdJumpFallbackCallback.
        AdJumpFallbackCallback fb = new AdJumpFallbackCallback(context, shareURL, type, sourceType, parameterValue);
        TUnionJumpHelper.jumpOrFail(fb);
    }

    /**
     * 打开webView显示链接内容
     *
     * @param context     上下文
     * @param url         网址
     * @param parameKey   附加参数的key
     * @param parameValue 附加参数
     */
    public static void openWebView(Context context, String url, String title, String parameKey, Object parameValue) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", title);
        // Both a non-empty key and a non-null value are required. The value stays out of the
        // Intent and goes into SoftCache under that key; the Intent carries only the key, as
        // extendParamKey.
        if (!TextUtils.isEmpty(parameKey) && parameValue != null) {
            intent.putExtra("extendParamKey", parameKey);
            SoftCache.getInstance(context).put(parameKey, parameValue);
        }
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开新闻详情
     *
     * @param context            context
     * @param topNewsInfo        新闻内容
     * @param intent             intent
     * @param isOpenCommentPanel 是否打开评论面板
     */
    public static void openNewsDetail(Context context, TopNewsInfo topNewsInfo, Intent intent, boolean isOpenCommentPanel) {
        // Defaults from to 1, the ordinary-article code.
        openNewsDetail(context, topNewsInfo, intent, isOpenCommentPanel, 1);
    }

    /**
     * 打开新闻详情
     *
     * @param context            context
     * @param topNewsInfo        新闻内容
     * @param intent             intent
     * @param isOpenCommentPanel 是否打开评论面板
     * @param from               新闻类型，决定打开的详情页
     */
    public static void openNewsDetail(Context context, TopNewsInfo topNewsInfo, Intent intent, boolean isOpenCommentPanel, int from) {

        String url = topNewsInfo.getUrl();
        // Deep-link code 9 is the only code that may go on with an empty url. Any other code with
        // no url returns before anything is started or reported.
        if (from != 9 && TextUtils.isEmpty(url)) {
            return;
        }

        // Topic code 4 forces preload 0 and code 10 forces preload 1. Other codes keep the news
        // item's own preload value, which later picks both the detail screen and the IntentTag.
        switch (from) {
            case 4:
                topNewsInfo.setPreload(0);
                break;
            case 10:
                topNewsInfo.setPreload(1);
                break;
            default:
                break;
        }

        Intent mainActivityIntent = null;

        if (NavigationHelper.isMainActivityOpen()) {
            //当前MainActivity已开启
            if (from < 1 || from > 10) {
                // Only codes 1 to 10 go on while MainActivity is open.
                return;
            }
            // This bundle carries the news under topNewsInfo, which markTopNewsFlag and
            // startNewsWithUpdate read back.
            Bundle bundle = NewsNavigator.newsBundle(context, topNewsInfo, null, "", "");
            mainActivityIntent = new Intent(context, MainActivity.class);
            // In startActivities the last Intent ends on top, so this MainActivity Intent sits
            // beneath the detail screen.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With a non-zero preload, code 9 matches no branch below and keeps this target-less
            // Intent. That Intent is never started, because code 9 takes its own path further
            // down.
            intent = new Intent();
            // Preload 0 sends every code to NewsDetailHardwareActivity before the per-code choice
            // is made.
            if (topNewsInfo.getPreload() == 0) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                if (from == 1) {
                    // For ordinary articles, HardwareConfig picks between the two article screens
                    // for each device.
                    if (HardwareConfig.getInstance(context).isUnsupportedDevice()) {
                        intent = new Intent(context, NewsDetailHardwareActivity.class);
                    } else {
                        intent = new Intent(context, NewsDetailNotHardwareActivity.class);
                    }
                } else if (from == 2 || from == 6 || from == 8) {
                    intent = new Intent(context, VideoDetailActivity.class);
                } else if (from == 3 || from == 7) {
                    intent = new Intent(context, NewsDetailImageNewsActivity.class);
                } else if (from == 4) {
                    //专题
                    intent = new Intent(context, NewsTopicActivity.class);
                } else if (from == 5) {
                    intent = new Intent(context, EastMarkDetailActivity.class);
                } else if (from == 10) {
                    intent = new Intent(context, MallAndHuodongActivity.class);
                    // Code 10 gets the same url and from=activity extras that openH5Page sets for
                    // activity pages.
                    intent.putExtra("url", topNewsInfo.getUrl());
                    intent.putExtra("from", "activity");

                }
            }

            // The flags must be set before putExtras below, which copies the bundle's entries into
            // the Intent at that moment. The same holds for the comment-panel and restart keys.
            markTopNewsFlag(bundle, from);

            bundle.putBoolean("OPEN_COMMENT_KEY", isOpenCommentPanel);
            if (from == 8) {
                // Code 8 adds restart=true, the key startNewsWithUpdate also sets for fetched
                // news.
                bundle.putBoolean("restart", true);
            }
            intent.putExtras(bundle);

            if (from == 2 || from == 6) {   //先拉取新闻信息再打开详情
                // Codes 2 and 6 start nothing yet; loadAndOpenTopNews starts both Intents once the
                // fetch succeeds.
                loadAndOpenTopNews(context, url, bundle, mainActivityIntent, intent);
            } else if (from == 9) {  //通过deeplink入口启动
                // This path starts only MainActivity, with a fresh bundle holding
                // deeplinkIntentTag 3 under IntentExtraBundle.
                Intent deepLinkIntent = new Intent(context, MainActivity.class);
                Bundle deepLinkBundle = new Bundle();
                deepLinkBundle.putInt("deeplinkIntentTag", 3);   //deeplink启动
                deepLinkIntent.putExtra("IntentExtraBundle", deepLinkBundle);
                context.startActivity(deepLinkIntent);
            } else {
                // Every other code starts MainActivity and the detail screen in one call.
                context.startActivities(new Intent[]{mainActivityIntent, intent});
            }
        } else {
            //启动MainActivity
            PackageManager pm = context.getPackageManager();
            // With MainActivity not running, the launcher Intent starts the app. The request
            // travels as extras: the news bundle under IntentExtraBundle and a screen code under
            // IntentTag.
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            Bundle bundle = NewsNavigator.newsBundle(context, topNewsInfo, null, "", "");

            markTopNewsFlag(bundle, from);

            bundle.putBoolean("OPEN_COMMENT_KEY", isOpenCommentPanel);
            // Here the deep-link marker goes inside the news bundle instead of into a separate
            // MainActivity Intent.
            if (from == 9) {
                bundle.putInt("deeplinkIntentTag", 3);   //deeplink启动
            }
            if (from == 8) {
                bundle.putBoolean("restart", true);
            }
            // Example: from 2 with preload 1 gives IntentTag 5. From 4 always gets 1, since its
            // preload was forced to 0. From 9 gets none unless its news already has preload 0.
            putIntentTag(from, launchIntent, topNewsInfo);

            launchIntent.putExtra("IntentExtraBundle", bundle);
            context.startActivity(launchIntent);
        }
        // Runs after both branches, including codes 2 and 6, whose detail screen waits on the
        // fetch; the early returns above skip it.
        DeviceReporter.reportDevice();
    }

    /**
     * 普通情况下的应用唤醒
     */
    public static void handleDefaultWakeUp(Context context) {
        handleWakeUp(context, null, null);
    }

    /**
     * 传递不同参数进行应用唤醒
     */
    public static void handleWakeUp(Context context, String duanxin, String wakeUpType) {
        if (context == null) {
            return;
        }

        // duanxin takes precedence: once StringUtils.isAllDigits accepts it, wakeUpType is never
        // looked at, even if the number is out of range.
        boolean isDuanxin = StringUtils.isAllDigits(duanxin);
        boolean isWakeUp = StringUtils.isAllDigits(wakeUpType);

        if (isDuanxin) {
            int msg = StringUtils.safeParseInt(duanxin);
            // Only 0 to 99 launch. For example, duanxin 7 sends wakes_app_type_key tshx_duanxin_7,
            // while 150 launches nothing and only reports the device.
            if (msg >= 0 && msg < 100) {
                launchWithWakeType(context, "tshx_duanxin", duanxin);
            }
        } else if (isWakeUp && ("1".equals(wakeUpType) || "2".equals(wakeUpType))) {
            // wakeUpType 1 or 2 gives tshx_awakefriends_1 or tshx_awakefriends_2.
            launchWithWakeType(context, "tshx_awakefriends", wakeUpType);
        } else if (!NavigationHelper.isMainActivityOpen()) {
            // 当MainActivity未打开的时候才启动主界面
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        }
        // Reached on every path past the null check, including ones that launched nothing.
        DeviceReporter.reportDevice();
    }

    private static void launchWithWakeType(Context context, String prefix, String type) {
        Intent intent;
        // A running MainActivity gets an explicit Intent, otherwise the launcher Intent starts the
        // app. setFlags replaces any existing flags rather than adding to them.
        if (!NavigationHelper.isMainActivityOpen()) {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String wakesAppType = prefix + "_" + type;
        Bundle bundle = new Bundle();
        bundle.putString("wakes_app_type_key", wakesAppType);
        intent.putExtra("IntentExtraBundle", bundle);
        context.startActivity(intent);
    }

    public static void putIntentTag(int from, Intent intent, TopNewsInfo topNewsInfo) {
        // Preload 0 overrides the code: IntentTag becomes 1 whatever from is.
        if (topNewsInfo.getPreload() == 0) {
            intent.putExtra("IntentTag", 1);
            return;
        }

        //普通文章
        if (from == 1) {
            // Codes map to tags as 1 to 1, 2 to 5, 3 to 6, 5 to 7, 6 to 8, 7 to 9, 8 to 10 and 10
            // to 14. Codes 4, 9 and any other code put no IntentTag.
            intent.putExtra("IntentTag", 1);
        } else if (from == 2) {
            //视频
            intent.putExtra("IntentTag", 5);
        } else if (from == 3) {
            //图集
            intent.putExtra("IntentTag", 6);
        } else if (from == 5) {
            intent.putExtra("IntentTag", 7);
        } else if (from == 6) {
            intent.putExtra("IntentTag", 8);
        } else if (from == 7) {
            intent.putExtra("IntentTag", 9);
        } else if (from == 8) {
            intent.putExtra("IntentTag", 10);
        } else if (from == 10) {
            intent.putExtra("IntentTag", 14);
        }
    }

    private static void markTopNewsFlag(Bundle bundle, int from) {
        // Topic code 4 sets issptopic to 1, and codes 5, 6 and 7 set east to 1. Other codes leave
        // the bundle as it is, as does a bundle with no TopNewsInfo under topNewsInfo.
        if (from == 4 || from == 5 || from == 6 || from == 7) {

            Serializable serializable = bundle.getSerializable("topNewsInfo");

            if (serializable instanceof TopNewsInfo) {
                TopNewsInfo topNewsInfo = (TopNewsInfo) serializable;
                if (from == 4) { //topic NEWS
                    topNewsInfo.setIssptopic(1);
                } else {
                    topNewsInfo.setEast(1);
                }
                // Putting the object back keeps the bundle entry pointing at the flagged news.
                bundle.putSerializable("topNewsInfo", topNewsInfo);
            }

        }
    }

    private static void loadAndOpenTopNews(Context context, String url, final Bundle bundle,
                                           final Intent mainActivityIntent, final Intent intent) {
        // The listener is the only thing that starts the screens here. onFailure starts nothing,
        // so a failed fetch leaves the current screen in place.
        NewsContentFetcher fetcher = new NewsContentFetcher(context);
        fetcher.setTopNewsListener(new NewsContentFetcher.TopNewsCallback() {
            @Override
            public void onSuccess(TopNewsInfo topNewsForOutChain) {
                startNewsWithUpdate(topNewsForOutChain, bundle, mainActivityIntent, intent, context);
            }

            @Override
            public void onFailure() {

            }
        });
        fetcher.fetchTopNews(url);
    }

    private static void startNewsWithUpdate(TopNewsInfo topNews, final Bundle bundle,
                                            final Intent mainActivityIntent, final Intent detailActivityIntent,
                                            Context context) {
        // The bundled news keeps its own fields and takes the fetched video, topic, date, source
        // and dfh fields from copyNewsFields. restart is set, and putExtras overwrites the earlier
        // copies of these keys in the detail Intent. Without a TopNewsInfo in the bundle, both
        // Intents start with the extras they already had.
        Serializable serializable = bundle.getSerializable("topNewsInfo");
        if (serializable instanceof TopNewsInfo) {
            TopNewsInfo newsInfo = (TopNewsInfo) serializable;
            TopNewsInfo realTimeTopNews = copyNewsFields(newsInfo, topNews);
            bundle.putSerializable("topNewsInfo", realTimeTopNews);
            bundle.putBoolean("restart", true);
            detailActivityIntent.putExtras(bundle);
        }
        context.startActivities(new Intent[]{mainActivityIntent, detailActivityIntent});
    }

    /**
     * Mutates target in place and returns that same object; isvideo is forced to 1 whatever source
     * holds.
     */
    public static TopNewsInfo copyNewsFields(TopNewsInfo target, TopNewsInfo source) {
        target.setLbimg(source.getLbimg());
        target.setVideo_link(source.getVideo_link());
        target.setVideoalltime(source.getVideoalltime());
        target.setTopic(source.getTopic());
        target.setIsvideo(1);

        target.setDate(source.getDate());
        target.setSource(source.getSource());

        target.setDfh_headpic(source.getDfh_headpic());
        target.setDfh_nickname(source.getDfh_nickname());
        target.setDfh_uid(source.getDfh_uid());
        return target;
    }

    public static void openH5Page(H5JumpInfo mH5JumpInfo, Context context) {
        // A null info or null context starts nothing.
        if (mH5JumpInfo != null && context != null) {
            Intent intent = new Intent(context, MallAndHuodongActivity.class);
            // Both branches send getFinalUrl; activity pages also get from=activity.
            if (mH5JumpInfo.isActivity()) {
                intent.putExtra("url", mH5JumpInfo.getFinalUrl());
                intent.putExtra("from", "activity");
            } else {
                intent.putExtra("url", mH5JumpInfo.getFinalUrl());
            }

            intent.putExtra("showShareBtn", mH5JumpInfo.isNeedShare());
            intent.putExtra("shareTitle", mH5JumpInfo.getShare_title());
            // An empty sub title falls back to the plain getUrl, not getFinalUrl, as the share
            // text.
            if (TextUtils.isEmpty(mH5JumpInfo.getSub_title())) {
                intent.putExtra("shareContent", mH5JumpInfo.getUrl());
            } else {
                intent.putExtra("shareContent", mH5JumpInfo.getSub_title());
            }
            intent.putExtra("shareImg", mH5JumpInfo.getImg());
            context.startActivity(intent);
        }
    }

    /**
     * 打开YangziActivity页面
     */
    public static void openYangzi(Context context, String url, String title) {
        Intent intent = new Intent(context, YangziActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition has to follow startActivity to replace the default transition,
        // and only an Activity has it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Opens a clicked ad's page (through the ad SDK, else in the app's web view) with its share
     * details.
     */
    public static void openAdPage(Context context, String url, String from, ShareAdInfo info) {
        dispatchShareAd(context, url, from, System.currentTimeMillis() + "", info);
    }

    /**
     * Opens an ad clicked in an article; the article's news is shared along with it.
     */
    public static void openAdPage(Activity activity, String url, TopNewsInfo news, String newsUrl, String from) {
        // newsUrl fills the ShareAdInfo type, as the type argument does in shareNewsInfo.
        ShareAdInfo info = new ShareAdInfo();
        info.setType(newsUrl);
        info.setInfo(news);
        openAdPage(activity, url, from, info);
    }

    /**
     * Opens a campaign page in the mall/activity web page.
     */
    public static void openActivityPage(Context context, String url, String from) {
        // Same start pattern as openWebView, but it targets MallAndHuodongActivity and caches no
        // extra parameter.
        Intent intent = new Intent(context, MallAndHuodongActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

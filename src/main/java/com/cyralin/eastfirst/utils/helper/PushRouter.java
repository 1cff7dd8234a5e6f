/*
 * Routes a tapped push to the screen it names. Each open method builds a Bundle. When the main
 * activity is not open, it cold-starts MainActivity through JumpUtils.startMainActivity with a
 * per-method tag and that bundle; otherwise it starts the target activity directly. The
 * wakes_app_type_key string labels the push kind in the bundle, and direct starts set
 * FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.DeviceFilter;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;

public class PushRouter {
    /**
     * 打开欢行APP
     */
    public static void openWakeUpApp(Context context, WakeUpPushInfo wakeUpInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_wake_up_push_info", wakeUpInfo);
        bundle.putString("wakes_app_type_key", "tshx_awakefriends");
        // On the cold path the wake-up log upload flag is set, and only here; MainActivity
        // receives tag 11.
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putBoolean("param_upload_wake_up_log", true);
            JumpUtils.startMainActivity(context, 11, bundle);
        } else {
            // On the warm path MainActivity gets type 4 with the same tag, and the bundle travels
            // as IntentExtraBundle instead of through a cold restart.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("IntentTag", 11);
            intent.putExtra("IntentExtraBundle", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 打开欢行详情页
     */
    public static void openWakeUpNewsDetail(Context context, String itemId, int pageKey, WakeUpPushInfo wakeUpInfo) {
        //通过url获取bundle
        Bundle bundle = NewsNavigator.urlBundle(context, itemId, "notify", "notify", pageKey);
        bundle.putSerializable("param_wake_up_push_info", wakeUpInfo);
        bundle.putString("wakes_app_type_key", "tshx_awakefriends");
        //欢行唤醒
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putBoolean("param_upload_wake_up_log", true);
            JumpUtils.startMainActivity(context, 12, bundle);
        } else {
            Intent intent;
            // The detail activity class is chosen by the DeviceFilter unsupported-device check;
            // both classes receive the same bundle.
            if (DeviceFilter.getInstance(context).isUnsupportedDevice()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 分发欢行
     */
    public static void dispatchWakeUpPush(Context context, WakeUpPushInfo wakeUpInfo) {

        // Acts only while the app is in the background; a foreground app ignores the wake-up push.
        // Flag "1" with a non-empty URL opens that detail page with page key 0, and anything else
        // opens the app.
        if(!AppState.isForeground) {
            if ("1".equals(wakeUpInfo.getFlag()) && !TextUtils.isEmpty(wakeUpInfo.getUrl())) {
                openWakeUpNewsDetail(context, wakeUpInfo.getUrl(), 0, wakeUpInfo);
            } else {
                openWakeUpApp(context, wakeUpInfo);
            }
        }
    }

    /**
     * 是否是欢行唤醒
     */
    public static boolean isHuanxingWakeUp(WakeUpPushInfo wakeUpInfo) {
        // Null-safe: a null info, or any ishuanxing value other than "1", gives false.
        return wakeUpInfo != null && "1".equals(wakeUpInfo.getIshuanxing());
    }

    public static void openNewsTopic(Context context, String itemId, int pageKey) {
        //通过url获取bundle
        Bundle bundle = NewsNavigator.urlBundle(context, itemId, "notify", "notify", pageKey);
        // Only the cold path adds wakes_app_type_key here; the warm path starts NewsTopicActivity
        // with CLEAR_TOP, so an existing instance in the task is brought forward and the
        // activities above it are cleared.
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            JumpUtils.startMainActivity(context, 2, bundle);
        } else {
            Intent intent = new Intent(context, NewsTopicActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openActivityPage(Context context, int tag, String url) {
        Bundle bundle = new Bundle();
        // Tag 1 passes the URL unchanged and marks the source as activity.
        if (tag == 1) {
            bundle.putString("url", url);
            bundle.putString("from", "activity");
        } else {
            // For non-1 tags the encoded account name is appended as a query parameter, empty when logged
            // out; a url that already has "?" gets it joined with "&".
            bundle.putString("url", url + (url != null && url.contains("?") ? "&" : "?") + "accountname=" + (AccountManager.getInstance(context).isOnLine() ? Uri.encode(AccountManager.getInstance(context).getCurrentLoginInfo(context).getAccount()) : ""));
        }
        // Unlike the news routes, the events label is set for both the cold and the warm path.
        bundle.putString("wakes_app_type_key", "tshx_events");
        if (!NavigationHelper.isMainActivityOpen()) {
            JumpUtils.startMainActivity(context, 3, bundle);
        } else {
            Intent intent = new Intent(context, MallAndHuodongActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开详情页
     */
    public static void openNewsDetail(Context context, String itemId, int pageKey) {
        //通过url获取bundle
        Bundle bundle = NewsNavigator.urlBundle(context, itemId, "notify", "notify", pageKey);
        // A cold start uses tag 1; a warm start chooses the detail class by the same device check
        // used in openWakeUpNewsDetail.
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            JumpUtils.startMainActivity(context, 1, bundle);
        } else {
            Intent intent;
            if (DeviceFilter.getInstance(context).isUnsupportedDevice()) {
                intent = new Intent(context, NewsDetailHardwareActivity.class);
            } else {
                intent = new Intent(context, NewsDetailNotHardwareActivity.class);
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openLivePush(Context context, LivePushInfo livePushInfo) {
        // A null push is ignored; when the main activity is open, the live screen is started
        // through NewsNavigator.startLiveLoading rather than an intent built here.
        if (livePushInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type_live", livePushInfo);
            if (!NavigationHelper.isMainActivityOpen()) {
                bundle.putString("wakes_app_type_key", "tshx_news");
                JumpUtils.startMainActivity(context, 4, bundle);
            } else {
                NewsNavigator.startLiveLoading(context, livePushInfo, true);
            }
        }
    }

    public static void openVideoPush(Context context, TopNewsInfo topNew) {
        // The bundle is built from the news object itself rather than from a URL; a cold start
        // uses tag 10.
        Bundle bundle = NewsNavigator.detailBundle(topNew, "notify", "notify");
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            JumpUtils.startMainActivity(context, 10, bundle);
        } else {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openEastMarkPush(Context context, TopNewsInfo topNews) {
        // NewsNavigator.backstageBundle supplies the bundle, and a cold start uses tag 7.
        Bundle bundle = NewsNavigator.backstageBundle(topNews, "notify", "notify");
        if (!NavigationHelper.isMainActivityOpen()) {
            bundle.putString("wakes_app_type_key", "tshx_news");
            JumpUtils.startMainActivity(context, 7, bundle);
        } else {
            Intent intent = new Intent(context, EastMarkDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

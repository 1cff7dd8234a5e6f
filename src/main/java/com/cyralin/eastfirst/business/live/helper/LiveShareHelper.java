/*
 * Turns a share request from the live SDK into the app's share flow, and notifies the live empty
 * activities when one of them is open. shareLive builds the landing-page URL, title and text from
 * the entity. It then hands a ShareParams to a ShareDispatcher and calls the method that matches
 * the requested platform.
 */
package com.cyralin.eastfirst.business.live.helper;

import android.content.Context;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayBackEmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayerEmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LiveRecordEmptyActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

/**
 * 直播分享helper
 */
public class LiveShareHelper {

    /**
     * 直播分享
     */
    public static void shareLive(Context context, ShareLiveEntity sharedata) {
        // A null context or a null entity makes the call do nothing.
        if (context != null && sharedata!= null) {
            // The URL carries the room row key, owner id, app type id and a fixed fr=app, joined
            // as plain query parameters after the live base URL.
            String shareUrl = LiveUrls.getLiveAppUrl()
                    + "?id=" + sharedata.liveRoomRowKey
                    + "&ttaccid=" + sharedata.liveOwnerId
                    + "&apptypeid=" + AppConfig.appTypeId
                    + "&fr=app";

            String shareTitle = context.getResources().getString(R.string.live_zhibo_msg) + sharedata.liveTitle;
            String shareText = sharedata.liveOwnerNickName + context.getResources().getString(R.string.live_zhibo_invite);
            ShareParams shareEntity = new ShareParams();
            shareEntity.setUrl(shareUrl);
            shareEntity.setImageUrl(sharedata.thumbUrl);
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareText);

            // The Weibo marker is set on the params before the dispatcher is built with them, so
            // the dispatcher has it from construction on.
            if (sharedata.dfttSdkSharePlatform == DFTTSdkSharePlatform.WEIBO) {
                shareEntity.setFrom(3);
            }

            ShareDispatcher shareDispatcher = new ShareDispatcher(context, shareEntity);
            // Switching on a null platform throws NullPointerException; a platform without a case
            // shares nothing.
            switch (sharedata.dfttSdkSharePlatform) {
                case QQ:
                    shareDispatcher.shareToQq();
                    break;
                case QZONE:
                    shareDispatcher.shareToQzone();
                    break;
                case WX:
                    // The argument tells the chat share (0) apart from the timeline share (1).
                    shareDispatcher.shareToWeChat(0);
                    break;
                case WX_TIMELINE:
                    shareDispatcher.shareToWeChat(1);
                    break;
                case WEIBO:
                    shareDispatcher.shareToSina();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts notification code 192 through NotifyHub only when at least one of the three live empty
     * activities is open, checked by canonical class name; otherwise nothing is sent.
     */
    public static void notifyLiveEmptyActivities() {
        if (NavigationHelper.isActivityOpen(LiveRecordEmptyActivity.class.getCanonicalName())
                || NavigationHelper.isActivityOpen(LivePlayBackEmptyActivity.class.getCanonicalName())
                || NavigationHelper.isActivityOpen(LivePlayerEmptyActivity.class.getCanonicalName())) {
            NotifyHub.getInstance().postCode(192);
        }
    }
}

/*
 * Builds and configures the share dialog for inviting friends, through one eagerly created
 * instance and one lazily filled static style object. getInstance fills that style object on its
 * first call, with empty colour strings, fixed font sizes and a statement line built from the app
 * name resource. shareInviteFriends then gives the builder fixed text, the app icon, the base host
 * URL, share type 1, the shared style object, the tag "invite" and the invite dialog style.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareInviteFriendsDialog;
import com.cyralin.eastfirst.business.share.view.builder.ShareDialogBuilder;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class InviteShareManager {

    /**
     * Created when the class loads; the private constructor makes getInstance the only way to
     * reach it, so globalInfo is always filled before any instance method runs.
     */
    private static InviteShareManager instance = new InviteShareManager();
    /**
     * Filled once and then handed, as the same object, to every builder made in
     * shareInviteFriends.
     */
    private static TaskListBean.DataBean.GlobalInfoBean globalInfo;

    private InviteShareManager() {
    }

    public static InviteShareManager getInstance() {
        // Only the first call fills the fields; later calls return the instance unchanged.
        if (globalInfo == null) {
            globalInfo = new TaskListBean.DataBean.GlobalInfoBean();
            globalInfo.setPart1_content_color("");
            globalInfo.setPart1_content_fontsize("15");
            globalInfo.setPart1_title_color("");
            globalInfo.setPart1_title_fontsize("18");

            globalInfo.setPart2_content_color("");
            globalInfo.setPart2_content_fontsize("15");
            globalInfo.setPart2_title_color("");
            globalInfo.setPart2_title_fontsize("16");
            // Reads the app name through AppUtils.getContext(), so that context must be ready
            // before the first getInstance call.
            globalInfo.setStatement_text("· 如发现任何作弊行为，" + AppUtils.getContext().getResources()
                    .getString(R.string.app_name) + "有权取消用户已获得的金币奖励。");
        }
        return instance;
    }

    public void shareInviteFriends(final Context context) {
        SystemUtils.encodeNumeric(
                AccountManager.getInstance(context).getAccid2());
        ShareDialogBuilder shareBuilder = new ShareDialogBuilder(context,
                "76");
        shareBuilder.setShareText("云读新闻，让你边看新闻边挣零花钱，赶快来下载!");
        shareBuilder.setTitle("云读新闻，让你边看新闻边挣零花钱，赶快来下载!");
        shareBuilder.setContent("第一时间传递价值资讯。一边看新闻，一边挣零花钱，花样赚金币，商城兑换豪礼不断！");
        shareBuilder.setImagePath(SystemUtils.getEastIconPath(context));
        // The link is the base host URL from ApiUrls as it stands, with nothing appended.
        String inviteFriendH5Url = ApiUrls.baseHostUrl;
        shareBuilder.setLinkUrl(inviteFriendH5Url);
        shareBuilder.build();
        shareBuilder.setShareType(1);
        shareBuilder.setGlobalInfo(globalInfo);
        shareBuilder.setSourceTag("invite");
        shareBuilder.setStyle(ShareInviteFriendsDialog.INVITE_FRIENDS_SHARE_DIALOG_STYLE);
    }

}

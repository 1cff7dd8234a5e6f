/*
 * Holds the content of a pending share and, on dispatchShare, either asks the listener to cancel
 * so a reward screen can be shown or passes the stored fields to its share call. setShareInfo must
 * succeed first, since dispatchShare does nothing until a share is pending. The reward check uses
 * preferences that are each cleared once used, so each prompt appears at most once.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * 处理因分享产生的奖励
 */
public class ShareRewardPresenter {

    private ShareDialogView listener;

    private String shareTitle;
    private String shareDesc;
    private String shareImageUrl;
    private String shareSource;
    private String shareLink;
    private String shareExtraUrl;
    private String shareExtra;
    private Context context;

    private boolean hasPendingShare = false;

    public ShareRewardPresenter(Context context, ShareDialogView listener) {
        this.context = context;
        this.listener = listener;
    }

    public void release() {
        // After release, dispatchShare makes no listener call.
        if (listener != null) {
            listener = null;
        }
    }

    public boolean setShareInfo(String title, String desc, String pic,
                                String source, String shareLink, String rewardExtra, String extra) {
        // A title and a link are required; without either, nothing is stored and the pending flag
        // is left unchanged.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareLink)) {
            return false;
        }
        shareTitle = title;
        shareDesc = desc;
        shareImageUrl = pic;
        shareSource = source;
        this.shareLink = shareLink;
        shareExtraUrl = rewardExtra;
        shareExtra = extra;
        hasPendingShare = true;
        return true;
    }

    /**
     * true: 需要显示激励界面
     * false：直接分享
     */
    protected boolean shouldShowReward() {
        // Only users who are not online can be prompted; online users always share directly.
        if (!AccountManager.getInstance(context).isOnLine()) {
            FirstRunPreference firstRunPreference = FirstRunPreference.getInstance(context);
            // The isShared flag is consumed on first use, so this prompt shows once.
            if (firstRunPreference.isShared()) {
                firstRunPreference.setShared(false);//只提示一次
                return true;
            } else {
                //分享成功次数达到5次时提示
                int shareCount = NewsPreferences.getInt(AppUtils.getContext(), "share_success_count", 0);
                // Prompts only when the success count is exactly 5, e.g. not at 4 or 6, and the
                // threshold flag is still set; the flag is then cleared.
                if (shareCount == 5 && firstRunPreference.isShareThreshold()) {
                    firstRunPreference.setShareThreshold(false);//只提示一次
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchShare() {
        // Without a prior successful setShareInfo this does nothing.
        if (hasPendingShare) {
            if (shouldShowReward()) {
                if (listener != null) {
                    // Showing the reward replaces the share: the listener gets onShareCancel and
                    // the stored content is not sent.
                    listener.onShareCancel();
                }
            } else {
                if (listener != null) {
                    listener.share(shareTitle, shareDesc, shareImageUrl,
                            shareSource, shareLink, shareExtraUrl, shareExtra);
                }
            }
        }
    }


}

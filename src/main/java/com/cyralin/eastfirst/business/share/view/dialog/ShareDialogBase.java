/*
 * Holds the content to share and the per-platform switches, and turns a tap on a platform cell
 * into a report plus a share. onClick identifies the tapped view by id and records the share
 * through ShareReporter. It then builds a ShareDispatcher over either shareData or a copy that
 * carries a platform-specific link. The setters fill shareData and the link fields beforehand, and
 * whatever was tapped, the dialog is dismissed at the end of onClick.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.business.share.platform.action.ShareReporter;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.toutiao.yangtse.R;

/**
 * 分享弹框的基础：保存要分享的内容（shareData）和可分享的平台，处理平台格子的点击并把分享发到
 * 对应平台。界面由子类生成（ShareDialog2 用 ShareDialog3 的分享面板）。
 */
public class ShareDialogBase implements View.OnClickListener, ShareBaseDialog {
    protected Context context;
    /**
     * The page the dialog was opened from, as given to the constructor (for example "5").
     */
    protected String sharefrom;
    protected Dialog dialog;
    /**
     * The shared content: the title and summary setters write here, and the QQ, Qzone and
     * clipboard shares read its link directly.
     */
    protected ShareParams shareData = new ShareParams();

    /**
     * Platform switches, all on by default except the address-book cell.
     */
    protected boolean qzoneEnabled = true;
    protected boolean qqEnabled = true;
    protected boolean wechatEnabled = true;
    protected boolean wechatMomentsEnabled = true;
    protected boolean sinaEnabled = true;
    protected boolean copyEnabled = true;
    protected boolean addressBookEnabled = false;
    protected boolean collectionEnabled = true;
    protected boolean collected;
    protected boolean landscape;
    protected int shareMode;
    /**
     * Optional per-platform links; an empty value falls back to the link in shareData.
     */
    protected String wechatUrl;
    protected String weiboUrl;
    protected String copyUrl;
    protected String newsUrl;
    protected String reportType;
    protected OnItemClickListener itemClickListener;

    public ShareDialogBase(Context context, String sharefrom) {
        this.context = context;
        this.sharefrom = sharefrom;
    }

    @Override
    public void setTitle(String title) {
        shareData.setTitle(title);
    }

    @Override
    public void setSummary(String summary) {
        shareData.setText(summary);
    }

    @Override
    public void setShareMode(int mode) {
        shareMode = mode;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShareTitle(String title) {
        shareData.setTitle(title);
    }

    public void setShareDesc(String desc) {
        shareData.setText(desc);
    }

    /**
     * Records which platforms the panel offers; the subclass builds and shows the panel.
     */
    public void showShareDialog(boolean qzoneEnabled, boolean qqEnabled, boolean wechatEnabled,
                                boolean wechatMomentsEnabled, boolean sinaEnabled, boolean copyEnabled,
                                boolean addressBookEnabled, boolean collectionEnabled, String sharefrom) {
        this.qzoneEnabled = qzoneEnabled;
        this.qqEnabled = qqEnabled;
        this.wechatEnabled = wechatEnabled;
        this.wechatMomentsEnabled = wechatMomentsEnabled;
        this.sinaEnabled = sinaEnabled;
        this.copyEnabled = copyEnabled;
        this.addressBookEnabled = addressBookEnabled;
        this.collectionEnabled = collectionEnabled;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share_weixin) {
            report("weChat");
            // The argument selects the WeChat target: 0 for the chat cell, 1 for the moments cell
            // below. Both use wechatUrl.
            dispatcher(wechatUrl).shareToWeChat(0);
        } else if (id == R.id.iv_share_weixinpengyou) {
            report("weChatZone");
            dispatcher(wechatUrl).shareToWeChat(1);
        } else if (id == R.id.iv_share_qq) {
            report("QQ");
            dispatcher(null).shareToQqWithLandscape(landscape);
        } else if (id == R.id.iv_share_qzone) {
            report("QQZone");
            dispatcher(null).shareToQzoneWithLandscape(landscape);
        } else if (id == R.id.iv_share_sina) {
            report("sina");
            dispatcher(weiboUrl).shareToSina();
        } else if (id == R.id.iv_share_clipboard) {
            report("clipboard");
            // Example: with copyUrl empty and a shareData link "u", the clipboard gets the title,
            // a space and "u".
            String link = TextUtils.isEmpty(copyUrl) ? shareData.getUrl() : copyUrl;
            dispatcher(null).copyToClipboard(shareData.getTitle() + " " + link);
        } else if (id == R.id.ll_address_book) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", shareData.getTitle() + "\n" + shareData.getUrl());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws at startActivity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (id == R.id.ll_collection) {
            if (itemClickListener != null) {
                // The collection cell passes the view and a null item to the listener; with no
                // listener the tap only closes the dialog.
                itemClickListener.onClick(view, null);
            }
        }
        // Runs for every tap, including ids that match no branch, so the dialog always closes
        // after a click.
        dismissDialog();
    }

    /**
     * A dispatcher for the shared content, with the link replaced by a platform's own link if one
     * was set.
     */
    private ShareDispatcher dispatcher(String platformUrl) {
        // With no platform link, shareData itself is passed. Otherwise every field is copied into
        // a new ShareParams, so the override never changes shareData for later taps. Example:
        // wechatUrl "w" gives a dispatcher whose link is "w", while shareData keeps its own link.
        ShareParams params = shareData;
        if (!TextUtils.isEmpty(platformUrl)) {
            params = new ShareParams();
            params.setTitle(shareData.getTitle());
            params.setSubTitle(shareData.getSubTitle());
            params.setText(shareData.getText());
            params.setImageUrl(shareData.getImageUrl());
            params.setImagePath(shareData.getImagePath());
            params.setShareType(shareData.getShareType());
            params.setFrom(shareData.getFrom());
            params.setUrl(platformUrl);
        }
        return new ShareDispatcher(context, params);
    }

    private void report(String platform) {
        // The reported link is newsUrl when set, else shareData's link, regardless of which
        // platform link the share itself used.
        new ShareReporter(context, reportType, TextUtils.isEmpty(newsUrl) ? shareData.getUrl() : newsUrl)
                .reportShare(platform);
    }
}

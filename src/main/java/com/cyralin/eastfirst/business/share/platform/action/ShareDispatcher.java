/*
 * Turns one ShareParams into a platform-specific request. WeChat friends and Moments get a
 * web-page message through the WeChat SDK. QQ and Qzone get an intent to QQShareActivity carrying
 * the share as extras. Weibo gets a plain-text send intent aimed at the Weibo app, and copying
 * goes to the clipboard. Each method reads the params when it is called, and the WeChat and Weibo
 * paths show a toast and return instead of sending when the target app is missing. WeChat sending
 * relies on the static WeChatLoginManager.wxApi.
 */
package com.cyralin.eastfirst.business.share.platform.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyralin.common.image.BitmapUtils;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.view.activity.QQShareActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

/**
 * 把一次分享（ShareParams）发到具体平台：微信好友/朋友圈经微信 SDK，QQ/QQ空间经 QQShareActivity，
 * 微博经微博客户端，复制链接到剪贴板。
 */
public class ShareDispatcher {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private Context context;
    private ShareParams params;

    public ShareDispatcher(Context context, ShareParams params) {
        this.context = context;
        // A null ShareParams is replaced by an empty one, so the getters below can be called
        // without a null check; its fields are then null.
        this.params = params == null ? new ShareParams() : params;
    }

    /**
     * @param scene 0 微信好友，1 朋友圈
     */
    public void shareToWeChat(int scene) {
        WeChatLoginManager manager = WeChatLoginManager.getInstance(context);
        // Installation is checked before anything is built; if WeChat is missing, the user gets a
        // toast and nothing is sent.
        if (!manager.isWeChatInstalled()) {
            AppUtils.showToast(AppUtils.getString(R.string.no_install_weixin));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 朋友圈只显示标题
        msg.title = scene == 1 && !TextUtils.isEmpty(params.getSubTitle()) ? params.getSubTitle() : params.getTitle();
        msg.description = params.getText();
        // The app icon becomes the thumbnail; if decoding returns null, the message is sent
        // without thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east);
        if (thumb != null) {
            msg.thumbData = BitmapUtils.toPngBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The caller's scene value reaches the SDK unchanged.
        req.scene = scene;
        WeChatLoginManager.wxApi.sendReq(req);
    }

    public void shareToQq() {
        shareToQqWithLandscape(false);
    }

    public void shareToQzone() {
        shareToQzoneWithLandscape(false);
    }

    public void shareToQqWithLandscape(boolean landscape) {
        // shareToQq and shareToQzone are the portrait forms of these two calls, using types 0 and
        // 1.
        startQQShare(0, landscape);
    }

    public void shareToQzoneWithLandscape(boolean landscape) {
        startQQShare(1, landscape);
    }

    /**
     * @param type 0 QQ 好友，1 QQ 空间；QQShareActivity 读取这些 extras
     */
    private void startQQShare(int type, boolean landscape) {
        Intent intent = new Intent(context, QQShareActivity.class);
        intent.putExtra("type", type);
        // These extra names, including "isLandPreen" as spelled, are the keys QQShareActivity
        // reads.
        intent.putExtra("isLandPreen", landscape);
        intent.putExtra("req_type", 1);
        intent.putExtra("title", params.getTitle());
        // The summary prefers subTitle over text; for example, an empty subTitle with text "x"
        // sends "x".
        intent.putExtra("summary", TextUtils.isEmpty(params.getSubTitle()) ? params.getText() : params.getSubTitle());
        intent.putExtra("targetUrl", params.getUrl());
        intent.putExtra("appName", AppUtils.getString(R.string.app_name));
        // QQ friends get a single image: the local path under "imageLocalUrl" when one is set,
        // otherwise the URL string under "imageUrl". Qzone gets a list under the same key, which
        // stays empty when there is no imageUrl.
        if (type == 0) {
            if (!TextUtils.isEmpty(params.getImagePath())) {
                intent.putExtra("imageLocalUrl", params.getImagePath());
            } else {
                intent.putExtra("imageUrl", params.getImageUrl());
            }
        } else {
            ArrayList<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(params.getImageUrl())) {
                images.add(params.getImageUrl());
            }
            intent.putStringArrayListExtra("imageUrl", images);
        }
        // NEW_TASK lets the activity start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareToSina() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage restricts the send intent to the Weibo app.
        intent.setPackage(WEIBO_PACKAGE);
        String text = TextUtils.isEmpty(params.getSubTitle()) ? params.getTitle() : params.getSubTitle();
        // The text is subTitle, or the title when subTitle is empty, then a space and the link;
        // for example, title "T" and url "U" give "T U".
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + params.getUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        // When no activity in the Weibo package can take the intent, the user gets a toast and
        // startActivity is never reached.
        if (pm.queryIntentActivities(intent, 0).isEmpty()) {
            AppUtils.showToast(AppUtils.getString(R.string.detail_no_install_weibo));
            return;
        }
        context.startActivity(intent);
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text passed in is copied, not the params' url, under the clip label "share".
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        AppUtils.showToast(AppUtils.getString(R.string.detail_share_copied));
    }
}

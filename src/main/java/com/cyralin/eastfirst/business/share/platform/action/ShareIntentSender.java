/*
 * Shares images without the WeChat SDK. For WeChat it builds an ACTION_SEND intent addressed to a
 * specific WeChat activity, with the image as EXTRA_STREAM. For QQ it builds a bundle for the
 * SDK's shareToQQ with a local image path. A bitmap is first inserted into the media store so that
 * it has a content URI. The class keeps no state.
 */
package com.cyralin.eastfirst.business.share.platform.action;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.tencent.tauth.IUiListener;
import com.toutiao.yangtse.R;

/**
 * 分享图片：微信好友/朋友圈通过系统分享 Intent 直接打开微信的分享页，QQ 通过 QQ SDK 分享本地图片。
 */
public class ShareIntentSender {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public void shareImageToWeChat(Context context, Bitmap bitmap) {
        // insertImage writes the bitmap into the device's image store and returns its URI as a
        // string; when it returns null, nothing is shared.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        if (uri != null) {
            shareImageToWeChatChat(context, Uri.parse(uri));
        }
    }

    public void shareImageToWeChatChat(Context context, Uri imageUri) {
        // Chat and timeline shares differ only in the target component; only the timeline share
        // can carry text.
        send(context, new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"), imageUri, null);
    }

    public void shareImageToWeChatTimeline(Context context, Uri imageUri, String text) {
        send(context, new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"), imageUri, text);
    }

    private void send(Context context, ComponentName component, Uri imageUri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        if (text != null) {
            // The text is attached under "Kdescription" only when one is given; chat shares pass
            // null.
            intent.putExtra("Kdescription", text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when the named component cannot be started, for example when WeChat
        // is missing; the exception becomes the not-installed toast.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast(AppUtils.getString(R.string.no_install_weixin));
        }
    }

    /**
     * @param target 1 QQ 好友，2 QQ 空间
     */
    public void shareLocalImageToQq(Activity activity, String imagePath, IUiListener listener, int target) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", AppUtils.getString(R.string.app_name));
        // Target 2 sets cflag to 1; every other target, including 1, sets it to 0.
        params.putInt("cflag", target == 2 ? 1 : 0);
        QQLoginActivity.getTencent(activity).shareToQQ(activity, params, listener);
    }
}

package com.cyralin.eastfirst.business.share.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cyralin.common.image.BitmapUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.WakeUpFriendsModel;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareWakeUpFriendsDialog;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

public class WakeUpFriendsShareDialog extends ShareDialogBase {

    private String urlParam = "";
    private WakeUpFriendsModel wakeUpModel;
    private boolean notifyEnabled;
    private boolean friendsMode = false;
    private byte[] thumbData;
    private FriendsBottomInfo friendInfo;
    private String inviteId;
    private String shareDesc;

    public WakeUpFriendsShareDialog(Context context, String sharefrom, FriendsBottomInfo friendsBottomInfo, String inviteId, boolean friendsMode) {

        super(context, sharefrom);
        this.friendInfo = friendsBottomInfo;
        this.wakeUpModel = new WakeUpFriendsModel();
        this.inviteId = inviteId;
        String appName = AppUtils.getString4(R.string.app_name);
        this.shareDesc = String.format(AppUtils.getString4(R.string.my_invite_friend_share_desc_default), appName);
        this.notifyEnabled = false;
        this.friendsMode = friendsMode;
    }

    @Override
    public void showShareDialog(boolean qzoneEnabled, boolean qqEnabled, boolean wechatEnabled,
                                boolean wechatMomentsEnabled, boolean sinaEnabled, boolean copyEnabled,
                                boolean addressBookEnabled, boolean collectionEnabled, String sharefrom) {
        super.showShareDialog(qzoneEnabled, qqEnabled, wechatEnabled, wechatMomentsEnabled, sinaEnabled, copyEnabled,
                addressBookEnabled, collectionEnabled, sharefrom);

        ShareWakeUpFriendsDialog.Builder builder = new ShareWakeUpFriendsDialog.Builder(context, inviteId);
        builder.setOnClickListener(this);
        dialog = builder.create();
        dialog.show();

        Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east);
        thumbData = BitmapUtils.toPngBytes(thumbBmp);
        thumbBmp.recycle();
    }

    @Override
    public void onClick(View view) {
        String text = ShareUtils.getShareText(shareDesc, "WAKE_UP_SMS", "@#");

        String url = "";
        if (friendsMode) {
            url = NewsPreferences.getString(AppUtils.getContext(), "WAKE_UP_SMS_FRIENDS_URL", urlParam);
        } else {
            url = NewsPreferences.getString(AppUtils.getContext(), "WAKE_UP_SMS_URL", urlParam);
        }
        if (TextUtils.isEmpty(url)) {
            MToast.showToast(context, R.string.live_data_error, Toast.LENGTH_SHORT, false);
            return;
        }
        shareData.setUrl(url);
        setShareTitle(text);
        setShareDesc(shareDesc);
        WeChatLoginManager mWeChatLoginManager = WeChatLoginManager.getInstance(context);
        Tencent tencent = QQLoginActivity.getTencent(context);

        if (view.getId() == R.id.iv_share_weixin) {//微信
            ClickLogger.reportClick("", null);
            if (mWeChatLoginManager.isWeChatInstalled()) {
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    MToast.showToast(context, R.string.http_network_error, Toast.LENGTH_SHORT, false);
                    return;
                }

                wakeUpModel.doWakeUpSingleFriend(friendInfo.getApprentice(), friendInfo.getHxflag());
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareData.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareData.getTitle();
                msg.description = shareData.getText();
                msg.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = 0;
                Bundle bundle = new Bundle();
                req.toBundle(bundle);

                String packageName = AppConstants.PACKAGE_NAME;
                String appItem = AppConstants.WX_APP_ID;
                String appString = "weixin://sendreq?appid=";
                String bbbbb = appString + appItem;
                int appIntInfo = 0x22010003;
                Intent intent = new Intent();
                intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
                intent.putExtras(bundle);
                intent.putExtra("_mmessage_sdkVersion", appIntInfo);
                intent.putExtra("_mmessage_appPackage", packageName);
                intent.putExtra("_mmessage_content", bbbbb);
                // checksum over content, sdk version and package name
                appString += appItem + appIntInfo + packageName + "";
                byte[] checkSumBytes = appString.substring(1, 9).getBytes();
                String pValue = com.tencent.mm.opensdk.b.b_2.c(checkSumBytes);
                intent.putExtra("_mmessage_checksum", pValue.getBytes());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {

                }
                this.dismissDialog();
                notifyFriendWakeUp(friendInfo);
            } else {
                AppUtils.showToast("没有安装微信或微信版本过低");
            }
        } else if (view.getId() == R.id.iv_share_qq) {//qq
            if (context instanceof Activity) {
                if (tencent.isSupportSSOLogin((Activity) context)) {
                    if (!DeviceUtils.isNetworkAvailable(context)) {
                        MToast.showToast(context, R.string.http_network_error, Toast.LENGTH_SHORT, false);
                        return;
                    }
                    wakeUpModel.doWakeUpSingleFriend(friendInfo.getApprentice(), friendInfo.getHxflag());
                    notifyFriendWakeUp(friendInfo);
                    super.onClick(view);
                } else {
                    AppUtils.showToast("");
                }
            }
        } else if (view.getId() == R.id.ll_address_book) {//通讯录
            ClickLogger.reportClick("", null);
            wakeUpModel.doWakeUpSingleFriend(friendInfo.getApprentice(), friendInfo.getHxflag());
            sendSms(friendInfo.getMobile(), shareData.getTitle() + "\n" + url);
            this.dismissDialog();
            notifyFriendWakeUp(friendInfo);
        } else {
            super.onClick(view);
        }
    }


    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setWakeUpMode(boolean notifyEnabled) {
        setNotifyEnabled(notifyEnabled);
    }

    /**
     * The dialog is built when it is shown (startShare), from the settings made until then.
     */
    public void initShare() {
    }

    public void show() {
    }

    public void setShareType(String source) {
        reportType = source;
    }

    public void setFrom(String source) {
        reportType = source;
    }

    /**
     * Shows the wake-up panel: WeChat, QQ and the address book.
     */
    public void startShare(String sharefrom) {
        showShareDialog(false, true, true, false, false, false, true, false, sharefrom);
    }

    public void setPosition(String sharefrom) {
        startShare(sharefrom);
    }

    public void sendUrgeSms() {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, Toast.LENGTH_SHORT, false);
            return;
        }

        String mobile = friendInfo.getMobile();
        String text = ShareUtils.getShareText(shareDesc, "URGE_SMS", "@#");
        String url = NewsPreferences.getString(AppUtils.getContext(), "URGE_SMS_URL", urlParam);
        if (TextUtils.isEmpty(url)) {
            MToast.showToast(context, R.string.live_data_error, Toast.LENGTH_SHORT, false);
        } else {
            sendSms(mobile, text + "\n" + url);
        }
    }

    private void sendSms(String friendMobile, String text) {
        boolean b = PhoneNumberUtils.isGlobalPhoneNumber(friendMobile);
        String mobile = "";
        if (b) {
            mobile = friendMobile;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }

    private void notifyFriendWakeUp(FriendsBottomInfo friendInfo) {
        if (notifyEnabled && !TextUtils.isEmpty(friendInfo.getApprentice())) {
            ShareUtils.recordWakeUpFriend(null, friendInfo.getApprentice());
            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity(195, friendInfo);
            NotifyHub.getInstance().post(notifyMsgEntity);
        }
    }
}

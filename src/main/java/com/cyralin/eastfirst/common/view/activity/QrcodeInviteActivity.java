/*
 * Builds the QR invite screen. initViews scales the artwork to the screen width, and initQrcode
 * renders the share_url extra as qrcode.png in the app's files directory and shows it in two
 * views. It then passes background bitmaps, together with the share QR view and a position, to
 * ShareImageSaver.saveOverlayImage. These are saved as default.png and, when the tdcodebg
 * preference lists backgrounds, as 0.png, 1.png and so on. A share-button click picks one saved
 * file and hands it to the WeChat or QQ share calls. imgNames, weChatHelper, tencent and the views
 * are set during onCreate and read later in onClick.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.platform.action.ShareIntentSender;
import com.cyralin.eastfirst.common.bean.TdcodebgInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.QrCodeGenerator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.toutiao.yangtse.R;

import java.io.File;

/**
 * 描述: 二维码邀请Activity
 */

public class QrcodeInviteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qrcodeImage, shareQrcodeImage, topBgImage, bottomImage;
    private TextView promptText;
    private TitleBar titleBar;
    private ImageView weixinButton, friendsButton, qqButton, qzoneButton;
    private View nightMask;
    private WeChatLoginManager weChatHelper;
    private Tencent tencent;
    private IUiListener uiListener;
    /**
     * Background URLs from the tdcodebg preference. The image composed from index i is saved as
     * i.png, and onClick picks among them by that index; the field stays null when nothing is
     * configured.
     */
    private String[] imgNames;
    /**
     * Performs the actual WeChat and QQ share calls from onClick.
     */
    private ShareIntentSender shareHelper = new ShareIntentSender();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.nightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_qrcode_invite);
        AppUtils.setupStatusBar(this);
        // initViews runs first because every later step uses the views it looks up. updateTheme
        // comes last because it changes nightMask, the title bar icon and promptText.
        initViews();
        initQrcode();
        initListeners();
        updateTheme();
    }

    private void initViews() {
        qrcodeImage = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_qrcode);
        titleBar = (TitleBar) findViewById(R.id.activity_qrcode_invite_titlebar);
        weixinButton = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_weixin);
        qqButton = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_qq);
        friendsButton = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_friends);
        qzoneButton = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_qzone);
        nightMask = findViewById(R.id.activity_qrcode_invite_v_night);
        shareQrcodeImage = (ImageView) findViewById(R.id.iv_share_qrcode);
        //处理屏幕适配
        topBgImage = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_top);
        promptText = (TextView) findViewById(R.id.activity_qrcode_invite_tv_prompt);
        bottomImage = (ImageView) findViewById(R.id.activity_qrcode_invite_iv_bottom);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams bgParams = topBgImage.getLayoutParams();
        bgParams.width = screenWidth;
        // Layout values are given for a 720-px-wide design and multiplied by the ratio. On a
        // 1080-px screen the scale is 1.5, so the top image becomes 1332 high, the prompt margin
        // 90, the QR margin 660 and the bottom image 201 high.
        double scale = screenWidth / 720.0;
        bgParams.height = (int) (888 * scale);
        topBgImage.setLayoutParams(bgParams);
        RelativeLayout.LayoutParams paramsPrompt = (RelativeLayout.LayoutParams) promptText.getLayoutParams();
        paramsPrompt.topMargin = (int) (60 * scale);
        promptText.setLayoutParams(paramsPrompt);
        RelativeLayout.LayoutParams paramsQrcode = (RelativeLayout.LayoutParams) qrcodeImage.getLayoutParams();
        paramsQrcode.topMargin = (int) (440 * scale);
        qrcodeImage.setLayoutParams(paramsQrcode);
        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        paramsBottom.width = screenWidth;
        paramsBottom.height = (int) (134 * scale);
        bottomImage.setLayoutParams(paramsBottom);
    }

    private void initQrcode() {
        titleBar.setTitelText(getResources().getString(R.string.qrcode_invite));
        titleBar.showRightImgBtn(true);
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                ClickLogger.reportClick("527", null);
                CaptureActivity.a(QrcodeInviteActivity.this);
            }
        });

        //生成邀请码图片以及分享图片
        String qrPath = getFilesDir().getPath() + "/qrcode.png";
        QrCodeGenerator.saveQrCode(getIntent().getStringExtra("share_url"),
                AppUtils.dpToPx(190), AppUtils.dpToPx(190), null, qrPath, 0);
        // The QR image is written to the file and then decoded back, and the one decoded bitmap is
        // shown in both the visible QR view and the share view.
        Bitmap qrBitmap = BitmapFactory.decodeFile(qrPath);
        qrcodeImage.setImageBitmap(qrBitmap);
        qrcodeImage.setBackgroundDrawable(DrawableUtils.createRoundDrawable(getResources()
                .getColor(R.color.white), 6));
        shareQrcodeImage.setImageBitmap(qrBitmap);
        // Composition reads shareQrcodeImage, so that view must already hold the QR bitmap at this
        // point.
        loadCustomQrcode();

        // These helpers are fetched here and used only when a share button is clicked.
        weChatHelper = WeChatLoginManager.getInstance(activityContext);
        tencent = QQLoginActivity.getTencent(activityContext);
    }

    private void loadCustomQrcode() {
        // The default background is requested unconditionally, so default.png can serve as the
        // fallback even when no custom backgrounds are set or the JSON fails to parse.
        loadDefaultBackground();
        String strInfo = NewsPreferences.getString(activityContext, "tdcodebg", "");
        if (!TextUtils.isEmpty(strInfo)) {
            // A parse failure is caught and printed. In that case imgNames keeps its previous
            // value, and onClick then uses default.png.
            try {
                Gson gson = new Gson();
                com.cyralin.eastfirst.common.bean.TdcodebgInfo info = gson.fromJson(strInfo, TdcodebgInfo.class);
                if (info != null) {
                    imgNames = info.getImg();
                    if (imgNames != null && imgNames.length > 0) {
                        final int x = StringUtils.safeParseInt(info.getX());
                        final int y = StringUtils.safeParseInt(info.getY());
                        int size = StringUtils.safeParseInt(info.getWh());
                        // The share view is resized before any download is started, so every
                        // overlay composed afterwards uses this size.
                        this.setShareImageSize(size);
                        for (int i = 0; i < imgNames.length; i++) {
                            final String fileName = i + ".png";
                            // Any earlier i.png is deleted first. If this download then fails,
                            // onClick finds no file and falls back to default.png instead of an
                            // outdated picture.
                            this.deleteShareImage(fileName);
                            // Each background loads asynchronously. The final x, y and fileName
                            // are captured so that each callback saves to its own index.
                            Glide.with(getApplicationContext())
                                    .load(imgNames[i]).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget() {
                                        @Override
                                        public void onResourceReady(Object resource, GlideAnimation target) {
                                            onBitmapReady((Bitmap) resource, target);
                                        }

                                        public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // A null bitmap saves nothing, which leaves i.png
                                            // absent for the fallback in onClick.
                                            if (resource != null) {
                                                ShareImageSaver.saveOverlayImage(activityContext,
                                                        resource, shareQrcodeImage, x, y, fileName);
                                            }
                                        }
                                    });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setShareImageSize(int size) {
        ViewGroup.LayoutParams qrcodeParams = shareQrcodeImage.getLayoutParams();
        qrcodeParams.width = size;
        qrcodeParams.height = size;
        shareQrcodeImage.setLayoutParams(qrcodeParams);
    }

    private void loadDefaultBackground() {
        Glide.with(getApplicationContext())
                .load(R.drawable.share_qrcode_bg).asBitmap()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation target) {
                        onBitmapReady((Bitmap) resource, target);
                    }

                    public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            // The default background is composed at a fixed position and saved
                            // under the fallback name default.png.
                            ShareImageSaver.saveOverlayImage(activityContext, resource,
                                    shareQrcodeImage, 216, 961, "default.png");
                        }
                    }
                });
    }

    private void initListeners() {
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The second left title button appears only when the activity stack holds more than two
        // activities.
        if (ActivityStackManager.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
        weixinButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
    }

    private void deleteShareImage(String fileName) {
        try {
            // Errors while looking up or deleting the file are only printed, and loading goes on.
            File fileSD = ShareImageSaver.getInviteCodeFile(activityContext, fileName);
            if (fileSD.exists()) {
                fileSD.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 响应夜间模式改变
     *
     * @param notifyMsgEntity 通知事件实体
     */
    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        // The theme is applied in place rather than by recreating the activity, because
        // updateTheme changes only the mask, the scan icon and the prompt colour.
        if (notifyMsgEntity.getCode() == 17) {
            updateTheme();
        }
    }

    private void updateTheme() {
        int color;
        if (AppState.nightMode) {
            nightMask.setVisibility(View.VISIBLE);
            titleBar.setRightImgBtn(R.drawable.scan_night);
            color = getResources().getColor(R.color.main_blue_night);
        } else {
            nightMask.setVisibility(View.GONE);
            titleBar.setRightImgBtn(R.drawable.scan_day);
            color = getResources().getColor(R.color.main_red_day);
        }
        // Highlights the receive_a_red_envelope phrase inside the prompt in the theme's blue or
        // red.
        promptText.setText(StringUtils.highlightKeywords(getString(R.string.qrcode_invite_prompt),
                color, new String[]{getString(R.string.receive_a_red_envelope)}));
    }

    @Override
    public void onClick(View view) {
        // The network check comes first for all four buttons; without a connection the click only
        // shows a toast.
        if (!DeviceUtils.isNetworkAvailable(activityContext)) {
            MToast.showToast(activityContext, R.string.http_network_error, Toast.LENGTH_LONG);
            return;
        }
        String fileName = "default.png";
        if (imgNames != null && imgNames.length > 0) {
            // Math.random() times the count, truncated, gives an index from 0 to count minus 1.
            // With three images, 0.7 gives 2.1, which becomes 2.png.
            int point = (int) (Math.random() * imgNames.length);
            fileName = point + ".png";
        }

        File dirFile = ShareImageSaver.getInviteCodeFile(activityContext, fileName);
        // If the chosen file is not there yet, because its download is still pending or it failed,
        // default.png is used instead.
        if (!dirFile.exists()) {
            dirFile = ShareImageSaver.getInviteCodeFile(activityContext, "default.png");
        }

        switch (view.getId()) {
            //微信分享
            case R.id.activity_qrcode_invite_iv_weixin:
                ClickLogger.reportClick("369", "weChat");
                if (weChatHelper.isWeChatInstalled()) {
                    // With WeChat installed, this branch loads the file as a bitmap and shares the
                    // bitmap when isSupportSSOLogin returns true. Otherwise it shares the file's
                    // URI.
                    if (tencent.isSupportSSOLogin((Activity) activityContext)) {
                        Glide.with(getApplicationContext()).load(dirFile).asBitmap()
                                .into(new SimpleTarget() {
                                    @Override
                                    public void onResourceReady(Object resource, GlideAnimation target) {
                                        onBitmapReady((Bitmap) resource, target);
                                    }

                                    public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        shareHelper.shareImageToWeChat(activityContext, resource);
                                    }
                                });
                    } else {
                        shareHelper.shareImageToWeChatChat(activityContext, Uri.fromFile(dirFile));
                    }
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.no_install_weixin));
                }
                break;
            //qq分享
            case R.id.activity_qrcode_invite_iv_qq:
                ClickLogger.reportClick("369", "QQ");
                // The QQ and Qzone buttons call the same method with 1 and 2 respectively. They
                // share one listener, created on first use.
                if (tencent.isSupportSSOLogin((Activity) activityContext)) {
                    if (uiListener == null) {
                        uiListener = new ShareUiListener();
                    }
                    shareHelper.shareLocalImageToQq((Activity) activityContext, dirFile.getAbsolutePath(),
                            uiListener, 1);
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.no_install_qq));
                }
                break;
            //朋友圈
            case R.id.activity_qrcode_invite_iv_friends:
                ClickLogger.reportClick("369", "weChatZone");
                if (weChatHelper.isWeChatInstalled()) {
                    shareHelper.shareImageToWeChatTimeline(activityContext, Uri.fromFile(dirFile), null);
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.no_install_weixin));
                }
                break;
            //qq空间
            case R.id.activity_qrcode_invite_iv_qzone:
                ClickLogger.reportClick("369", "QQZone");
                if (tencent.isSupportSSOLogin((Activity) activityContext)) {
                    if (uiListener == null) {
                        uiListener = new ShareUiListener();
                    }
                    shareHelper.shareLocalImageToQq((Activity) activityContext, dirFile.getAbsolutePath(),
                            uiListener, 2);
                } else {
                    AppUtils.showToast(AppUtils.getString(R.string.no_install_qq));
                }
                break;
        }

    }

    /**
     * Every callback body is empty, so share completion, errors and cancellation are not acted on.
     */
    class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }


}

/*
 * Lets an anchor fill in a live room's title, description and cover image, then create the room
 * and open the publisher screen, optionally sharing the room on the way. A cover reaches the
 * server through the photo picker. In portrait it goes through the camera or gallery and then the
 * crop screen; in landscape it goes through EmptyActivity. All routes end in a request 3 result
 * that uploads the file and stores the returned URL in coverUrl. Publishing and sharing both need
 * a non-blank title and a coverUrl. createRoom calls GXLiveManager and hands the response to
 * handleCreateRoomResponse, which navigates and shares. Form contents are saved before rotation or
 * picking and put back by restoreState.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.api.PortraitUploader;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.PhotoPickWindow;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.cyralin.eastfirst.utils.LiveUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import okhttp3.Response;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a rotation reaches onConfigurationChanged, this same instance keeps coverUrl, accid and the
 * other fields while its views are rebuilt from the other layout.
 */
public class LivePlayCreateRoomActivity extends BaseActivity {

    //控件
    private ImageView closeImage, wxZoneImage, wxImage, qqImage, qzoneImage, sinaImage, copyImage;
    private EditText titleEdit;
    private Button publishButton;
    private LinearLayout uploadPicLayout;
    private EditText descInput;

    private Button resetScreenButton;
    private ImageView iconImage;

    /**
     * Server URL of the uploaded cover, set only from the src of a successful upload response;
     * while it is null or empty both the publish button and the share icons refuse to create a
     * room, and once set it goes to createRoom, the share image and the publisher intent.
     */
    private String coverUrl;

    /**
     * Remembers which share icon was tapped before the asynchronous createRoom(1) call, so that
     * handleCreateRoomResponse and shareRoom can still pick the from value and the share target
     * when the response arrives.
     */
    private int shareTargetId;//分享目标控件ID
    private String headPic;

    private String shareTitle, shareText, shareUrl;

    private String nickname;
    private String accid;

    private WProgressDialogWithNoBg progressDialog;

    private String roomTitle;

    private boolean shareStarted = false;
    private AnchorRoomInfo anchorRoomInfo;
    private ShareParams shareParams = new ShareParams();

    private PhotoPickWindow photoPickWindow;
    /**
     * Filled from AppConfig.eastLiveMarkId in loadUserInfo and passed unchanged to
     * GXLiveManager.createRoom.
     */
    private int liveType = 0;

    private PortraitUploader coverUploader;

    private int coverWidth, coverHeight;
    private int screenWidth;
    private boolean isPortrait = true;
    private ImageView blurCoverImage;
    /**
     * Snapshot fields filled by the rotate button and by showPhotoPicker, then applied and cleared
     * by restoreState; roomDesc is also reused by createRoom for the trimmed description sent to
     * the server and the publisher.
     */
    private String savedTitle = "";
    private String roomDesc = "";
    private Drawable savedCoverDrawable;
    /**
     * Local path of the image to upload, copied from ImageEncoder.tempImagePath when a request 3
     * result arrives; also the source of the rounded preview after the upload succeeds.
     */
    private String coverPicPath = "";
    private Drawable savedIconDrawable;
    /**
     * Mirrors isPortrait as 1 for portrait and 0 for landscape; it is sent to createRoom, stored
     * on the room and passed to the publisher, and onConfigurationChanged compares against it to
     * decide whether a rebuild is needed.
     */
    private int verticalMode = 1;

    //分享点击监听
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Applies the same checks as the publish button: a title that is not blank after
            // trimming, then an uploaded cover; only when both pass is the icon id stored and the
            // room created in share mode (type 1).
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                String title = AppUtils.getString(R.string.live_zhibo_title_write);
                MToast.showToast(LivePlayCreateRoomActivity.this, title, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(coverUrl)) {
                String title = AppUtils.getString(R.string.live_zhibo_cover_write);
                MToast.showToast(LivePlayCreateRoomActivity.this, title, Toast.LENGTH_SHORT);
            } else {
                shareTargetId = v.getId();
                createRoom(1);
            }
        }
    };
    //发布直播、切换横竖屏、上传封面点击监听
    private View.OnClickListener publishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_publish) {
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    String title = AppUtils.getString(R.string.live_zhibo_title_write);
                    MToast.showToast(LivePlayCreateRoomActivity.this, title, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(coverUrl)) {
                    String title = AppUtils.getString(R.string.live_zhibo_cover_write);
                    MToast.showToast(LivePlayCreateRoomActivity.this, title, Toast.LENGTH_SHORT);
                } else {
                    // Reports a fixed click code and then creates the room without sharing (type
                    // 0).
                    ClickLogger.reportClick("173", null);
                    createRoom(0);
                }
            } else if (v.getId() == R.id.btn_reset_screen) {
                ClickLogger.reportClick("324", null);
                // Captures the form before asking for the new orientation, because the rotation
                // re-inflates the layout and initViews resets the cover area to the placeholder;
                // restoreState re-applies these values.
                savedTitle = titleEdit.getText().toString();
                roomDesc = descInput.getText().toString();
                savedCoverDrawable = blurCoverImage.getDrawable();
                savedIconDrawable = iconImage.getDrawable();
                // Requests the opposite of the current orientation; the views are swapped when the
                // change arrives in onConfigurationChanged.
                if (isPortrait) {
                    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (v.getId() == R.id.ll_uploadPic
                    || v.getId() == R.id.image_icon) {
                showPhotoPicker();
            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ClickLogger.reportClick("175", null);
            // Leaves without creating a room; onDestroy then clears the live-create flag.
            finish();
        }
    };

    @Override
    protected boolean needsReceiver() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting orientation picks the layout and seeds isPortrait and verticalMode, which
        // initViews then uses to size the cover area.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_liveplaycreateroom);
            isPortrait = true;
            verticalMode = 1;
        } else {
            setContentView(R.layout.activity_liveplaycreateroom_land);
            isPortrait = false;
            verticalMode = 0;
        }
        AppUtils.setupPlainStatusBar(this);

        // loadUserInfo must run before initViews, which loads the blurred background from headPic.
        loadUserInfo();
        initViews();
        // Marks the app as being on this screen; onDestroy sets the flag back to false.
        AppState.setInLiveCreateRoom(true);
    }

    private void loadUserInfo() {
        // Prefers the stored anchor profile for head picture, account id and nickname; with no
        // profile only the account id is read from the online-user singleton, and with a profile
        // lacking user info all three stay null.
        LiveCenterInfo anchorInfo = AccountManager.getInstance(getApplicationContext()).getAnchorInfo();
        if (anchorInfo != null) {
            LiveUserInfo userinfo = anchorInfo.getUserinfo();
            if (userinfo != null) {
                headPic = userinfo.getHeadpic();
                accid = userinfo.getAccid();
                nickname = userinfo.getNickname();
            }
        } else {
            accid = GXOnlineUser.getSingleton().getAccid();
        }
        // Integer.valueOf throws NumberFormatException if the configured mark id is not numeric.
        liveType = Integer.valueOf(AppConfig.eastLiveMarkId);
        ImageEncoder.initTempDir(this);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.iv_close);
        wxZoneImage = (ImageView) findViewById(R.id.iv_wxzone);
        wxImage = (ImageView) findViewById(R.id.iv_wx);
        qqImage = (ImageView) findViewById(R.id.iv_qq);
        qzoneImage = (ImageView) findViewById(R.id.iv_qzone);
        sinaImage = (ImageView) findViewById(R.id.iv_sina);
        copyImage = (ImageView) findViewById(R.id.iv_copy);
        titleEdit = (EditText) findViewById(R.id.et_title);
        publishButton = (Button) findViewById(R.id.btn_publish);
        resetScreenButton = (Button) findViewById(R.id.btn_reset_screen);
        iconImage = (ImageView) findViewById(R.id.image_icon);
        descInput = (EditText) findViewById(R.id.et_dsc);
        uploadPicLayout = (LinearLayout) findViewById(R.id.ll_uploadPic);

        // Each call starts with the upload placeholder shown and the preview hidden; restoreState
        // later swaps them if a preview drawable was saved.
        iconImage.setVisibility(View.GONE);
        uploadPicLayout.setVisibility(View.VISIBLE);

        blurCoverImage = (ImageView) findViewById(R.id.iv_blur_cover);

        // The page background is the anchor's head picture, blurred.
        ImageLoader.loadBlurredImage(getApplicationContext(), blurCoverImage, headPic);

        // All six share icons share one listener, which tells them apart later by view id through
        // shareTargetId.
        wxZoneImage.setOnClickListener(shareClickListener);
        wxImage.setOnClickListener(shareClickListener);
        qqImage.setOnClickListener(shareClickListener);
        qzoneImage.setOnClickListener(shareClickListener);
        sinaImage.setOnClickListener(shareClickListener);
        copyImage.setOnClickListener(shareClickListener);

        publishButton.setOnClickListener(publishClickListener);
        closeImage.setOnClickListener(closeClickListener);
        resetScreenButton.setOnClickListener(publishClickListener);

        uploadPicLayout.setOnClickListener(publishClickListener);
        iconImage.setOnClickListener(publishClickListener);

        screenWidth = ScreenUtils.getScreenWidth(this);
        // Cover width is the screen width minus 144dp and height is 9/16 of that; for a 1080px
        // screen at density 3, 144dp is 432px, so width is 648px and height is 648*9/16 = 364.5,
        // truncated to 364px.
        coverWidth = screenWidth - DensityUtils.dpToPx(AppUtils.getContext(), 16 + 128);
        coverHeight = (int) (coverWidth * 9 / 16f);

        if (isPortrait) {
            // In portrait the upload area fills the width at coverHeight; the preview is given the
            // same LayoutParams object, so both views share one size.
            ViewGroup.LayoutParams params = uploadPicLayout.getLayoutParams();
            params.height = coverHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            uploadPicLayout.setLayoutParams(params);
            iconImage.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = uploadPicLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // In landscape the area fills the height and is 16/9 of 85dp wide; at density 3, 85dp
            // is 255px and 16*255/9 = 453.3, giving 453px.
            params.width = (int) (16 * DensityUtils.dpToPx(AppUtils.getContext(), 85) / 9f);
            uploadPicLayout.setLayoutParams(params);
            iconImage.setLayoutParams(params);
        }
    }

    private void restoreState() {
        // Only non-empty text and non-null drawables overwrite the freshly built views; all
        // snapshot fields are cleared afterwards so a later onResume does not apply stale values
        // again.
        if (!TextUtils.isEmpty(savedTitle)) {
            titleEdit.setText(savedTitle);
        }
        if (!TextUtils.isEmpty(roomDesc)) {
            descInput.setText(roomDesc);
        }
        // A saved preview drawable means a cover was already chosen, so the preview replaces the
        // upload placeholder.
        if (savedIconDrawable != null) {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageDrawable(savedIconDrawable);
            uploadPicLayout.setVisibility(View.GONE);
        }
        if (savedCoverDrawable != null) {
            blurCoverImage.setImageDrawable(savedCoverDrawable);
        }
        savedTitle = "";
        roomDesc = "";
        savedIconDrawable = null;
        savedCoverDrawable = null;
    }

    @Override
    protected boolean shouldRunStartupTask() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the picker popup and the loading dialog together with the screen; iconImage is
        // nulled, and the upload callbacks check it before touching the views.
        if (photoPickWindow != null) {
            photoPickWindow.dismiss();
        }

        hideLoading();
        iconImage = null;
        AppState.setInLiveCreateRoom(false);
    }

    public void showLoading() {
        // Creates the dialog lazily; hideLoading drops it after dismissing, so the next show
        // builds a new one.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    public void hideLoading() {
        // Does nothing when there is no dialog or it is not showing; in the latter case the
        // instance is kept for reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }



    /**
     * 创建直播间
     *
     * @param type 0 创建后直接进入发布页； 1 创建后进入发布页并分享
     */
    private void createRoom(final int type) {
        // Reads the form at call time; roomTitle is kept for the room object and the share title,
        // and roomDesc for the publisher intent.
        roomTitle = titleEdit.getText().toString().trim();

        roomDesc = descInput.getText().toString().trim();
        if (TextUtils.isEmpty(roomDesc)) {
            roomDesc = "";
        }

        showLoading();

        // Both callback paths hide the loading dialog first; on success the raw response and the
        // type go to handleCreateRoomResponse, which decides whether to share.
        GXLiveManager.createRoom(accid, roomTitle, liveType, verticalMode, roomDesc, coverUrl, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                hideLoading();
                MToast.showToast(LivePlayCreateRoomActivity.this, R.string.live_createroom_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                handleCreateRoomResponse(response, type);
            }
        });


    }

    //设置分享属性
    private void prepareShareParams(AnchorRoomInfo room) {
        // Does nothing for a null room; otherwise the share URL has the form
        // liveUrl?id=<roomkey>&ttaccid=<accid>&apptypeid=<appTypeId>, so roomkey abc and accid 42
        // give liveUrl?id=abc&ttaccid=42&apptypeid=<appTypeId>.
        if (room != null) {
            shareTitle = AppUtils.getString(R.string.live_zhibo_msg) + roomTitle;
            shareText = AppUtils.getString(R.string.live_zhibo_invite);
            // The share text is the nickname followed by the invite string.
            shareText = nickname + shareText;
            StringBuilder builder = new StringBuilder();
            builder.append(LiveUrls.getLiveUrl())
                    .append("?id=")
                    .append(room.getRoomkey())
                    .append("&")
                    .append("ttaccid=")
                    .append(accid)
                    .append("&")
                    .append("apptypeid=")
                    .append(AppConfig.appTypeId);
            shareUrl = builder.toString();

            shareParams.setTitle(shareTitle);
            shareParams.setSubTitle(shareTitle);

            shareParams.setText(shareText);
            shareParams.setImageUrl(coverUrl);
            shareParams.setShareType(4);
            shareParams.setUrl(shareUrl);
            shareParams.setFrom(2);
        }
    }

    /**
     * Each share icon id maps to one dispatcher call plus a click report tagged with that target;
     * the QQ and Qzone calls get a landscape flag from !isPortrait, and an id with no case shares
     * nothing.
     */
    private void shareRoom(AnchorRoomInfo room) {
        prepareShareParams(room);

        ShareDispatcher dispatcher = new ShareDispatcher(this, shareParams);
        shareStarted = true;

        switch (shareTargetId) {
            case R.id.iv_qq:
                ClickLogger.reportClick("176", "QQ");
                dispatcher.shareToQqWithLandscape(!isPortrait);
                break;
            case R.id.iv_sina:
                ClickLogger.reportClick("176", "sina");
                dispatcher.shareToSina();
                break;
            case R.id.iv_wxzone:
                ClickLogger.reportClick("176", "weChatZone");
                dispatcher.shareToWeChat(1);
                break;

            case R.id.iv_wx:
                ClickLogger.reportClick("176", "weChat");
                dispatcher.shareToWeChat(0);
                break;
            case R.id.iv_qzone:
                ClickLogger.reportClick("176", "QQZone");
                dispatcher.shareToQzoneWithLandscape(!isPortrait);
                break;

            case R.id.iv_copy:
                ClickLogger.reportClick("176", "clipboard");
                // The copied text is the app name, the share title in square brackets and then the
                // URL, for example Name[Title]<url>.
                String copymsg = getResources().getString(R.string.app_name) + "["
                        + shareTitle +
                        "]"
                        + shareUrl;
                dispatcher.copyToClipboard(copymsg);
                break;
        }
    }

    private void showPhotoPicker() {
        // Snapshots the form first, since the camera, gallery or helper activity pauses this
        // screen and onResume calls restoreState on return.
        savedTitle = titleEdit.getText().toString();
        roomDesc = descInput.getText().toString();
        savedCoverDrawable = blurCoverImage.getDrawable();
        savedIconDrawable = iconImage.getDrawable();

        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(this);
        builder.setBtnText("拍照", "从手机相册选择");
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before either option starts; any other view id does nothing
                // more.
                photoPickWindow.dismiss();
                switch (view.getId()) {
                    case R.id.btn1: //拍照
                        // Both options clear pending first. Portrait uses the system camera or
                        // gallery, with request 2 or 1, and the result then goes to cropping.
                        // Landscape goes through EmptyActivity, whose result arrives directly as
                        // request 3.
                        ImageEncoder.pending = false;
                        if (isPortrait) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to temp.png in the encoder's temp directory, and
                            // onActivityResult for request 2 reads that same path.
                            File dir = ImageEncoder.getTempDir(LivePlayCreateRoomActivity.this, "temp");
                            File file = new File(dir, "temp.png");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            startActivityForResult(intent, 2);
                        } else {
                            Intent i = new Intent(LivePlayCreateRoomActivity.this, EmptyActivity.class);
                            i.putExtra("isAlbum", false);
                            startActivityForResult(i, 3);
                        }
                        break;
                    case R.id.btn2: //选择照片
                        ImageEncoder.pending = false;
                        if (isPortrait) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 1);
                        } else {
                            Intent i = new Intent(LivePlayCreateRoomActivity.this, EmptyActivity.class);
                            i.putExtra("isAlbum", true);
                            startActivityForResult(i, 3);
                        }
                        break;
                }
            }
        });
        // Kept in a field so that the option listener and onDestroy can dismiss it.
        photoPickWindow = builder.create();
        photoPickWindow.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from the picker and crop activities,
        // re-applying whatever showPhotoPicker or the rotate button saved.
        restoreState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Uploads the file at coverPicPath for accid; a stat of "0" sets coverUrl from src and then
     * runs the callback, any other stat shows a failure toast, and a response that is not valid
     * JSON is only logged.
     */
    public void uploadCover(final UploadCallback callback) {
        showLoading();
        coverUploader = new PortraitUploader(this);
        coverUploader.uploadPortrait(coverPicPath, accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                e.printStackTrace();
                if (iconImage != null) {
                    // Posting to the view queues the toast and the dismissal on the UI thread;
                    // when iconImage is already null after onDestroy, nothing is shown.
                    iconImage.post(new Runnable() {
                        @Override
                        public void run() {
                            MToast.showToast(LivePlayCreateRoomActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT);
                            hideLoading();
                        }
                    });

                }
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("stat").equals("0")) {
                            coverUrl = object.getString("src");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            MToast.showToast(LivePlayCreateRoomActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores the room id on the online-user singleton, passes the description, room, from value,
     * orientation and cover URL to the publisher, then finishes this screen.
     */
    public void navigateToPublisher(AnchorRoomInfo room, int from) {
        GXOnlineUser.getSingleton().setRoomId(room.getRoomId());
        Intent i = new Intent();
        i.setClass(this, LivePublisherActivity.class);
        i.putExtra("roomExplain", roomDesc);
        i.putExtra("room", room);
        i.putExtra("from", from);
        i.putExtra("vertical", verticalMode);
        i.putExtra("coverpic", coverUrl);
        startActivity(i);
        finish();
    }

    /**
     * Called only after a successful upload has already set coverUrl.
     */
    public interface UploadCallback {
        void onSuccess();
    }

    /**
     * Only a stat of 0 builds the room and navigates; for any other stat the method returns
     * without changing any state.
     */
    public void handleCreateRoomResponse(String response, int type) {
        AnchorRoomInfo room = new AnchorRoomInfo();
        JsonMap<String, Object> jsonMap = JsonUtil.parse(response);
        if (jsonMap.getInt("stat") == 0) {
            String roomId = jsonMap.getString("roomId");
            String roomkey = jsonMap.getString("roomkey");
            String pushurl = jsonMap.getString("pushurl");
            String chatroomid = jsonMap.getString("roomkey");

            room.setRoomTitle(roomTitle);
            room.setRoomId(roomId);
            room.setRoomkey(roomkey);
            room.setPushurl(pushurl);
            room.setVertical("" + verticalMode);

            anchorRoomInfo = room;

            // In share mode the from value depends on the icon: 0 for the copy icon, 2 for the
            // Sina icon and 1 for the others; a plain publish always passes 0.
            if (type == 1) {
                if (shareTargetId == R.id.iv_copy) {
                    navigateToPublisher(anchorRoomInfo, 0);
                } else if (shareTargetId == R.id.iv_sina) {
                    navigateToPublisher(anchorRoomInfo, 2);
                } else {
                    navigateToPublisher(anchorRoomInfo, 1);
                }
                // Sharing starts after navigateToPublisher has started the publisher and called
                // finish on this screen.
                shareRoom(room);
            } else {
                navigateToPublisher(anchorRoomInfo, 0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // verticalMode acts as the marker of the current layout, so a configuration change that
        // keeps the same orientation rebuilds nothing; a real rotation inflates the other layout,
        // reruns initViews to rebind listeners and resize the cover area, then restores the saved
        // form.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && verticalMode != 1) {
            setContentView(R.layout.activity_liveplaycreateroom);
            isPortrait = true;
            verticalMode = 1;
            initViews();
            restoreState();
        } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT
                && verticalMode != 0) {
            setContentView(R.layout.activity_liveplaycreateroom_land);
            isPortrait = false;
            verticalMode = 0;
            initViews();
            restoreState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; requests 1 and 2 lead to the crop screen, and request 3
        // reads the finished image from ImageEncoder.tempImagePath whichever screen produced it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {//拍照
                File dir = ImageEncoder.getTempDir(LivePlayCreateRoomActivity.this, "temp");
                File file = new File(dir, "temp.png");
                // If the camera wrote no file, no crop is started.
                if (file.exists()) {
                    startCrop(Uri.fromFile(file));
                }
            } else if (requestCode == 1) {//选择照片
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    }
                }
            } else if (requestCode == 3) {
                File file = new File(ImageEncoder.tempImagePath);
                if (file.exists()) {
                    coverPicPath = ImageEncoder.tempImagePath;
                    // The preview appears only after the upload succeeds, loaded from the local
                    // file with 8dp rounded corners and with both caches skipped, so a reused temp
                    // path does not show an older image.
                    uploadCover(new UploadCallback() {
                        @Override
                        public void onSuccess() {
                            if (iconImage != null) {
                                iconImage.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext())
                                        .load(coverPicPath)
                                        .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(getApplicationContext(), DensityUtils.dpToPx(AppUtils.getContext(), 8), 0)})
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(iconImage);
                                uploadPicLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * 打开图片裁剪页面
     */
    public void startCrop(final Uri uri) {
        // Opens the crop screen for the chosen Uri under request 3, whose result onActivityResult
        // then uploads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LivePlayCreateRoomActivity.this, CropImageActivity.class);
                intent.setData(uri);
                startActivityForResult(intent, 3);
            }
        }).start();
    }
}

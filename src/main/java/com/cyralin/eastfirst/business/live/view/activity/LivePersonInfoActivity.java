/*
 * Shows and edits a live-streaming user profile: avatar, nickname, sex, birth date and signature.
 * The LiveUserInfo passed in the intent is the one working copy; the pickers, the sub-activity
 * results and the avatar upload all write into it, and the Save button sends it through
 * LiveUserPresenter. The avatar flows from camera or gallery, to a crop step, to a byte upload,
 * and ends in onUploadImageSuccess. The presenter is built with this activity as its
 * LiveCenterPanelView and reports loading, upload and save outcomes through the overridden
 * callbacks. initData must run before initViews, because every view is filled from userInfo.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveUserPresenter;
import com.cyralin.eastfirst.business.live.view.LiveCenterPanelView;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.DatePickWindow;
import com.cyralin.eastfirst.common.view.widget.PhotoPickWindow;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LivePersonInfoActivity extends BaseActivity implements
        LiveCenterPanelView {
    /**
     * Activity that hosts the profile editor and implements the presenter's view callbacks; the UI
     * state lives in the fields below.
     */
    private TitleBar titleBar;
    private ImageView avatarView;
    private RelativeLayout avatarLayout;
    private TextView nicknameText;
    private RelativeLayout nicknameLayout;
    private TextView ageText;
    private TextView sexText;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private TextView signText;
    private RelativeLayout signLayout;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private View lineView;

    private WProgressDialogWithNoBg progressDialog;
    private PhotoPickWindow photoPickWindow;
    private DatePickWindow datePickWindow;
    private CommonHintDialog hintDialog;

    private String headPic;
    private String nickName;
    /**
     * Mutable profile being edited; every edit is applied here, and this object is what saveUser
     * receives.
     */
    private LiveUserInfo userInfo;
    private LiveUserPresenter presenter;

    //来自那个页面的标识值
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so that the inflated layout resolves its style
        // attributes against the day or night theme.
        if (AppState.flagM) {      //夜间模式
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_person_info);

        initData();   //初始化参数
        // When initData found no user it has already called finish(); returning here keeps
        // initViews from dereferencing a null userInfo, and presenter is then never created.
        if (userInfo == null) {
            return;
        }
        initViews();   //初始化界面控件

        presenter = new LiveUserPresenter(LivePersonInfoActivity.this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // "from" defaults to 0 when absent; onSaveResult compares this value against 7 and 8
            // to decide where to go after a successful save.
            fromSource = intent.getIntExtra("from", 0);
            userInfo = (LiveUserInfo) getIntent().getSerializableExtra("liveCenterInfo");
        }
        if(userInfo == null){
            finish();
        }else{
            headPic = userInfo.getHeadpic();
            nickName = userInfo.getNickname();
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_person_center));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                ClickLogger.reportClick("", null);

                // Saving needs both an avatar URL and a nickname. An empty headpic becomes
                // non-empty only after a successful upload, so the user is shown the hint dialog
                // and nothing is sent.
                if (TextUtils.isEmpty(userInfo.getHeadpic()) || TextUtils.isEmpty(userInfo.getNickname())) {
                    showInfoRequiredDialog();
                } else {
                    presenter.saveUser(userInfo);
                }
            }
        });

        // The second left button appears only when ActivityStack2 counts more than two activities.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        lineView = findViewById(R.id.view_line);
        avatarView = (ImageView) findViewById(R.id.iv_person_image);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        ageText = (TextView) findViewById(R.id.tv_age);
        sexText = (TextView) findViewById(R.id.tv_sex);
        signText = (TextView) findViewById(R.id.tv_sign);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        scrollView = (ScrollView) findViewById(com.facebook.stetho.R.id.scrollView);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        ageLayout = (RelativeLayout) findViewById(R.id.layout_age);
        signLayout = (RelativeLayout) findViewById(R.id.layout_sign);

        // An empty nickname shows the app name plus a suffix string, for display only; userInfo
        // keeps the empty value, so Save stays blocked until a real nickname is entered.
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            nicknameText.setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.live_user));
        } else {
            nicknameText.setText(userInfo.getNickname());
        }
        String sex = userInfo.getSex();
        // Sex is stored as the codes "1" and "2", the same values that showSexPicker writes back.
        if ("1".equals(sex)) {
            sexText.setText("");
        } else if ("2".equals(sex)) {
            sexText.setText("");
        } else {
            sexText.setText("");
        }
        if (TextUtils.isEmpty(userInfo.getAge())) {
            ageText.setText(getResources().getString(R.string.live_secret));
        } else {
            // The age field holds a birth date in yyyyMMdd form, and the label shows only the
            // difference in years. A birth year ten before the current year shows 10 even if the
            // birthday has not yet come this year. If parsing fails, the label keeps its layout
            // text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(dateFormat.parse(userInfo.getAge()));
                ageText.setText((Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(userInfo.getIntroduce())) {
            signText.setText(getResources().getString(R.string.live_write_sign));
        } else {
            signText.setText(userInfo.getIntroduce());
        }

        applyTheme();   //设置样式

        initListeners();   //设置监听事件
    }

    private void applyTheme() {
        // Night mode dims the avatar to 70% alpha and passes the night default-avatar resource;
        // both branches load userInfo's current headpic.
        if (AppState.flagM) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            lineView.setBackgroundColor(getResources().getColor(R.color.common_header_line_night));
            scrollView.setBackgroundColor(getResources().getColor(R.color.color_212121));
            ViewHelper.setAlpha(avatarView, 0.7f);
            ImageLoader.loadImageWithSize(this, avatarView, userInfo.getHeadpic(),R.drawable.live_default_avatar_night);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            lineView.setBackgroundColor(getResources().getColor(R.color.common_header_line_day));
            scrollView.setBackgroundColor(getResources().getColor(R.color.white));
            ViewHelper.setAlpha(avatarView, 1.0f);
            ImageLoader.loadImageWithSize(this, avatarView, userInfo.getHeadpic(),R.drawable.live_default_avatar_day);
        }
    }

    private void initListeners() {
        //头像更改
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);

                showAvatarPicker();
            }
        });
        //呢称修改
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);

                // Request code 4; onActivityResult reads the edited value back from the "nickname"
                // extra.
                Intent intent = new Intent(LivePersonInfoActivity.this, LiveModifyNickNameActivity.class);
                intent.putExtra("nickname", userInfo.getNickname());
                startActivityForResult(intent,4);
            }
        });
        //性别设置
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);

                showSexPicker();
            }
        });
        //年龄设置
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);

                showAgePicker();
            }
        });
        //签名修改
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);

                // Request code 5; the edited text comes back in the "sign" extra.
                Intent intent = new Intent(LivePersonInfoActivity.this, LiveModifySignActivity.class);
                intent.putExtra("sign", userInfo.getIntroduce());
                startActivityForResult(intent, 5);
            }
        });
    }

    private void showInfoRequiredDialog() {
        // A new dialog is built on each call and kept in hintDialog so that onDestroy can dismiss
        // the latest one; both buttons only dismiss it.
        hintDialog = new CommonHintDialog(this, R.style.WeslyDialog);
        hintDialog.setContent(getResources().getString(R.string.live_must_write_info));
        hintDialog.setCancelTxt(getResources().getString(R.string.live_cancel));
        hintDialog.setConfirmTxt(getResources().getString(R.string.live_confirm));
        hintDialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                hintDialog.dismiss();
            }

            @Override
            public void cancel() {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    private void showAvatarPicker() {
        // btn1 launches the camera with request code 2, and btn2 opens the gallery with request
        // code 1. The window is dismissed after any click, including ids that match neither case.
        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(this);
        builder.setBtnText("", "\u4ece\u624b\u673a\u76f8\u518c\u9009\u62e9");
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn1:    //拍摄
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = ImageEncoder.getDiskCacheDir(LivePersonInfoActivity.this, "temp");
                        // 指定调用相机拍照后照片的储存路径
                        camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(file, "temp.png")));
                        startActivityForResult(camera, 2);
                        break;
                    case R.id.btn2:    //手机相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        startActivityForResult(intent, 1);
                        break;
                }
                photoPickWindow.dismiss();
            }
        });
        photoPickWindow = builder.create();
        photoPickWindow.show();
    }

    private void showSexPicker() {
        // Reuses PhotoPickWindow as a two-choice menu. Because photoPickWindow is shared with the
        // avatar picker, only the most recently shown window is tracked for dismissal.
        PhotoPickWindow.Builder builder = new PhotoPickWindow.Builder(this);
        builder.setBtnText("", "");
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn1:
                        sexText.setText("");
                        userInfo.setSex("1");
                        break;
                    case R.id.btn2:
                        sexText.setText("");
                        userInfo.setSex("2");
                        break;
                }
                photoPickWindow.dismiss();
            }
        });
        photoPickWindow = builder.create();
        photoPickWindow.show();
    }

    private void showAgePicker() {
        // final because the click listener below reuses the formatter. The calendar starts at
        // today unless a stored birth date parses, and that value seeds the picker.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(userInfo.getAge())) {
                calendar.setTime(dateFormat.parse(userInfo.getAge()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DatePickWindow.Builder builder = new DatePickWindow.Builder(this);
        builder.setStartDate(calendar);
        builder.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, Object item) {
                switch (v.getId()) {
                    case R.id.tv_confirm:    //确定
                        Calendar date = (Calendar) item;
                        // The label is updated before the date is checked, but userInfo.age
                        // changes only when the date is not in the future.
                        ageText.setText((Calendar.getInstance().get(Calendar.YEAR) - date.get(Calendar.YEAR)) + "");
                        // 获取到当前 现在的时间
                        Date d1 = new Date(Calendar.getInstance().getTime().getTime());
                        Date d2 = date.getTime();
                        String s1 = dateFormat.format(d1);
                        String s2 = dateFormat.format(d2);
                        // Both dates are formatted as fixed-width yyyyMMdd digits, so numeric
                        // order matches calendar order; a picked day later than today compares
                        // larger and triggers the error toast.
                        if (Long.parseLong(s1) < Long.parseLong(s2)) {
                            AppUtils.showToast(getResources().getString(R.string.live_date_error));
                        } else {
                            userInfo.setAge(dateFormat.format(date.getTime()));
                        }
                        break;
                }
                datePickWindow.dismiss();
            }
        });

        datePickWindow = builder.create();
        datePickWindow.show();
    }


    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused on later calls; hideLoading tolerates being
        // called before any showLoading.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUploadImageSuccess(String headUrl) {
        AppUtils.showToast(getResources().getString(R.string.live_upload_image_success));
        if (AppState.flagM) {
            ImageLoader.loadImageWithSize(this, avatarView, headUrl,R.drawable.live_default_avatar_night);
        } else {
            ImageLoader.loadImageWithSize(this, avatarView, headUrl,R.drawable.live_default_avatar_day);
        }
        userInfo.setHeadpic(headUrl);
    }

    @Override
    public void onUploadImageFailure() {
        AppUtils.showToast(getResources().getString(R.string.live_upload_image_failure));
    }

    @Override
    public void onSaveResult(LiveCenterInfo liveCenterInfo) {
        // A null result or any stat other than "0" and "1001" is treated as a save failure; "1001"
        // shows the nickname-specific message and keeps the screen open for another edit.
        if (liveCenterInfo == null) {
            AppUtils.showToast(getResources().getString(R.string.live_save_failure));
        } else if ("0".equals(liveCenterInfo.getStat())) {
            AppUtils.showToast(getResources().getString(R.string.live_save_success));

            // When opened with source 7 or 8, a successful save continues to
            // LivePlayCreateRoomActivity instead of returning a result.
            if (fromSource == 7 || fromSource == 8) {
                Intent intent = new Intent();
                intent.setClass(LivePersonInfoActivity.this, LivePlayCreateRoomActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                // The returned user info goes back under the same "liveCenterInfo" key that
                // initData reads, and -1 is Activity.RESULT_OK.
                intent.putExtra("liveCenterInfo", liveCenterInfo.getUserinfo());
                setResult(-1, intent);
                finish();
            }
        } else if ("1001".equals(liveCenterInfo.getStat())) {
            AppUtils.showToast(getResources().getString(R.string.live_nickname_exit));
        } else {
            AppUtils.showToast(getResources().getString(R.string.live_save_failure));
        }
    }

    @Override
    public void onSaveFailure() {
        AppUtils.showToast(getResources().getString(R.string.live_save_failure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, gallery, crop or edit screen
        // leaves userInfo and the labels unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {   //相机拍摄的头像
                File file = ImageEncoder.getDiskCacheDir(LivePersonInfoActivity.this, "temp");
                ImageEncoder.startCrop(LivePersonInfoActivity.this, Uri.fromFile(new File(file, "temp.png")));
            } else if (requestCode == 1) {   //图片相册挑选的头像
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        ImageEncoder.startCrop(LivePersonInfoActivity.this, uri);
                    }
                }
            } else if (requestCode == 3) {  //crop过后的图片
                // The cropped image arrives as the "data" Bitmap extra and is uploaded as bytes
                // with a ".jpeg" suffix and the user's accid; the outcome comes back through
                // onUploadImageSuccess or onUploadImageFailure.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = bundle.getParcelable("data");
                        byte[] bytes = ImageEncoder.bitmapToBytes(photo);
                        presenter.updateUser(bytes, ".jpeg", userInfo.getAccid());
                    }
                }
            } else if (requestCode == 4) {  //修改后的昵称
                if(data != null){
                    Bundle bundle = data.getExtras();
                    String nickName = bundle.getString("nickname");
                    // The edited value replaces both the model and the label, so the next Save
                    // sends what the user sees.
                    userInfo.setNickname(nickName);
                    nicknameText.setText(nickName);
                }
            }else if (requestCode == 5) {  //修改后的签名
                if(data != null){
                    Bundle bundle = data.getExtras();
                    String sign = bundle.getString("sign");
                    userInfo.setIntroduce(sign);
                    signText.setText(sign);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every dialog and popup still held is dismissed, so none stays attached to the window of
        // a destroyed activity.
        super.onDestroy();
        if(hintDialog!=null){
            hintDialog.dismiss();
        }
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if(photoPickWindow!=null){
            photoPickWindow.dismiss();
        }
        if(datePickWindow!=null){
            datePickWindow.dismiss();
        }
    }
}

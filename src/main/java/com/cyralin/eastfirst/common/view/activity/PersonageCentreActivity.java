/*
 * Shows a user's comment activity on a personal-centre screen, with a header that collapses as the
 * list is dragged and a dialog for replying to a comment. Setup picks a day or night theme, reads
 * the header size bounds from dimension resources and binds the views. It then uses the account
 * state and the "loginInfo" intent extra to decide whether the viewer is looking at their own
 * comments (loginType 1) or another user's (0), and requests the first page through CommentPager.
 * Each page arrives in CommentListCallback, which fills the shared comments list and the adapter.
 * Tapping a comment opens CommentSynchronyDialog, whose submission goes through ReplySender to
 * ReviewSubmitCallback, while voice recognition results arrive in onResult and are appended to the
 * dialog's text.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentPager;
import com.cyralin.eastfirst.business.commentary.request.ReplySender;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.newstopic.draft.CommentTopicHelper;
import com.cyralin.eastfirst.business.reward.view.RewardDynamicActivity;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeCallback;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.Pageret;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.presentation.adapter.CommentListAdapter;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.common.view.widget.CustomRelativeLayout;
import com.cyralin.eastfirst.common.view.widget.CustomWareView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.WaveViewUtils;
import com.cyralin.eastfirst.common.view.widget.dialog.CommentSynchronyDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListViewForPersonCenter;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人中心界面
 * 查看个人的评论及回复；
 */
public class PersonageCentreActivity extends BaseActivity implements VoiceRecognizeCallback {


    /**
     * Header whose layout height titleTouchListener changes during drags; its size listener then
     * calls updateTitleAlpha with the new height.
     */
    private CustomRelativeLayout titleLayout;
    /**
     * Upper clamp, in pixels, for the header height while dragging; read once in hideLoading4 and
     * truncated from the float dimension.
     */
    private int maxTitleHeight;
    /**
     * Lower clamp, in pixels, for the header height while dragging.
     */
    private int minTitleHeight;
    /**
     * At or below this header height the avatar and the large name label are hidden and the
     * nickname moves into the title bar.
     */
    private int noImgTitleHeight;
    /**
     * Between noImgTitleHeight and this height the avatar's alpha scales with the header height;
     * above it the avatar is fully opaque.
     */
    private int startAlphaTitleHeight;
    private RelativeLayout personalCenterLayout;
    private LinearLayout backLayout;
    private ImageView titleLeftButton;
    private TextView closeText;
    private CircularWithBoxImage userAvatar;
    private TextView titleNickText;
    private TextView loginTipText;
    private TextView noConnectText;
    private LinearLayout noCommentLayout;
    private TextView rewardDynamicButton;
    private XListViewForPersonCenter dynamicListView;
    private CommentListAdapter commentAdapter;
    private Resources resources;
    /**
     * Raw Y of the previous touch point, or -1 when there is none; ACTION_DOWN sets it and any
     * gesture-ending action clears it.
     */
    private float lastTouchY = -1;
    /**
     * True when the latest MOVE resized the header; the gesture-ending event is then consumed as
     * well, so the list's own touch handling does not get it.
     */
    private boolean moveConsumed = false;

    // 页面状态：1.查看当前登录用户自己的评论；0.查看其他用户的评论；
    private int loginType = 0;

    /**
     * The user whose comments are listed, taken from the intent; its accid goes into every page
     * request, and it is passed on to the reward screen.
     */
    private LoginInfo loginInfo;
    /**
     * Backing list handed to the adapter; a first page or refresh replaces its contents and a
     * further page is appended.
     */
    private List<CommentInfo> comments;
    /**
     * Reply dialog for the comment tapped most recently; each tap builds a new one, and both the
     * mic listener and onResult work on whichever is stored here.
     */
    private CommentSynchronyDialog commentDialog;
    /**
     * Created in loadComments; refresh, load-more and the reload after a reply all reuse it, so
     * loadComments must run before any of them.
     */
    private CommentPager commentPresenter;
    /**
     * Loading dialog created lazily and shared by the initial load and reply sending; onDestroy
     * dismisses it and sets it to null.
     */
    private WProgressDialog progressDialog;
    /**
     * Nickname shown in the header; each loaded page passes it to the adapter through
     * setUserInfoOverride.
     */
    private String userNickname;

    /**
     * Avatar URL shown in the header; when it is non-empty it is copied into loginInfo before the
     * reward screen opens.
     */
    private String userFigureUrl;
    private CommentInfo selectedComment;
    private BackCloseClickListener clickListener;
    /**
     * 语音输入：
     */
    private WaveViewUtils waveUtils;
    /**
     * Wave view animated through waveUtils, which onResume starts and onPause cancels.
     */
    private CustomWareView waveView;

    // 发表回复后触发的刷新不弹出刷新成功提示
    private boolean pendingReviewRefresh;

    /**
     * 顶部title背景长高回调，用于改变头像透明度；
     */
    private CustomRelativeLayout.OnSizeChangedListener sizeChangedListener
            = new CustomRelativeLayout.OnSizeChangedListener() {
        @Override
        public void onSizeChanged(int width, int height, int oldw, int oldh) {

            // onSizeChanged fires during a layout pass, so the visibility and alpha changes are
            // posted to run as a later message on this thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateTitleAlpha(height);
                }
            });
        }
    };

    /**
     * 拖动列表时改变标题栏的高度；
     */
    private View.OnTouchListener titleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Java matches case labels regardless of order, so ACTION_MOVE still reaches its own
            // branch even though default is written before it; default handles UP, CANCEL and any
            // other action.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts with a fresh reference point and no resize recorded.
                    lastTouchY = event.getRawY();
                    moveConsumed = false;
                    break;
                default:
                    // Gesture end: the reference point is cleared, and if this drag resized the
                    // header the event is swallowed so the list does not act on it.
                    lastTouchY = -1;
                    if (moveConsumed) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = event.getRawY();
                    // A MOVE with no reference point only records one and is consumed, because no
                    // distance can be measured yet.
                    if (lastTouchY == -1) {
                        lastTouchY = rawY;
                        moveConsumed = false;
                        return true;
                    }
                    // Positive when the finger moved up; for example lastTouchY 500 and rawY 480
                    // give 20, which shrinks the header by 20 px.
                    float distanceY = lastTouchY - rawY;
                    // A zero-distance move is consumed without changing anything.
                    if (distanceY == 0) {
                        lastTouchY = rawY;
                        moveConsumed = false;
                        return true;
                    } else if ((distanceY > 0 && dynamicListView.getHeadVisibleHeight() != 0)
                            || (distanceY < 0 && dynamicListView.getFirstVisiblePosition() != 0)) {
                        // An upward drag while the list's header is still partly visible, or a
                        // downward drag while the list is not at its first item, belongs to the
                        // list, so the header is left alone.
                        lastTouchY = rawY;
                        moveConsumed = false;
                        return false;
                    } else {
                        // The proposed height is the current height minus the drag distance; for
                        // example 300 with distanceY 20 gives 280, and distanceY -20 gives 320.
                        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
                        float titleHeight = layoutParams.height - distanceY;
                        // If the header is already at its maximum and would grow, or already at
                        // its minimum and would shrink, the move is passed to the list so it
                        // scrolls normally.
                        if ((titleHeight > maxTitleHeight && layoutParams.height >= maxTitleHeight)
                                || (titleHeight < minTitleHeight && layoutParams.height <= minTitleHeight)) {
                            lastTouchY = rawY;
                            moveConsumed = false;
                            return false;
                        }
                        // Picks between the large name label and the title-bar nickname from the
                        // height before this move; updateTitleAlpha applies the same threshold to
                        // the laid-out height afterwards.
                        if (layoutParams.height <= noImgTitleHeight) {
                            loginTipText.setVisibility(View.GONE);
                            titleNickText.setVisibility(View.VISIBLE);
                        } else {
                            loginTipText.setVisibility(View.VISIBLE);
                            titleNickText.setVisibility(View.GONE);
                        }
                        // Clamps into [minTitleHeight, maxTitleHeight]; for example max 400,
                        // height 390 and distanceY -20 give 410, which becomes 400.
                        if (titleHeight > maxTitleHeight) {
                            titleHeight = maxTitleHeight;
                        } else if (titleHeight < minTitleHeight) {
                            titleHeight = minTitleHeight;
                        }
                        // The cast drops any fractional pixel before the new height is applied,
                        // which triggers a relayout and so the size listener.
                        layoutParams.height = (int) titleHeight;
                        titleLayout.setLayoutParams(layoutParams);
                        lastTouchY = rawY;
                        moveConsumed = true;
                        return true;
                    }
            }
            // DOWN, and gesture ends without a resize, return false so the list still handles them
            // normally.
            return false;
        }
    };

    private XListViewForPersonCenter.IXListViewListener listViewListener = new XListViewForPersonCenter.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Requests the first page again (true resets paging) with a callback marked as
            // refreshing, so it stops the pull-to-refresh indicator when done; onNotifyMessage and
            // a completed reply use the same path.
            commentPresenter.loadCommentPage(loginType, loginInfo.getAccid(), true,
                    new CommentListCallback(activityContext, null, false, true));
        }

        // Pull-to-load is switched off in bindViews; further pages are requested through the
        // adapter's LoadMoreListener instead.
        @Override
        public void onLoadMore() {
        }
    };
    private CommentListAdapter.LoadMoreListener adapterListener = new CommentListAdapter.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Called by the adapter when it needs the next page.
            loadMoreComments();
        }
    };
    /**
     * Draft holders keyed by topic id, which is the comment's page URL followed by its rowkey;
     * showCommentDialog adds one each time it opens for a comment.
     */
    private HashMap<String, NewsCommentHolderInfo> newsHolderInfos
            = new HashMap<String, NewsCommentHolderInfo>();
    /**
     * Time of the last accepted mic tap, used for the one-second debounce below.
     */
    private long lastClickTime = 0;
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click is reported before the debounce check, so every tap is logged, including
            // ignored ones.
            ClickLogger.reportClick("", null);
            try {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 1000 ms of the last accepted one are ignored; for example, with one
                // accepted at 10000, a tap at 10800 is dropped and one at 11001 is accepted.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    // Keeps the soft keyboard hidden for the dialog window and closes it now,
                    // before recognition starts.
                    commentDialog.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    ScreenUtils.hideSoftInput((Activity) activityContext);

                    // Recognition only starts when startRecognize returns true; results come back
                    // to this activity through onResult.
                    if (VoiceRecognizeManager.getInstance()
                            .startRecognize(activityContext)) {
                        VoiceRecognizeManager.getInstance()
                                .start(activityContext, PersonageCentreActivity.this);
                    }
                }
            } catch (Exception e) {
                // Any exception from the dialog or the recognizer is printed and swallowed, so a
                // failing mic tap leaves the screen as it was.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup lives in hideLoading4 so that onActivityResult can run it again.
        hideLoading4();
    }

    /**
     * 根据日间/夜间模式设置主题，并初始化布局与视图；
     */
    private void hideLoading4() {
        // The theme must be set before setContentView so that the inflated views pick up day or
        // night attributes.
        if (AppState.nightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_personal_center);
        AppUtils.initStatusBar(this);
        resources = getResources();
        // getDimension returns pixels as a float; the int casts truncate them.
        maxTitleHeight = (int) resources.getDimension(R.dimen.personageCenter_titleHeight);
        minTitleHeight = (int) resources.getDimension(R.dimen.personageCentre_titleHeight);
        noImgTitleHeight = (int) resources
                .getDimension(R.dimen.personageCentre_noImgStateTitleHeight);
        startAlphaTitleHeight = (int) resources
                .getDimension(R.dimen.personageCentre_startAlphaImgStateTitleHeight);
        // The order matters: initUserInfo and showEmptyState both use views that bindViews looks
        // up.
        bindViews();
        initUserInfo();
        showEmptyState();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity object) {
        super.onNotifyMessage(object);
        // Code 17 recreates the activity, and with it the theme, guarded by API level 11, where
        // Activity.recreate was introduced.
        if (object.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            }
        } else if (object.getCode() == -4) {
            CommentInfo commentInfo = (CommentInfo) object.getData();
            String toastMessage = (String) object.getContent();

            // Code -4 reloads the first page through the same path as pull-to-refresh.
            listViewListener.onRefresh();

        }
    }

    private void bindViews() {
        titleLayout = (CustomRelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setOnSizeChangedListener(sizeChangedListener);
        waveView = (CustomWareView) findViewById(R.id.wave_personal_view);
        waveUtils = new WaveViewUtils(waveView);

        personalCenterLayout = (RelativeLayout) findViewById(R.id.rl_personal_center);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleLeftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        closeText = (TextView) findViewById(R.id.text_colse);
        closeText.setVisibility(View.GONE);
        userAvatar = (CircularWithBoxImage) findViewById(R.id.iv_usr_image);
        noCommentLayout = (LinearLayout) findViewById(R.id.ll_no_comment);
        titleNickText = (TextView) findViewById(R.id.text_title_nick);
        titleNickText.setVisibility(View.GONE);
        loginTipText = (TextView) findViewById(R.id.tv_login_tip);
        noConnectText = (TextView) findViewById(R.id.tv_no_connect);
        rewardDynamicButton = (TextView) findViewById(R.id.tv_reward_dynamic);
        dynamicListView = (XListViewForPersonCenter) findViewById(R.id.lv_personal_dynamic);
        // Pull-to-refresh uses listViewListener, pull-to-load is off, and the touch listener takes
        // over drags to resize the header.
        dynamicListView.setXListViewListener(listViewListener);
        dynamicListView.setPullLoadEnable(false);
        dynamicListView.setOnTouchListener(titleTouchListener);

        clickListener = new BackCloseClickListener();
        backLayout.setOnClickListener(clickListener);

        // The close button appears only when ActivityStack2 counts more than two activities; it
        // jumps straight to the main screen rather than going back one step.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            closeText.setVisibility(View.VISIBLE);
        } else {
            closeText.setVisibility(View.GONE);
        }
        closeText.setOnClickListener(clickListener);
        rewardDynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward screen receives loginInfo under "reader"; the header's avatar URL is
                // written into that shared object first, so later uses of loginInfo see it too.
                Intent intent = new Intent(PersonageCentreActivity.this,RewardDynamicActivity.class);
                if (!TextUtils.isEmpty(userFigureUrl)) {
                    loginInfo.setFigureurl(userFigureUrl);
                }
                intent.putExtra("reader", loginInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 初始化信息
     **/
    private void initUserInfo() {
        // The adapter is given this same list instance, which CommentListCallback later clears and
        // refills.
        comments = new ArrayList<CommentInfo>();
        commentAdapter = new CommentListAdapter(this, comments);
        commentAdapter.setCommentClickListener(new CommentItemClickListener());
        commentAdapter.setLoadMoreListener(adapterListener);
        dynamicListView.setAdapter(commentAdapter);

        AccountManager accoutManager = AccountManager.getInstance(this);
        // The launching intent must carry a LoginInfo under "loginInfo"; if the intent has no
        // extras, getExtras() returns null and this line throws.
        loginInfo = (LoginInfo) getIntent().getExtras().get("loginInfo");
        // Three cases: online and viewing one's own page uses the current account's display info
        // with loginType 1; online and viewing another user, or offline, uses the intent's info
        // and loginType 0.
        if (accoutManager.isOnLine()) {
            LoginInfo currentUser = accoutManager.getDisplayLoginInfo(this);
            String currentLoginAccid = currentUser.getAccid();
            String targetUserAccid = loginInfo.getAccid();
            boolean isNicknameMask = accoutManager.isNicknameMasked(this);
            // A null current accid counts as viewing another user.
            if (currentLoginAccid != null && currentLoginAccid.equals(targetUserAccid)) {
                loginType = 1;
                // Nicknames longer than six characters are cut to six plus "...", e.g. "abcdefgh"
                // becomes "abcdef..."; in this own-page branch a masked nickname is never cut.
                if (currentUser.getNickname() != null
                        && currentUser.getNickname().length() > 6
                        && !isNicknameMask) {
                    loginTipText.setText(currentUser.getNickname().substring(0, 6) + "...");
                    titleNickText.setText(currentUser.getNickname().substring(0, 6) + "...");
                } else {
                    loginTipText.setText(currentUser.getNickname());
                    titleNickText.setText(currentUser.getNickname());
                }
                // The avatar falls back to the default head icon while loading or when the URL
                // gives nothing.
                String userAvatarUrl = currentUser.getFigureurl();
                ImageLoader.loadImageWithSizeCenter(this, userAvatar, userAvatarUrl,
                        R.drawable.headicon_default);
                // Kept for the adapter override and the reward screen.
                userNickname = currentUser.getNickname();
                userFigureUrl = userAvatarUrl;
            } else {
                loginType = 0;
                if (loginInfo.getNickname() != null
                        && loginInfo.getNickname().length() > 6) {
                    loginTipText.setText(loginInfo.getNickname().substring(0, 6) + "...");
                    titleNickText.setText(loginInfo.getNickname().substring(0, 6) + "...");
                } else {
                    loginTipText.setText(loginInfo.getNickname());
                    titleNickText.setText(loginInfo.getNickname());
                }
                String userAvatarUrl = loginInfo.getFigureurl();
                ImageLoader.loadImageWithSizeCenter(this, userAvatar, userAvatarUrl,
                        R.drawable.headicon_default);
                userNickname = loginInfo.getNickname();
                userFigureUrl = userAvatarUrl;
            }
        } else {
            // Offline: the same truncation rule applies to the intent's nickname, and loginType
            // keeps its default of 0.
            if (loginInfo.getNickname() != null && loginInfo.getNickname().length() > 6) {
                loginTipText.setText(loginInfo.getNickname().substring(0, 6) + "...");
                titleNickText.setText(loginInfo.getNickname().substring(0, 6) + "...");
            } else {
                loginTipText.setText(loginInfo.getNickname());
                titleNickText.setText(loginInfo.getNickname());
            }
            String userAvatarUrl = loginInfo.getFigureurl();
            ImageLoader.loadImageWithSizeCenter(this, userAvatar, userAvatarUrl,
                    R.drawable.headicon_default);
            userNickname = loginInfo.getNickname();
            userFigureUrl = userAvatarUrl;
        }
        // Loading starts only after loginType is settled, because the request sends it.
        loadComments();
    }

    /**
     * title高度不大于noImgTitle时，隐藏用户头像，在标题栏显示昵称；
     * 高度介于noImgTitle与startAlphaTitle之间时，按高度改变头像透明度；
     */
    private void updateTitleAlpha(int height) {
        // Three bands by height: at or below noImgTitleHeight the avatar is hidden, between the
        // two thresholds its alpha is scaled, and above them it is fully shown.
        if (userAvatar != null) {
            if (height <= noImgTitleHeight) {
                userAvatar.setVisibility(View.GONE);
                loginTipText.setVisibility(View.GONE);
                titleNickText.setVisibility(View.VISIBLE);
            } else if (height > noImgTitleHeight && height < startAlphaTitleHeight) {
                loginTipText.setVisibility(View.VISIBLE);
                titleNickText.setVisibility(View.GONE);
                if (userAvatar.getVisibility() != View.VISIBLE) {
                    userAvatar.setVisibility(View.VISIBLE);
                }
                int totalHeight = startAlphaTitleHeight - noImgTitleHeight;
                // Linear 0–255 scale using integer division; for example noImg 100, startAlpha 200
                // and height 150 give 50 * 255 / 100 = 127.
                int ratio = (height - noImgTitleHeight) * 255 / totalHeight;
                Drawable drawable = userAvatar.getDrawable();
                if (drawable != null) {
                    // mutate() gives this drawable its own state, so the alpha change does not
                    // spread to other drawables sharing the same resource state.
                    drawable.mutate().setAlpha(ratio);
                }
            } else {
                // Above the fade band the avatar returns to full opacity (255).
                Drawable drawable = userAvatar.getDrawable();
                if (drawable != null) {
                    drawable.mutate().setAlpha(255);
                }
                userAvatar.setVisibility(View.VISIBLE);
                loginTipText.setVisibility(View.VISIBLE);
                titleNickText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the avatar alpha first, then dismisses both dialogs and nulls them, so
        // callbacks that arrive later skip the dismissal.
        resetAvatarAlpha();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    /**活动关闭时，重置头像的alpha值**/
    private void resetAvatarAlpha() {
        if (userAvatar != null) {
            Drawable drawable = userAvatar.getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }
    }

    /**
     * Handles the result of sending a reply. onObject is the success path; onComplete, onText,
     * onCode and onCancel each dismiss the loader, report failure to completionCallback and show a
     * toast. They return true only on success.
     */
    class ReviewSubmitCallback extends NetErrorHandler {

        /**
         * Created by CommentTopicHelper.createClearCallback for the dialog's draft; it is told
         * about success or failure.
         */
        private CommentInputController.SendCallback completionCallback;
        private String reviewContent;
        CommentInfo reviewedComment;
        /**
         * The dialog's sync flag as a string; "1" triggers the list reload and the task check in
         * onObject.
         */
        String sourceType;

        public ReviewSubmitCallback(Context context, String reviewContent, Dialog progressDialog,
                CommentInfo reviewedComment, String sourceType, CommentInputController.SendCallback completionCallback) {
            super(context, progressDialog);
            this.reviewContent = reviewContent;
            this.sourceType = sourceType;
            this.reviewedComment = reviewedComment;
            this.completionCallback = completionCallback;
        }

        @Override
        public boolean onObject(Object object) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The response must be a ReviewInfo; its article fields are copied into a new Pageret
            // on the returned reply, matching the pageret that list items carry and that
            // showCommentDialog reads.
            ReviewInfo reviewInfo = (ReviewInfo) object;
            CommentInfo reviewRet = reviewInfo.getComment();
            final TopNewsInfo topNewsInfo = reviewInfo.getTopNewsInfo();
            Pageret pageret = new Pageret();
            pageret.setDate(topNewsInfo.getDate());
            pageret.setPreload(topNewsInfo.getPreload());
            pageret.setSource(topNewsInfo.getSource());
            pageret.setTopic(topNewsInfo.getTopic());
            pageret.setType(topNewsInfo.getType());
            pageret.setUrl(topNewsInfo.getUrl());
            pageret.setLbimg(topNewsInfo.getLbimg());
            pageret.setMiniimg(topNewsInfo.getMiniimg());
            reviewRet.pageret = pageret;

            if (completionCallback != null) {
                completionCallback.onSendSuccess(null);
            }
            MToast.showToast(PersonageCentreActivity.this, R.string.review_sucess, Toast.LENGTH_SHORT);

            // Prepends the new reply to the list returned by getReviews and raises the reviewed
            // comment's rev count by one.
            List<CommentInfo> subComments = reviewedComment.getReviews();
            if (subComments == null) {
                subComments = new ArrayList<CommentInfo>();
            }
            subComments.add(0, reviewRet);
            reviewedComment.setRev(reviewedComment.getRev() + 1);
            // With sync "1", the first page is reloaded without the refresh toast. The reply time
            // is also recorded when canSubmitReview passes, and the task status is first fetched
            // if the "reviewConfig" preference is true.
            if ("1".equals(sourceType)) {
                pendingReviewRefresh = true;
                commentPresenter.loadCommentPage(loginType, loginInfo.getAccid(), true,
                        new CommentListCallback(activityContext, null, false, true));
                // The interval check is given the new reply, so its key is built from that reply's
                // userid and aid.
                if (canSubmitReview(reviewContent, reviewRet)) {
                    if (NewsPreferences.getBoolean(activityContext, "reviewConfig",
                            false)) {
                        fetchReviewConfig(syncCallback);
                    }
                    recordReviewTime(reviewedComment);
                }
            }

            // Redraws the list so the changed reply count is shown.
            commentAdapter.notifyDataSetChanged();
            return true;
        }

        @Override
        public boolean onComplete() {
            // Generic failure: dismisses the loader, tells the draft callback the send failed and
            // shows the default review error.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (completionCallback != null) {
                completionCallback.onSendFailure(null);
            }
            MToast.showToast(PersonageCentreActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
            return false;
        }

        @Override
        public boolean onText(String info) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (completionCallback != null) {
                completionCallback.onSendFailure(null);
            }
            // Non-empty server text replaces the default error message.
            String respInfo = getString(R.string.review_error);
            if (info != null && !info.equals("")) {
                respInfo = info;
            }
            MToast.showToast(PersonageCentreActivity.this, respInfo, Toast.LENGTH_SHORT);
            return false;
        }

        @Override
        public boolean onCode(int i) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (completionCallback != null) {
                completionCallback.onSendFailure(null);
            }
            MToast.showToast(PersonageCentreActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
            return false;
        }

        @Override
        public boolean onCancel() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (completionCallback != null) {
                completionCallback.onSendFailure(null);
            }
            // Cancellation is reported with the network error string rather than the review error.
            MToast.showToast(PersonageCentreActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
            return false;
        }

    }

    /**
     * True only when the trimmed content is at least 8 characters, the three-hour interval for
     * this user and article has passed, and "review_max_time_date" is not today. For example "
     * hello world " trims to 11 characters and passes the length test.
     */
    private boolean canSubmitReview(String reviewContent, CommentInfo reviewedComment) {
        boolean result = false;
        if (!TextUtils.isEmpty(reviewContent) && reviewContent.trim().length() >= 8) {
            boolean intervalPassed = isReviewIntervalPassed(reviewedComment);
            long lastReviewTime = NewsPreferences
                    .getLong(PersonageCentreActivity.this, "review_max_time_date", 0L);
            boolean isToday = SystemUtils.isSameDay(PersonageCentreActivity.this,
                    System.currentTimeMillis(), lastReviewTime);
            if (intervalPassed && !isToday) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the time stored under "save_review_<userid>#<aid>"; a missing key gives 0, so the
     * first reply for a pair always passes.
     */
    public boolean isReviewIntervalPassed(CommentInfo mComment) {
        String public_userid = mComment.getUserid();
        String aid = mComment.getAid();
        long now = System.currentTimeMillis();
        long lastTime = NewsPreferences
                .getLong(PersonageCentreActivity.this, "save_review_" + public_userid + "#" + aid, 0L);
        // 3 * 60 * 60 * 1000 = 10,800,000 ms; the comparison is strict, so exactly three hours
        // does not yet pass.
        if (now - lastTime > 3 * 60 * 60 * 1000) {//两次评论间隔时间为三个小时
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes only while online, storing the current time under a key built from the account's
     * getAccid2 value and the comment's aid.
     */
    public void recordReviewTime(CommentInfo mComment) {
        AccountManager accoutManager = AccountManager.getInstance(this);
        if (accoutManager.isOnLine()) {
            String userid = accoutManager.getAccid2();
            String aid = mComment.getAid();
            long now = System.currentTimeMillis();
            NewsPreferences.putLong3(PersonageCentreActivity.this, "save_review_" + userid + "#" + aid, now);
        }
    }

    /**
     * Builds the Retrofit service, gathers device, channel, token, platform, operator and user ids
     * (user "0" when logged out), and enqueues the call asynchronously; the result goes to the
     * given callback.
     */
    public void fetchReviewConfig(retrofit2.Callback<SimpleHttpResposeEntity> callback) {
        String url = ApiUrls.pinglunTaskUrl;

        ApiService reviewTaskService = RetrofitFactory.createApi(ApiService.class);

        String devId = SystemInfoUtils.getDeviceId();
        String appCode = SystemInfoUtils.getAppChannelCode();
        String imei_dev = SystemInfoUtils.getSavedQid();
        String devicetoken = SystemInfoUtils.getDeviceToken();
        String platform = SystemInfoUtils.getPlatformCode();
        String operator = SystemInfoUtils.getNetworkOperator();
        String userid =
                SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0";

        Call<SimpleHttpResposeEntity> call =
                reviewTaskService.fetchSimpleStatus(url, devId, appCode, imei_dev, devicetoken, operator, platform, userid);
        call.enqueue(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 reruns the whole setup: theme, views, user info, first page load and
        // colours. It also hides the close button.
        if (requestCode == 111) {
            hideLoading4();
            closeText.setVisibility(View.GONE);
        }

    }

    /**
     * When the server reports a false status with err_code "3", stores the current time as
     * "review_max_time_date", which makes canSubmitReview fail for the rest of that day; null
     * responses and failures are ignored.
     */
    private retrofit2.Callback<SimpleHttpResposeEntity> syncCallback
            = new retrofit2.Callback<SimpleHttpResposeEntity>() {

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            if (response == null) {
                return;
            }
            SimpleHttpResposeEntity reviewConfigEntity = response.body();
            if (reviewConfigEntity == null) {
                return;
            }
            if (!reviewConfigEntity.isStatus()) {
                if ("3".equals(reviewConfigEntity.getErr_code())) {
                    NewsPreferences.putLong3(PersonageCentreActivity.this, "review_max_time_date", System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        }
    };

    /**
     * Appends a recognised string to the dialog's current text and puts the cursor at the end,
     * e.g. "nice" plus " post" gives "nice post" with the cursor at 9; non-string results are
     * ignored.
     */
    @Override
    public void onResult(Object result) {
        if (commentDialog != null) {
            EditText editText = commentDialog.getmEtComment();
            // A missing field or text counts as empty, so the result becomes the whole text.
            String comment = (editText != null && editText.getText() != null) ? editText.getText().toString() : "";

            if (result != null && result instanceof String) {
                String res = (String) result;
                CommentInputController.submitComment(res);
                comment = comment + res;
                editText.setText(comment);
                editText.setSelection(comment.length());
            }
        }
    }

    @Override
    public void onDismiss(Object dimiss) {

    }

    /**
     * Opens login for a result with a slide-in animation; showCommentDialog uses request code 2.
     */
    private void gotoLogin(int requestCode) {
        Intent intentLogin = new Intent(PersonageCentreActivity.this, LoginActivity.class);
        startActivityForResult(intentLogin, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 根据日间/夜间模式设置各视图的颜色；
     */
    public void showEmptyState() {
        // Night mode uses dark backgrounds, a darker avatar ring and 0.8 avatar opacity; day mode
        // uses the red gradient header, a white ring and full opacity.
        if (AppState.nightMode) {
            userAvatar.setCircleBox(getResources().getColor(R.color.color_292929));
            titleLayout.setBackgroundResource(R.color.main_red_night);
            personalCenterLayout.setBackgroundColor(Color.parseColor("#191919"));
            ViewHelper.setAlpha(userAvatar, 0.8f);
            waveView.setHideBackgroundColor(R.color.wave_hide_night_color);
            waveView.setShowBackgroundColor(R.color.wave_show_night_color);
            rewardDynamicButton.setBackgroundResource(R.drawable.bg_text_myreward_night);
            rewardDynamicButton.setTextColor(getResources().getColor(R.color.text_night_color_one));
        } else {
            userAvatar.setCircleBox(getResources().getColor(R.color.white));
            waveView.setHideBackgroundColor(R.color.wave_hide_color);
            waveView.setShowBackgroundColor(R.color.wave_show_color);
            rewardDynamicButton.setBackgroundResource(R.drawable.bg_text_myreward);
            rewardDynamicButton.setTextColor(getResources().getColor(R.color.white));
            titleLayout.setBackgroundResource(R.drawable.gradient_red_item);
            personalCenterLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
            ViewHelper.setAlpha(userAvatar, 1.0f);
        }

    }

    private void loadComments() {
        // Shows the loader, creates the pager reused by later requests and asks for the first page
        // with a callback that is neither refreshing nor loading more, so a failure shows the
        // no-connection text.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();

        commentPresenter = new CommentPager(activityContext, null, null, null, null);
        commentPresenter.loadCommentPage(loginType, loginInfo.getAccid(), true,
                new CommentListCallback(activityContext, null, false, false));
    }

    private void loadMoreComments() {
        // Requests the next page (false keeps paging position) with a callback marked loadingMore,
        // so results are appended; it needs commentPresenter from loadComments.
        commentPresenter.loadCommentPage(loginType, loginInfo.getAccid(), false,
                new CommentListCallback(activityContext, null, true, false));
    }

    /**
     * 展示评论框
     *
     * @param commentInfo 需要回复的评论信息
     */
    private void showCommentDialog(final CommentInfo commentInfo) {
        // A new dialog replaces the stored one each time; commenters with a positive isban get the
        // sync checkbox disabled.
        commentDialog = new CommentSynchronyDialog(this, R.style.comment_dialog);
        if (commentInfo.getIsban() > 0) {
            commentDialog.setSyncCheckBoxEnable(false);
        }
        final NewsCommentHolderInfo holderInfo = new NewsCommentHolderInfo();
        if (commentInfo != null) {
            // Topic id is the page URL followed by the rowkey, so each comment gets its own draft
            // slot in CommentTopicHelper.
            holderInfo.setTopicID(commentInfo.pageret.getUrl() + commentInfo.getRowkey());
            holderInfo.setType("PERSON_CENTER_TYPE");
            newsHolderInfos.put(holderInfo.getTopicID(), holderInfo);
        }

        // Links the holder with the dialog's edit field through CommentTopicHelper.
        CommentTopicHelper.getInstance(activityContext)
                .bindComment(holderInfo, commentDialog.getmEtComment());

        commentDialog.setOnMicClickListener(voiceClickListener);
        commentDialog.setOnClickListener(new CommentSynchronyDialog.OnClickListenerInterface() {
            @Override
            public void doConfirm(String content, int sync) {
                // Empty content only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(content)) {
                    MToast.showToast(PersonageCentreActivity.this, R.string.no_import_comment, Toast.LENGTH_SHORT);
                } else {
                    // A logged-out user is sent to login with request code 2 and nothing is sent.
                    if (AccountManager.getInstance(PersonageCentreActivity.this).isOnLine()) {
                        if (null == progressDialog) {
                            progressDialog = WProgressDialog.createDialog(PersonageCentreActivity.this);
                        }
                        progressDialog.show();

                        // The reply's article info is rebuilt from the tapped comment's pageret.
                        TopNewsInfo topNewsInfo = new TopNewsInfo();
                        topNewsInfo.setUrl(commentInfo.pageret.getUrl());
                        topNewsInfo.setTopic(commentInfo.pageret.getTopic());
                        topNewsInfo.setMiniimg(commentInfo.pageret.getMiniimg());
                        topNewsInfo.setPreload(commentInfo.pageret.getPreload());
                        ReplySender reply = new ReplySender(PersonageCentreActivity.this, topNewsInfo, "0", null, null);

                        CommentInputController.SendCallback completionCallback = CommentTopicHelper.getInstance(activityContext)
                                .createClearCallback(content, commentDialog, holderInfo);
                        // The int sync flag becomes a string ("1" or "0") for
                        // ReviewSubmitCallback; no loader is passed in, and the activity's
                        // progressDialog is dismissed by the callback instead.
                        ReviewSubmitCallback callback = new ReviewSubmitCallback(PersonageCentreActivity.this,
                                content, null, commentInfo, sync + "", completionCallback);
                        reply.reply(commentInfo, content, sync + "", commentInfo.getNews_type(), false, null, null, callback);
                        // The dialog closes right after sending, without waiting for the result;
                        // that fires the dismiss listener below.
                        commentDialog.dismiss();
                    } else {
                        gotoLogin(2);
                    }
                }
            }

            @Override
            public void doCancel() {
                commentDialog.dismiss();
            }
        });
        commentDialog.show();

        // On any dismissal, non-empty trimmed text is saved as a draft for this holder through
        // CommentTopicHelper.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg) {
                if (commentDialog != null) {
                    EditText mCommentEdit = commentDialog.getmEtComment();
                    if (mCommentEdit != null && mCommentEdit.getText() != null) {
                        Editable e = mCommentEdit.getText();
                        String text = null;
                        if (e != null) {
                            text = e.toString();
                            if (text != null) {
                                text = text.trim();
                                if (text.length() > 0 && holderInfo != null) {
                                    CommentTopicHelper.getInstance(activityContext)
                                            .saveComment(holderInfo, text);
                                }
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the voice listener and releases the recognizer when leaving, and stops the wave
        // animation that onResume restarts.
        VoiceRecognizeManager.getInstance()
                .setListener((CommentInputController.VoiceInputCallback) null);
        VoiceRecognizeManager.getInstance().release();

        if (null != waveUtils) {
            waveUtils.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide when leaving.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();

        waveUtils.start();
    }

    /**
     * Page callback; the refreshing flag stops the pull indicator and controls the refresh toast,
     * loadingMore makes results append, and with neither set, failures show the no-connection
     * text.
     */
    class CommentListCallback extends NetErrorHandler {

        private boolean refreshing = false;
        private boolean loadingMore = false;

        public CommentListCallback(Context context, Dialog progressDialog, boolean loadingMore,
                boolean refreshing) {
            super(context, progressDialog);
            this.loadingMore = loadingMore;
            this.refreshing = refreshing;
        }

        @Override
        public boolean onObject(Object object) {
            // The header nickname and avatar are pushed to the adapter before each page is shown.
            commentAdapter.setUserInfoOverride(userNickname, userFigureUrl);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (refreshing) {
                dynamicListView.stopRefresh();

                // After a reply-triggered reload the refresh toast is skipped once and the flag is
                // cleared.
                if (!pendingReviewRefresh) {
                    MToast.showToast(PersonageCentreActivity.this, "", Toast.LENGTH_SHORT);
                } else {
                    pendingReviewRefresh = false;
                }
            }
            ReviewInfo reviewInfo = (ReviewInfo) object;
            // A null result shows the not-connected toast and leaves the list unchanged.
            if (reviewInfo == null) {
                MToast.showToast(PersonageCentreActivity.this,
                        getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
            } else {
                List<CommentInfo> newComments = reviewInfo.getData();
                // Load more appends the page to the shared list, while the adapter receives only
                // the new page.
                if (loadingMore) {
                    if (newComments != null && newComments.size() > 0) {
                        comments.addAll(newComments);
                    }
                    commentAdapter.setComments(newComments);
                } else {
                    // An empty first page shows the no-comment layout and keeps the old list; a
                    // non-empty one replaces the shared list and the adapter's data.
                    if (newComments == null || newComments.size() <= 0) {
                        noCommentLayout.setVisibility(View.VISIBLE);
                    } else {
                        dynamicListView.setVisibility(View.VISIBLE);
                        comments.clear();
                        comments.addAll(newComments);
                        commentAdapter.setComments(newComments);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onComplete() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (refreshing) {
                dynamicListView.stopRefresh();
            }
            // Only the initial load shows the no-connection text; refresh and load-more failures
            // leave the current list visible.
            if (!refreshing && !loadingMore ) {
                noConnectText.setVisibility(LinearLayout.VISIBLE);
            }
            return false;
        }

        @Override
        public boolean onText(String info) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (refreshing) {
                dynamicListView.stopRefresh();
            }
            if (!refreshing && !loadingMore) {
                noConnectText.setVisibility(LinearLayout.VISIBLE);
            }
            // The server's text is shown as a long toast.
            MToast.makeText(activityContext, info, Toast.LENGTH_LONG);
            return false;
        }
    }

    /**
     * Comments with a positive isban get a toast instead of the reply dialog; the others open
     * showCommentDialog and are remembered in selectedComment.
     */
    class CommentItemClickListener implements OnItemClickListener {

        @Override
        public void onClick(View view, Object object) {
            selectedComment = (CommentInfo) object;
            if (selectedComment.getIsban() > 0) {
                MToast.showToast(PersonageCentreActivity.this, R.string.user_cant_review, Toast.LENGTH_SHORT);
            } else {
                showCommentDialog(selectedComment);
            }
        }
    }

    /**
     * Back finishes with the reverse slide; close goes straight to the main activity through
     * NavigationHelper.
     */
    class BackCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.text_colse:
                    NavigationHelper.startMainActivity((Context) PersonageCentreActivity.this);
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Builds the user-centre tab as a LinearLayout. The constructor inflates the layout, binds every
 * child view in initView, then applies day or night styling and the dot indicators. Which entries
 * appear comes from cached preference objects read in configVisibaleItem. The header switches
 * between a logged-in profile bar and login buttons only when updateView runs, and the constructor
 * never calls it, so the host must. The host also drives onResume, onPause, onPageSelected and
 * countClick, while NotifyHub notifications arriving through update and offline-download callbacks
 * refresh dots, balance text and entries; third-party login clicks share one progress dialog that
 * the login callback, onResume or the back key dismiss.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.layout.MainUserAdView;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.DfhWorkManagementActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginListener;
import com.cyralin.eastfirst.business.thirdplatform.auth.LoginSupport;
import com.cyralin.eastfirst.business.thirdplatform.login.ThirdLoginDispatcher;
import com.cyralin.eastfirst.business.login.subscription.SubscriptionManager;
import com.cyralin.eastfirst.common.domain.interactor.background.MessagePollingManager;
import com.cyralin.eastfirst.common.domain.interactor.background.TaskSignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ActivityOne;
import com.cyralin.eastfirst.common.domain.model.GameInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.MySpeBannerBottom;
import com.cyralin.eastfirst.common.domain.model.MySpeBannerTop;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.BonusPresenter2;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.common.view.view.ActivityOneView;
import com.cyralin.eastfirst.common.view.view.MainUserGameView;
import com.cyralin.eastfirst.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的( 用户中心view )
 */

@SuppressLint("NewApi")
public class MainUserPage extends LinearLayout implements Observer {
    // 可进入调试模式的帐号id下限
    private final long MIN_ACCID = 101837641;
    /**
     * Request code handed, together with the first activity entry's cached data, to its
     * ActivityOneView in configVisibaleItem; the second activity entry receives 111 instead.
     */
    public static final int CODE_MINE_ACTIVITY_TOLOGIN = 110;
    public static final int CODE_MINE_ACTIVITY_SECOND_TOLOGIN = 111;
    /**
     * Preference key set true when a logged-in user opens the personal centre from the avatar;
     * once it is true, updateView stops showing the hint badge over the avatar.
     */
    public static final String HEAD_TAG = "headtag";
    public static final String LUCKY_HONT_TAG = "lucky_hont_tag";
    /**
     * Preference key read with a default of true at the end of updateNightView; while it is true
     * the sign text gets the fixed status colour instead of the colour that follows the daily task
     * state.
     */
    private static final String KEY_CACHE_PUSHNEWS_TASK = "pushNewsTask";
    public static String BONUS = "0";
    /**
     * Wallet amount held in a static field, so every instance shares it; notification 178 adds
     * getter_money to it with two-decimal rounding and shows the result in tv_money.
     */
    public static String MONEY = "0";
    /**
     * Return values of getNetworkState; mobile is checked first, so it wins when both mobile and
     * wifi report connected or connecting.
     */
    public static final int NONE = 0;
    public static final int MOBILE = 2;
    public static final int WIFI = 1;
    private Context mContext;
    private Activity mActivity;
    private LinearLayout mllHistoryRead;
    private RelativeLayout mRlFeedback;
    private ImageView mIvNotify;
    /**
     * Created lazily by showLoadingDialog and reused by all three third-party tiles; onKeyUp also
     * inspects it to decide whether the back key is consumed.
     */
    private WProgressDialogWithNoBg mProgressDialog;
    private RelativeLayout mRlUserBar;
    private LinearLayout mLoginRight;
    private CircularWithBoxImage mIvUsrImage;
    private ImageView mIvHontImage;
    private TextView mTvLoginTip;
    private TextView mTvSignEarn;
    private TextView mTvGiveIntegral;
    private ImageView mIvLucklyBagPrompt;
    private TextView mTvFavorite;
    private TextView mTvIntegral;
    private TextView mTvDownload;
    private TextView mTvFeedback;
    private TextView mTvAppRecommend;
    private TextView mTvInviteFriends;
    private TextView mTvHistoryRead;
    private TextView mTvTaskCenter;
    private TextView mTvFound;
    private ActivityOneView mRlActivity;
    private LinearLayout mRlFavorite;
    private RelativeLayout mRlAppRecommend;
    private RelativeLayout mRlDownloadMode;
    private LinearLayout mRlIntegral;
    private RelativeLayout mRlInviteFriends;
    private RelativeLayout mRlTaskCenter;
    private ActivityOneView mViActivityOne2;
    private MainUserGameView mViGameCenter;
    private MainUserAdView mMainUserAdView;
    /**
     * Set through onPageSelected; canEnterDebug refuses the debug gesture unless this flag says
     * the page is currently selected.
     */
    private boolean mIsSelected;
    private AccountManager manager;
    private RelativeLayout mLayoutSina;
    private RelativeLayout mLayoutSj;
    private RelativeLayout mLayoutThirdLogin;
    private RelativeLayout mRlFirthSjLogin;
    private RelativeLayout mRlFirthSjLoginBnt;
    private ImageView mIvFirthSjLogin;
    private TextView mTvNoLoginHint;
    private RelativeLayout mRlTitle;
    private View mLlBG;
    private ImageView mForwardHistoryRead;
    private ImageView mForwardTaskCenter;
    private ImageView mForwardFeedback;
    private ImageView mForwardAppRecommend;
    private ImageView mForwardInvite;
    private ImageView mForwardDownload;
    private ImageView mForwardPushNews;
    private ImageView mForwardNoImage;
    private ImageView mForwardSetting;
    private ImageView iv_download;
    private ImageView iv_favorite;
    private ImageView iv_history_read;
    private ImageView iv_feedback;
    private ImageView iv_push_news;
    private ImageView iv_app_recommend;
    private ImageView iv_invite_friends;
    private ImageView iv_task_center;
    private ImageView iv_found;
    private ImageView iv_integral;
    private ImageView icon_integral;
    private RelativeLayout mRlPushNews;
    private TextView mTvPushNews;
    private ImageView img_newMsg;
    private LinearLayout mLlFound;
    private TextView mTvDowningProgress;
    private RelativeLayout mRlSetting;
    private LinearLayout mLlMessage;
    private ImageView mIvMessage;
    private TextView mTvMessage;
    private LinearLayout mLayoutSetting;
    private TextView mTvSettingback;
    private LinearLayout mLLWorkManagement;
    private WaveViewUtils waveViewUtils;
    private RelativeLayout mLayoutQQ;
    private RelativeLayout mLayoutWX;
    private RelativeLayout mLayoutTitleBar;
    private CustomScrollView scroll_view;
    private CustomWareView wave_view;
    private TextView mTvWorkManagement;
    private ImageView mIvWorkManagement;
    private ImageView mIvTaskPoint;
    private ImageView mIvInvitePoint;
    private ImageView mIvDownfinished;
    private ImageView mIvSina;
    private ImageView mIvQQ;
    private ImageView mIvWx;
    private ImageView mIvSj;
    private TextView mTvLoginRight;
    private ImageView mIvLoginRight;
    private LinearLayout ll_invite_friend;
    private ImageView image_invite_friend;
    private TextView tv_invite_1;
    private TextView tv_invite_2;
    private LinearLayout ll_banner;
    private LinearLayout ll_bound;
    private LinearLayout ll_click1;
    private LinearLayout ll_click2;

    private ImageView image_bound;
    private ImageView image_money;
    private TextView tv_money;

    private InitRecycleViewpager initRecycleView;
    private ImageView forward_invite_icon;
    /**
     * True once configVisibaleItem has shown the bottom banner carousel; onResume restarts
     * auto-scroll only while it is set, so a hidden carousel is never started.
     */
    private boolean showBanner = false;
    private boolean loadCodeStatus = false;
    /**
     * Login state seen at the previous onResume; comparing against it lets onResume reset
     * loadCodeStatus only on the transition from logged out to logged in.
     */
    private boolean hasLogin = false;

    //当前登录的第三方
    private int currentPlatform = -1;

    /**
     * Receives the outcome of each ThirdLoginDispatcher dispatch started by
     * ThirdLoginClickListener; both the success and the error path dismiss the progress dialog
     * that was shown before dispatch.
     */
    LoginListener thirdLoginCallBack = new LoginListener() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // A successful third-party login clears the code-loading flag, the same reset the
            // phone-login clicks and onResume perform.
            loadCodeStatus = false;
            AppUtils.showToast("");
            dismissLoadingDialog();
        }

        @Override
        public void onError(int platform, int errorCode, String msg) {
            // The dialog is dismissed before any message is chosen, so every error path, including
            // unknown codes, leaves no spinner behind.
            dismissLoadingDialog();
            // Error code -1 picks a platform-specific message; dispatch is called with 3 from the
            // layout_qq tile, 4 from layout_wechat and 5 from layout_sina, and any other platform
            // value falls to the default branch.
            if (errorCode == -1) {
                String str = "";
                switch (platform) {
                    case 3:
                        str = "";
                        break;
                    case 4:
                        str = "";
                        break;
                    case 5:
                        str = "";
                        break;
                    default:
                        break;
                }
                AppUtils.showToast(str);
            } else if (errorCode == -3) {
                AppUtils.showToast("");
            } else if (errorCode == -2) {
                AppUtils.showToast("");
            } else {
                AppUtils.showToast(msg);
            }
        }
    };
    /**
     * Amounts passed as extras to the invite screens; getter_money also feeds the bonus text in
     * refreshTvFriends and the balance increment on notification 178, where a null value skips the
     * increment.
     */
    private String sender_money, getter_money;
    private boolean hasGetBounsSuccess = false;
    /**
     * Chooses the invite-row target at click time: true opens InputInviteFriendCodeActivity, false
     * opens InviteFriendActivity; refreshTvFriends sets it together with the row's label so the
     * two agree.
     */
    private boolean redirectCode = true;
    /**
     * Channel list supplied through init and forwarded as an extra to OffLineReadActivity when the
     * offline-download row is clicked; it stays null until init is called.
     */
    private ArrayList<TitleInfo> userChannelList;
    private View mVLineSecSpanFir;
    private View mVLineSecSpanSec;
    private View mVLineFavoriteTop1;
    private View mVLineFavoriteTop2;
    private View mVLineHistoryReadBottom;
    private View mVLineInviteFriendsBottom;
    private View mVLineFeedBottom;
    private View mVLineIntegralBottom;
    private View mVLineMallBottom;
    private View mVLineDownloadBottom;
    private View mVLineNightTop;
    private View mVLineFeedbackBottom;
    private View mVLineOne;
    private View mVLineTwo;
    private TextView mTvFeedbackDes;
    private View mVLineSettingBottom;
    private View mVLinePushNewsBottom;
    // 连续点击计数
    private int mIntClickCount;
    // 首次点击时间
    private long mLongClickTime;
    /**
     * Read in updateNightView: while false, the sign text colour is recomputed on every theme
     * update.
     */
    private boolean mIsLucklyBagPrompt = false;
    private SuspensionPromotionView suspensionPromotionView;

    /*******************wifi 开关***************************/
    public static ConnectivityManager connManager = null;
    public static NetworkInfo.State stat = null;
    private boolean isRlMallClicked = false;
    // 配置更新时的时间戳
    private long mConfigCurrentTime;
    /**
     * Set by notification 196, which also clears loadCodeStatus.
     */
    private boolean mHasEstablished = false;
    // 是否有每日任务未完成(有则文字颜色为红色，无则为灰色)
    private boolean mDailyTaskUnfinished;
    private BonusPresenter2 mBonusProvider;

    /**
     * Inflates view_main_user_page with this view as the attached root, so findViewById in
     * initView searches the inflated children; initView must run before updateNightView and
     * updateRedPoint because both dereference the bound views.
     */
    public MainUserPage(Context context) {
        super(context);
        loadCodeStatus = false;
        LayoutInflater.from(context).inflate(R.layout.view_main_user_page, this, true);
        // The listener is a field initialiser, so it already exists here even though this call
        // comes early in the constructor body; its callbacks update mTvDowningProgress and the
        // offline dot.
        OffLineDownLoadManager.getInstance().addListener(mDownloadChangeListener);
        mContext = context;
        // The cast requires an Activity context; many click handlers start activities and call
        // overridePendingTransition through it.
        mActivity = (Activity) mContext;
        initView();
        updateNightView();
        updateRedPoint();

        mHandler = new Handler();
        // Registers for NotifyHub notifications handled in update; this happens after initView, so
        // the views that update touches are already bound.
        NotifyHub.getInstance().addObserver(this);
    }

    /**
     * Stores the channel list that the offline-download row passes on; call it before that row can
     * be clicked for the list to reach OffLineReadActivity.
     */
    public void init(ArrayList<TitleInfo> userChannelList) {
        this.userChannelList = userChannelList;
    }

    private Handler mHandler;
    public static final int UPDATA_UI = 1;

    /**
     * Stops the wave animation and the banner auto-scroll while the host is paused; onResume
     * restarts each under its own condition.
     */
    public void onPause() {
        if (wave_view != null && waveViewUtils != null) {
            waveViewUtils.cancel();
        }
        if (initRecycleView != null) {
            initRecycleView.stopAutoScroll();
        }
    }

    public void onResume() {
        // Value 4 is stored when the layout_wechat tile starts a login. On resume, if AppState
        // does not report the app as backgrounded, the pending attempt is ended: the marker
        // returns to -1 and the spinner is dismissed.
        if (currentPlatform == 4) {
            if (!AppState.isInBackground()) {
                currentPlatform = -1;
                dismissLoadingDialog();
                AppState.setInBackground(false);
            }
        }
        // The wave restarts only when ActivityUrlBuilder.requestCount equals 3; otherwise it stays
        // cancelled from onPause.
        if (wave_view != null && waveViewUtils != null && ActivityUrlBuilder.requestCount == 3) {
            waveViewUtils.start();
        }
        if (initRecycleView != null && showBanner) {
            initRecycleView.startAutoscrooll();
        }
        // Resets the avatar drawable's own alpha to 255 (fully opaque) on every resume; this is
        // separate from the 0.7 view alpha that night mode applies to the whole ImageView.
        if (mIvUsrImage != null) {
            Drawable drawable = mIvUsrImage.getDrawable();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }

        AccountManager accountManager = AccountManager.getInstance(mContext.getApplicationContext());
        if (accountManager.isOnLine()) {
            LoginInfo loginInfo = accountManager.getCurrentLoginInfo(mContext.getApplicationContext());
            // One-shot flag: it is written true the first time a logged-in resume sees a bonus
            // above 10, and the !firstInvitepush guard keeps it from being rewritten. Example: a
            // bonus of 10 leaves it false, a bonus of 11 sets it.
            boolean firstInvitepush = NewsPreferences.getBoolean(mContext.getApplicationContext(),
                    "invite_push_first_points", false);
            if (loginInfo != null && loginInfo.getBonus() > 10 && !firstInvitepush) {
                NewsPreferences.putBoolean2(mContext.getApplicationContext(), "invite_push_first_points", true);
            }
            // hasLogin still false means this is the first resume since logging in, so the
            // code-loading flag is reset once per login rather than on every resume.
            if (!hasLogin) {
                loadCodeStatus = false;
            }
            hasLogin = true;
        } else {
            // Logging out clears all three login-related flags, so the next login starts from a
            // fresh state.
            hasLogin = false;
            hasGetBounsSuccess = false;
            loadCodeStatus = false;
        }
        if (suspensionPromotionView != null) {
            suspensionPromotionView.resetShow();
        }
        // The ad entry is asked to refresh on every resume, regardless of login state.
        mMainUserAdView.refresh();
    }

    /**
     * Reports the current connection type and caches the ConnectivityManager in the static
     * connManager. Mobile is checked first, so with mobile connected and wifi connecting the
     * result is MOBILE (2); wifi is checked only when mobile is neither connected nor connecting,
     * and NONE (0) means neither type is.
     */
    public static int getNetworkState(Context context) {
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return MOBILE;
        }
        state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return WIFI;
        }
        return NONE;
    }

    /**
     * Re-themes the page for AppState.isNightMode. Night mode dims icons, images and the avatar to
     * 0.7 alpha and swaps in night colours and drawables; day mode restores 1.0 alpha and day
     * resources. Both branches then give the work-management entry a rounded background, push the
     * mode to the child entry views and recompute the sign text colour. It runs from the
     * constructor and at the end of updateView.
     */
    @SuppressLint("ResourceAsColor")
    public void updateNightView() {

        // Corner radius of 25 dp converted to pixels for the work-management background, about 75
        // px on a screen with density 3.0.
        int dimens = DimenUtils.dip2px(AppUtils.getContext(), 25);
        GradientDrawable drawable;

        // Night branch: header and background take the night red, the four dots use their night
        // oval drawable, and the third-party login icons drop to 0.7 alpha.
        if (AppState.isNightMode) {//夜间模式

            ViewHelper.setAlpha(ll_banner, 0.7f);
            ViewHelper.setAlpha(image_invite_friend, 0.7f);

            tv_invite_1.setTextColor(AppUtils.getColor(R.color.color_6));
            tv_invite_2.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
            mIvUsrImage.setCircleBox(getResources().getColor(R.color.color_292929));
            wave_view.setHideBackgroundColor(R.color.wave_hide_night_color);
            wave_view.setShowBackgroundColor(R.color.wave_show_night_color);
            mRlTitle.setBackgroundResource(R.color.main_red_night);
            mLlBG.setBackgroundResource(R.color.main_red_night);
            img_newMsg.setImageResource(R.drawable.sharp_red_oval_night);
            mIvInvitePoint.setImageResource(R.drawable.sharp_red_oval_night);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval_night);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval_night);
            mTvLoginTip.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            mTvBouns.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            tv_money.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            mTvLoginRight.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            mTvNoLoginHint.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            mIvLoginRight.setImageResource(R.drawable.login_right_night);
            ViewHelper.setAlpha(mIvQQ, 0.7f);
            ViewHelper.setAlpha(mIvSina, 0.7f);
            ViewHelper.setAlpha(mIvSj, 0.7f);
            ViewHelper.setAlpha(mIvWx, 0.7f);
            ViewHelper.setAlpha(mIvFirthSjLogin, 0.7f);
            mVLineOne.setBackgroundResource(R.color.main_red_night);
            mVLineTwo.setBackgroundResource(R.color.main_red_night);
            mTvSignEarn.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
            mTvDowningProgress.setTextColor(AppUtils.getColor(R.color.sub_catalog_detail_night));
            mTvFeedbackDes.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
            mIvNotify.setImageResource(R.drawable.msg_main_user_page_night);
            setForwardImage(R.drawable.ic_usr_page_item_forward_night);
            setItemTextColor(R.color.font_list_item_title_night);
            setItemBackgroud(R.drawable.bg_item_selector_night);
            setLineNight(R.color.mine_line_night);
            setImagViewNight(0.7f);
            ViewHelper.setAlpha(mIvUsrImage, 0.7f);
            image_bound.setImageResource(R.drawable.bound_icon_night);
            image_money.setImageResource(R.drawable.money_icon_night);

            // Eight radii as x,y pairs per corner in GradientDrawable order (top-left, top-right,
            // bottom-right, bottom-left), so only the two left corners are rounded by 25 dp and
            // the right edge stays square.
            drawable = DrawableUtils.createCornerRadiiDrawable(
                    AppUtils.getColor(R.color.color_212121), new float[]{dimens, dimens, 0, 0, 0, 0, dimens, dimens}, 0x4D);
            mIvWorkManagement.setImageResource(R.drawable.work_management_night);
            mTvWorkManagement.setTextColor(AppUtils.getColor(R.color.color_6));

        } else {
            // Day branch reverses each night change and additionally colours the top grid labels
            // through setItemTextColorForTop.
            ViewHelper.setAlpha(ll_banner, 1.0f);
            tv_invite_2.setTextColor(AppUtils.getColor(R.color.main_red_day));
            tv_invite_1.setTextColor(AppUtils.getColor(R.color.color_1));
            ViewHelper.setAlpha(image_invite_friend, 1.0f);

            image_money.setImageResource(R.drawable.money_icon);
            image_bound.setImageResource(R.drawable.bound_icon);
            mIvUsrImage.setCircleBox(getResources().getColor(R.color.white));
            wave_view.setHideBackgroundColor(R.color.wave_hide_color);
            wave_view.setShowBackgroundColor(R.color.wave_show_color);
            mRlTitle.setBackgroundResource(R.drawable.gradient_red_item);
            mLlBG.setBackgroundResource(R.color.color_f4f4f4);
            img_newMsg.setImageResource(R.drawable.sharp_oval_white);
            mIvInvitePoint.setImageResource(R.drawable.sharp_red_oval);
            mIvTaskPoint.setImageResource(R.drawable.sharp_red_oval);
            mIvDownfinished.setImageResource(R.drawable.sharp_red_oval);
            mTvLoginTip.setTextColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
            mTvBouns.setTextColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
            tv_money.setTextColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
            mTvLoginRight.setTextColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
            mTvNoLoginHint.setTextColor(AppUtils.getColor(R.color.tab_text_color_selected_day));
            mIvLoginRight.setImageResource(R.drawable.login_right_day);

            ViewHelper.setAlpha(mIvQQ, 1.0f);
            ViewHelper.setAlpha(mIvSina, 1.0f);
            ViewHelper.setAlpha(mIvSj, 1.0f);
            ViewHelper.setAlpha(mIvWx, 1.0f);
            ViewHelper.setAlpha(mIvFirthSjLogin, 1.0f);
            setForwardImage(R.drawable.ic_usr_page_item_forward);
            mVLineOne.setBackgroundResource(R.color.color_f4f4f4);
            mVLineTwo.setBackgroundResource(R.color.color_f4f4f4);
            mTvSignEarn.setTextColor(AppUtils.getColor(R.color.main_red_day));
            mTvDowningProgress.setTextColor(AppUtils.getColor(R.color.main_red_day));
            mTvFeedbackDes.setTextColor(AppUtils.getColor(R.color.main_red_day));
            mIvNotify.setImageResource(R.drawable.msg_main_user_page);
            setItemTextColor(R.color.font_list_item_title_day2);
            setItemTextColorForTop(R.color.font_list_item_title_day1);
            setItemBackgroud(R.drawable.bg_item_selector);
            setLineNight(R.color.mine_line_day);
            setImagViewNight(1.0f);
            ViewHelper.setAlpha(mIvUsrImage, 1.0f);
            // Same left-rounded shape as in night mode; only the fill colour differs.
            drawable = DrawableUtils.createCornerRadiiDrawable(
                    AppUtils.getColor(R.color.white), new float[]{dimens, dimens, 0, 0, 0, 0, dimens, dimens}, 0x4D);
            mIvWorkManagement.setImageResource(R.drawable.work_management);
            mTvWorkManagement.setTextColor(AppUtils.getColor(R.color.white));
        }

        // drawable is assigned on both branches above, so it is always set by the time it is
        // applied here.
        mLLWorkManagement.setBackgroundDrawable(drawable);
        mRlActivity.updateNightMode();
        mViActivityOne2.updateNightMode();
        mViGameCenter.updateNightMode();
        mMainUserAdView.updateNightMode();
        // Sign text colour: while the push-news task key is true (its default) or today is
        // unsigned, the fixed status colour is used; only when the key is false and today is
        // signed does the colour follow mDailyTaskUnfinished. Example: key false, signed, task
        // unfinished gives main red in day mode.
        if (!mIsLucklyBagPrompt) {
            if (NewsPreferences.getBoolean(AppUtils.getContext(), KEY_CACHE_PUSHNEWS_TASK, true) || !getTodaySignStatus()) {
                updateSignStatusTextColor();
            } else {
                updateSignEarnTextColor();
            }
        }


    }

    /**
     * Applies one alpha to every item icon, 0.7 in night mode and 1.0 in day mode; ViewHelper sets
     * view alpha through the nineoldandroids compatibility layer.
     */
    private void setImagViewNight(float f) {
        ViewHelper.setAlpha(iv_integral, f);
        ViewHelper.setAlpha(iv_download, f);
        ViewHelper.setAlpha(iv_feedback, f);
        ViewHelper.setAlpha(iv_app_recommend, f);
        ViewHelper.setAlpha(iv_favorite, f);
        ViewHelper.setAlpha(iv_found, f);
        ViewHelper.setAlpha(iv_invite_friends, f);
        ViewHelper.setAlpha(iv_history_read, f);
        ViewHelper.setAlpha(iv_task_center, f);
        ViewHelper.setAlpha(icon_integral, f);
        ViewHelper.setAlpha(iv_push_news, f);
        ViewHelper.setAlpha(mIvMessage, f);
        ViewHelper.setAlpha(mIvSetting, f);
    }

    /**
     * Sets the same forward-arrow drawable on each list row's trailing arrow, including the invite
     * banner's arrow.
     */
    private void setForwardImage(int img) {
        mForwardHistoryRead.setImageResource(img);
        mForwardTaskCenter.setImageResource(img);
        mForwardFeedback.setImageResource(img);
        mForwardAppRecommend.setImageResource(img);
        mForwardInvite.setImageResource(img);
        mForwardDownload.setImageResource(img);
        mForwardPushNews.setImageResource(img);
        forward_invite_icon.setImageResource(img);
        mForwardSetting.setImageResource(img);
    }

    /**
     * Runs in the constructor after initView because it touches mIvInvitePoint; the sync_contact
     * preference selects the branch, and each branch hides the invite dot.
     */
    public void updateRedPoint() {
        boolean syncContact = NewsPreferences.getBoolean(AppUtils.getContext(), "sync_contact", false);
        if (syncContact) {
            mIvInvitePoint.setVisibility(View.GONE);
        } else {
            mIvInvitePoint.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the lower list rows' labels; AppUtils.getColor resolves the colour resource id to a
     * colour int on each call.
     */
    private void setItemTextColor(int color) {
        mTvDownload.setTextColor(AppUtils.getColor(color));
        mTvFeedback.setTextColor(AppUtils.getColor(color));
        mTvAppRecommend.setTextColor(AppUtils.getColor(color));
        mTvInviteFriends.setTextColor(AppUtils.getColor(color));
        mTvHistoryRead.setTextColor(AppUtils.getColor(color));
        mTvTaskCenter.setTextColor(AppUtils.getColor(color));
        mTvPushNews.setTextColor(AppUtils.getColor(color));
        mTvSettingback.setTextColor(AppUtils.getColor(color));
    }

    /**
     * Colours the labels of the top grid entries: favourites, wallet, find and message.
     */
    private void setItemTextColorForTop(int color) {
        mTvFavorite.setTextColor(AppUtils.getColor(color));
        mTvIntegral.setTextColor(AppUtils.getColor(color));
        mTvFound.setTextColor(AppUtils.getColor(color));
        mTvMessage.setTextColor(AppUtils.getColor(color));
    }

    /**
     * Applies the pressed-state selector background to each clickable entry, including the
     * activity, game and ad child views.
     */
    private void setItemBackgroud(int src) {
        mRlFavorite.setBackgroundResource(src);
        mLlFound.setBackgroundResource(src);
        mRlTaskCenter.setBackgroundResource(src);
        mRlIntegral.setBackgroundResource(src);
        mRlDownloadMode.setBackgroundResource(src);
        mRlFeedback.setBackgroundResource(src);
        mRlAppRecommend.setBackgroundResource(src);
        mRlInviteFriends.setBackgroundResource(src);
        mllHistoryRead.setBackgroundResource(src);
        mRlPushNews.setBackgroundResource(src);
        ll_invite_friend.setBackgroundResource(src);
        mLlMessage.setBackgroundResource(src);
        mRlActivity.setBackgroundResource(src);
        mViActivityOne2.setBackgroundResource(src);
        mViGameCenter.setBackgroundResource(src);
        mMainUserAdView.setBackgroundResource(src);
        mRlSetting.setBackgroundResource(src);
    }

    /**
     * Colours every divider line in the list; the two header lines mVLineOne and mVLineTwo are set
     * separately in updateNightView.
     */
    private void setLineNight(int src) {
        mVLineSecSpanFir.setBackgroundResource(src);
        mVLineSecSpanSec.setBackgroundResource(src);
        mVLineFavoriteTop1.setBackgroundResource(src);
        mVLineFavoriteTop2.setBackgroundResource(src);
        mVLineIntegralBottom.setBackgroundResource(src);
        mVLineMallBottom.setBackgroundResource(src);
        mVLineNightTop.setBackgroundResource(src);
        mVLineDownloadBottom.setBackgroundResource(src);
        mVLineFeedbackBottom.setBackgroundResource(src);
        mVLineHistoryReadBottom.setBackgroundResource(src);
        mVLineInviteFriendsBottom.setBackgroundResource(src);
        mVLineFeedBottom.setBackgroundResource(src);
        mVLineSettingBottom.setBackgroundResource(src);
        mVLinePushNewsBottom.setBackgroundResource(src);
    }


    /**
     * Binds each child view after inflation, wires the click listeners, then reads preferences to
     * set the initial login hint, entry visibility, message dot and offline dot. It also records
     * AppState.configUpdateTime so tryRefreshVisibaleItem can later detect changed configuration.
     */
    public void initView() {
        ll_invite_friend = (LinearLayout) findViewById(R.id.ll_invite_friend);
        image_invite_friend = (ImageView) findViewById(R.id.image_invite_friend);
        tv_invite_1 = (TextView) findViewById(R.id.tv_invite_1);
        tv_invite_2 = (TextView) findViewById(R.id.tv_invite_2);
        forward_invite_icon = (ImageView) findViewById(R.id.forward_invite_icon);
        mTvSettingback = (TextView) findViewById(R.id.tv_setting);

        initRecycleView = (InitRecycleViewpager) findViewById(R.id.initRecycleView);
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
        ll_bound = (LinearLayout) findViewById(R.id.ll_bound);
        tv_money = (TextView) findViewById(R.id.tv_money);
        image_bound = (ImageView) findViewById(R.id.image_bound);
        image_money = (ImageView) findViewById(R.id.image_money);

        ll_click1 = (LinearLayout) findViewById(R.id.ll_click1);
        ll_click2 = (LinearLayout) findViewById(R.id.ll_click2);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mLlBG = findViewById(R.id.rl_bg);
        mRlUserBar = (RelativeLayout) findViewById(R.id.rl_user_bar);
        mLoginRight = (LinearLayout) findViewById(R.id.ll_login_right);
        mIvUsrImage = (CircularWithBoxImage) findViewById(R.id.iv_usr_image);
        mIvHontImage = (ImageView) findViewById(R.id.iv_hont_image);
        mTvLoginTip = (TextView) findViewById(R.id.tv_login_tip);
        // The login tip text opens login only while logged out; see loginTipClickListener.
        mTvLoginTip.setOnClickListener(loginTipClickListener);
        mTvSignEarn = (TextView) findViewById(R.id.tv_sign_earn_integral);
        mTvGiveIntegral = (TextView) findViewById(R.id.tv_give_integral);
        mIvLucklyBagPrompt = (ImageView) findViewById(R.id.icon_lucklybag);

        mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
        mTvIntegral = (TextView) findViewById(R.id.tv_wallet);
        mTvDownload = (TextView) findViewById(R.id.tv_download_toggle);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mTvFeedbackDes = (TextView) findViewById(R.id.tv_feedback_des);
        mTvAppRecommend = (TextView) findViewById(R.id.tv_app_recommend);
        mTvInviteFriends = (TextView) findViewById(R.id.tv_invite_friends);
        mTvHistoryRead = (TextView) findViewById(R.id.tv_history_read);
        mTvTaskCenter = (TextView) findViewById(R.id.tv_task_center);
        mTvFound = (TextView) findViewById(R.id.tv_found);
        mTvPushNews = (TextView) findViewById(R.id.tv_push_news);
        mTvDowningProgress = (TextView) findViewById(R.id.tv_downing);
        mRlFirthSjLogin = (RelativeLayout) findViewById(R.id.layout_sj_firth);
        mRlFirthSjLoginBnt = (RelativeLayout) findViewById(R.id.rl_sj_firth_login);
        mIvFirthSjLogin = (ImageView) findViewById(R.id.iv_sj_firth);
        mTvNoLoginHint = (TextView) findViewById(R.id.tv_no_login_tip_firth);
        // Phone-login entry points share one listener class that dispatches on the clicked view's
        // id.
        mRlFirthSjLoginBnt.setOnClickListener(new PhoneLoginClickListener());


        mRlFavorite = (LinearLayout) findViewById(R.id.rl_favorite);
        mViActivityOne2 = (ActivityOneView) findViewById(R.id.ll_activity_one2);
        mViGameCenter = (MainUserGameView) findViewById(R.id.ll_game_center);
        mMainUserAdView = (MainUserAdView) findViewById(R.id.ll_ad_info);
        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRlAppRecommend = (RelativeLayout) findViewById(R.id.rl_app_recommend);
        mRlDownloadMode = (RelativeLayout) findViewById(R.id.rl_download_mode);
        mRlIntegral = (LinearLayout) findViewById(R.id.rl_integral);
        mIvNotify = (ImageView) findViewById(R.id.img_msg);
        mRlInviteFriends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
        mllHistoryRead = (LinearLayout) findViewById(R.id.ll_history_read);
        mRlPushNews = (RelativeLayout) findViewById(R.id.rl_push_news);
        mRlTaskCenter = (RelativeLayout) findViewById(R.id.rl_task_center);
        mRlActivity = (ActivityOneView) findViewById(R.id.rl_activity);
        mLlFound = (LinearLayout) findViewById(R.id.ll_find);
        mVLineSecSpanFir = findViewById(R.id.line_second_span_first);
        mVLineSecSpanSec = findViewById(R.id.line_second_span_second);
        mVLineFavoriteTop1 = findViewById(R.id.line_favorite_top1);
        mVLineFavoriteTop2 = findViewById(R.id.line_favorite_top2);
        mVLineHistoryReadBottom = findViewById(R.id.line_history_read_bottom);
        mVLineInviteFriendsBottom = findViewById(R.id.line_invite_friends_bottom);
        mVLineFeedBottom = findViewById(R.id.line_feed_bottom);
        mVLineIntegralBottom = findViewById(R.id.line_integral_bottom);
        mVLineMallBottom = findViewById(R.id.line_mall_bottom);
        mVLineDownloadBottom = findViewById(R.id.line_download_bottom);
        mVLineNightTop = findViewById(R.id.line_night_top);
        mVLineFeedbackBottom = findViewById(R.id.line_feedback_bottom);
        mVLineOne = findViewById(R.id.line_one);
        mVLineTwo = findViewById(R.id.line_two);
        mVLineSettingBottom = findViewById(R.id.line_setting_bottom);
        mVLinePushNewsBottom = findViewById(R.id.line_push_news);
        iv_integral = (ImageView) findViewById(R.id.iv_wallet);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        iv_feedback = (ImageView) findViewById(R.id.iv_feedback);
        iv_app_recommend = (ImageView) findViewById(R.id.iv_app_recommend);
        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        iv_found = (ImageView) findViewById(R.id.iv_find);
        iv_invite_friends = (ImageView) findViewById(R.id.iv_invite_friends);
        iv_history_read = (ImageView) findViewById(R.id.iv_history_read);
        iv_task_center = (ImageView) findViewById(R.id.iv_task_center);
        icon_integral = (ImageView) findViewById(R.id.icon_integral);
        iv_push_news = (ImageView) findViewById(R.id.iv_push_news);
        mForwardHistoryRead = (ImageView) findViewById(R.id.forward_history_read);
        mForwardTaskCenter = (ImageView) findViewById(R.id.forward_task_center);
        mForwardFeedback = (ImageView) findViewById(R.id.forward_feedback);
        mForwardAppRecommend = (ImageView) findViewById(R.id.forward_app_recommend);
        mForwardInvite = (ImageView) findViewById(R.id.forward_invite_friends);
        mForwardDownload = (ImageView) findViewById(R.id.tv_download_mall);
        mForwardSetting = (ImageView) findViewById(R.id.forward_setting);
        mForwardPushNews = (ImageView) findViewById(R.id.forward_push_news);
        mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);

        img_newMsg = (ImageView) findViewById(R.id.img_newmsg);
        mIvTaskPoint = (ImageView) findViewById(R.id.iv_task_point);
        mIvInvitePoint = (ImageView) findViewById(R.id.img_invite_read_point);
        mIvDownfinished = (ImageView) findViewById(R.id.iv_down_finished);

        mLlMessage = (LinearLayout) findViewById(R.id.ll_message);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mTvMessage = (TextView) findViewById(R.id.tv_message);

        mLayoutQQ = (RelativeLayout) findViewById(R.id.layout_qq);
        mLayoutWX = (RelativeLayout) findViewById(R.id.layout_wechat);
        mLayoutSina = (RelativeLayout) findViewById(R.id.layout_sina);
        mLayoutSj = (RelativeLayout) findViewById(R.id.layout_sj);
        mLayoutThirdLogin = (RelativeLayout) findViewById(R.id.layout_third_part);
        // Each third-party tile gets its own ThirdLoginClickListener instance; the listener
        // switches on the clicked view's id, so the layout ids decide the platform.
        mLayoutQQ.setOnClickListener(new ThirdLoginClickListener());
        mLayoutWX.setOnClickListener(new ThirdLoginClickListener());
        mLayoutSina.setOnClickListener(new ThirdLoginClickListener());

        mLayoutSj.setOnClickListener(new PhoneLoginClickListener());
        mLoginRight.setOnClickListener(new PhoneLoginClickListener());
        // mTvBouns and mIvSetting are declared near the end of the class but bound here, before
        // updateNightView reads them.
        mTvBouns = (TextView) findViewById(R.id.tv_bonus);

        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mLayoutSetting = (LinearLayout) findViewById(R.id.layout_setting);
        mLLWorkManagement = (LinearLayout) findViewById(R.id.ll_work_management);
        mIvWorkManagement = (ImageView) findViewById(R.id.iv_work_management);
        mTvWorkManagement = (TextView) findViewById(R.id.tv_work_management);
        mIvSina = (ImageView) findViewById(R.id.iv_sina);
        mIvSj = (ImageView) findViewById(R.id.iv_sj);
        mIvWx = (ImageView) findViewById(R.id.iv_wechat);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq);
        mTvLoginRight = (TextView) findViewById(R.id.tv_login_hint);
        mIvLoginRight = (ImageView) findViewById(R.id.iv_login_right);

        // Index of the carousel login hint stored in preferences; setLoginHint maps 3 to the
        // fourth hint and every other value, including the default 0, to the first.
        int position = NewsPreferences.getInt(AppUtils.getContext(), "carousel_login_hint", 0);
        mTvLoginRight.setText(setLoginHint(position));
        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
        scroll_view = (CustomScrollView) findViewById(R.id.scroll_view);
        // Returning false lets the scroll view handle the touch normally; on finger lift, a
        // visible banner carousel has resetAutoScroll called on it.
        scroll_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (ll_banner != null && ll_banner.getVisibility() == VISIBLE && initRecycleView != null) {
                            initRecycleView.resetAutoScroll();
                        }
                        break;
                }
                return false;
            }
        });
        // The floating promotion view is given the scroll view here; onResume later calls
        // resetShow on it.
        suspensionPromotionView = (SuspensionPromotionView) findViewById(R.id.suspensionPromotionView);
        suspensionPromotionView.setScrollView(scroll_view);
        wave_view = (CustomWareView) findViewById(R.id.wave_view);
        // WaveViewUtils wraps the header wave view; onPause cancels it and onResume starts it
        // again.
        waveViewUtils = new WaveViewUtils(wave_view);
        updateMessagePoint();
        showHasOffLineContent();
        // Snapshot of the configuration timestamp that configVisibaleItem is about to apply;
        // tryRefreshVisibaleItem rebuilds the entries only when AppState.configUpdateTime later
        // differs from it.
        mConfigCurrentTime = AppState.configUpdateTime;
        configVisibaleItem();
        isShowWorkManagement();

        // Avatar clicks are throttled by ClickUtils and do nothing while logged out. Logged in, a
        // click marks HEAD_TAG, hides the hint badge at once and opens PersonageCentreActivity
        // with the current LoginInfo as a serializable extra.
        mIvUsrImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ClickUtils.isClickAllowed()) {
                    Activity activity = (Activity) mContext;

                    boolean isLoginFlag = AccountManager.getInstance(mContext).isOnLine();
                    if (isLoginFlag) {
                        ClickLogger.reportClick("", "");
                        NewsPreferences.putBoolean2(mContext, HEAD_TAG, true);
                        mIvHontImage.setVisibility(GONE);
                        Intent intent = new Intent(mContext, PersonageCentreActivity.class);
                        LoginInfo loginInfo = AccountManager.getInstance(mContext).getCurrentLoginInfo(mContext);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("loginInfo", loginInfo);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }
        });

        //收藏
        mRlFavorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, FavoriteActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Settings opens for a result with SettingActivity.REQUEST_CODE, so the host activity's
        // onActivityResult receives its outcome.
        mRlSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    activity.startActivityForResult(new Intent(mContext, SettingActivity.class), SettingActivity.REQUEST_CODE);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mRlFeedback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, OfflineFeedbackActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mllHistoryRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, HistoryReadActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // The work-management screen receives the needSpliceParam extra set to true; this entry
        // logs no click.
        mLLWorkManagement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, DfhWorkManagementActivity.class);
                    intent.putExtra("needSpliceParam", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mRlTaskCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    mActivity.startActivity(new Intent(mContext, TaskCenterActivity.class));
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // One listener serves both wallet tiles: ll_click1 maps to redirect type 0 and any other
        // view, here ll_click2, maps to 1.
        OnClickListener bonusClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    redirectMineBonus(v == ll_click1 ? 0 : 1);
                }
            }
        };
        ll_click1.setOnClickListener(bonusClick);
        ll_click2.setOnClickListener(bonusClick);

        // The target screen is chosen at click time from redirectCode, which refreshTvFriends
        // updates along with the row label; both money amounts travel as extras, the receiver
        // amount under the key geter_money.
        mRlInviteFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Intent intent = new Intent(mContext, redirectCode ? InputInviteFriendCodeActivity.class : InviteFriendActivity.class);
                    intent.putExtra("sender_money", sender_money);
                    intent.putExtra("geter_money", getter_money);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        mRlPushNews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    activity.startActivity(new Intent(mContext, PushNewsActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        // Opening offline reading first clears the stored hasContent flag and hides the finished
        // dot, then posts notification 50 through NotifyHub before starting OffLineReadActivity
        // with the channel list.
        mRlDownloadMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    saveHasOffLineContentState();
                    mIvDownfinished.setVisibility(View.INVISIBLE);
                    NotifyHub.getInstance().postCode(50);
                    ClickLogger.reportClick("", null);
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, OffLineReadActivity.class);
                    intent.putExtra("userChannelList", userChannelList);
                    activity.startActivity(intent);
                }
            }
        });

        // Unread comment and like counts live in preferences keyed by the account id plus the
        // suffixes _comment_unread_number and _zan_unread_number, and are read only while online;
        // logged out, both stay 0. The system message count comes from MessagePollingManager, and
        // updateMessagePoint reads the same keys to decide the dot.
        mLlMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    ClickLogger.reportClick("", null);
                    int commentNum = 0;
                    int zanNum = 0;
                    if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                        String commentKey = AccountManager.getInstance(AppUtils.getContext()).getAccid2() + "_comment_unread_number";
                        String zanKey = AccountManager.getInstance(AppUtils.getContext()).getAccid2() + "_zan_unread_number";
                        commentNum = NewsPreferences.getInt(mContext, commentKey, 0);
                        zanNum = NewsPreferences.getInt(mContext, zanKey, 0);
                    }
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    intent.putExtra("comment_number", commentNum);
                    intent.putExtra("zan_number", zanNum);
                    intent.putExtra("message_number", MessagePollingManager.getInstance(mContext).getUnreadCount());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the entries that depend on cached server configuration: the app-recommend row, the
     * top invite banner, the bottom banner carousel, two activity entries and the game centre. A
     * null cached banner hides its banner, while null activity and game data are passed to their
     * views as they are.
     */
    private void configVisibaleItem() {
        //app推荐
        String titleInfos = NewsPreferences.getString(mContext, "app_recommend", "");
        // An empty or missing app_recommend string hides the row; its bottom line turns INVISIBLE
        // rather than GONE, so the line keeps its space.
        if (TextUtils.isEmpty(titleInfos)) {
            mRlAppRecommend.setVisibility(View.GONE);
            mVLineFeedBottom.setVisibility(View.INVISIBLE);
        } else {
            mRlAppRecommend.setVisibility(View.VISIBLE);
            mVLineFeedBottom.setVisibility(View.VISIBLE);
        }

        // 个人中心主页面banner入口
        final MySpeBannerTop my_spe_banner_1 = (MySpeBannerTop) PreferenceHelper
                .getObject(AppUtils.getContext(), "my_spe_banner_1");

        if (my_spe_banner_1 != null && !(my_spe_banner_1.getUrl().startsWith("http"))) {
            my_spe_banner_1.setUrl("http://" + my_spe_banner_1.getUrl());
        }

        if (my_spe_banner_1 != null && my_spe_banner_1.isIs_open()) {
            ll_invite_friend.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, image_invite_friend, my_spe_banner_1.getIcon());
            tv_invite_1.setText(my_spe_banner_1.getText1());
            tv_invite_2.setText(my_spe_banner_1.getText2());
            // Top banner click routing: URLs matching the activity-page pattern go straight to
            // JumpUtils; others open MallAndHuodongActivity with a URL from ActivityUrlBuilder,
            // unless gowhere is "2", which keeps the raw URL. When is_ori is set, the click opens
            // the invite screen instead. need_login "1" or is_ori send a logged-out user to
            // LoginActivity.
            ll_invite_friend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isClickAllowed()) {
                        String url = my_spe_banner_1.getUrl();
                        // Built before the branch, so it is computed even on the activity-page and
                        // gowhere "2" paths that discard it.
                        String tar_url = ActivityUrlBuilder.buildActivityUrl(my_spe_banner_1.getUrl(), mContext);
                        if (url.contains("m.news.example/activity/")) {
                            JumpUtils.openActivityPage(mActivity, url, "banner1");
                        } else {
                            Intent intent = new Intent(mActivity, MallAndHuodongActivity.class);
                            if ("2".equals(my_spe_banner_1.getGowhere())) {
                                tar_url = url;
                            }
                            if (!my_spe_banner_1.isIs_ori()) {
                                if (my_spe_banner_1.getNeed_login() != null && my_spe_banner_1.getNeed_login().equals("1")) {
                                    boolean isLogin = isLogin();
                                    if (isLogin) {
                                        ClickLogger.reportClick("", null);
                                        // tar_url equal to url means either gowhere "2" or a
                                        // builder that returned the URL unchanged; only then is
                                        // from=activity added alongside the url extra.
                                        if (tar_url.equals(url)) {
                                            intent.putExtra("url", tar_url);
                                            intent.putExtra("from", "activity");
                                        } else {
                                            intent.putExtra("url", tar_url);
                                        }
                                        mActivity.startActivity(intent);
                                    } else {
                                        Activity activity = (Activity) mContext;
                                        activity.startActivity(new Intent(mContext, LoginActivity.class));
                                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                } else {
                                    ClickLogger.reportClick("", null);
                                    if (tar_url.equals(url)) {
                                        intent.putExtra("url", tar_url);
                                        intent.putExtra("from", "activity");
                                    } else {
                                        intent.putExtra("url", tar_url);
                                    }
                                    mActivity.startActivity(intent);
                                }
                            } else {
                                boolean isLoginFlag = isLogin();
                                if (isLoginFlag) {
                                    ClickLogger.reportClick("", null);
                                    Activity activity = (Activity) mContext;
                                    activity.startActivity(new Intent(mContext, InviteFriendActivity.class));
                                } else {
                                    Activity activity = (Activity) mContext;
                                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                                    // This path passes from=3, redirectMineBonus passes 1, and the
                                    // other login starts in this class pass no from extra.
                                    intent1.putExtra("from", 3);
                                    activity.startActivity(intent1);
                                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            ll_invite_friend.setVisibility(View.GONE);
        }

        // 个人中心主页面banner入口
        final MySpeBannerBottom my_spe_banner_2 = (MySpeBannerBottom) PreferenceHelper
                .getObject(AppUtils.getContext(), "my_spe_banner_2");
        // The bottom banner hands its item list to the carousel; responseData binds each page
        // index to an image and stores the index as the image's tag, and the click looks the item
        // up again through that tag, so it uses the list as it is at click time.
        if (my_spe_banner_2 != null && my_spe_banner_2.isIs_open()) {
            showBanner = true;
            ll_banner.setVisibility(VISIBLE);
            initRecycleView.initData(R.layout.item_image_icon, my_spe_banner_2.getList(),
                    new InitRecycleViewpager.BannerItemResponse() {
                        @Override
                        public void responseData(View view, int index) {
                            // Binds one page: loads its image fit-centre and tags the view with
                            // its index for the click handler below.
                            MySpeBannerBottom.ListBean listBean = my_spe_banner_2.getList().get(index);
                            ImageView imageView = (ImageView) view.findViewById(R.id.image_banner);
                            ImageLoader.loadImageFitCenter(mContext, imageView, listBean.getImg());
                            imageView.setTag(index);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ClickUtils.isClickAllowed()) {
                                        // The tag stored in responseData is an Integer, so the
                                        // cast unboxes it back to the page index.
                                        int index = (int) view.getTag();
                                        MySpeBannerBottom.ListBean listBean = my_spe_banner_2.getList().get(index);
                                        // Items flagged is_ori have no click action here; the
                                        // remaining routing matches the top banner's non-is_ori
                                        // path.
                                        if (!listBean.isIs_ori()) {
                                            String url = listBean.getUrl();
                                            if (url.contains("m.news.example/activity/")) {
                                                JumpUtils.openActivityPage(mActivity, url, "banner2");
                                            } else {
                                                String tar_url = ActivityUrlBuilder.buildActivityUrl(listBean.getUrl(), mContext);
                                                Intent intent = new Intent(mActivity, MallAndHuodongActivity.class);
                                                if ("2".equals(listBean.getGowhere())) {
                                                    tar_url = url;
                                                }
                                                if (listBean.getNeed_login() != null && listBean.getNeed_login().equals("1")) {//need_login"：1 必须登录才可以跳转,0:不需要登录
                                                    boolean isLogin = isLogin();
                                                    if (isLogin) {
                                                        ClickLogger.reportClick("", null);
                                                        if (tar_url.equals(url)) {
                                                            intent.putExtra("url", tar_url);
                                                            intent.putExtra("from", "activity");
                                                        } else {
                                                            intent.putExtra("url", tar_url);
                                                        }
                                                        mActivity.startActivity(intent);
                                                    } else {
                                                        Activity activity = (Activity) mContext;
                                                        activity.startActivity(new Intent(mContext, LoginActivity.class));
                                                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                    }
                                                } else {
                                                    ClickLogger.reportClick("", null);
                                                    if (tar_url.equals(url)) {
                                                        intent.putExtra("url", tar_url);
                                                        intent.putExtra("from", "activity");
                                                    } else {
                                                        intent.putExtra("url", tar_url);
                                                    }
                                                    mActivity.startActivity(intent);
                                                }
                                            }
                                        }

                                    }
                                }
                            });

                        }
                    });
            // Auto-scroll starts as soon as the data is bound; onPause stops it and onResume
            // restarts it while showBanner is true.
            initRecycleView.startAutoscrooll();
        } else {
            showBanner = false;
            ll_banner.setVisibility(GONE);
        }

        //活动
        ActivityOne myActivityOne = (ActivityOne) PreferenceHelper
                .getObject(AppUtils.getContext(), "my_activity_huodong");
        // The cached object, possibly null, is handed to the entry view unchanged along with this
        // entry's own request code constant.
        mRlActivity.setData(myActivityOne, CODE_MINE_ACTIVITY_TOLOGIN);


        //活动2
        ActivityOne myActivityTwo = (ActivityOne) PreferenceHelper
                .getObject(AppUtils.getContext(), "my_activity_huodong_second");
        mViActivityOne2.setData(myActivityTwo, CODE_MINE_ACTIVITY_SECOND_TOLOGIN);
        mViActivityOne2.setImageIcon(R.drawable.ic_user_page_item_activity2);


        //游戏中心
        GameInfo gameInfo = (GameInfo) PreferenceHelper
                .getObject(AppUtils.getContext(), "my_game_Info");
        // The game entry receives a fixed icon and title plus the cached GameInfo, which may be
        // null.
        mViGameCenter.setData(R.drawable.ic_usr_page_game, AppUtils.getString(R.string.main_game_center), gameInfo);
    }


    /**
     * Cheap to call often: it compares the stored timestamp with AppState.configUpdateTime and
     * rebuilds only when they differ, then records the new time, so later calls do nothing until
     * the configuration time changes again.
     */
    public void tryRefreshVisibaleItem() {
        if (mConfigCurrentTime != AppState.configUpdateTime) {
            configVisibaleItem();
            mConfigCurrentTime = AppState.configUpdateTime;
        }
    }

    /**
     * Opens MineBonusActivity with redirectType 0 or 1 while logged in; otherwise it starts
     * LoginActivity with from=1, and the chosen type is not passed on.
     */
    private void redirectMineBonus(int type) {
        boolean isLoginFlag = isLogin();
        if (isLoginFlag) {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(mContext, MineBonusActivity.class);
            intent.putExtra("redirectType", type);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("from", 1);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void hidenLucklyBag() {
    }

    /**
     * Refreshes the header for the current login state, then the message dot, the offline dot and
     * the theme; updateNightView runs last, so the texts and images just set receive their theme
     * colours.
     */
    public void updateView() {
        if (isLogin()) {
            // The header is 190 dp when the wallet row is shown and 160 dp otherwise, the same 160
            // dp used when logged out.
            if (NewsPreferences.getBoolean(AppUtils.getContext(), "show_wallet", true)) {
                mRlTitle.getLayoutParams().height = DimenUtils.dip2px(AppUtils.getContext(), 190);
            } else {
                mRlTitle.getLayoutParams().height = DimenUtils.dip2px(AppUtils.getContext(), 160);
            }
            // getDisplayLoginInfo supplies the avatar URL and nickname; the loader falls back to
            // image_user_default for the avatar.
            manager = AccountManager.getInstance(mContext);
            LoginInfo loginInfo = manager.getDisplayLoginInfo(mContext);
            ImageLoader.loadImageWithSize(mContext, mIvUsrImage, loginInfo.getFigureurl(), R.drawable.image_user_default);
            mRlUserBar.setVisibility(View.VISIBLE);
            setBonusBar();
            mTvLoginTip.setText(loginInfo.getNickname());
            if (!NewsPreferences.getBoolean(mContext, HEAD_TAG, false)) {
                mIvHontImage.setVisibility(VISIBLE);
            } else {
                mIvHontImage.setVisibility(GONE);
            }
            mLayoutThirdLogin.setVisibility(GONE);
            mRlFirthSjLogin.setVisibility(GONE);
        } else {
            tv_money.setText("");
            mTvBouns.setText("");
            mRlTitle.getLayoutParams().height = DimenUtils.dip2px(AppUtils.getContext(), 160);
            ll_bound.setVisibility(GONE);
            mRlUserBar.setVisibility(View.GONE);

            // is_firth_login chooses the logged-out layout: true shows the third-party row, false
            // shows the standalone phone-login block, and the other of the two is hidden.
            boolean isFirthLogin = NewsPreferences.getBoolean(mContext, "is_firth_login", false);
            if (isFirthLogin) {
                mLayoutThirdLogin.setVisibility(View.VISIBLE);
                mRlFirthSjLogin.setVisibility(View.GONE);
            } else {
                mLayoutThirdLogin.setVisibility(View.GONE);
                mRlFirthSjLogin.setVisibility(View.VISIBLE);
            }
            mIvHontImage.setVisibility(View.GONE);
            initThirdPartView();
            // Logging out also resets the debug gesture: the click counter returns to 0 and
            // AppState.isDebugMode is cleared, so the eight-click sequence has to be repeated.
            mIvUsrImage.setImageResource(R.drawable.mine_login);
            mTvLoginTip.setText("手机登录/注册");
            mIntClickCount = 0;
            AppState.isDebugMode = false;
        }
        updateMessagePoint();
        showHasOffLineContent();
        updateNightView();
    }

    /**
     * 显示红点
     */
    private void showHasOffLineContent() {
        // The dot follows OffLineDownLoadManager.hasContent; INVISIBLE rather than GONE keeps the
        // dot's space in the row.
        if (OffLineDownLoadManager.getInstance().hasContent()) {
            mIvDownfinished.setVisibility(View.VISIBLE);
        } else {
            mIvDownfinished.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes hasContent=false to the eastnews_offline_download_setting preferences with commit,
     * which writes synchronously before the offline screen opens.
     */
    private void saveHasOffLineContentState() {
        SharedPreferences sharedPreferences = AppUtils.getContext().getSharedPreferences("eastnews_offline_download_setting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hasContent", false);
        editor.commit();
    }

    /**
     * Login check shared by most handlers; it always asks AccountManager through the application
     * context.
     */
    private boolean isLogin() {
        return AccountManager.getInstance(mContext.getApplicationContext()).isOnLine();
    }

    /**
     * 根据每日任务是否完成更新文字颜色
     */
    private void updateSignEarnTextColor() {
        // Day mode gives main red while a daily task is unfinished and the grey detail colour once
        // all are done; night mode uses the night counterparts.
        final int textColor;
        if (AppState.isNightMode) {
            textColor = !mDailyTaskUnfinished ? AppUtils.getColor(R.color.sub_catalog_detail_night) : AppUtils.getColor(R.color.dragdown_font_night);
        } else {
            textColor = !mDailyTaskUnfinished ? AppUtils.getColor(R.color.sub_catalog_detail_day) : AppUtils.getColor(R.color.main_red_day);
        }
        mTvSignEarn.setTextColor(textColor);
    }

    private void updateSignStatusTextColor() {
        final int textColor;
        if (AppState.isNightMode) {
            textColor = AppUtils.getColor(R.color.dragdown_font_night);
        } else {
            textColor = AppUtils.getColor(R.color.main_red_day);
        }
        mTvSignEarn.setTextColor(textColor);
    }

    /**
     * True only for a logged-in user whose cached TaskSignInfo reports today_signed as "1"; logged
     * out, no sign info yet, or any other value gives false. The login check here uses
     * KernelContext.context rather than this view's context.
     */
    private boolean getTodaySignStatus() {
        boolean isSigned = false;
        boolean isLogin = AccountManager.getInstance(KernelContext.context).isOnLine();
        if (isLogin) {
            TaskSignInfo signInfo = TaskSignManager.getInstance().getSignInfo();
            if (signInfo != null) {
                String taskStatus = signInfo.getToday_signed();
                isSigned = "1".equals(taskStatus);
            }
        }
        return isSigned;
    }

    /**
     * @return 任务红点或消息红点是否显示。
     */
    public boolean isTaskRedPointShow() {
        // Either the task dot or the message dot counts; each view is null-checked before its
        // visibility is read.
        return (mIvTaskPoint != null && mIvTaskPoint.getVisibility() == View.VISIBLE)
                || (img_newMsg != null && img_newMsg.getVisibility() == View.VISIBLE);
    }

    /**
     * The host reports whether this page is the selected tab; canEnterDebug is the only reader of
     * the stored flag.
     */
    public void onPageSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * Debug gesture: eight calls, each within 5000 ms of the first call of the sequence, enable
     * debug mode. Trace: a call at t=0 sets the count to 1, and calls between t=500 and t=4000
     * raise it to 8 and enter debug. A call at t=5200 restarts at 1, because the window is
     * measured from the first call, not the previous one. Nothing is counted once debug mode is on
     * or canEnterDebug is false.
     */
    public void countClick() {
        if (!AppState.isDebugMode && canEnterDebug()) {
            if (mIntClickCount == 0 || System.currentTimeMillis() - mLongClickTime > 5000) {
                // 重新开始计数
                mLongClickTime = System.currentTimeMillis();
                mIntClickCount = 1;
            } else {
                mIntClickCount++;
                if (mIntClickCount == 8) {
                    AppUtils.showToast(mContext.getString(R.string.enter_the_debug));
                    AppState.isDebugMode = true;
                    // Entering debug switches the invite row to the code-entry screen and its
                    // label.
                    refreshTvFriends(false);
                }
            }
        }
    }

    /**
     * 判断是否能够进入调试模式：开关打开、页面选中、已登录且帐号id大于MIN_ACCID
     */
    private boolean canEnterDebug() {
        // All four checks must pass: the debug_on preference, the page being selected, a logged-in
        // user, and a parsed user id strictly above MIN_ACCID.
        return NewsPreferences.getBoolean(mContext, "debug_on", false)
                && mIsSelected && SystemInfoUtils.isUserLoggedIn()
                && StringUtils.safeParseLong(SystemInfoUtils.getUserId()) > MIN_ACCID;
    }

    /**
     * Sets the invite row label, the bonus text and redirectCode together. Debug mode and
     * logged-out users get the code-entry target with a cash-bonus text that includes getter_money
     * when it is known. A logged-in user gets the code-entry target only when isTopic is true;
     * otherwise the row opens InviteFriendActivity with the wait-for-change text.
     */
    private void refreshTvFriends(boolean isTopic) {
        if (AppState.isDebugMode) {
            redirectCode = true;
            mTvInviteFriends.setText(mContext.getString(R.string.invite_friend_input_code_title));
            if (getter_money == null) {
                mTvGiveIntegral.setText(mContext.getString(R.string.get_the_cash_bonus));
            } else {
                mTvGiveIntegral.setText(String.format(mContext.getString(R.string.get_the_yuan_bonus), getter_money));
            }
            // Debug mode forces the invite row visible if it was hidden.
            if (mRlInviteFriends.getVisibility() == View.GONE) {
                mRlInviteFriends.setVisibility(View.VISIBLE);
            }

        } else if (isLogin()) {
            if (isTopic) {
                redirectCode = true;
                mTvInviteFriends.setText(mContext.getString(R.string.invite_friend_input_code_title));
                mTvGiveIntegral.setText(String.format(mContext.getString(R.string.get_the_yuan_bonus), getter_money));
            } else {
                mTvInviteFriends.setText(mContext.getString(R.string.invite_sutdent));
                mTvGiveIntegral.setText(mContext.getString(R.string.invite_the_receiver_and_wait_for_change_in_the_bag));
                redirectCode = false;

            }

        } else {
            if (getter_money != null) {
                mTvGiveIntegral.setText(String.format(mContext.getString(R.string.get_the_yuan_bonus), getter_money));
            } else {
                mTvGiveIntegral.setText(mContext.getString(R.string.get_the_cash_bonus));
            }
            redirectCode = true;
            mTvInviteFriends.setText(mContext.getString(R.string.invite_friend_input_code_title));
        }
    }


    private void isShowWorkManagement() {
        // The work-management entry shows only when AccountManager.hasValidDfhId is true;
        // notification 0 re-runs this check and notification 2 hides the entry outright.
        boolean hasValidDfhId = AccountManager.getInstance(mContext).hasValidDfhId();
        if (hasValidDfhId) {
            mLLWorkManagement.setVisibility(View.VISIBLE);
        } else {
            mLLWorkManagement.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the dialog lazily and reuses it afterwards; touching outside does not cancel it, and
     * it is closed by the login callback, onResume's wechat check or the back key in onKeyUp.
     */
    private void showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = WProgressDialogWithNoBg.createDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The layout_wechat and layout_sina tiles are alternatives: with the wechat app installed the
     * wechat tile replaces the sina tile, and without it the reverse; the layout_qq tile is not
     * changed here.
     */
    private void initThirdPartView() {
        if (LoginSupport.isWxAppInstalled()) {
            mLayoutSina.setVisibility(GONE);
            mLayoutWX.setVisibility(VISIBLE);
        } else {
            mLayoutSina.setVisibility(VISIBLE);
            mLayoutWX.setVisibility(GONE);
        }
    }

    /**
     * Offline-download callbacks clear the progress text; channel and all-channel completions also
     * re-check whether the offline dot should show.
     */
    OffLineDownLoadManager.OffLineDownloadListener mDownloadChangeListener = new OffLineDownLoadManager.OffLineDownloadListener() {
        @Override
        public void singelNewsFinished(OffLineDownLoadInfo info) {
            mTvDowningProgress.setText("");
        }

        @Override
        public void singelChannelFinished(OffLineDownLoadInfo info) {
            mTvDowningProgress.setText("");
            showHasOffLineContent();
        }

        @Override
        public void allChannelFinished(OffLineDownLoadInfo info) {
            mTvDowningProgress.setText("");
            showHasOffLineContent();
        }

    };

    /**
     * 点击第三方登录
     */
    private class ThirdLoginClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Each tile checks the network first and only then shows the spinner, stores
            // currentPlatform and dispatches, so a tap without a network only shows a toast.
            switch (v.getId()) {
                case R.id.layout_qq:
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        showLoadingDialog();
                        currentPlatform = 3;
                        ClickLogger.reportClick("", null);
                        Tencent tencent = ThirdLoginDispatcher.getInstance().getTencent();
                        // The layout_qq tile dispatches only when patchQqLoginAgent returns true
                        // for the Tencent instance held by the dispatcher.
                        boolean isQQLogin = LoginSupport.patchQqLoginAgent((Activity) mContext, tencent);
                        if (isQQLogin) {
                            ThirdLoginDispatcher.getInstance().dispatch((Activity) mContext, 3, true, thirdLoginCallBack);
                        }
                    } else {
                        AppUtils.showToast(mContext.getResources().getString(R.string.load_network_error_no_refresh));
                    }
                    break;
                case R.id.layout_sina:
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        showLoadingDialog();
                        currentPlatform = 5;
                        ClickLogger.reportClick("", null);
                        ThirdLoginDispatcher.getInstance().dispatch((Activity) mContext,
                                5, true, thirdLoginCallBack);
                    } else {
                        AppUtils.showToast(mContext.getResources().getString(R.string.load_network_error_no_refresh));
                    }
                    break;
                case R.id.layout_wechat:
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        showLoadingDialog();
                        currentPlatform = 4;
                        // The background flag is cleared before the wechat login starts; onResume
                        // ends the pending attempt when it finds this flag still false on return.
                        AppState.setInBackground(false);
                        ClickLogger.reportClick("", null);
                        ThirdLoginDispatcher.getInstance().dispatch((Activity) mContext,
                                4, true, thirdLoginCallBack);
                    } else {
                        AppUtils.showToast(mContext.getResources().getString(R.string.load_network_error_no_refresh));
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private class PhoneLoginClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Three entry points behave the same: clear the code-loading flag, log the click, and
            // open LoginActivity for a result with request code 1 and login_log_from 12, sliding
            // in from the bottom.
            switch (v.getId()) {
                case R.id.ll_login_right:
                    if (ClickUtils.isClickAllowed()) {
                        loadCodeStatus = false;
                        ClickLogger.reportClick("", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("login_log_from", 12);
                        mActivity.startActivityForResult(intent, 1);
                        mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                    break;
                case R.id.layout_sj:
                    if (ClickUtils.isClickAllowed()) {
                        loadCodeStatus = false;
                        ClickLogger.reportClick("", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("login_log_from", 12);
                        mActivity.startActivityForResult(intent, 1);
                        mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                    break;
                case R.id.rl_sj_firth_login:
                    if (ClickUtils.isClickAllowed()) {
                        loadCodeStatus = false;
                        ClickLogger.reportClick("", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("login_log_from", 12);
                        mActivity.startActivityForResult(intent, 1);
                        mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private TextView mTvBouns;
    private ImageView mIvSetting;


    /**
     * 更新消息提示点显示
     */
    private void updateMessagePoint() {
        // Shows the message dot when the system unread count, the unread comments or the unread
        // likes is above 0; the last two are read only while online. Notification 169 is posted
        // afterwards whether or not the dot changed.
        int commentNum = 0;
        int zanNum = 0;
        if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            String commentKey = AccountManager.getInstance(AppUtils.getContext()).getAccid2() + "_comment_unread_number";
            String zanKey = AccountManager.getInstance(AppUtils.getContext()).getAccid2() + "_zan_unread_number";
            commentNum = NewsPreferences.getInt(mContext, commentKey, 0);
            zanNum = NewsPreferences.getInt(mContext, zanKey, 0);
        }
        if (MessagePollingManager.getInstance(mContext).getUnreadCount() > 0 || commentNum > 0 || zanNum > 0) {
            img_newMsg.setVisibility(View.VISIBLE);
        } else {
            img_newMsg.setVisibility(View.INVISIBLE);
        }
        NotifyHub.getInstance().postCode(169);
    }

    /**
     * Back key while the login spinner is showing closes it, cancels every subscription held by
     * SubscriptionManager and consumes the event; otherwise the default handling applies. A View
     * receives key events only while it has focus.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isIntercepted;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    //取消订阅
                    SubscriptionManager.getInstance().unsubscribeAll();
                    isIntercepted = true;
                } else {
                    isIntercepted = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                isIntercepted = super.onKeyUp(keyCode, event);
                break;
        }
        return isIntercepted;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast expects every NotifyHub notification to carry a NotifyMsgEntity; its code
        // selects which part of the page to refresh.
        NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) arg;
        switch (notifyMsgEntity.getCode()) {
            // Codes 51 and 152 both refresh the message dot.
            case 51:
            case 152:
                updateMessagePoint();
                break;
            case 178:
                try {
                    // BigDecimal adds the two decimal strings exactly, rounds half-up to two
                    // places, then stores the float's text. Example: "1.5" plus "0.25" gives
                    // "1.75", while "1.50" plus "0.50" gives 2.00, shown as "2.0" after the float
                    // conversion. A non-numeric amount throws, is caught and printed, and the
                    // label refresh below still runs.
                    if (getter_money != null && MONEY != null && tv_money != null) {
                        BigDecimal add = new BigDecimal(MONEY).add(new BigDecimal(getter_money));
                        MONEY = add.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "";
                        tv_money.setText(MONEY + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mTvInviteFriends != null) {
                    refreshTvFriends(false);
                }
                break;
            case 2:
                mLLWorkManagement.setVisibility(GONE);
                break;
            case 196:
                // Code 196 records mHasEstablished and clears the code-loading flag.
                mHasEstablished = true;
                loadCodeStatus = false;
                break;
            case 0:
                //工单中心是否显示
                isShowWorkManagement();
                break;
            default:
                break;
        }

    }

    /**
     * 登录提示文案
     */
    private String setLoginHint(int position) {

        // Only position 3 selects the fourth hint; 0 and every other value give the first hint.
        if (position == 0) {
            return AppUtils.getString(R.string.login_hint_one);
        } else if (position == 3) {
            return AppUtils.getString(R.string.login_hint_four);
        } else {
            return AppUtils.getString(R.string.login_hint_one);
        }
    }


    /**
     * Unlike the phone-login tiles, this path has no ClickUtils throttle and adds no login source
     * extra; it shares request code 1 with them.
     */
    private OnClickListener loginTipClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean loginStatus = isLogin();
            if (!loginStatus) {
                ClickLogger.reportClick("", "");
                Activity mAppCompatActivity = (Activity) mContext;
                mAppCompatActivity.startActivityForResult(new Intent(mContext, LoginActivity.class), 1);
                mAppCompatActivity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    };

    /**
     * Shows the wallet tile when show_wallet is true (the default) and the bonus row only while
     * also logged in; with the wallet turned off both are hidden, which matches the 160 dp header
     * that updateView chooses in that case.
     */
    private void setBonusBar() {
        boolean isShowWallet = NewsPreferences.getBoolean(AppUtils.getContext(), "show_wallet", true);
        if (isShowWallet) {
            mRlIntegral.setVisibility(VISIBLE);
            boolean loging = isLogin();
            if (loging) {
                ll_bound.setVisibility(VISIBLE);
            } else {
                ll_bound.setVisibility(GONE);
            }

        } else {
            mRlIntegral.setVisibility(GONE);
            ll_bound.setVisibility(GONE);
        }
    }

}

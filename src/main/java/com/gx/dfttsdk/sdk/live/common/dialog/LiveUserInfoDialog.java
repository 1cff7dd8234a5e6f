/*
 * Shows a profile card for a target user in a live room: avatar, nickname, level, description,
 * follow and fan counts, virtual-currency balance and a follow button. parseArguments takes the
 * live, current user and target user given to the constructor and works out three flags that
 * decide which controls show. initServices fetches fresh profile data, and initData fills the
 * views once the request returns, whether or not it succeeded. Taps become typed action strings
 * for a UserActionListener. Report and follow first pass a visitor-login check and a kicked check,
 * and follow calls the server before it flips its local state.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.normal.live.avatar.LiveAccessChecker;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveInfoApi;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.business.serverbean.ServerUser;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.Wallet;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.DialogCallback;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;
import com.gx.dfttsdk.sdk.live.global.LiveGlobalCache;

import okhttp3.Response;

/**
 * 直播用户信息弹窗
 *
 */
public class LiveUserInfoDialog extends BaseDialog {

    private Live live;
    private User currentUser;
    private User targetUser;
    private boolean isHidden;             //目标用户是否为本人
    /**
     * True only when both users are present, the target id is non-empty and it equals the current
     * user's id; together with the other flags it decides whether the follow button and bottom
     * menu show.
     */
    private boolean isOtherUser;
    private String channelId;
    private String otherPlatformUserId;

    private RelativeLayout rootLayout;
    private FrameLayout contentLayout;

    private CircleImageView avatarImage;
    private TextView nickNameText;
    private TextView levelText;
    private TextView descText;
    private LinearLayout operateLayout;
    private LinearLayout attentionLayout;
    private TextView attentionNumber;
    private LinearLayout fansLayout;
    private TextView fansNumber;
    private LinearLayout moneyLayout;
    private TextView moneyText;
    private TextView moneyTitle;
    private LinearLayout contributionLayout;
    private TextView contributionNumber;
    private View bottomMenu;
    private TextView attentionButton;
    private View driverLine;

    /**
     * True when either user's id is empty. It stays false if parseArguments returns early on a
     * missing user.
     */
    private boolean isInvalid = false;
    /**
     * Fetched lazily by isLoginRequired. kickChecker and config are set in initServices, which
     * must run before initData or any tap that reaches checkKicked.
     */
    private LiveAccessChecker loginChecker;
    private LiveGlobalCache kickChecker;
    private DFTTSdkLiveConfig config;

    private LiveUserInfoDialog.UserActionListener listener;

    /**
     * The three beans travel through the BaseDialog constructor to parseArguments as args[0..2],
     * in that order. channelId and otherPlatformUserId are stored only after super returns.
     */
    public LiveUserInfoDialog(FragmentActivity activity, Live live, User currentUser, User targetUser, String channelId, String otherPlatformUserId) {
        super(activity, live, currentUser, targetUser);
        this.channelId = channelId;
        this.otherPlatformUserId = otherPlatformUserId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_live_user_info;
    }

    @Override
    protected void parseArguments(Object... args) {
        // Casts by position, so callers must keep the order Live, current User, target User. A
        // missing user returns before the flags are computed, which leaves isHidden, isOtherUser
        // and isInvalid false.
        if (!UrlUtils.isEmpty(args)) {
            live = (Live) args[0];
            currentUser = (User) args[1];
            targetUser = (User) args[2];
            if (UrlUtils.isEmpty(currentUser)) {
                return;
            }
            if (UrlUtils.isEmpty(targetUser)) {
                return;
            }
            // isHidden needs a non-empty target id and a StringUtils.containsAny match against the
            // locally saved user id or otherPlatformUserId. When true, the report row, divider and
            // follow controls are hidden.
            isHidden = !UrlUtils.isEmpty(targetUser) && !StringUtils.isEmpty((CharSequence) (targetUser.getId())) && StringUtils.containsAny(targetUser.getId(), UserPrefs.getUserId(activity), otherPlatformUserId);
            isOtherUser = !(UrlUtils.isEmpty(currentUser) || UrlUtils.isEmpty(targetUser) || StringUtils.isEmpty((CharSequence) (targetUser.getId())) || !StringUtils.isEqual((CharSequence) (targetUser.getId()), (CharSequence) (currentUser.getId())));
            isInvalid = StringUtils.isEmpty((CharSequence) (currentUser.getId())) || StringUtils.isEmpty((CharSequence) (targetUser.getId()));

        }
    }

    @Override
    protected void initServices() {
        kickChecker = LiveGlobalCache.getInstance();
        config = DFTTSdkLiveConfig.getInstance();
        // Starts the network load; the views are filled only from its callbacks.
        loadUserInfo();
    }

    private void loadUserInfo() {
        Logger.info("otherPlatformUserId>>" + otherPlatformUserId);
        // Needs live and targetUser to be non-null. The target is looked up by its other-platform
        // id when it has one, otherwise by its own id.
        LiveInfoApi.fetchUserInfo(activity, live.getRowKey(), otherPlatformUserId,
                StringUtils.isEmpty((CharSequence) (targetUser.getOtherPlatformUserId())) ? targetUser.getId() : targetUser.getOtherPlatformUserId(), new ApiCallback<ServerUser, User>() {
                    @Override
                    public void onSuccess(User result, ServerUser origin, Response response) {
                        // An empty result keeps the target that was passed in, so the card still
                        // shows the caller's data.
                        if (!UrlUtils.isEmpty(result)) {
                            targetUser = result;
                        }
                        initData();
                    }

                    @Override
                    public void onFailure(String code, String error, Response response, Exception exception) {
                        // On failure the card is still filled from the original target rather than
                        // left blank.
                        initData();
                    }
                });
    }

    @Override
    protected void bindViews() {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_root);
        contentLayout = (FrameLayout) contentView.findViewById(R.id.fl_content);
        avatarImage = (CircleImageView) contentView.findViewById(R.id.civ_user_avatar);
        nickNameText = (TextView) contentView.findViewById(R.id.tv_user_nick);
        levelText = (TextView) contentView.findViewById(R.id.tv_user_levl);
        descText = (TextView) contentView.findViewById(R.id.tv_user_desc);
        operateLayout = (LinearLayout) contentView.findViewById(R.id.ll_user_operate);
        attentionLayout = (LinearLayout) contentView.findViewById(R.id.ll_attention);
        attentionNumber = (TextView) contentView.findViewById(R.id.tv_attention_number);
        fansLayout = (LinearLayout) contentView.findViewById(R.id.ll_fans);
        fansNumber = (TextView) contentView.findViewById(R.id.tv_fans_number);
        moneyLayout = (LinearLayout) contentView.findViewById(R.id.ll_money);
        moneyText = (TextView) contentView.findViewById(R.id.tv_money);
        moneyTitle = (TextView) contentView.findViewById(R.id.tv_money_title);
        contributionLayout = (LinearLayout) contentView.findViewById(R.id.ll_contribution);
        contributionNumber = (TextView) contentView.findViewById(R.id.tv_contribution_number);
        bottomMenu = contentView.findViewById(R.id.rl_bottom_menu);
        attentionButton = (TextView) contentView.findViewById(R.id.tv_attention);
        driverLine = (View) contentView.findViewById(R.id.v_driver_line);
    }

    @Override
    protected void initData() {
        // Runs from the fetch callbacks, so bindViews must already have run. It reads targetUser
        // and the flags but changes neither.
        ImageLoaderManager.getInstance().displayImage(targetUser.getAvatarUrl(), avatarImage, imageOptions);
        nickNameText.setSelected(targetUser.isGirl());
        nickNameText.setText(targetUser.getNickName());
        levelText.setText(targetUser.getLevel());
        // The level badge is hidden for an empty level or one that parses to 0, such as "0".
        levelText.setVisibility(StringUtils.isEmpty((CharSequence) (targetUser.getLevel())) || NumberUtils.parseLong(targetUser.getLevel()) == 0 ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the description's space in the layout when it is empty.
        descText.setVisibility(StringUtils.isEmpty((CharSequence) (targetUser.getDesc())) ? View.INVISIBLE : View.VISIBLE);
        final String descFormat = StringFormatter.format(activity.getString(R.string.shds_live_living_info_dialog_desc), targetUser.getDesc());
        setText(descText, descFormat);
        driverLine.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        operateLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        setText(attentionNumber, targetUser.getAttentionNum());
        setText(fansNumber, targetUser.getFansNum());

        setText(attentionButton, targetUser.isAttention() ? "已关注" : "关注");
        attentionButton.setSelected(targetUser.isAttention());
        // The follow button and the bottom menu share one rule: they show only when both ids are
        // present, isHidden is false and isOtherUser is true.
        attentionButton.setVisibility(isInvalid || isHidden || !isOtherUser ? View.GONE : View.VISIBLE);
        bottomMenu.setVisibility(isInvalid || isHidden || !isOtherUser ? View.GONE : View.VISIBLE);
        final Wallet moneyWallet = targetUser.getWallet();
        // A missing wallet or an empty balance shows as an empty string.
        setText(moneyText, UrlUtils.isEmpty(moneyWallet) || StringUtils.isEmpty((CharSequence) (moneyWallet.getVirtualCurrency())) ? "" : moneyWallet.getVirtualCurrency());
        moneyTitle.setText("" + config.getIncomeVirtualCurrencyName());
        // Always hidden, so its click listener below cannot be reached from a tap on the card.
        contributionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!LiveViewUtils.isTouchInside(contentLayout, event)) {
                    dismiss();
                }
                return false;
            }
        });
        operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit order: the kicked check and its toast run only when checkVisitor
                // returns false.
                if (isLoginRequired() || checkKicked()) {
                    return;
                }
                if (listener != null && !isHidden) {
                    // Reporting closes the card after handing the target to the listener. With no
                    // listener, or with a hidden target, the tap does nothing and the card stays
                    // open.
                    listener.onUserAction(v, "DIALOG_REPORT", targetUser);
                    dismiss();
                }
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !isHidden) {
                    listener.onUserAction(v, "DIALOG_USER_INFO", targetUser);
                }
            }
        });
        // The list actions skip the login, kicked and isHidden checks that report and follow use.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserAction(v, "DIALOG_ATTENTION_LIST", targetUser);
                }
            }
        });
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserAction(v, "DIALOG_FANS_LIST", targetUser);
                }
            }
        });
        contributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserAction(v, "DIALOG_CONTRIBUTION_LIST", targetUser);
                }
            }
        });
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginRequired() || checkKicked()) {
                    return;
                }
                //关注相关的
                if (!isHidden) {
                    requestAttention();
                }
            }
        });
    }


    //监听
    public void setListener(UserActionListener listener) {
        // Registers the listener with BaseDialog as its DialogCallback and keeps a typed copy for
        // action events; unlike setListener in the settings dialog, this returns nothing.
        super.setCallback(listener);
        this.listener = listener;
    }

    //关注或取消关注
    public void requestAttention() {
        // Returns without a request if any of the three beans is missing.
        if (UrlUtils.isEmpty(live) || UrlUtils.isEmpty(currentUser) || UrlUtils.isEmpty(targetUser)) {
            return;
        }
        LiveRoomApi.followAnchor(activity, channelId, live.getRowKey(), otherPlatformUserId,
                targetUser.getId(), targetUser.isAttention(), new ApiCallback<Server, String>() {
                    @Override
                    public void onSuccess(String result, Server origin, Response response) {
                        // The action string comes from the state before the toggle: a followed
                        // target reports DIALOG_ATTENTION_CANCLE, and setAttentionState then flips
                        // it to unfollowed. The flip sits inside the listener check, so without a
                        // listener the button keeps its old label even after the server succeeds.
                        if (listener != null && !isHidden) {
                            listener.onUserAction(attentionButton, targetUser.isAttention()
                                    ? "DIALOG_ATTENTION_CANCLE"
                                    : "DIALOG_ATTENTION", targetUser);
                            setAttentionState(!targetUser.isAttention());
                        }
                    }
                });
    }

    /**
     * Keeps the bean, the selected state and the label in step, with the same label text initData
     * uses.
     */
    private void setAttentionState(boolean isAttention) {
        targetUser.setAttention(isAttention);
        attentionButton.setSelected(targetUser.isAttention());
        attentionButton.setText(targetUser.isAttention() ? "已关注" : "关注");
    }

    /**
     * Returns what checkVisitor() answers; both callers treat true as a reason to stop the tap.
     */
    public boolean isLoginRequired() {
        // 检测登录
        if (UrlUtils.isEmpty(loginChecker)) {
            loginChecker = LiveAccessChecker.getInstance();
        }
        return loginChecker.checkVisitor();
    }

    /**
     * Needs initServices to have set kickChecker. For a kicked user it shows the configured prompt
     * as a toast and returns true so the caller stops.
     */
    private boolean checkKicked() {
        final boolean isKicked = kickChecker.isKicked();
        if (isKicked) {
            DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
            ToastUtils.show(activity, config.getUserKickedProm());
        }
        return isKicked;
    }
    //点击回调

    public static abstract class UserActionListener extends DialogCallback {
        /**
         * onUserAction forwards to onAction, so a subclass can override either one; both do
         * nothing by default.
         */
        public void onUserAction(View v, String type, User targetUser) {
            onAction(v, type, targetUser);
        }

        public void onAction(View v, String type, User targetUser) {
        }
    }

    /**
     * The action listener under the name the player screen uses.
     */
    public static abstract class OnActionListener extends UserActionListener {
    }

    /**
     * Both setters are aliases for setListener and accept any UserActionListener, including
     * OnActionListener.
     */
    public void setOnActionListener(UserActionListener listener) {
        setListener(listener);
    }

    public void setOnUserActionListener(UserActionListener listener) {
        setListener(listener);
    }
}

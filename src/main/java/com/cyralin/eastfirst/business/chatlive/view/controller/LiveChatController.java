/*
 * Builds the interactive panel under a live stream. bindRoom stores the room and decides whether
 * comments are on, then inflates the layout, adds a comment bar, builds the chat and introduction
 * pages, wires the tab indicator and applies day or night colors. Events from the comment bar and
 * from every comment dialog arrive through one ChatSessionCallback, which can open sharing, reveal
 * a hidden shine button, send a message after login and mobile-binding checks, or reopen the
 * comment dialog. Unsent comment text is kept in static fields keyed by room id, so it outlives a
 * single controller instance. Most public methods use views created in bindRoom, so bindRoom must
 * run first.
 */
package com.cyralin.eastfirst.business.chatlive.view.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.callback.ChatSessionCallback;
import com.cyralin.eastfirst.business.chatlive.callback.MessageCallback;
import com.cyralin.eastfirst.business.chatlive.presenter.ChatPresenter;
import com.cyralin.eastfirst.business.chatlive.view.adapter.ChatPageAdapter;
import com.cyralin.eastfirst.business.chatlive.view.widget.CommentBottomView2;
import com.cyralin.eastfirst.business.chatlive.view.widget.CommentDialog2;
import com.cyralin.eastfirst.business.chatlive.view.widget.LiveIntroduceView;
import com.cyralin.eastfirst.business.chatlive.view.widget.LiveReadChatView;
import com.cyralin.eastfirst.common.view.widget.periscopelayout.PeriscopeLayout;
import com.cyralin.eastfirst.business.chatlive.view.widget.shinebutton.ShineButton;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.widget.BindMonbileDiaFactory;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 直播输入评论Controller
 *
 */

public class LiveChatController extends LinearLayout implements View.OnClickListener {
    /**
     * Used for inflation, dialogs, preferences and starting activities; it is cast to Activity
     * only after an instanceof check, or from the bind dialog, which is only created when that
     * check passes.
     */
    private Context context;
    private CommentBottomView2 commentBar;
    private LinearLayout bottomContainer;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private ViewPager viewPager;
    private TextView followButton;
    private View divider;
    private PeriscopeLayout periscopeLayout;
    /**
     * onSessionClosed picks one of these three at random from those still GONE and animates it
     * into view.
     */
    private ShineButton shineButton1;
    private ShineButton shineButton2;
    private ShineButton shineButton3;
    private CircularWithBoxImage anchorAvatar;
    private RelativeLayout topBar;

    /**
     * Created only when comments are enabled, so every method that forwards to it checks for null
     * first.
     */
    private LiveReadChatView replyView;
    private LiveIntroduceView introView;

    /**
     * titles and pages are filled in the same order: with comments on, index 0 is chat and index 1
     * is the introduction; with comments off, index 0 is the introduction.
     */
    private List<String> titles = new ArrayList<>();
    private List<View> pages = new ArrayList<>();
    private ChatPageAdapter pageAdapter;

    /**
     * Set by startPeriscope so that resumePeriscope only resumes an animation that was actually
     * started.
     */
    private boolean peisStarted;
    private LiveRoomInfo.Rooms room;
    private CommentDialog2 commentDialog;
    /**
     * 判断直播间评论标识
     */
    private boolean commentEnabled;

    /**
     * Static, so shared by every controller in the process: lastRoomId names the room whose unsent
     * text is in lastDraft, and the draft is restored only when both are non-empty and the id
     * matches the current room.
     */
    private static String lastRoomId = "";
    private static String lastDraft = "";
    private CommonDialog bindDialog;
    private String title;
    private String shareUrl;
    /**
     * 横屏
     */
    private boolean landscape;
    private String summary;
    private ShareDialog2 shareDialog;
    private ChatPresenter presenter;

    /**
     * A message tapped on the chat page opens the comment dialog with that message attached as the
     * reply target.
     */
    private MessageCallback replyListener = new MessageCallback() {
        @Override
        public void onMessageReceived(ChatMessageInfo messageInfo) {
            showCommentDialog(messageInfo);
        }
    };

    /**
     * The same callback instance is given to the comment bar and to each comment dialog, so both
     * share this handling.
     */
    private ChatSessionCallback keyboardListener = new ChatSessionCallback() {

        @Override
        public void onSessionOpened() {
            // The share dialog is built on first use and then reused, so title, summary, url,
            // cover, head picture and landscape flag are captured at that moment; later calls to
            // setLandPreen or updateRoom do not reach an existing dialog.
            if (shareDialog == null) {
                shareDialog = new ShareDialog2(context, "396");
                shareDialog.setTitle(title);
                shareDialog.setShareTitle(title);
                shareDialog.setSummary(summary);
                shareDialog.setUrl(shareUrl);
                shareDialog.setImageUrl(room.getCoverpic());
                shareDialog.initData();
                shareDialog.setType(0);
                shareDialog.setHeadPic(room.getHeadpic());
                shareDialog.setBannerUrl(null);
                shareDialog.setLandscape(landscape);//是否是横屏播放

            }
            shareDialog.show("4");
        }

        @Override
        public void onSessionClosed() {
            ClickLogger.reportClick("", null);
            // Collects only the buttons still hidden; if all three are visible, nothing is shown.
            // Example: with only shineButton2 hidden the list has size 1, nextInt(1) returns 0 and
            // shineButton2 becomes visible.
            List<ShineButton> buttons = new ArrayList<>();
            if (shineButton1.getVisibility() == GONE) {
                buttons.add(shineButton1);
            }
            if (shineButton2.getVisibility() == GONE) {
                buttons.add(shineButton2);
            }
            if (shineButton3.getVisibility() == GONE) {
                buttons.add(shineButton3);
            }
            Random random = new Random();
            if (buttons.size() > 0) {
                int index = random.nextInt(buttons.size());
                buttons.get(index).setVisibility(VISIBLE);
                buttons.get(index).showAnim();
            }


        }

        @Override
        public void onSessionError(String content, String targetId, String targetName) {
            ClickLogger.reportClick("", null);
            // Checks in order: a logged-out user goes to the login screen with from=26; a
            // logged-in user who must bind a mobile number gets the binding dialog, which only
            // appears if context is an Activity; otherwise the text is sent through the chat page,
            // if it exists.
            if (SystemInfoUtils.isUserLoggedIn()) {
                if (AccountManager.getInstance(context).needBindMobileForLive()) {
                    if (context instanceof Activity) {
                        bindDialog = BindMonbileDiaFactory.create((Activity) context, bindMobileCallback);
                        bindDialog.show();
                    }
                } else {
                    if (replyView != null) {
                        replyView.sendMessage(null, content, targetId, targetName);
                    }
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("from", 26);
                context.startActivity(intent);
            }
        }

        @Override
        public void onSessionRetry() {
            ClickLogger.reportClick("", null);
            showCommentDialog(null);
        }
    };


    /**
     * Starts SMS verification from the binding dialog; the cast holds because that dialog is only
     * created when context is an Activity.
     */
    BindMonbileDiaFactory.BindMobileCallBack bindMobileCallback = new BindMonbileDiaFactory.BindMobileCallBack() {
        @Override
        public void doBindMobile() {
            NewsNavigator.startSmsVerify((Activity) context, 2);
        }
    };

    public LiveChatController(Context context) {
        this(context, null);
    }

    public LiveChatController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bindRoom(LiveRoomInfo.Rooms room, String title, String summary, String shareUrl, ChatPresenter presenter) {
        this.room = room;
        this.title = title;
        this.summary = summary;
        this.shareUrl = shareUrl;
        // Comments are on only when the room's flag equals 1 and the "live_comment" preference,
        // which defaults to true, has not been set to false. Nothing here resets the flag to
        // false.
        if (room.getCommentflag() == 1 && NewsPreferences.getBoolean(context, "live_comment", true)) {
            commentEnabled = true;
        }
        this.presenter = presenter;
        // initViews reads commentEnabled and room, so both are set first; applyTheme runs after it
        // because it colors views that initViews creates, including the chat page.
        initViews();
        applyTheme();
    }

    private void initViews() {

        // Inflating with this as the root attaches the layout directly to the controller; turning
        // off child clipping lets child views draw outside their own bounds.
        inflate(context, R.layout.live_chat_controller_view, this);
        setClipChildren(false);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomContainer = (LinearLayout) findViewById(R.id.liveBottomViewContainer);
        followButton = (TextView) findViewById(R.id.tv_guanzhu);
        divider = findViewById(R.id.live_chat_controller_view_v_line);
        anchorAvatar = (CircularWithBoxImage) findViewById(R.id.circularWithBoxImage);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscopeLayout);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);

        shineButton1 = (ShineButton) findViewById(R.id.shineButton1);
        shineButton2 = (ShineButton) findViewById(R.id.shineButton2);
        shineButton3 = (ShineButton) findViewById(R.id.shineButton3);


        commentBar = new CommentBottomView2(context);
        // The input area's visibility is fixed here from commentEnabled and is not changed again
        // in this class.
        commentBar.setInputVisible(commentEnabled);

        bottomContainer.addView(commentBar);

        //如果未登录,关注按钮全部显示
        if (!SystemInfoUtils.isUserLoggedIn()) {
            // For a logged-in user the button keeps its layout default until setFollowVisible or
            // onFollowResult changes it.
            followButton.setVisibility(VISIBLE);
        }
        ImageLoader.loadImageWithSize(context, anchorAvatar, room.getHeadpic(), R.drawable.headicon_default);

        commentBar.setOnKeyboardListener(keyboardListener);
        anchorAvatar.setOnClickListener(this);
        followButton.setOnClickListener(this);

        // Pages must be built before the indicator so that tab index i and page index i refer to
        // the same view.
        initPeriscopeLayout();
        initPages();
        initMagicIndicator();
    }

    private void initPeriscopeLayout() {
        //设置飘心的默认大小
        ViewTreeObserver vto = periscopeLayout.getViewTreeObserver();
        if (vto == null) {
            return;
        }
        // Waits for the first layout pass, when measured sizes exist, then sizes the
        // floating-heart area and removes itself so it runs only once. Example: a 1000px-tall
        // controller with a 120px comment bar gives a 600px-high area with a 60px bottom margin.
        // Below API 16 only the older removal method exists.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) periscopeLayout.getLayoutParams();
                layoutParams.height = getMeasuredHeight() * 3 / 5;
                layoutParams.setMargins(0, 0, 0, commentBar.getMeasuredHeight() / 2);
                periscopeLayout.setLayoutParams(layoutParams);
                periscopeLayout.initSize();
                ViewTreeObserver vto = periscopeLayout.getViewTreeObserver();
                if (Build.VERSION.SDK_INT < 16) {
                    vto.removeGlobalOnLayoutListener(this);
                } else {
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void initPages() {
        // With comments on, the chat page is added first so it sits at index 0.
        if (commentEnabled) {
            replyView = new LiveReadChatView(context);
            replyView.setOnReplyListener(replyListener);
            replyView.bindRoom(room, presenter);
            pages.add(replyView);

        }

        introView = new LiveIntroduceView(context);
        introView.setLiveRoomInfo(room);
        pages.add(introView);

        pageAdapter = new ChatPageAdapter(pages);
        viewPager.setAdapter(pageAdapter);
    }

    private void initMagicIndicator() {
        if (commentEnabled) {
            titles.add(context.getString(R.string.and_chat_while_watching));
        }
        titles.add(context.getString(R.string.introduction));

        navigator = new CommonNavigator(context);
        navigator.setScrollPivotX(0.65f);


        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                SpannableStringBuilder style = new SpannableStringBuilder();
                String title = titles.get(i);
                style.append(title);

                // The custom font is applied only when appTypeId is "DFTT"; 33 is the value of
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole title.
                if ("DFTT".equals(AppConfig.appTypeId)) {
                    style.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/FZLTHYS_GBK_YS.ttf")), 0, title.length(), 33);
                }
                colorFlipPagerTitleView.setText(style, TextView.BufferType.SPANNABLE);
                // 16dp is converted to pixels and set in pixel units, so the size follows screen
                // density but not the user's font-scale setting.
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(LiveChatController.this.context, 16));
                int padding = AppUtils.dpToPx(20);
                colorFlipPagerTitleView.setPadding(padding, 0, padding, 0);
                if (AppState.isNightMode) {
                    colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.favorite_indicator_title_normal_night));
                    colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_6));
                } else {
                    colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.favorite_indicator_title_normal_day));
                    colorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.favorite_indicator_title_select_day));
                }
                colorFlipPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to page i; the logging branches only tell apart whether index 0
                        // is the chat page or the introduction.
                        viewPager.setCurrentItem(i);
                        if (commentEnabled) {
                            if (i == 0) {
                                ClickLogger.reportClick("", null);

                            } else {
                                ClickLogger.reportClick("", null);
                            }
                        } else {
                            if (i == 0) {
                                ClickLogger.reportClick("", null);
                            }
                        }
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 15dp width instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dip2px(context, 2));
                indicator.setLineWidth(DensityUtils.dip2px(context, 15));
                indicator.setRoundRadius(DensityUtils.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                if (AppState.isNightMode) {
                    indicator.setColors(getResources().getColor(R.color.common_text_red_night));
                } else {
                    indicator.setColors(getResources().getColor(R.color.found_radio_text_day));
                }
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator's selection and scroll position in step with the ViewPager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Colors are chosen once from AppState.isNightMode at bind time; the follow button gets a
     * rounded background with radius 25.
     */
    private void applyTheme() {
        Resources resources = getResources();
        GradientDrawable gd;
        if (AppState.isNightMode) {
            gd = DrawableUtils.createRoundDrawable(resources.getColor(R.color.bnt_bule_night_color), 25);
            divider.setBackgroundColor(resources.getColor(R.color.common_line_night));
            anchorAvatar.setCircleBox(resources.getColor(R.color.bnt_bule_night_color));
            topBar.setBackgroundColor(resources.getColor(R.color.color_151515));
            if (replyView != null) {
                replyView.setBackgroundColor(resources.getColor(R.color.color_212121));
            }
        } else {
            gd = DrawableUtils.createRoundDrawable(resources.getColor(R.color.main_red_day), 25);
            divider.setBackgroundColor(resources.getColor(R.color.common_line_day));
            anchorAvatar.setCircleBox(resources.getColor(R.color.main_red_day));
            topBar.setBackgroundColor(resources.getColor(R.color.color_f9f9f9));
            if (replyView != null) {
                replyView.setBackgroundColor(resources.getColor(R.color.color_f9f9f9));
            }
        }
        followButton.setBackgroundDrawable(gd);
    }

    /**
     * A new dialog is built on each call and replaces the field. A draft is restored only when the
     * saved room id equals this room's id; a non-null message sets the reply target.
     */
    public void showCommentDialog(ChatMessageInfo messageInfo) {
        commentDialog = new CommentDialog2(context, R.style.comment_dialog);
        commentDialog.setChatListener(keyboardListener);
        // Closing the dialog saves its text as the draft for this room.
        commentDialog.setDismissListener(new CommentDialog2.CommentDismissListener() {
            @Override
            public void onDismiss() {
                saveCommentDraft();
            }
        });
        if (!TextUtils.isEmpty(lastRoomId) && !TextUtils.isEmpty(lastDraft)) {
            if (!TextUtils.isEmpty(room.getRoomid())) {
                if (room.getRoomid().equals(lastRoomId)) {
                    commentDialog.getEditText().setText(lastDraft);
                }
            }
        }
        if (messageInfo != null) {
            commentDialog.setMessage(messageInfo);
        }
        commentDialog.show();
    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    /**
     * Saves only when the dialog reports changed text; saving overwrites whatever draft another
     * room held, so one draft is kept across all rooms.
     */
    private void saveCommentDraft() {
        if (commentDialog != null) {
            if (commentDialog.isTextChanged()) {
                lastRoomId = room.getRoomid();
                lastDraft = commentDialog.getEditText().getText().toString();
            }
        }
    }

    /**
     * Only the introduction page and the stored room are updated; the chat page keeps the room it
     * was bound with.
     */
    public void updateRoom(LiveRoomInfo.Rooms room) {
        this.room = room;
        introView.setLiveRoomInfo(room);
    }

    /**
     * Only 0, the value of View.VISIBLE, shows the button; any other value, INVISIBLE included,
     * sets it to GONE.
     */
    public void setFollowVisible(int visible) {
        if (visible == 0) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    public void setLandPreen(boolean landscape) {
        this.landscape = landscape;
    }

    public void resumePeriscope() {
        if (peisStarted) {
            periscopeLayout.resume();
        }
    }

    public void startPeriscope() {
            peisStarted = true;
            periscopeLayout.start();
    }

    //销毁直播间资源
    public void destroy() {
        if (replyView != null) {
            replyView.dismissMenu();
        }
        periscopeLayout.release();
        dismissCommentDialog();
    }

    /**
     * Relies on the presenter passed to bindRoom; calling this first would find it null.
     */
    public void loadData() {
        presenter.login();
    }

    /**
     * All three message methods do nothing when comments are disabled, since the chat page then
     * does not exist.
     */
    public void addMessages(List<ChatMessageInfo> list) {
        if (replyView != null) {
            replyView.appendMessages(list);
        }
    }

    public void prependMessages(List<ChatMessageInfo> list) {
        if (replyView != null) {
            replyView.prependMessages(list);
        }
    }

    /**
     * Forwards to the chat page's addNewMessages, not its appendMessages, which addMessages uses.
     */
    public void appendMessages(List<ChatMessageInfo> list) {
        if (replyView != null) {
            replyView.addNewMessages(list);
        }
    }

    /**
     * Only when the chat page exists at index 0: moves back to it from the introduction at index
     * 1.
     */
    public void showMessagePage() {
        if (commentEnabled) {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Forwards the code and content to the chat page's removeMessage.
     */
    public void addSystemMessage(String messageCode, String content) {
        if (replyView != null) {
            replyView.removeMessage(messageCode, content);
        }
    }

    /**
     * On success the follow button is hidden so the user cannot follow again; a toast reports the
     * result either way.
     */
    public void onFollowResult(boolean success) {
        if (success) {
            followButton.setVisibility(View.GONE);
            AppUtils.showToast(AppUtils.getString(R.string.live_follow_success));
        } else {
            AppUtils.showToast(AppUtils.getString(R.string.live_follow_failure));
        }
    }

    /**
     * The list is handed to the chat page as blocked user ids.
     */
    public void setTags(List<String> list) {
        if (replyView != null) {
            replyView.setBlockedUserIds(list);
        }
    }

    public void setMessageEnabled(boolean enable) {
        if (replyView != null) {
            replyView.setShowHeader(enable);
        }
    }

    public void setIntroText(String html) {
        introView.setIntroduce(html);
    }


    @Override
    public void onClick(View v) {
        // The avatar opens the anchor's profile by accid. The follow button, when the account is
        // online, asks the presenter to send a gift of 1 from the current user to the anchor;
        // otherwise it opens login with from=22 for result code 1, but only when context is an
        // Activity.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.circularWithBoxImage:
                Intent intent = new Intent(context, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", room.getAccid());
                context.startActivity(intent);
                break;
            case R.id.tv_guanzhu:
                ClickLogger.reportClick("", null);
                if (AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                    presenter.sendGift(SystemInfoUtils.getUserId(), room.getAccid(), 1);
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    intent1.putExtra("from", 22);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent1, 1);
                    }
                }

                break;
            default:
                break;
        }
    }

}

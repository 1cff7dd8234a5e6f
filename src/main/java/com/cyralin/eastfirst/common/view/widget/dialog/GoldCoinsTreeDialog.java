/*
 * Shows a coin-tree reward dialog that moves through three stages: waiting with a countdown,
 * mature and ready to claim, and a share prompt after a claim. The nested Builder inflates and
 * sizes the layout and owns every view, timer and animation. It also acts as the dialog's dismiss
 * listener and click handler. Each show() or needReset() calls Builder.resetStatus(), which reads
 * static GoldCoinsConfig values to pick the stage, and taps on the button or the tree move it
 * forward. Dismissal stops timers, pending messages and the sway, and saves a flag for the mature
 * and share stages.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.data.remote.api.RetrofitClient;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsModle;
import com.cyralin.eastfirst.common.presentation.presenter.GoldCoinsConfig;
import com.cyralin.eastfirst.common.presentation.presenter.GoldCoinsConfig.OnGetCoinsListener;
import android.os.CountDownTimer;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.SpUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.statistics.StatisticsUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdLoginManager;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.toutiao.yangtse.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldCoinsTreeDialog extends Dialog {
    /**
     * Set by Builder.create() and cleared by onDestroy(); while it is null, show() and needReset()
     * leave the stage untouched.
     */
    private Builder builder;
    /**
     * Called after a successful claim so the owner can refresh the coin balance; Builder reads
     * this field directly from its dialog.
     */
    public OnGetCoinsListener getCoinsListener;

    public GoldCoinsTreeDialog(Context context) {
        super(context);
    }

    public GoldCoinsTreeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GoldCoinsTreeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setGetCoinsListener(OnGetCoinsListener getCoinsListener) {
        this.getCoinsListener = getCoinsListener;
    }

    public OnGetCoinsListener getGetCoinsListener() {
        return getCoinsListener;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        // The stage is redrawn only after super.show(), and on every show, so a reused dialog
        // re-reads GoldCoinsConfig timing each time it opens.
        super.show();
        if (builder != null) {
            builder.resetStatus();
        }
    }

    /**
     * 重置对话框状态
     */
    public void needReset() {
        if (builder != null) {
            builder.resetStatus();
        }
    }

    /**
     * Makes the builder's next stage immature, then drops the link so later show() calls no longer
     * redraw the stage.
     */
    public void onDestroy() {
        if (builder != null) {
            builder.resetCurentStatus();
            builder = null;
        }
    }

    /**
     * Acts as the dialog's state machine: currentType holds one of the three stage constants and
     * decides what resetStatus(), onClick() and onDismiss() do. create() must run first because it
     * assigns every view field the other methods use.
     */
    public static class Builder implements OnDismissListener, View.OnClickListener {
        private final int IMMATURE_UI_TYPE = 1;//树未成熟阶段
        private final int MATURE_UI_TYPE = 2;//树成熟阶段
        private final int SHARE_UI_TYPE = 3;//树分享阶段
        /**
         * Survives dismiss and show of the same dialog, so a dialog closed while mature reopens as
         * mature; onDismiss() (share stage) and resetCurentStatus() put it back to immature.
         */
        private int currentType = IMMATURE_UI_TYPE;//当前阶段

        private View.OnClickListener listener;
        private Context context;
        private GoldCoinsTreeDialog dialog;

        //key元素
        private LinearLayout ll_tree_back;
        private RelativeLayout rl_total_layout;

        private ImageView image_close;
        private TextView tv_toast;
        private ImageView image_animation;
        private TextView tv_animal;
        private TextView tv_tree;
        private ImageView image_gold_coins;
        private TextView tv_show_add;

        private TimeCount timeCount;//代表未成熟时间倒计时操作
        private AnimationDrawable animationDrawable;//+金币动画
        private RotateAnimation rotateAnimation;//一直旋转动画
        private ScaleAnimation scaleAnimation;//缩放动画

        private int screenWidth;//当前屏幕宽度
        /**
         * Set on the first successful claim and cleared by resetStatus(). While it is set, claim
         * responses and failures are ignored, so a second request cannot redraw the share stage
         * again or show an error after success.
         */
        private boolean hasGetCoins = false;//控制成熟金币阶段点击过程

        /**
         * Message code that showShareUI() posts to handler; when it arrives the "+N" text is shown
         * and its rise-and-fade animation starts.
         */
        private final int GOLD_COINS_END = 30;//属性动画结束标志位

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public GoldCoinsTreeDialog create() {
            // Cached here and reused by coinsMatureUI() and coinsImMatureUI(), which size the card
            // from it on every stage change.
            screenWidth = DeviceUtils.getScreenWidth(context);
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new GoldCoinsTreeDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.dialog_gold_coins_tree, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            //初始化相关控件的id
            ll_tree_back = (LinearLayout) layout.findViewById(R.id.ll_tree_back);
            image_close = (ImageView) layout.findViewById(R.id.image_close);
            rl_total_layout = (RelativeLayout) layout.findViewById(R.id.rl_total_layout);
            tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
            tv_tree = (TextView) layout.findViewById(R.id.tv_tree);
            image_animation = (ImageView) layout.findViewById(R.id.image_animation);
            tv_animal = (TextView) layout.findViewById(R.id.tv_animal);
            image_gold_coins = (ImageView) layout.findViewById(R.id.image_gold_coins);
            tv_show_add = (TextView) layout.findViewById(R.id.tv_show_add);

            //添加一些相关点击事件
            image_close.setOnClickListener(this);
            tv_tree.setOnClickListener(this);
            image_animation.setOnClickListener(this);

            //初始化金币树组件大部分默认属性
            coinsImMatureUI();

            dialog.setContentView(layout);
            //dialog设置build变量
            dialog.setBuilder(this);
            //注册dismiss监听作用停掉倒计时计时器
            dialog.setOnDismissListener(this);

            //适当动态设置相关属性值来适配UI
            int dialogWidth = screenWidth - 120;//动态计算对话框宽度
            // The card keeps a 63:83 ratio. Example: screen width 1080 gives dialogWidth 960 and
            // dialogHeight (int)(79680 / 63.0f) = 1264.
            int dialogHeight = (int) (dialogWidth * 83 / 63.0f);
            // Tree top offset is 184/830 of the height: 184 * 1264 / 830.0f = 280.2, giving 280.
            int displayTreeOffset = (int) (184 * dialogHeight / 830.0f);//偏移量
            //中间树适配
            image_animation.getLayoutParams().width = (int) (364 * dialogWidth / 630.0f);
            image_animation.getLayoutParams().height = (int) (358 * dialogHeight / 830.0f);
            RelativeLayout.LayoutParams class_rel_param =
                    new RelativeLayout.LayoutParams(image_animation.getLayoutParams());
            // Equal side margins center the image: (960 - 554) / 2 = 203 on each side.
            class_rel_param.setMargins((dialogWidth - image_animation.getLayoutParams().width) / 2, displayTreeOffset, (dialogWidth - image_animation.getLayoutParams().width) / 2, 0);
            image_animation.setLayoutParams(class_rel_param);

            //+金币适配
            image_gold_coins.getLayoutParams().width = (int) (372 * dialogWidth / 630.0f);
            // The coin image keeps its own 372:422 ratio: 372 * 960 / 630 gives 566 wide, then 566
            // * 422 / 372.0f gives 642 tall.
            image_gold_coins.getLayoutParams().height = (int) (image_gold_coins.getLayoutParams().width * 422 / 372.0f);
            RelativeLayout.LayoutParams class_real_param_coins =
                    new RelativeLayout.LayoutParams(image_gold_coins.getLayoutParams());
            // Uses the tree's top offset so the coin animation sits over the tree; side margins
            // are (960 - 566) / 2 = 197.
            class_real_param_coins.setMargins((dialogWidth - image_gold_coins.getLayoutParams().width) / 2, displayTreeOffset, (dialogWidth - image_gold_coins.getLayoutParams().width) / 2, 0);
            image_gold_coins.setLayoutParams(class_real_param_coins);


            //分享需要准备信息
            ShareUtils.prepareShare(context);

            return dialog;
        }

        //重置currentType为未熟成阶段，代表下次弹出不继续使用旧的了
        public void resetCurentStatus() {
            // Changes only the stage; views, timer and animations stay as they are until the next
            // resetStatus() redraws them.
            this.currentType = IMMATURE_UI_TYPE;
        }

        //重置阶段
        public void resetStatus() {
            // Both flags are cleared on every opening, so each opening allows one accepted claim
            // and starts with the share not yet clicked.
            hasGetCoins = false;//置为初始false的时候才重置true
            GoldCoinsConfig.shareClicked = false;//设置未分享
            // The immature UI is always redrawn first. A treeTime of 0 goes straight to mature,
            // any value other than -1 and 0 counts down to GoldCoinsConfig.matureTime, and -1
            // leaves the immature UI without a countdown.
            if (currentType == IMMATURE_UI_TYPE) {
                //初始页面未成熟需要动态刷新计时器和摇动等相关UI
                coinsImMatureUI();
                if (GoldCoinsConfig.treeTime != -1 && GoldCoinsConfig.treeTime != 0) {
                    //区分有时间成熟和立即成熟
                    //开始计算文字
                    long time = GoldCoinsConfig.matureTime - System.currentTimeMillis();//时间差
                    // Example: matureTime 1000 ms before now gives time = -1000, so no timer is
                    // built and the tree turns mature and starts swaying at once.
                    if (time <= 0) {
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        //超时结束
                        coinsMatureUI();
                        //顺便处理整摇动
                        rotationAnimal();
                    } else {
                        // Ticks once per second into tv_tree. The TimeCount constructor makes
                        // tv_tree unclickable until the countdown finishes.
                        timeCount = new TimeCount(time, 1000, tv_tree);
                        timeCount.setTimeCountFinishListener(new TimeCountFinishListener() {
                            @Override
                            public void onFinish() {
                                // Runs when the countdown ends while the dialog is open, giving
                                // the same result as the already-matured branch above.
                                coinsMatureUI();
                                //顺便处理整摇动
                                rotationAnimal();
                            }
                        });
                        if (timeCount != null) {
                            timeCount.start();
                        }
                    }
                } else if (GoldCoinsConfig.treeTime == 0) {
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    //超时结束
                    coinsMatureUI();
                    //顺便处理整摇动
                    rotationAnimal();
                }
            } else if (currentType == MATURE_UI_TYPE) {
                // Reopening a dialog left in the mature stage stops any countdown and restarts the
                // sway.
                coinsMatureUI();
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
                //顺便处理整摇动
                rotationAnimal();
            } else {
                //直接切换到相应阶段的ui
                showShareUI();
            }
        }

        //显示分享内容
        public void showShareUI() {

            //点击之后成熟UI停止摇摆
            cancelRotation();
            tv_tree.setClickable(true);
            if (rl_total_layout != null) {
                //此处开始相应的UI界面排版暂时区分下为首次开启
                tv_tree.setVisibility(View.VISIBLE);
                //初始化文字相关，分享普通都一样
                tv_tree.setText("分享到朋友圈，再赚" + GoldCoinsConfig.shareBonus + "金币");
                tv_toast.setVisibility(View.VISIBLE);
                // Cleared first so the appends below do not pile up when showShareUI() runs again.
                tv_toast.setText("");
                SpannableString ss = new SpannableString(GoldCoinsConfig.addBonus);
                ss.setSpan(new AbsoluteSizeSpan(48), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // addBonus is drawn at an absolute 48 px size in color 0xfff44b50, between the two
                // fixed text pieces appended next.
                ss.setSpan(new ForegroundColorSpan(0xfff44b50), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_toast.append("恭喜你获得\t");
                tv_toast.append(ss);
                tv_toast.append("\t金币");

                //首次进入分享阶段时调整UI排版
                if (currentType != SHARE_UI_TYPE) {
                    //分享红色背景和偏移
                    tv_tree.setBackgroundResource(R.drawable.live_red_corners);
                    //高度增加30dp
                    rl_total_layout.getLayoutParams().height = rl_total_layout.getLayoutParams().height + DensityUtils.dip2px(context, 30);
                }

            }

            tv_animal.setText("每" + GoldCoinsConfig.hourInterval + "个小时金币\n就成熟一次哦");
            currentType = SHARE_UI_TYPE;
            image_animation.setImageResource(R.drawable.big_tree_icon);
            image_gold_coins.setVisibility(View.VISIBLE);
            // The cast expects image_gold_coins to hold an AnimationDrawable; any other drawable
            // throws ClassCastException here.
            animationDrawable = (AnimationDrawable) image_gold_coins.getDrawable();
            animationDrawable.start();
            tv_show_add.setText("+" + GoldCoinsConfig.addBonus);
            //开始计算+金币动画顺便做下属性动画支持
            handler.sendEmptyMessageDelayed(GOLD_COINS_END, 630);
        }

        //处理金币成熟阶段
        public void coinsMatureUI() {

            //处理+金币动画中顺便缩放动画取消
            if (scaleAnimation != null) {
                // Stops the tree stretch from a tap so it does not run on the mature image.
                scaleAnimation.cancel();
            }
            tv_show_add.setVisibility(View.GONE);
            image_gold_coins.setVisibility(View.GONE);

            // Same 63:83 sizing as create(); setting the height here also removes the 30 dp that
            // the share stage added.
            int dialogWidth = screenWidth - 120;//动态计算对话框宽度
            int dialogHeight = (int) (dialogWidth * 83 / 63.0f);
            ll_tree_back.getLayoutParams().width = dialogWidth;
            ll_tree_back.getLayoutParams().height = dialogHeight;
            rl_total_layout.getLayoutParams().width = dialogWidth;
            rl_total_layout.getLayoutParams().height = dialogHeight;
            //保证添加点击事件
            tv_tree.setClickable(true);
            currentType = MATURE_UI_TYPE;

            tv_tree.setVisibility(View.VISIBLE);
            tv_tree.setText("金币已成熟，赶快收取");
            tv_animal.setText("金币成熟了，\n快来戳我一下~");
            tv_toast.setVisibility(View.GONE);
            image_animation.setImageResource(R.drawable.gold_coins_mature);
            tv_tree.setBackgroundResource(R.drawable.gold_tree_mature_corners);
        }

        //初始化默认UI界面也就是普通阶段
        public void coinsImMatureUI() {
            // Hides the coin overlay and "+N" text that may remain from the share stage.
            tv_show_add.setVisibility(View.GONE);
            image_gold_coins.setVisibility(View.GONE);

            int dialogWidth = screenWidth - 120;//动态计算对话框宽度
            int dialogHeight = (int) (dialogWidth * 83 / 63.0f);
            ll_tree_back.getLayoutParams().width = dialogWidth;
            ll_tree_back.getLayoutParams().height = dialogHeight;
            rl_total_layout.getLayoutParams().width = dialogWidth;
            rl_total_layout.getLayoutParams().height = dialogHeight;

            // No countdown is started here; resetStatus() starts it, and the placeholder below
            // stays until the first tick or when no timer runs.
            tv_animal.setText("每" + GoldCoinsConfig.hourInterval + "个小时金币\n就成熟一次哦");
            currentType = IMMATURE_UI_TYPE;
            tv_tree.setVisibility(View.VISIBLE);
            tv_tree.setText("距离金币成熟 --:--");
            tv_toast.setVisibility(View.GONE);
            //未成熟灰色背景
            tv_tree.setBackgroundResource(R.drawable.gold_tree_immature_corners);
            image_animation.setImageResource(R.drawable.tree_immature_icon);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            //取消计时器
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
            // Drops a pending GOLD_COINS_END message so the "+N" animation cannot start after the
            // dialog closes.
            handler.removeCallbacksAndMessages(null);
            //取消摇摆
            cancelRotation();
            //是不是已经在分享了，如果是代表不需要获取金币，不是代表需要分享后弹
            if (currentType == SHARE_UI_TYPE) {
                // Leaving in the share stage stores true and returns to immature, so the next
                // opening starts a new cycle. Leaving in the mature stage stores false and keeps
                // the stage; the immature stage writes nothing.
                SpUtils.putBoolean(context, "coins_config", "coins_config_pop", true);
                currentType = IMMATURE_UI_TYPE;
            } else if (currentType == MATURE_UI_TYPE) {
                SpUtils.putBoolean(context, "coins_config", "coins_config_pop", false);
            }
        }

        @Override
        public void onClick(View v) {
            // Every action is gated by ClickUtils.isFastClick(); a tap for which it returns false
            // is ignored.
            if (ClickUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.image_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_tree:
                        // Tapping the button before maturity stops the countdown and jumps
                        // straight to the mature UI, without the sway that resetStatus() adds.
                        if (currentType == IMMATURE_UI_TYPE) {
                            //取消计时器
                            if (timeCount != null) {
                                timeCount.cancel();
                                timeCount = null;
                            }
                            //未成熟状态直接处理成熟状态UI处理
                            coinsMatureUI();
                        } else if (currentType == MATURE_UI_TYPE) {
                            //再成熟时间点击收取金币
                            StatisticsUtils.onEvent("379", null);
                            getGoldCoins();
                        } else {
                            //分享阶段点击按钮
                            GoldCoinsConfig.shareClicked = true;
                            StatisticsUtils.onEvent("380", null);
                            if (ThirdLoginManager.getInstance(context).isInstalled()) {
                                ShareUtils.shareToWeixinCircle((Activity) context);
                            } else {
                                UiUtils.showToast(context.getResources().getString(R.string.no_install_weixin));
                            }
                            sharePost();
                        }
                        break;
                    case R.id.image_animation:
                        // Tapping the tree claims coins only in the mature stage; in the immature
                        // and share stages it plays the shake effect instead.
                        if (currentType == MATURE_UI_TYPE) {
                            //领取金币
                            getGoldCoins();
                        } else {
                            //点击摇动充电
                            startClickAnimal();
                        }
                        break;
                }
            }
        }

        //树成熟时开始摇动
        public void rotationAnimal() {
            // Pivots at the bottom center. CycleInterpolator(2) turns the 0 to 1 degree range into
            // a swing between -1 and 1 degree twice per 3 s pass, repeating until
            // cancelRotation().
            rotateAnimation = new RotateAnimation(0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            rotateAnimation.setDuration(3000);//设置动画持续时间
            rotateAnimation.setRepeatCount(-1);//设置重复次数
            rotateAnimation.setInterpolator(new CycleInterpolator(2));
            image_animation.startAnimation(rotateAnimation);
        }

        //取消摇动
        public void cancelRotation() {
            // Does nothing when no sway is running; clearing the field lets the next
            // rotationAnimal() build a new animation.
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
        }

        /**
         * Bound to the looper of the thread that builds the Builder; only the GOLD_COINS_END
         * message is acted on.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GOLD_COINS_END) {
                    tv_show_add.setVisibility(View.VISIBLE);
                    moneyAddAnimal();
                }
            }
        };

        //+金币动画
        public void moneyAddAnimal() {

            // tv_show_add rises 100 px while fading out over 500 ms; setFillAfter keeps it faded
            // at the end instead of snapping back.
            AnimationSet animationSet = new AnimationSet(true);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);

            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -100f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            tv_show_add.startAnimation(animationSet);
        }

        //动画开始执行
        public void startClickAnimal() {
            // tv_animal shrinks toward a point 70% across at its bottom while fading.
            // CycleInterpolator(0.5) runs half a sine wave, so it goes out and comes back within
            // 800 ms.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 1.0f));
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            animationSet.setDuration(800);
            animationSet.setInterpolator(new CycleInterpolator(0.5f));
            animationSet.addAnimation(alphaAnimation);
            tv_animal.setAnimation(animationSet);

            //Y轴放大
            scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.05f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.9f);
            scaleAnimation.setDuration(800);
            scaleAnimation.setInterpolator(new CycleInterpolator(2));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            image_animation.startAnimation(scaleAnimation);
        }

        //获取金币
        public void getGoldCoins() {
            // The user id comes from LoginHelper at call time, so each claim is sent for whoever
            // is logged in when tapped.
            final String userId = LoginHelper.getInstance(UiUtils.getAppContext()).getUserId();
            ApiService service = RetrofitClient.create(ApiService.class);
            Call<GoldCoinsModle> call = service.callAction(AppConstants.ACTION_GET_COINS, userId);
            call.enqueue(new Callback<GoldCoinsModle>() {
                @Override
                public void onResponse(Call<GoldCoinsModle> call, Response<GoldCoinsModle> response) {
                    // Responses that arrive after a claim was accepted are ignored.
                    if (!hasGetCoins) {
                        if (response != null && response.body() != null && response.body().getCode() != null) {
                            // Success needs code "0" and a built layout. Bonus values update only
                            // when data is present, otherwise older values stay. A code of "0"
                            // with a null rl_total_layout fails the "2" test and shows the general
                            // error.
                            if (rl_total_layout != null && response.body().getCode().equals("0")) {
                                if (response.body().getData() != null) {
                                    GoldCoinsConfig.addBonus = response.body().getData().getAddbonus();
                                    GoldCoinsConfig.shareBonus = response.body().getData().getShare_bonus();
                                }
                                showShareUI();
                                //刷新金币
                                if (dialog != null && dialog.getCoinsListener != null) {
                                    dialog.getCoinsListener.onGetCoins();
                                }
                                // Set after the stage switch and the listener call, so those run
                                // once per accepted claim.
                                hasGetCoins = true;
                            } else if (response.body().getCode().equals("2")) {
                                if (context != null) {
                                    ToastUtil.showToast(context, "非法操作");
                                }
                            } else {
                                if (context != null) {
                                    ToastUtil.showToast(context, "系统异常");
                                }
                            }
                        } else {
                            if (context != null) {
                                ToastUtil.showToast(context, "系统异常");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GoldCoinsModle> call, Throwable t) {
                    // A failure after an accepted claim shows no error.
                    if (!hasGetCoins) {
                        if (context != null) {
                            ToastUtil.showToast(context, "系统异常");
                        }
                    }
                }
            });
        }

        //上报分享
        public void sharePost() {
            // Reports the share action with the current user id; neither the response nor a
            // failure changes the dialog.
            final String userId = LoginHelper.getInstance(UiUtils.getAppContext()).getUserId();
            ApiService service = RetrofitClient.create(ApiService.class);
            Call<GoldCoinsModle> call = service.callAction(AppConstants.ACTION_SHARE_POST, userId);
            call.enqueue(new Callback<GoldCoinsModle>() {
                @Override
                public void onResponse(Call<GoldCoinsModle> call, Response<GoldCoinsModle> response) {
                    if (response != null) {
                        GoldCoinsModle result = response.body();
                    }
                }

                @Override
                public void onFailure(Call<GoldCoinsModle> call, Throwable t) {
                }
            });
        }
    }

    /**
     * TimeCount calls this when the countdown ends; resetStatus() uses it to switch to the mature
     * stage and start the sway.
     */
    public interface TimeCountFinishListener {
        void onFinish();
    }

    /**
     * Writes the remaining time into the given TextView every tick and keeps that view unclickable
     * until the countdown finishes.
     */
    private static class TimeCount extends CountDownTimer {
        //倒计时成功之后的回调
        private TimeCountFinishListener timeCountFinishListener;

        public void setTimeCountFinishListener(TimeCountFinishListener timeCountFinishListener) {
            this.timeCountFinishListener = timeCountFinishListener;
        }

        private TextView tv_tree_show;

        public TimeCount(long millisInFuture, long countDownInterval, TextView tv_tree) {
            super(millisInFuture, countDownInterval);
            tv_tree_show = tv_tree;
            tv_tree_show.setClickable(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //距离小时
            long hour = millisUntilFinished % 86400000 / (3600000);
            //分钟
            long minute = millisUntilFinished % 3600000 / (60000);
            //秒钟
            long second = millisUntilFinished % 60000 / 1000;
            tv_tree_show.setText("距离金币成熟 " + getNumString(hour) + ":" + getNumString(minute) + ":" + getNumString(second));
        }

        public String getNumString(long text) {
            // Values under 10 get a leading zero: 5 becomes "05" and 12 stays "12".
            return (text > 9 ? text : "0" + text) + "";
        }

        @Override
        public void onFinish() {
            // The view becomes clickable again before the listener runs, so the mature stage it
            // draws starts with a working button.
            tv_tree_show.setClickable(true);
            if (timeCountFinishListener != null) {
                timeCountFinishListener.onFinish();
            }
        }
    }
}

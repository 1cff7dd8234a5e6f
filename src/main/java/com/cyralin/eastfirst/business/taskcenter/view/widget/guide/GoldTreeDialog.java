/*
 * Shows a dialog with a coin tree that moves through three display states: immature with a
 * countdown, mature and shaking, and harvested with a coin animation. GoldTreeController builds
 * the dialog in createDialog and sizes its views from the screen width. It then attaches itself to
 * the dialog, so show() and refresh() call refreshState, which chooses the state from
 * CoinsTreeController's shared static countdown fields. Taps on the tree text or image request the
 * harvest from the server, start a share or play an animation. A successful harvest response
 * switches to the harvested state and notifies the dialog's task listener, and onDismiss stops
 * timers and animations and records the outcome in preferences.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsTreeController;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsModle;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.CoinCountdownBase;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.toutiao.yangtse.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldTreeDialog extends Dialog {

    /**
     * Listener told through onTreeRefresh after a successful harvest; it may stay null, which
     * fetchHarvest checks before calling it.
     */
    public CoinsTreeController.CoinsDialogListener task;
    private GoldTreeController controller;

    public GoldTreeDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTask(CoinsTreeController.CoinsDialogListener task) {
        this.task = task;
    }

    public void setController(GoldTreeController controller) {
        this.controller = controller;
    }

    @Override
    public void show() {
        super.show();
        if (controller != null) {
            controller.refreshState();
        }
    }

    public void refresh() {
        if (controller != null) {
            controller.refreshState();
        }
    }

    /**
     * Returns the controller to the immature state and detaches it, so later show() or refresh()
     * calls no longer update the views.
     */
    public void release() {
        if (controller != null) {
            controller.resetState();
            controller = null;
        }
    }

    /**
     * Owns every view of the dialog and the current state. createDialog must run before any other
     * method, since it assigns the views and baseWidth that the show methods use.
     */
    public static class GoldTreeController implements DialogInterface.OnDismissListener, View.OnClickListener {
        private Context context;
        private GoldTreeDialog dialog;

        public GoldTreeController(Context context) {
            this.context = context;
        }

        private LinearLayout treeBack;
        private ImageView closeButton;
        private RelativeLayout totalLayout;
        private TextView toastView;
        private TextView treeText;
        private ImageView animationView;
        private TextView animalText;
        private ImageView goldCoinsView;
        private TextView addBonusView;
        /**
         * Current countdown, replaced on each immature refresh and cancelled and nulled on
         * dismiss, on a tap while immature, or when refreshState finds the tree already mature.
         */
        private CoinCountdownTimer countDown;
        private RotateAnimation rotateAnim;
        private ScaleAnimation scaleAnim;

        private AnimationDrawable coinsDrawable;

        /**
         * State codes kept in state: the show methods set it, and onClick, refreshState and
         * onDismiss branch on it.
         */
        private final int stateImmature = 1;
        private final int stateMature = 2;
        private final int stateHarvested = 3;
        private int state = stateImmature;
        private int baseWidth;
        /**
         * Set once a harvest response has been handled successfully, so later callbacks are
         * ignored; refreshState clears it.
         */
        private boolean requestDone = false;

        public GoldTreeDialog createDialog() {
            // Read first because showImmatureState, called below, sizes the layouts from it.
            baseWidth = ScreenUtils.getScreenWidth(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new GoldTreeDialog(context, R.style.WeslyDialog);
            View inflate = inflater.inflate(R.layout.dialog_gold_coins_tree, null);
            dialog.addContentView(inflate, new ViewGroup.LayoutParams(-1, -2));
            treeBack = (LinearLayout) inflate.findViewById(R.id.ll_tree_back);
            closeButton = (ImageView) inflate.findViewById(R.id.image_close);
            totalLayout = (RelativeLayout) inflate.findViewById(R.id.rl_total_layout);
            toastView = (TextView) inflate.findViewById(R.id.tv_toast);
            treeText = (TextView) inflate.findViewById(R.id.tv_tree);
            animationView = (ImageView) inflate.findViewById(R.id.image_animation);
            animalText = (TextView) inflate.findViewById(R.id.tv_animal);
            goldCoinsView = (ImageView) inflate.findViewById(R.id.image_gold_coins);
            addBonusView = (TextView) inflate.findViewById(R.id.tv_show_add);

            closeButton.setOnClickListener(this);
            treeText.setOnClickListener(this);
            animationView.setOnClickListener(this);

            showImmatureState();

            dialog.setContentView(inflate);
            dialog.setController(this);
            dialog.setOnDismissListener(this);

            // All sizes scale from the screen width minus 120px. For a 1080px screen, totalWidth
            // is 960, totalHeight 1264, coinWidth 554, animationHeight 545 and animationMarginTop
            // 280.
            int margin = 60 * 2;
            int totalWidth = baseWidth - margin;
            int totalHeight = (int) (totalWidth * 83 / 63f);
            int coinWidth = (int) (totalWidth * 364 / 630f);
            int animationHeight = (int) (totalHeight * 358 / 830f);
            int animationMarginTop = (int) (totalHeight * 184 / 830f);

            animationView.getLayoutParams().width = coinWidth;
            animationView.getLayoutParams().height = animationHeight;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(animationView.getLayoutParams());
            // Equal left and right margins centre the image: (960 - 554) / 2 = 203 in the example
            // above.
            layoutParams.setMargins((totalWidth - coinWidth) / 2, animationMarginTop, (totalWidth - coinWidth) / 2, 0);
            animationView.setLayoutParams(layoutParams);

            // The coin image keeps a 372:422 aspect ratio; at totalWidth 960 it is 566 wide and
            // 642 tall.
            goldCoinsView.getLayoutParams().width = (int) (totalWidth * 372 / 630f);
            goldCoinsView.getLayoutParams().height = (int) (goldCoinsView.getLayoutParams().width * 422 / 372f);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(goldCoinsView.getLayoutParams());
            layoutParams2.setMargins((totalWidth - goldCoinsView.getLayoutParams().width) / 2, animationMarginTop, (totalWidth - goldCoinsView.getLayoutParams().width) / 2, 0);
            goldCoinsView.setLayoutParams(layoutParams2);

            ShareUtils.prepareShare(context, "2");

            return dialog;
        }

        public void resetState() {
            state = stateImmature;
        }

        /**
         * Clears the harvest guard and the shared hasShownTree flag, then redraws from the current
         * state. While immature it reads CoinsTreeController.remainingSeconds: -1 keeps the
         * placeholder countdown text and 0 goes straight to mature. Any other value starts a
         * one-second countdown to endTimeMillis, or goes to mature if that time has already
         * passed.
         */
        public void refreshState() {
            requestDone = false;
            CoinsTreeController.hasShownTree = false;
            if (state == stateImmature) {
                showImmatureState();
                if (CoinsTreeController.remainingSeconds != -1 && CoinsTreeController.remainingSeconds != 0) {
                    // Worked out from the absolute end time rather than from remainingSeconds, so
                    // time that passed while the dialog was closed is counted.
                    long millisUntilFinished = CoinsTreeController.endTimeMillis - System.currentTimeMillis();
                    if (millisUntilFinished <= 0) {
                        if (countDown != null)
                            countDown.cancel();
                        showMatureState();
                        startShake();
                    } else {
                        // The timer's constructor makes treeText unclickable until it finishes.
                        countDown = new CoinCountdownTimer(millisUntilFinished, 1000, treeText);
                        countDown.setFinishListener(new CountdownListener() {
                            @Override
                            public void onFinish() {
                                showMatureState();
                                startShake();
                            }
                        });
                        if (countDown != null)
                            countDown.start();
                    }
                } else if (CoinsTreeController.remainingSeconds == 0) {
                    if (countDown != null)
                        countDown.cancel();
                    showMatureState();
                    startShake();
                }
            } else if (state == stateMature) {
                showMatureState();
                // Cancels any countdown still running, so its finish listener cannot later call
                // showMatureState and startShake again.
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
                startShake();
            } else {
                showHarvestedState();
            }
        }

        /**
         * Shows the harvested bonus text and starts the coin frame animation; after 630 ms the
         * handler shows the +bonus text and fades it out. The 30dp height increase runs only when
         * coming from another state, so repeated refreshes while harvested do not keep enlarging
         * the layout, and the mature and immature states reset the height.
         */
        public void showHarvestedState() {
            stopShake();
            treeText.setClickable(true);
            if (totalLayout != null) {
                treeText.setText("" + CoinsTreeController.shareBonus + "");
                toastView.setVisibility(View.VISIBLE);
                toastView.setText("");
                SpannableString spannable = new SpannableString(CoinsTreeController.shareBonusDefault);
                // The default bonus text is drawn at 48px in red.
                spannable.setSpan(new AbsoluteSizeSpan(48), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F44B50")), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toastView.append("");
                toastView.append(spannable);
                toastView.append("");

                if (state != stateHarvested) {
                    treeText.setBackgroundResource(R.drawable.live_red_corners);
                    totalLayout.getLayoutParams().height += DensityUtils.dip2px(context, 30);
                }
            }

            animalText.setText("" + CoinsTreeController.onceTimeHours + "个小时金币\n就成熟一次哦");
            state = stateHarvested;
            animationView.setImageResource(R.drawable.big_tree_icon);
            goldCoinsView.setVisibility(View.VISIBLE);
            // The coin image's drawable must be an AnimationDrawable, or this cast throws.
            coinsDrawable = (AnimationDrawable) goldCoinsView.getDrawable();
            coinsDrawable.start();
            addBonusView.setText("+" + CoinsTreeController.shareBonusDefault);
            handler.sendEmptyMessageDelayed(refreshWhat, 630);
        }

        public void showMatureState() {
            // Stops the pulse animation and hides the coin and bonus views left from the harvested
            // state, then restores the base size computed as in createDialog.
            if (scaleAnim != null)
                scaleAnim.cancel();
            addBonusView.setVisibility(View.GONE);
            goldCoinsView.setVisibility(View.GONE);

            int margin = 60 * 2;
            int totalWidth = baseWidth - margin;
            int totalHeight = (int) (totalWidth * 83 / 63f);

            treeBack.getLayoutParams().width = totalWidth;
            treeBack.getLayoutParams().height = totalHeight;
            totalLayout.getLayoutParams().width = totalWidth;
            totalLayout.getLayoutParams().height = totalHeight;
            treeText.setClickable(true);
            state = stateMature;
            treeText.setText("金币已成熟，赶快收取");
            animalText.setText("金币成熟了，\n快来戳我一下~");
            toastView.setVisibility(View.GONE);
            animationView.setImageResource(R.drawable.gold_coins_mature);
            treeText.setBackgroundResource(R.drawable.gold_tree_mature_corners);
        }

        public void showImmatureState() {
            // Resets the sizes and texts to the base layout with a placeholder countdown, which
            // the timer's ticks replace once refreshState starts one.
            addBonusView.setVisibility(View.GONE);
            goldCoinsView.setVisibility(View.GONE);

            int margin = 60 * 2;
            int totalWidth = baseWidth - margin;
            int totalHeight = (int) (totalWidth * 83 / 63f);

            treeBack.getLayoutParams().width = totalWidth;
            treeBack.getLayoutParams().height = totalHeight;
            totalLayout.getLayoutParams().width = totalWidth;
            totalLayout.getLayoutParams().height = totalHeight;
            animalText.setText("" + CoinsTreeController.onceTimeHours + "个小时金币\n就成熟一次哦");
            state = stateImmature;
            treeText.setText("距离金币成熟 --:--");
            toastView.setVisibility(View.GONE);
            treeText.setBackgroundResource(R.drawable.gold_tree_immature_corners);
            animationView.setImageResource(R.drawable.tree_immature_icon);
        }

        @Override
        public void onDismiss(DialogInterface dialog1) {
            // Cancels the timer, the pending bonus message and the shake so nothing updates the
            // views after closing. Closing while harvested stores true under coins_config_pop and
            // returns to immature for the next show, closing while mature stores false, and
            // closing while immature writes nothing.
            if (countDown != null) {
                countDown.cancel();
                countDown = null;
            }
            handler.removeCallbacksAndMessages(null);
            stopShake();
            if (state == stateHarvested) {//收获成功时的关闭
                PreferenceHelper.putBoolean(context, "coins_config", "coins_config_pop", true);
                state = stateImmature;
            } else if (state == stateMature) {
                PreferenceHelper.putBoolean(context, "coins_config", "coins_config_pop", false);
            }
        }

        private final int refreshWhat = 30;
        /**
         * Created with the no-argument constructor, so it uses the looper of the thread that
         * constructs the controller, which must have one, and its messages run on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == refreshWhat) {
                    addBonusView.setVisibility(View.VISIBLE);
                    fadeOutAddBonus();
                }
            }
        };

        @Override
        public void onClick(View v) {
            // Clicks are ignored unless ClickUtils.canClick() returns true.
            if (ClickUtils.canClick()) {
                switch (v.getId()) {
                    case R.id.image_close:
                        dialog.dismiss();
                        break;
                    case R.id.tv_tree:
                        // Tapping the text while immature ends the countdown and switches to the
                        // mature display at once, without a server call.
                        if (state == stateImmature) {
                            if (countDown != null) {
                                countDown.cancel();
                                countDown = null;
                            }
                            showMatureState();
                        } else if (state == stateMature) {
                            ClickLogger.reportClick("", null);
                            fetchHarvest();
                        } else {
                            // In the harvested state the text starts a share if WeChatLoginManager
                            // reports the app installed, and shows a toast otherwise; reportCoins
                            // runs in both cases.
                            CoinsTreeController.hasShownTree = true;
                            ClickLogger.reportClick("", null);
                            WeChatLoginManager weChatLoginManager = WeChatLoginManager.getInstance(context);
                            if (weChatLoginManager.isWeChatInstalled()) {
                                ShareUtils.share((Activity) context, "2");
                            } else {
                                AppUtils.showToast(context.getResources().getString(R.string.no_install_weixin));
                            }
                            reportCoins();
                        }
                        break;
                    case R.id.image_animation:
                        // The tree image harvests when mature; in the other states it only plays
                        // the pulse.
                        if (state == stateMature) {
                            fetchHarvest();
                        } else {
                            startPulse();
                        }
                        break;
                }
            }
        }

        public void startShake() {
            // Rocks the tree about its bottom centre. CycleInterpolator maps the 0 to 1 degree
            // rotation onto a sine, so it swings between -1 and +1 degrees twice every 3 seconds
            // and repeats until stopShake or a dismiss cancels it.
            rotateAnim = new RotateAnimation(0, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 1f);
            rotateAnim.setDuration(3000);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setInterpolator(new CycleInterpolator(2));
            animationView.startAnimation(rotateAnim);
        }

        public void stopShake() {
            if (rotateAnim != null) {
                rotateAnim.cancel();
                rotateAnim = null;
            }
        }

        public void fadeOutAddBonus() {
            // Moves the +bonus text up 100px while fading it out over 500 ms; fill-after keeps it
            // invisible at the end.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -100);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            addBonusView.startAnimation(animationSet);
        }

        public void startPulse() {
            // With CycleInterpolator(0.5), the animal text shrinks toward a point 70% across its
            // bottom edge and fades, then returns to full size within 800 ms. The tree image
            // stretches up to 5% taller twice in the same time, pivoting near its bottom;
            // showMatureState cancels that animation.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 1f);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            animationSet.setDuration(800);
            animationSet.setInterpolator(new CycleInterpolator(0.5f));
            animationSet.addAnimation(alphaAnimation);
            animalText.setAnimation(animationSet);
            scaleAnim = new ScaleAnimation(1f, 1f, 1, 1.05f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.9f);
            scaleAnim.setDuration(800);
            scaleAnim.setInterpolator(new CycleInterpolator(2));
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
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
            animationView.startAnimation(scaleAnim);
        }

        public void fetchHarvest() {
            // Posts the account id to the harvest URL. A response with code "0" copies the
            // returned bonuses into CoinsTreeController's static fields, switches to the harvested
            // state, notifies the task listener and sets requestDone. A missing body or code, code
            // "2", any other code or a network failure each show a toast instead.
            AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
            String uid = accountManager.getAccid2();
            ApiService apiService = RetrofitFactory.createApi(ApiService.class);
            Call<GoldCoinsModle> call = apiService.fetchGoldCoins(UrlConfig.harvestTreeUrl, uid);
            call.enqueue(new Callback<GoldCoinsModle>() {
                @Override
                public void onResponse(Call<GoldCoinsModle> call, Response<GoldCoinsModle> response) {
                    if (!requestDone) {
                        if (response == null || response.body() == null || response.body().getCode() == null) {
                            if (context != null) {
                                ToastUtil.showReplacing(context, "");
                            }
                        } else {
                            // totalLayout is non-null only after createDialog, so a success
                            // response that arrives before the views exist falls through to the
                            // toast branches.
                            if (totalLayout != null && response.body().getCode().equals("0")) {
                                // When data is missing the state still changes, showing the
                                // bonuses already stored.
                                if (response.body().getData() != null) {
                                    CoinsTreeController.shareBonusDefault = response.body().getData().getAddbonus();
                                    CoinsTreeController.shareBonus = response.body().getData().getShare_bonus();
                                }
                                showHarvestedState();
                                if (dialog != null && dialog.task != null) {
                                    dialog.task.onTreeRefresh();
                                }
                                requestDone = true;
                            } else if (response.body().getCode().equals("2")) {
                                if (context != null) {
                                    ToastUtil.showReplacing(context, "");
                                }
                            } else {
                                if (context != null) {
                                    ToastUtil.showReplacing(context, "");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GoldCoinsModle> call, Throwable t) {
                    if (!requestDone) {
                        if (context != null) {
                            ToastUtil.showReplacing(context, "");
                        }
                    }
                }
            });
        }

        /**
         * Posts the account id to the share URL after a share attempt; the response does not
         * change the dialog.
         */
        public void reportCoins() {
            AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
            String uid = accountManager.getAccid2();
            ApiService apiService = RetrofitFactory.createApi(ApiService.class);
            Call<GoldCoinsModle> call = apiService.fetchGoldCoins(UrlConfig.shareTreeUrl, uid);
            call.enqueue(new Callback<GoldCoinsModle>() {
                @Override
                public void onResponse(Call<GoldCoinsModle> call, Response<GoldCoinsModle> response) {
                    if (response != null) {
                        GoldCoinsModle modle = response.body();
                    }
                }

                @Override
                public void onFailure(Call<GoldCoinsModle> call, Throwable t) {
                }
            });
        }

    }

    /**
     * Writes the remaining time into timerView on each tick and passes completion to the listener;
     * the view stays unclickable from construction until onFinish.
     */
    private static class CoinCountdownTimer extends CoinCountdownBase {
        private CountdownListener finishListener;
        private TextView timerView;

        public CoinCountdownTimer(long millisInFuture, long countDownInterval, TextView timerView) {
            super(millisInFuture, countDownInterval);
            this.timerView = timerView;
            this.timerView.setClickable(false);
        }

        public void setFinishListener(CountdownListener listener) {
            this.finishListener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For 5,025,000 ms left: hour 1, minute 23, second 45, shown as 01:23:45. Hours wrap
            // after 24 because of the day modulus.
            long hour = millisUntilFinished % 86400000 / 3600000;
            long minute = millisUntilFinished % 3600000 / 60000;
            long second = millisUntilFinished % 60000 / 1000;
            timerView.setText("距离金币成熟 " + pad(hour) + ":" + pad(minute) + ":" + pad(second));
        }

        @Override
        public void onFinish() {
            this.timerView.setClickable(true);
            if (this.finishListener != null)
                this.finishListener.onFinish();
        }

        public String pad(long time) {
            // Adds a leading zero below 10, so 9 becomes "09" and 12 stays "12".
            return (time > 9L ? Long.valueOf(time) : "0" + time) + "";
        }

    }

    /**
     * Called by CoinCountdownTimer.onFinish; refreshState uses it to switch to the mature state
     * and start the shake.
     */
    public interface CountdownListener {
        void onFinish();
    }
}

/*
 * Shows a task-center guide popup whose image and tap action come from a server bean, and limits
 * how often it appears through one stored preference value. Builder.create inflates the layout,
 * sizes the image and links the dialog back to the builder through setBuilder, which also reads
 * the last stored show record. show then decides whether this bean should be shown, records the
 * new show, and asks the builder to load the image with a listener that drives the loading view.
 * The value stored under "task_center_guide_show" is either the constant 1 (show-once mode) or a
 * millisecond timestamp (once-per-day mode). A tap on the image is routed by handleSkip to an
 * in-app screen, a share, or a web page, and the login screen is opened instead when the user is
 * not logged in.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsLoadingView;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsTreeController;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginHelper;
import com.toutiao.yangtse.R;

public class TaskGuideDialog extends Dialog {

    /**
     * Set only through setBuilder, which Builder.create calls. While it is null, show still
     * records the show but binds no image.
     */
    private Builder builder;

    public TaskGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
        // The stored record is read only here, so lastShowTime holds the value saved before this
        // dialog was linked to its builder. Later writes made by show are not read back by this
        // instance.
        lastShowTime = NewsPreferences.getLong(AppUtils.getContext(),"task_center_guide_show", 0);
    }

    /**
     * Marker stored in show-once mode. Any real millisecond timestamp is far larger than 1, so the
     * two modes' values do not collide.
     */
    private final long fixedOne = 1;
    private long lastShowTime = 0;

    public void show(TaskCenterGuidePopBean.DataBean bean, final CoinsLoadingView loadingView) {
        if (bean != null) {

            // The popup is skipped, and only the loading view is hidden, when the user is logged
            // in, noapprentice_pop is valid (not empty and not "0") and apprentice_nums parses to
            // more than 0.
            if (SystemInfoUtils.isUserLoggedIn() && isValidValue(bean.getNoapprentice_pop()) && StringUtils.safeParseInt(bean.getApprentice_nums()) > 0) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            } else {
                // A pop_type of "1" means show once ever. Example: if the stored value is 1, show
                // hides the loading view and returns without binding. Any other pop_type means at
                // most once per calendar day.
                if ("1".equals(bean.getPop_type())) {
                    //只弹窗一次
                    if (lastShowTime == fixedOne) {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        return;
                    }
                    // The record is written before the image is requested, so the quota is used up
                    // even if the image later fails to load.
                    NewsPreferences.putLong3(AppUtils.getContext(),"task_center_guide_show", fixedOne);
                } else {
                    //当天只弹窗一次
                    if (TimeFormatter.isToday(lastShowTime)) {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        return;
                    }

                    NewsPreferences.putLong3(AppUtils.getContext(),"task_center_guide_show", System.currentTimeMillis());
                }

                if (builder != null) {
                    // Both callbacks return false, so Glide still applies its default handling to
                    // the target after the callback runs.
                    builder.bind(bean, new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object o, Target target, boolean b) {
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (loadingView != null) {
                                loadingView.showLoading();
                            }
                            return false;
                        }
                    });
                }
            }

        } else {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * 判断值是否有效，有效代表这个东西需要处理
     */
    public boolean isValidValue(String value) {
        // Returns false for null, "" or "0", and true for anything else. Example: "2" returns true
        // and "0" returns false.
        if (TextUtils.isEmpty(value) || value.equals("0")) {
            return false;
        }
        return true;
    }
    /**
     * 自定义对话框
     *
     */
    public static class Builder implements View.OnClickListener {
        private Context context;
        private ImageView iconView;
        private ImageView closeView;
        private TaskGuideDialog dialog;
        private TaskCenterGuidePopBean.DataBean data;
        private int screenWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public TaskGuideDialog create() {
            // The screen width is captured when create runs and is used only for sizing the image
            // below.
            screenWidth = ScreenUtils.getScreenWidth(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the wesly Theme
            dialog = new TaskGuideDialog(context, R.style.WeslyDialog);
            dialog.setBuilder(this);
            // With cancelable set to false, the back key does not close the dialog. Only the close
            // image or a completed jump dismisses it.
            dialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.task_center_guide_pop, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The image is 72% of the screen width, and its height keeps a 540:700 width-to-height
            // ratio. Example: a 1080 px screen gives a width of 777 and a height of 777*700/540 =
            // 1007.
            int imageWidth = (int)(screenWidth * 0.72f);
            iconView = (ImageView) layout.findViewById(R.id.image_pop_icon);
            closeView = (ImageView) layout.findViewById(R.id.image_close);

            iconView.getLayoutParams().width = imageWidth;
            iconView.getLayoutParams().height = (int)(imageWidth * 700 / 540.0f);

            iconView.setOnClickListener(this);
            closeView.setOnClickListener(this);

            return dialog;
        }

        /**
         * Must be called after create, because iconView is assigned there. The bean stored here is
         * what handleSkip later reads.
         */
        public void bind(TaskCenterGuidePopBean.DataBean dat, RequestListener listener) {
            this.data = dat;
            ImageLoader.loadImageWithListenerContext(context, iconView, dat.getImg(), listener);
        }

        @Override
        public void onClick(View view) {
            // Views are told apart by id. The close image reports a click and dismisses the
            // dialog; the popup image goes through the isFastClick check first.
            switch (view.getId()) {
                case R.id.image_close:
                    ClickLogger.reportClick("", null);
                    dialog.dismiss();
                    break;

                case R.id.image_pop_icon:
                    // handleSkip runs only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        ClickLogger.reportClick("", null);
                        handleSkip();
                    }
                    break;
            }
        }

        /**
         * Branches on skip_rule: "1" opens a screen chosen by skip_type, "2" shares, "3" opens the
         * bean's URL as a web page, and any other value does nothing. A logged-out user is sent to
         * LoginActivity, and the dialog stays open.
         */
        private void handleSkip() {
            boolean needLogin = dialog.isValidValue(data.getNeed_login());
            String type = data.getSkip_type();
            String rule = data.getSkip_rule();

            if (rule.equals("1")) {
                Class clz = null;
                if (type.equals("1")) {
                    clz = InviteFriendActivity.class;
                } else if (type.equals("2")) {
                    clz = MineBonusActivity.class;
                } else if (type.equals("3")) {
                    clz = WakableTuerActivity.class;
                }
                // A logged-in user gets the chosen screen with a slide transition, and the dialog
                // closes. Otherwise only the login screen opens.
                if (SystemInfoUtils.isUserLoggedIn()) {
                    Activity activity = (Activity) context;
                    activity.startActivity(new Intent(context, clz));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    dialog.dismiss();
                } else {
                    Activity activity = (Activity)context;
                    activity.startActivity(new Intent(context, LoginActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else if (rule.equals("2")) {
                if (SystemInfoUtils.isUserLoggedIn()) {
                    // The static flag on CoinsTreeController is set before the share is attempted.
                    CoinsTreeController.hasShownTree = true;
                    ShareUtils.share(context, "6");
                    if (WeChatLoginHelper.getInstance(context).isWeChatInstalled()) {
                        Activity activity = (Activity) context;
                        ShareUtils.share(activity, "6");
                        // The share time is recorded only on the branch where WeChat is reported
                        // as installed. Otherwise a not-installed toast is shown.
                        NewsPreferences.putLong3(AppUtils.getContext(),"last_share_time", System.currentTimeMillis());
                    } else {
                        AppUtils.showToast(context.getResources().getString(R.string.no_install_weixin));
                    }
                } else {
                    Activity activity = (Activity)context;
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The login screen gets a "from" extra with the value 28.
                    intent.putExtra("from", 28);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else if (rule.equals("3")) {
                // The page opens with sharing turned off, and the URL is taken from the bean.
                H5JumpInfo h5JumpInfo = new H5JumpInfo();

                h5JumpInfo.setNeedShare(false);
                h5JumpInfo.setFinalUrl(data.getUrl());
                boolean isMall = dialog.isValidValue(data.getIs_mall());
                if (isMall) {
                    h5JumpInfo.setActivity(true);
                } else {
                    h5JumpInfo.setActivity(true);
                }

                // Login is forced only when the bean's need_login is valid and the user is logged
                // out. In every other case the page opens and the dialog closes.
                if (!SystemInfoUtils.isUserLoggedIn() && needLogin) {
                    Activity activity = (Activity) context;
                    activity.startActivity(new Intent(context, LoginActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    JumpUtils.openH5Page(h5JumpInfo, context);
                    dialog.dismiss();
                }
            }
        }
    }
}

/*
 * Shows a floating recommendation entry built from a stored config, and sends a tap to an in-app
 * screen, the login screen or an H5 page. refreshVisibility reads the config saved under
 * "home_alert_window", the saved close record and the first-display flag, then sets visibility and
 * loads the icon. The view starts GONE, so nothing shows until refreshVisibility runs. The close
 * icon opens a confirmation dialog whose buttons call back into this view's onClick. Confirming
 * saves a close record keyed by url plus display mode, which keeps that config hidden on later
 * refreshes. A tap on the body goes to handleRecommendClick, which acts on the config kept from
 * the last refresh.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsstream.view.dialog.SuspensionCloseDialog;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.RecommendSuspensionMode;
import com.cyralin.eastfirst.common.domain.model.SuspensionStatusMode;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 推荐浮层view
 */
public class RecommendSuspensionView extends LinearLayout implements View.OnClickListener {


    /**
     * Set once by initView, and it also stops the layout from being inflated twice. Click handling
     * casts it to Activity to start screens, so a non-Activity context makes those casts throw
     * ClassCastException.
     */
    private Context context;

    private RelativeLayout recommendLayout;
    private ImageView recommendIcon;
    private ImageView closeButton;

    /**
     * Built on the first close tap and reused for every later one.
     */
    private SuspensionCloseDialog suspensionDialog;

    /**
     * Config read by the last refreshVisibility call. handleRecommendClick and the confirm button
     * both act on it, so they reflect the state of that refresh and not newer stored data.
     */
    private RecommendSuspensionMode recommendMode;
    /**
     * Close record whose modeId is the url joined to the display mode, e.g. url "a" with mode "1"
     * gives "a1". It hides a config only when the ids match and isShow is false.
     */
    private SuspensionStatusMode suspensionStatus;

    private final String closeKey = "close_suspension_key";// 保存浮层关闭状态
    private final String displayModeKey = "display_mode";// 保存浮层显示方式
    private final String displayFirstKey = "displayFirst";// 保存浮层是否首次显示

    private boolean displayFirst = false; // 记录浮层是否首次显示
    private String displayMode = ""; // 浮层显示模式：1首次展示，2首次隐藏，其它直接显示

    public RecommendSuspensionView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view, wires the body and the close icon to onClick, and hides
     * the view. The body runs only while the stored context is still null, so a second call, even
     * with another context, changes nothing.
     */
    public void initView(Context context) {

        if (this.context == null) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 引入窗口配置文件
            inflater.inflate(R.layout.recommend_suspension_view, this, true);
            recommendLayout = (RelativeLayout) findViewById(R.id.relate_recommend);
            closeButton = (ImageView) findViewById(R.id.image_close);
            recommendIcon = (ImageView) findViewById(R.id.image_recommend_icon);

            // 获取到视图，并给视图设置响应监听器
            recommendLayout.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // Stays hidden until refreshVisibility finds a showable config in storage.
            this.setVisibility(View.GONE);
        }

    }

    /**
     * With relodMode true and the view already visible, it first checks the newly stored config so
     * that an unchanged one is left alone. In every other case, including a null new config, it
     * falls through to a full re-evaluation of stored data.
     */
    public void refreshVisibility(boolean relodMode) {

        if (this.getVisibility() == View.VISIBLE && relodMode) { //浮层已显示时，先检查新数据
            RecommendSuspensionMode newMode = (RecommendSuspensionMode) PreferenceHelper.getObject(context, "home_alert_window");
            // A match on url plus display mode (e.g. "a1" against "a1") counts as the same config,
            // so nothing is re-read and the icon is not reloaded.
            if (newMode != null && newMode.isIs_show() && this.recommendMode != null && (this.recommendMode.getUrl() + this.recommendMode.getDisplay_mode()).equals(newMode.getUrl() + newMode.getDisplay_mode())) {
                //浮层数据跟当前数据相同,直接返回
                return;
            }
            // A new config marked not showable hides the view at once, without touching the
            // first-display flag or the close record.
            if (newMode != null && !newMode.isIs_show()) {//更新的浮层为不可显示的，则关闭浮层
                this.setVisibility(View.GONE);
                return;
            }
        }
        // Defaults to true when never stored. It is written false below after any evaluation that
        // reaches the mode branch, so modes "1" and "2" swap behaviour from the second such
        // evaluation on.
        displayFirst = NewsPreferences.getBoolean(context, displayFirstKey, true);
        recommendMode = (RecommendSuspensionMode) PreferenceHelper.getObject(context, "home_alert_window");
        suspensionStatus = (SuspensionStatusMode) PreferenceHelper.getObject(context, closeKey);
        if (recommendMode != null && recommendMode.isIs_show()) {
            // Compares against the key format the confirm button writes. A close record for a
            // different url or mode does not block this config.
            if (suspensionStatus != null && suspensionStatus.modeId != null && suspensionStatus.modeId.equals(recommendMode.getUrl() + recommendMode.getDisplay_mode()) && !suspensionStatus.isShow) {
                //同样地址的浮层关闭后，一直保持关闭
                this.setVisibility(View.GONE);
                NewsPreferences.putString2(context, displayModeKey, "");
            } else {
                //根据不同的模式进行显示、隐藏浮层
                displayMode = recommendMode.getDisplay_mode();
                // Mode "1" shows only while the first-display flag is true, and mode "2" is the
                // reverse. Any other value, null included, shows directly and stores "3" under the
                // display-mode key.
                if (displayMode != null && displayMode.equals("1")) { //首次展示，以后隐藏
                    if (displayFirst) { //从来都没显示过
                        this.setVisibility(View.VISIBLE);
                    } else {
                        this.setVisibility(View.GONE);
                    }
                } else if (displayMode != null && displayMode.equals("2")) { //首次隐藏，以后展示
                    if (displayFirst) {
                        this.setVisibility(View.GONE);
                    } else {
                        this.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.setVisibility(View.VISIBLE);
                    NewsPreferences.putString2(context, displayModeKey, "3");
                }

                //最后重置显示状态
                NewsPreferences.putBoolean2(context, displayFirstKey, false);
                // Image URLs ending in ".gif" use loadImageSourceOnly. All others, including empty
                // or null, use loadImage.
                if (!TextUtils.isEmpty(recommendMode.getImg()) && recommendMode.getImg().endsWith(".gif")) {
                    ImageLoader.loadImageSourceOnly(context, recommendIcon, recommendMode.getImg());
                } else {
                    ImageLoader.loadImage(context, recommendIcon, recommendMode.getImg());
                }
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Receives clicks from both this view's targets and the dialog's buttons, because
        // showDialog registers this view as the dialog's listener.
        switch (view.getId()) {
            case R.id.image_close: //关闭按钮
                ClickLogger.reportClick("", null);
                showDialog();

                break;
            case R.id.btn_cancel://取消按钮
                dismissDialog();
                break;
            case R.id.btn_ok://确认按钮
                dismissDialog();
                //关闭浮层，加入关闭标识；以后同样的url数据浮层保持关闭状态
                suspensionStatus = new SuspensionStatusMode();
                suspensionStatus.modeId = recommendMode.getUrl() + recommendMode.getDisplay_mode();
                suspensionStatus.isShow = false;
                PreferenceHelper.putObject(context, closeKey, suspensionStatus);
                NewsPreferences.putString2(context, displayModeKey, "");
                this.setVisibility(View.GONE);
                break;
            // The body area hands the tap to handleRecommendClick.
            case R.id.relate_recommend: //点击跳转的按钮区域
                handleRecommendClick();
                break;
            default:
                break;
        }
    }

    /**
     * 处理推荐浮层按钮的跳转
     */
    private void handleRecommendClick() {
        // Taps are throttled by ClickUtils, and nothing happens while no config has been loaded.
        if (ClickUtils.isClickAllowed()) { //防止快速重复点击
            if (recommendMode != null) {
                ClickLogger.reportClick("", null);
                //判断登陆状态
                boolean needLogin = false;
                // Only the exact string "1" turns the flag on, and null or any other value leaves
                // it off. The same rule applies to need_app_share below.
                if (recommendMode.getNeed_login() != null && recommendMode.getNeed_login().equals("1")) {
                    needLogin = true;
                } else {
                    needLogin = false;
                }

                //判断是否需要分享
                boolean needAppShare = false;
                if (recommendMode.getNeed_app_share() != null && recommendMode.getNeed_app_share().equals("1")) {
                    needAppShare = true;
                } else {
                    needAppShare = false;
                }

                //跳转app界面处理
                boolean isToAppView = false;
                String go_to_app_view = recommendMode.getGo_to_app_view();
                Class toActClass = null;
                // Only "1", "2" and "3" pick a native screen. Empty, null or any other value falls
                // through to opening the config's URL.
                if (TextUtils.isEmpty(go_to_app_view)) {
                    isToAppView = false;
                } else if (go_to_app_view.equals("1")) {
                    isToAppView = true;
                    toActClass = InviteFriendActivity.class;//邀请好友
                } else if (go_to_app_view.equals("2")) {
                    isToAppView = true;
                    toActClass = MineBonusActivity.class; //我的收益
                } else if (go_to_app_view.equals("3")) { //任务中心
                    isToAppView = true;
                    toActClass = TaskCenterActivity.class;//任务中心
                } else {
                    isToAppView = false;
                }

                if (isToAppView) {
                    // The task center opens without a login check. The other two screens open only
                    // when online; otherwise LoginActivity gets a "from" extra of 3 for invite or
                    // 1 for bonus.
                    if (toActClass == TaskCenterActivity.class) {
                        Activity act = (Activity) this.context;
                        Intent intent = new Intent(this.context, toActClass);
                        act.startActivity(intent);
                        act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        if (isLogin()) { //已登陆
                            Activity act = (Activity) this.context;
                            Intent intent = new Intent(this.context, toActClass);
                            act.startActivity(intent);
                            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Activity act = (Activity) this.context;
                            Intent intent = new Intent(this.context, LoginActivity.class);
                            if (toActClass == InviteFriendActivity.class) { //邀请好友
                                intent.putExtra("from", 3);
                            } else if (toActClass == MineBonusActivity.class) { //我的收益
                                intent.putExtra("from", 1);
                            }
                            act.startActivity(intent);
                            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                } else {

                    String url = recommendMode.getUrl();
                    // URLs containing the activity-page path go straight to
                    // JumpUtils.openActivityPage with source "suspension". Every other URL becomes
                    // an H5 page described by H5JumpInfo.
                    if (url.contains("m.news.example/activity/")) { //活动页面跳转
                        JumpUtils.openActivityPage(this.context, url, "suspension");
                    } else { //其它跳转
                        String finalUrl = ActivityUrlBuilder.buildActivityUrl(recommendMode.getUrl(), this.context);
                        // A gowhere of "2" discards the built URL and uses the raw one.
                        if ("2".equals(recommendMode.getGowhere())) {
                            finalUrl = url;
                        }
                        H5JumpInfo h5JumpInfo = new H5JumpInfo();
                        //是否是活动页
                        if (finalUrl.equals(url)) {
                            h5JumpInfo.setActivity(true);
                        } else {
                            h5JumpInfo.setActivity(false);
                        }
                        h5JumpInfo.setNeedShare(needAppShare);
                        h5JumpInfo.setShare_title(recommendMode.getShare_title());
                        h5JumpInfo.setSub_title(recommendMode.getSub_title());
                        h5JumpInfo.setImg(recommendMode.getImg());
                        h5JumpInfo.setFinalUrl(finalUrl);
                        h5JumpInfo.setUrl(recommendMode.getUrl());

                        // When login is required but the user is offline, LoginActivity receives
                        // "from" 23 and the prepared H5JumpInfo as "h5_data". putExtra compiles
                        // only because H5JumpInfo is Serializable or Parcelable.
                        if (!needLogin || isLogin()) { //不需要登陆，或者已经登陆
                            JumpUtils.openH5Page(h5JumpInfo, this.context);
                        } else { //需要登陆
                            Activity act = (Activity) this.context;
                            Intent intent = new Intent(this.context, LoginActivity.class);
                            intent.putExtra("from", 23); //登陆跳转H5
                            intent.putExtra("h5_data", h5JumpInfo);
                            act.startActivity(intent);
                            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }
        }
    }


    /**
     * Online state comes from the AccountManager singleton, obtained with the application context.
     */
    private boolean isLogin() {
        return AccountManager.getInstance(context.getApplicationContext()).isOnLine();
    }

    /**
     * 弹出对话框
     */
    public void showDialog() {
        // The dialog is built once with this view as its listener, so its cancel and ok buttons
        // arrive in onClick. show is skipped when the dialog is already up, so repeated close taps
        // do not stack dialogs.
        if (suspensionDialog == null) {
            SuspensionCloseDialog.Builder builder = new SuspensionCloseDialog.Builder(context);
            builder.setClickListener(this);
            suspensionDialog = builder.create();
        }
        if (!suspensionDialog.isShowing()) {
            suspensionDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (suspensionDialog != null && suspensionDialog.isShowing()) {
            suspensionDialog.dismiss();
        }
    }

}

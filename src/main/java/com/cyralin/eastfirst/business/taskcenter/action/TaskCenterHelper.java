/*
 * Static helpers for task-center entries keyed by an integer task id. updateButtonState sets each
 * entry's button, reportTaskEvent and reportTaskStat send click logs, and onTaskClick sends the
 * user to an activity, login, share, system settings or a contact upload. State is shared across
 * calls: the id 31 click sets sharePending and stores "last_share_time", which filterCoolingTasks
 * reads to hide that entry during its cooldown, and pushDialog stays cached until
 * dismissPushDialog clears it. Many click paths cast the Context to Activity, so callers must pass
 * an Activity.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.contact.sync.core.ContactSyncTask;
import com.cyralin.eastfirst.business.contact.ContactSyncView;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtMenuActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.login.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.OfflineFeedbackActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.common.view.activity.WakeUpFriendActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.TaskCenterPushDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ContactLoader;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心处理
 */

public class TaskCenterHelper {

    /**
     * This class only ever sets it to true, in the id 31 branch of onTaskClick, once the WeChat
     * share has started.
     */
    public static boolean sharePending = false; //是否存在将要完成分享至微信任务。

    /**
     * Built on the first id 34 click that finds notifications enabled, then reused until
     * dismissPushDialog sets it back to null.
     */
    private static TaskCenterPushDialog pushDialog;

    /**
     * Ids 26, 28, 37, 38 and 39 get a hidden button; ids 21 to 25, 27, 29 to 36 and 40 to 46 get a
     * shown button with an empty description. Any other id is left untouched and keeps the state
     * it already had.
     */
    public static void updateButtonState(TaskCenterRevisionBean.DataBean task) {
        switch (task.getId()) {
            case 22:
            case 23:
            case 40:
            case 45:
            case 46:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 26:
            case 37:
            case 38:
            case 39:
                task.setBtnShow(false);
                break;

            case 24:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 21:
            case 25:
            case 41:
            case 42:
            case 43:
            case 44:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 27:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 28:
                task.setBtnShow(false);
                break;

            case 29:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 30:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 31:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;
            case 32:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;
            case 33:
            case 35:
            case 36:
                task.setBtnDsc("");
                task.setBtnShow(true);
                break;

            case 34:
                // 按系统版本和通知权限状态设置按钮文案
                if (Build.VERSION.SDK_INT < 19) {
                    task.setBtnDsc("");
                } else {
                    // The notification check is only reached on API 19 and above; below that the
                    // first branch applies without asking the system.
                    if (!SystemUtils.isNotificationEnabled(AppUtils.getContext())) {
                        task.setBtnDsc("");
                    } else {
                        task.setBtnDsc("");
                    }
                }
                task.setBtnShow(true);
                break;
        }
    }

    /**
     * 任务上报
     */
    public static void reportTaskEvent(TaskCenterRevisionBean.DataBean task) {
        // Does nothing at all when task.isTaskOpen() is true, so neither the preference flags nor
        // the log are written for open tasks.
        if (!task.isTaskOpen()) {
            String pos = "";
            String content = null;
            // Each case picks a position string; ids 21, 24, 31, 32 and 36 also store true under
            // their own preference key, whatever the position ends up being.
            switch (task.getId()) {
                case 46:
                    pos = "";
                    break;
                case 21:
                    pos = "";
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "new_answer_key", true);
                    break;

                case 44:
                    pos = "";
                    // Only id 44 sends a content value, the task name; every other id logs with
                    // null content.
                    content = task.getName();
                    break;

                case 24:
                    pos = "";
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "new_shou_tu_key", true);
                    break;
                case 27:
                    pos = "";
                    break;
                case 29:
                    pos = "";
                    break;
                case 26:
                    pos = "";
                    break;
                case 25:
                    pos = "";
                    break;
                case 30:
                    pos = "";
                    break;
                case 31:
                    pos = "";
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "new_share_friends_key", true);
                    break;
                case 32:
                    pos = "";
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "new_share_wechat_key", true);
                    break;
                case 34:
                    pos = "";
                    break;
                case 33:
                    pos = "";
                    break;
                case 42:
                    pos = "";
                    break;
                case 35:
                    pos = "";
                    break;
                case 28:
                    pos = "";
                    break;
                case 36:
                    pos = "";
                    NewsPreferences.putBoolean2(AppUtils.getContext(), "new_quality_key", true);
                    break;
                case 40:
                    pos = "";
                    break;
                case 37:
                    pos = "";
                    break;
                case 38:
                    pos = "";
                    break;
                case 39:
                    pos = "";
                    break;
                case 22:
                    pos = "";
                    break;
                case 23:
                    pos = "";
                    break;
                case 45:
                    pos = "";
                    break;
                case 41:
                    pos = "";
                    break;
                case 43:
                    pos = "";
                    break;
            }
            // The click is sent only when the chosen position is non-empty.
            if (!TextUtils.isEmpty(pos)) {
                ClickLogger.reportClick(pos, content);
            }
        }
    }

    /**
     * 任务统计
     */
    public static void reportTaskStat(TaskCenterRevisionBean.DataBean task, Context context) {
        // Unlike reportTaskEvent, this runs whether or not the task is open and writes no
        // preferences; the context is only used for the id 34 notification check.
        String pos = "";
        switch (task.getId()) {
            case 46:
                pos = "";
                break;
            case 21:
                pos = "";
                break;

            case 44:
                pos = "";
                break;
            case 29:
                pos = "";
                break;
            case 25:
                pos = "";
                break;
            case 24:
                pos = "";
                break;
            case 27:
                pos = "";
                break;
            case 30:
                pos = "";
                break;
            case 31:
                pos = "";
                break;
            case 32:
                pos = "";
                break;
            case 34:
                // Id 34 logs directly inside its own branch and leaves pos empty, so the shared
                // call at the end is skipped for it.
                if (Build.VERSION.SDK_INT < 19) {
                    ClickLogger.reportClick("", null);
                } else {
                    if (!SystemUtils.isNotificationEnabled(context.getApplicationContext())) {
                        ClickLogger.reportClick("", null);
                    } else {
                        ClickLogger.reportClick("", null);
                    }
                }
                break;
            case 33:
                pos = "";
                break;
            case 42:
                pos = "";
                break;
            case 35:
                pos = "";
                break;
            case 41:
                pos = "";
                break;
            case 36:
                pos = "";
                break;
            case 40:
                pos = "";
                break;
            case 43:
                pos = "";
                break;
            case 22:
                pos = "";
                break;
            case 23:
                pos = "";
                break;
            case 45:
                pos = "";
                break;
        }
        if (!TextUtils.isEmpty(pos)) {
            ClickLogger.reportClick(pos, null);
        }
    }

    /**
     * 任务点击事件
     */
    public static void onTaskClick(TaskCenterRevisionBean.DataBean task, final Context ctx) {
        // Ids with no case do nothing. Cases that cast ctx to Activity throw ClassCastException if
        // a plain Context is passed.
        LoginHelper loginHelper = new LoginHelper(ctx);
        NotifyHub notifyHub = NotifyHub.getInstance();
        Intent intent = new Intent();
        switch (task.getId()) {
            case 46:
                // With no network only a toast is shown; otherwise the app's system details
                // settings page opens with request code 32, the same code used by the id 34
                // settings path.
                if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
                    MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.net_connect_failed_news),
                            2000, true);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
                    ((Activity) ctx).startActivityForResult(intent, 32);
                }
                break;
            case 21:
                intent.setClass(ctx, MallAndHuodongActivity.class);
                String url = task.getInfo_url();
                // Example: is_shop "1" passes the raw URL plus from=activity, while is_shop "0",
                // "" or null passes the URL rewritten by ActivityUrlBuilder with no from extra.
                if (isNonZeroString(task.getIs_shop())) {
                    intent.putExtra("url", url);
                    intent.putExtra("from", "activity");
                } else {
                    intent.putExtra("url", ActivityUrlBuilder.buildActivityUrl(url, ctx));
                }
                ((Activity) ctx).startActivityForResult(intent, 34);
                break;
            case 44:
                intent.setClass(ctx, MallAndHuodongActivity.class);
                String newsUrl = task.getInfo_url();
                if (isNonZeroString(task.getIs_shop())) {
                    intent.putExtra("url", newsUrl);
                    intent.putExtra("from", "activity");
                } else {
                    intent.putExtra("url", ActivityUrlBuilder.buildActivityUrl(newsUrl, ctx));
                }
                ctx.startActivity(intent);
                break;
            case 22:
                // Ids 22 and 23 differ only in the first argument, 1 or 4, passed to
                // onLoginSelected with two empty strings.
                loginHelper.onLoginSelected(1, "", "");
                break;
            case 23:
                loginHelper.onLoginSelected(4, "", "");
                break;
            case 24: // 邀请好友
                intent.setClass(ctx, InviteFriendActivity.class);
                ctx.startActivity(intent);
                break;
            case 25: // 填写邀请码
                intent.setClass(ctx, InputInviteFriendCodeActivity.class);
                // Fixed extras: not_from_mine is true, from is the string "6", and both money
                // extras are empty strings.
                intent.putExtra("not_from_mine", true);
                intent.putExtra("from", "6");
                intent.putExtra("sender_money", "");
                intent.putExtra("geter_money", "");
                ((Activity) ctx).startActivity(intent);
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 27:
                // Going through getInstance ensures the shared style object is filled before the
                // dialog is configured.
                InviteShareManager.getInstance().shareInviteFriends(ctx);
                break;
            case 29:
                ActivityRewardManager.getInstance().openInviteReward(ctx, "3");
                break;
            case 30:
                intent.setClass(ctx, WakeUpFriendActivity.class);
                ctx.startActivity(intent);
                ((Activity)ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 43:
                intent.setClass(ctx, WakableTuerActivity.class);
                ctx.startActivity(intent);
                break;
            case 31:
                ShareUtils.shareWithPlatform(ctx, "3");
                // Only when WeChat is installed does this branch share, set sharePending and store
                // the current time as last_share_time; filterCoolingTasks measures the id 31
                // cooldown from that stored time.
                boolean installWXApp = WeChatLoginManager.getInstance(ctx).isWeChatInstalled();
                if (installWXApp) {
                    ShareUtils.shareWithPlatform((Activity) ctx, "3");
                    sharePending = true;
                    NewsPreferences.putLong3(AppUtils.getContext(), "last_share_time", System.currentTimeMillis());
                } else {
                    AppUtils.showToast(ctx.getResources().getString(R.string.no_install_weixin));
                }
                break;
            case 32:

                ShareUtils.shareWithPlatform(ctx, "4");
                // Id 32 checks for WeChat, reports device info to shareWxqApprenticeUrl, then
                // shares to QQ when the Tencent client supports SSO login on this activity, and to
                // Qzone otherwise.
                Tencent tencent = QQLoginActivity.getTencent(ctx);
                boolean installWXApp2 = WeChatLoginManager.getInstance(ctx).isWeChatInstalled();
                if (installWXApp2) {
                    reportDeviceInfo(ApiUrls.shareWxqApprenticeUrl);
                    if (tencent.isSupportSSOLogin((Activity) ctx)) {
                        ShareUtils.shareQq((Activity) ctx);
                    } else {
                        ShareUtils.shareQzone((Activity) ctx);
                    }
                } else {
                    //显示未安装微信Toast
                    AppUtils.showToast(ctx.getString(R.string.no_install_weixin));
                }
                break;
            case 34: // 开启推送
                // Below API 19 only a toast is shown. On 19 and above, disabled notifications open
                // the app settings with request code 32, and enabled notifications show the push
                // dialog.
                if (Build.VERSION.SDK_INT < 19) {
                    String appName = AppUtils.getString(R.string.app_name);
                    ToastUtil.showReplacing(ctx, String.format(AppUtils.getString(R.string.push_prompt_not_notify_permession), appName));
                } else {
                    if (!SystemUtils.isNotificationEnabled(ctx.getApplicationContext())) {
                        Uri packageURI = Uri.parse("package:" + ctx.getPackageName());
                        Intent intentNotify = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        ((Activity) ctx).startActivityForResult(intentNotify, 32);
                    } else {
                        // The dialog is built with the context of the first click that reaches
                        // here; only dismissPushDialog clears it, so a later click can build it
                        // again with a new context.
                        if (null == pushDialog) {
                            pushDialog = new TaskCenterPushDialog.TaskCenterPushBuilder(ctx).create();
                        }
                        // The isShowing check keeps repeated clicks from calling show on a dialog
                        // that is already visible.
                        if (!pushDialog.isShowing()) {
                            pushDialog.show();
                        }
                    }
                }
                break;
            case 40:
                Intent intentTask = new Intent(ctx, MallAndHuodongActivity.class);
                intentTask.putExtra("url", "http://" + AppConfig.questionnaireUrl + task.getWjid() + ".html");
                intentTask.putExtra("from", "activity");
                ((Activity) ctx).startActivityForResult(intentTask, 33);
                break;
            case 41:
                // Here "from" is an int (12), while other cases pass strings, so the receiving
                // activity must read it as an int. The result comes back with request code 2001.
                intent.putExtra("from", 12);
                intent.setClass(ctx, SubScribtMenuActivity.class);
                ((Activity) ctx).startActivityForResult(intent, 2001);
                break;
            case 35:
                intent.setClass(ctx, FoundActivity.class);
                intent.putExtra("defaultIndex", 2);
                ((Activity) ctx).startActivity(intent);
                break;
            case 33:
                // Ids 33 and 36 behave the same: they turn NotifyHub.enabled on before posting
                // code 167.
                NotifyHub.enabled = true;
                notifyHub.postCode(167);
                break;
            case 36:
                NotifyHub.enabled = true;
                notifyHub.postCode(167);
                break;
            case 42:
                intent.setClass(ctx, OfflineFeedbackActivity.class);
                ((Activity) ctx).startActivity(intent);
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 45: // 手机通讯录
                // Without a network only a toast is shown. Otherwise contacts are read on the io
                // scheduler and the list is delivered on the main thread, where the toasts below
                // can be shown.
                if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
                    MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.net_connect_failed_news),
                            2000, true);
                } else {
                    Observable.just(task)
                            .map(new Func1<TaskCenterRevisionBean.DataBean, List<ContactInfo>>() {
                                @Override
                                public List<ContactInfo> call(TaskCenterRevisionBean.DataBean dataBean) {
                                    return ContactLoader.getAllContactsWithPhones();
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<ContactInfo>>() {
                                @Override
                                public void onNext(List<ContactInfo> contactInfos) {
                                    handleContacts(contactInfos);
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    String appName = AppUtils.getString(R.string.app_name);
                                    String tips = String.format(AppUtils.getString(R.string.you_need_to_open_permission), appName);
                                    MToast.showToast(AppUtils.getContext(), tips, 2000, true);
                                }

                                /**
                                 * 处理通讯录
                                 */
                                public void handleContacts(List<ContactInfo> contacts) {
                                    // Null or empty lists give the permission toast. A non-empty
                                    // list reports device info to syncAddressBookUrl, posts code
                                    // 189, shows a toast and uploads the list.
                                    if (contacts != null && contacts.size() > 0) {
                                        reportDeviceInfo(ApiUrls.syncAddressBookUrl);
                                        NotifyHub.getInstance().
                                                postCode(189);
                                        MToast.showToast(AppUtils.getContext(), R.string.task_center_syn_contacts, 2000, true);
                                        ContactSyncTask contactSyncPresenter = new ContactSyncTask(AppUtils.getContext());
                                        // All three view callbacks are empty, so the upload's
                                        // outcome is never shown to the user from here.
                                        contactSyncPresenter.setView(new ContactSyncView() {
                                            @Override
                                            public void showContacts(List<ContactInfo> users, Boolean bcover) {
                                            }

                                            @Override
                                            public void showEmptyState() {
                                            }

                                            @Override
                                            public void showError2(String message) {
                                            }
                                        });
                                        contactSyncPresenter.uploadContacts(contacts);
                                    } else {
                                        String appName = AppUtils.getString(R.string.app_name);
                                        String tips = String.format(AppUtils.getString(R.string.you_need_to_open_permission), appName);
                                        MToast.showToast(AppUtils.getContext(), tips, 2000, true);
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * 关闭推送提示对话框
     */
    public static void dismissPushDialog() {
        // The dialog is dismissed only while it is showing, but the reference is always cleared,
        // so the next id 34 click builds a fresh dialog.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        pushDialog = null;
    }

    /*
     * 非空非0判断
     * */
    public static boolean isNonZeroString(String value) {
        // Examples: null, "" and "0" give false; "1" and "00" give true, because only the exact
        // string "0" counts as zero.
        return !TextUtils.isEmpty(value) && !value.equals("0");
    }

    /**
     * 屏蔽正在冷却状态的任务
     *
     * @param dataBeanList
     */
    public static void filterCoolingTasks(List<TaskCenterRevisionBean.DataBean> dataBeanList) {
        // A null list is ignored; null entries inside the list are skipped by the loop.
        if (dataBeanList == null) {
            return;
        }

        for (int i = 0; i < dataBeanList.size(); i++) {
            TaskCenterRevisionBean.DataBean dataBean = dataBeanList.get(i);
            if (dataBean != null) {
                if (dataBean.getId() == 31) {
                    long lastShareTime = NewsPreferences.getLong(AppUtils.getContext(), "last_share_time", 0L);
                    // The task time is taken as minutes: "30" gives 30 * 60 * 1000 = 1,800,000 ms,
                    // so a share stored at time T hides the entry until T + 1,800,000.
                    long coolingTime = StringUtils.safeParseLong(dataBean.getTime()) * 60L * 1000L;
                    if (System.currentTimeMillis() < lastShareTime + coolingTime) {
                        // 直接让其消失
                        dataBeanList.remove(i);
                        // Stopping right after the removal means the shifted indices are never
                        // visited; at most one id 31 entry is removed per call.
                        break;
                    }
                }
            }
        }
    }

    /**   *  上报设备信息到服务端   */
    public static void reportDeviceInfo(String url) {
        // Note the key mapping: "version" holds the device token, "plantform" the platform code,
        // "oem" the channel code and "machine" the network operator. Accid falls back to "0" when
        // no user is logged in, and the map is posted to the given URL.
        Map<String, String> params = new HashMap<>();
        String deviceToken = SystemInfoUtils.getDeviceToken();
        String imei = SystemInfoUtils.getDeviceId();
        String platform = SystemInfoUtils.getAppChannelCode();
        String qid= SystemInfoUtils.getSavedQid();
        String appversion = SystemInfoUtils.getPlatformCode();
        String network = SystemInfoUtils.getNetworkOperator();
        String accid = SystemInfoUtils.isUserLoggedIn() ?
                SystemInfoUtils.getUserId() : "0";
        params.put("accid", accid);
        params.put("imei", imei);
        params.put("oem", platform);
        params.put("qid", qid);
        params.put("version", deviceToken);
        params.put("machine", network);
        params.put("plantform", appversion);
        ReportHelper.postMap(url, params);
    }

}

/*
 * Drives the in-app upgrade flow after an update check. checkUpdate sends a CheckSubscriber
 * through UpdateChecker: its preProcess copies the returned version, description, URL and title
 * into fields, and its onCompleted picks a path by response code. Code 1001 is a forced upgrade:
 * the details are persisted, ApkDownloader fetches the APK when the Wi-Fi preference allows, and a
 * non-cancelable install dialog follows. Code 1002 is a normal upgrade, shown through a
 * rate-limited dialog whose buttons lead to ApkUpdater downloads. Preferences keep the rate-limit
 * counters and saved details between runs, and TabState is disabled while a dialog is up.
 */
package com.cyralin.eastfirst.business.ota.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.util.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.device.ConnectivityUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ota.bean.CheckInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloader;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.ForeceUpgradeDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.NormalUpgradeDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.UpdateNotWorkHintDialog;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.ApkUpdater;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.io.File;

/**
 * 描述：升级管理类
 * <p>
 * 主页读取网络请求升级信息
 * 自己弹出对话框
 * 进行升级
 * manager只管理需要调用的事情
 */
public class UpgradeManager {

    private Activity activity;
    /**
     * Refreshed from the "success_loaded" preference each time installOrDownload runs.
     */
    private boolean successLoaded = false;
    /**
     * A copy of the app-wide AppState.isDownloading, taken in installOrDownload before it decides
     * whether to start a download.
     */
    private boolean downloading = false;
    private File apkFile;

    /**
     * 强制升级码
     */
    private int FORCE_UPGRADE_CODE = 1001;
    /**
     * 普通升级码
     */
    private int NORMAL_UPGRADE_CODE = 1002;

    private String downloadUrl;
    private String description;
    private String title;
    private String apkPath;
    private String versionName;

    /**
     * Mode 0 applies the interval limit to the normal-upgrade dialog. Mode 1 always shows it and
     * toasts when no upgrade exists. Other nonzero values pass the isUpgradeDue gate but then show
     * nothing.
     */
    int mode = 0;

    UpdateChecker checker;

    /**
     * Written on the io thread in saveCheckInfo and read on the main thread in onCompleted.
     */
    private int code;
    /**
     * autoDownloadIfWifi acts only when this equals FORCE_UPGRADE_CODE, so autoUpdateIfAllowed
     * does nothing until a forced-upgrade response has gone through showUpgradeDialog.
     */
    private int upgradeType;

    /**
     * Set on the first ApkDownloader progress callback and cleared on success or on an ordinary
     * failure; okUpdateListener will not start another download while it is true.
     */
    private boolean isDownloading;
    private ForeceUpgradeDialog forceUpgradeDialog;
    UpdateNotWorkHintDialog.Builder notWorkHintBuilder;
    ForeceUpgradeDialog.Builder forceUpgradeBuilder;
    NormalUpgradeDialog.Builder normalUpgradeBuilder;

    public UpgradeManager(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.checker = new UpdateChecker(activity, this);
        isDownloading = false;
    }

    public void checkUpdate() {
        checker.checkUpdate(new CheckSubscriber());
    }

    /**
     * Extends the raw BaseSubscriber, so results arrive as Object and are cast to CheckInfo; any
     * other type would throw ClassCastException.
     */
    class CheckSubscriber extends com.cyralin.common.base.BaseSubscriber {

        @Override
        public boolean preProcess(Object o) {
            return saveCheckInfo((CheckInfo) o);
        }

        @Override
        public void onNext(Object o) {
            callSuperOnNext((CheckInfo) o);
        }

        /**
         * Errors are swallowed: no dialog or toast appears, and AppState.isCheckingUpdate is not
         * reset on this path.
         */
        @Override
        public void onError(Throwable throwable) {
        }

        public boolean saveCheckInfo(CheckInfo checkInfo) {
            code = checkInfo.getCode();
            // Codes above 1000 mean an upgrade is offered, and getData() is read only in that
            // case.
            if (code > 1000) {
                versionName = checkInfo.getData().getVersionName();
                description = checkInfo.getData().getDescription();
                downloadUrl = checkInfo.getData().getDownloadUrl();
                title = checkInfo.getData().getTitle();
            }
            return false;
        }

        public void callSuperOnNext(CheckInfo object) {
            super.onNext(object);
        }

        @Override
        public void onCompleted() {
            // Codes above 1000 other than 1001 and 1002 reach showUpgradeDialog but match neither
            // of its branches, so nothing is shown.
            if (code > 1000) {

                showUpgradeDialog(code);
            } else {
                // With no upgrade pending, success_loaded is cleared so installOrDownload will not
                // treat an earlier download as ready.
                NewsPreferences.putBoolean(AppUtils.getContext(), "success_loaded", false);
                if (mode == 1) {
                    // Posted to the UI thread. Only mode 1 shows the toast and resets
                    // AppState.isCheckingUpdate.
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast("当前已是最新版本");
                            AppState.isCheckingUpdate = false;
                        }
                    });

                }

            }
        }
    }

    public void showUpgradeDialog(int code) {
        // Skips the dialog when the host activity is gone. It also skips while TabState is
        // disabled, which the dialogs below do for as long as they are showing.
        if ((activity instanceof BaseActivity) && ((BaseActivity) activity).wasDestroyed()) {
            return;
        }
        if (!TabState.isEnabled()) {
            return;
        }
        upgradeType = code;
        if (code == FORCE_UPGRADE_CODE) {
            // Details are saved before downloading so loadUpgradeInfo can restore them if the
            // fields are empty later.
            saveUpgradeInfo();
            autoDownloadIfWifi();

        } else if ((code == NORMAL_UPGRADE_CODE) && (isUpgradeDue() || mode != 0)) {
            // This branch runs when a day has passed since the "days" timestamp, or when mode is
            // nonzero.
            NewsPreferences.putInt(AppUtils.getContext(), "upgrade_type", 2);
            int frequence = NewsPreferences.getInt(AppUtils.getContext(), "notify_frequence", 0);
            long currentTime = System.currentTimeMillis();
            long firstShowTime = NewsPreferences.getLong(AppUtils.getContext(), "today_first_show_time", 0);
            // After more than 24 hours since the last showing, the once-per-day flag is re-armed.
            if ((currentTime - firstShowTime) > 1000 * 60 * 60 * 24) {
                NewsPreferences.putBoolean(AppUtils.getContext(), "is_today_first_show", true);
            }
            boolean isTodayFirstShowDialog = NewsPreferences.getBoolean(AppUtils.getContext(), "is_today_first_show", true);
            // frequence counts earlier showings, and the dialog needs at least that many whole
            // days since the last one. Example: shown twice, last shown 50 hours ago, gives circle
            // 2 and the dialog shows; at 47 hours circle is 1 and it does not. On a first run
            // firstShowTime is 0, so it always passes.
            boolean isElapseOneDay = isIntervalElapsed(frequence, currentTime, firstShowTime);
            normalUpgradeBuilder = new NormalUpgradeDialog.Builder(activity);
            NormalUpgradeDialog dialog = normalUpgradeBuilder.create(description);
            normalUpgradeBuilder.setUpdateContentText(description);
            normalUpgradeBuilder.setCancleButtonOnClickListener(cancelUpdateListener);
            normalUpgradeBuilder.setOkButtonOnClickListener(okUpdateListener);
            // Mode 0 needs both the daily flag and the elapsed interval. Mode 1 shows
            // unconditionally. Both record the time and increment the count.
            if (isTodayFirstShowDialog && isElapseOneDay && mode == 0) {
                dialog.show();
                NewsPreferences.putBoolean(AppUtils.getContext(), "is_today_first_show", false);
                NewsPreferences.putLong(AppUtils.getContext(), "today_first_show_time", currentTime);
                NewsPreferences.putInt(AppUtils.getContext(), "notify_frequence", ++frequence);
            } else if (mode == 1) {
                dialog.show();
                NewsPreferences.putBoolean(AppUtils.getContext(), "is_today_first_show", false);
                NewsPreferences.putLong(AppUtils.getContext(), "today_first_show_time", currentTime);
                NewsPreferences.putInt(AppUtils.getContext(), "notify_frequence", ++frequence);
            } else {
                // Returns before the dismiss listener is attached and before TabState is touched,
                // so tabs stay enabled when no dialog appears.
                return;
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TabState.setEnabled(true);
                }
            });
            // Disabled only after show; the dismiss listener above re-enables it.
            TabState.setEnabled(false);
        }
    }

    /**
     * 一天后才会有升级提示
     */
    private boolean isUpgradeDue() {
        // Read here but not written in this class; the default of 0 makes the upgrade due.
        long d = NewsPreferences.getLong(AppUtils.getContext(), "days", 0);
        return System.currentTimeMillis() - d >= 1000 * 60 * 60 * 24;
    }

    /**
     * 自动下载
     */
    private void autoDownloadIfWifi() {
        if (!(upgradeType == FORCE_UPGRADE_CODE)) {
            return;
        }
        // A false result means a matching APK is already present: the install dialog has been
        // shown or the file removed, so no download starts.
        if (!checkLocalApk()) {
            return;
        }

        // With "wifionly" false, the download starts on any network. With it true, the download
        // starts only when the network type equals "wifi", ignoring case.
        boolean isWifiOnly = NewsPreferences.getBoolean(activity, "wifionly", false);
        String netType = NetworkUtils.getNetworkType(activity);
        if (!isWifiOnly) {
            downloadApk();
        } else if (!TextUtils.isEmpty(netType) && netType.equalsIgnoreCase("wifi")) {
            downloadApk();
        }
    }

    /**
     * 保存升级所需要的信息
     */
    private void saveUpgradeInfo() {
        NewsPreferences.putString(activity, "download_Url", downloadUrl);
        NewsPreferences.putString(activity, "apk_desc", description);
        NewsPreferences.putString(activity, "apk_title", title);
        NewsPreferences.putString(activity, "apk_versionname", versionName);
    }

    /**
     * 获取保存的升级信息
     */
    private void loadUpgradeInfo() {
        // Restores only when the field is empty, so fresh check results take priority over saved
        // ones.
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrl = NewsPreferences.getString(activity, "download_Url", (String) null);
            description = NewsPreferences.getString(activity, "apk_desc", (String) null);
            title = NewsPreferences.getString(activity, "apk_title", (String) null);
            versionName = NewsPreferences.getString(activity, "apk_versionname", (String) null);
        }
    }

    /**
     * 下载升级文件
     */
    private void downloadApk() {
        loadUpgradeInfo();
        ApkDownloader.getInstance().download(downloadUrl, new ApkDownloader.ApkDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                if (!isDownloading) {
                    isDownloading = true;
                }
            }

            @Override
            public void onSuccess(File file) {
                // If the file is missing, apkPath keeps the value checkLocalApk computed.
                if (file.exists()) {
                    apkPath = file.getPath();
                }
                isDownloading = false;
                showInstallDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                // This failure message, together with an existing file at apkPath, counts as a
                // finished download. isDownloading is left unchanged in that case.
                if ("maybe the file has downloaded completely".equals(strMsg) && new File(apkPath).exists()) {
                    showInstallDialog();
                } else {
                    isDownloading = false;
                }
            }
        });
    }

    /**
     * 显示安装对话框
     */
    private void showInstallDialog() {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            // An unparseable APK is deleted and no dialog appears, so the next forced check
            // downloads it again.
            if (!DeviceUtils.isValidApk(activity, apkPath)) {
                apkFile.delete();
                return;
            }
            NewsPreferences.putInt(AppUtils.getContext(), "upgrade_type", 1);
            // Only one forced dialog exists at a time. It is built on the top activity from
            // ActivityStackManager so it appears over whatever screen is current.
            if (forceUpgradeDialog == null || !forceUpgradeDialog.isShowing()) {

                forceUpgradeBuilder = new ForeceUpgradeDialog.Builder(ActivityStackManager.getInstance().getTopActivity());
                forceUpgradeDialog = forceUpgradeBuilder.create(description);

                // Without a server title, one is built from the prefix text plus versionName.
                if (TextUtils.isEmpty(title)) {
                    title = "检测到已下载东方头条" + versionName;
                }
                forceUpgradeBuilder.setUpdateTitleText(title);
                forceUpgradeBuilder.setUpdateContentText(description);
                forceUpgradeBuilder.setUpdateButtonOnClickListener(updateButtonListener);
                // Back and outside touches are disabled, so only the update button closes the
                // dialog.
                forceUpgradeDialog.setCancelable(false);
                forceUpgradeDialog.setCanceledOnTouchOutside(false);
                forceUpgradeDialog.show();
                forceUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        TabState.setEnabled(true);
                    }
                });
                TabState.setEnabled(false);
            }
        }
    }

    /**
     * 检测本地apk，返回true表示仍需下载
     */
    private boolean checkLocalApk() {
        // The file name depends only on the download URL's short hash, so the same URL always maps
        // to the same file in the app's external files directory.
        String tempName = SystemUtils.getShortHash(downloadUrl) + ".apk";
        apkPath = new File(activity.getExternalFilesDir(null), tempName).getAbsolutePath();
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            String oldVesionName = DeviceUtils.getApkVersionName(activity, apkPath);
            // A missing or differing version means a download is still needed. Example: a local
            // file at version 5.1.0 with server versionName 5.2.0 returns true.
            if (TextUtils.isEmpty(oldVesionName) || !oldVesionName.equalsIgnoreCase(versionName)) {
                return true;
            }
            if (oldVesionName.equalsIgnoreCase(SystemInfoUtils.getDeviceToken())) {
                // 当前安装包
                apkFile.delete();
            } else {
                showInstallDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * 安装下载apk
     */
    private ForeceUpgradeDialog.Builder.ClickUpdateButtonListener updateButtonListener = new ForeceUpgradeDialog.Builder.ClickUpdateButtonListener() {
        @Override
        public void onClickUpdateButton() {
            if (forceUpgradeDialog != null) {
                // cancel() also fires the dismiss listener, which re-enables TabState before the
                // installer starts.
                forceUpgradeDialog.cancel();
            }
            DeviceUtils.installApk(activity, apkPath);
        }
    };

    /**
     * 非强制升级方法
     */
    public void doUpdate() {
        try {
            // Off Wi-Fi, a hint dialog asks first. On Wi-Fi, ApkUpdater downloads in
            // "notification" mode with no progress bar. Exceptions are only printed.
            if (!ConnectivityUtils.isWifiConnected(activity)) {
                notWorkHintBuilder = new UpdateNotWorkHintDialog.Builder(activity);
                notWorkHintBuilder.create();
                notWorkHintBuilder.setOkButtonOnClickListener(notWorkOkListener);
                notWorkHintBuilder.setCancleButtonOnClickListener(notWorkCancelListener);
                notWorkHintBuilder.create().show();
            } else {
                ApkUpdater mUpdater = new ApkUpdater(activity, "notification");
                checker.downloadApk(downloadUrl, mUpdater, null, versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络不可用，选择是否现在下载
     */
    UpdateNotWorkHintDialog.Builder.ClickOkButtonListener notWorkOkListener = new UpdateNotWorkHintDialog.Builder.ClickOkButtonListener() {


        @Override
        public void onClickOkButton() {
            downloadNow();
        }
    };

    /**
     * 网络不可用，稍后下载
     */
    UpdateNotWorkHintDialog.Builder.ClickCancleButtonListener notWorkCancelListener = new UpdateNotWorkHintDialog.Builder.ClickCancleButtonListener() {

        @Override
        public void onClickCancleButton() {

        }
    };

    /**
     * 现在下载
     */
    public void downloadNow() {
        try {
            // Downloads regardless of network type; it is reached from the hint dialog's OK
            // button.
            ApkUpdater mUpdater = new ApkUpdater(activity, "notification");
            checker.downloadApk(downloadUrl, mUpdater, null, versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 非强制升级的回调方法
     */

    NormalUpgradeDialog.Builder.ClickCancleButtonListener cancelUpdateListener = new NormalUpgradeDialog.Builder.ClickCancleButtonListener() {
        @Override
        public void onClickCancleButton() {
            // The cancel button also leads to installOrDownload. It sets isDownloading first,
            // which makes later OK presses skip doUpdate.
            if (!isDownloading) {
                isDownloading = true;
            }
            installOrDownload();
        }
    };
    NormalUpgradeDialog.Builder.ClickOkButtonListener okUpdateListener = new NormalUpgradeDialog.Builder.ClickOkButtonListener() {
        @Override
        public void onClickOkButton() {
            if (!isDownloading) {
                doUpdate();
            }
        }
    };

    /**
     * 安装或下载
     */
    public void installOrDownload() {
        successLoaded = NewsPreferences.getBoolean(AppUtils.getContext(), "success_loaded", false);
        // Nothing happens unless Wi-Fi is connected.
        if (ConnectivityUtils.isWifiConnected(activity)) {
            if (successLoaded) {
                // 已下载成功
                if (apkFile != null && apkFile.exists()) {
                    AppState.isDownloading = false;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    activity.startActivityForResult(intent, 0);
                } else {
                    // 地址读取失败
                    downloading = AppState.isDownloading;
                    if (!downloading) {
                        System.out.println("立即升级");
                        doUpdate();
                    } else {
                        AppUtils.showToast("正在下载中...");
                    }
                }
            } else {
                // 下载之前判断是否有下载任务存在
                downloading = AppState.isDownloading;
                if (!downloading) {
                    System.out.println("立即升级");
                    doUpdate();
                } else {
                    AppUtils.showToast("正在下载中...");
                }
            }
        }
    }

    private boolean isIntervalElapsed(int frequence, long currentTime, long firstShowTime) {
        // Integer division truncates, so 47 hours counts as one day.
        int circle = (int) ((currentTime - firstShowTime) / (1000 * 60 * 60 * 24));
        return circle >= frequence;
    }

    /**
     * 自动检查更新
     */
    public void autoUpdateIfAllowed() {
        String netType = NetworkUtils.getNetworkType(activity);
        // Returns when there is no network type or the device reports no connectivity.
        if (TextUtils.isEmpty(netType) || !DeviceUtils.isNetworkAvailable(activity)) {
            return;
        }

        ApkDownloader mApkDownloader = ApkDownloader.getInstance();
        boolean isOnlyWifi = NewsPreferences.getBoolean(activity, "wifionly", false);
        if (isOnlyWifi) {
            if (!netType.equalsIgnoreCase("wifi")) {
                // In Wi-Fi-only mode on another network, every ApkDownloader task is cancelled,
                // including any forced-upgrade download in progress.
                mApkDownloader.cancelAll();
            } else {
                autoDownloadIfWifi();
            }

        } else {
            // Without the Wi-Fi-only preference, the download may run on any network, subject to
            // upgradeType and checkLocalApk.
            autoDownloadIfWifi();
        }
    }

}

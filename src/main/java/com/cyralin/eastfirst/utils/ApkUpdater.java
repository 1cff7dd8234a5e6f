/*
 * Downloads an APK into the app's external files directory, shows its progress in a custom
 * notification, then opens the system installer. start builds the notification once and starts the
 * download. Progress callbacks post to a Handler, which calls updateProgress to redraw the
 * notification and set AppState.isProgressShowing. On success the notification's tap action is
 * switched to the installer and the installer is launched. AppState.isDownloading marks a download
 * in flight, and every notify uses id 0, so each update replaces the one before.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.helper.NotificationColorUtil;
import com.toutiao.yangtse.R;

import java.io.File;

public class ApkUpdater {

    /**
     * Serves as the context for the notification, the files directory, the toasts and the
     * installer launch.
     */
    private Activity activity;
    private Notification notification;
    /**
     * Stays null until createNotification runs, and start checks it, so only the first start call
     * on an instance downloads anything.
     */
    private NotificationManager notificationManager = null;
    private File downloadedFile;
    int threadCount = 3;
    int pendingCount = 0;
    private String notificationServiceName;
    private String apkName;// 显示apk名称

    public ApkUpdater(Activity activity, String notificationServiceName) {
        this.activity = activity;
        this.notificationServiceName = notificationServiceName;
    }


    /**
     * On a repeat call only apkName is replaced; no new notification or download is made, but the
     * new name appears in later progress text.
     */
    public void start(String URL, ProgressBar progressBar, String apkNameTxt) {
        this.apkName = apkNameTxt;
        if (notificationManager == null) {
            createNotification();
            // 下载
            download(URL, progressBar);
        }


    }

    /**
     * 通知栏
     */
    @SuppressWarnings("deprecation")
    protected void updateProgress(int progress, int flag) {
        // The first text line reads as the app name, an underscore, then apkName.
        notification.contentView.setTextViewText(R.id.content_view_text1, activity.getApplication().getString(R.string.app_name) + "_" + this.apkName);
        // The progress text such as "45%" has no dot, so lastIndexOf gives -1 and substring(0)
        // returns "45%" unchanged.
        notification.contentView.setTextViewText(R.id.content_view_text2, getFileExtension(progress + "%"));
        notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
        notificationManager.notify(0, notification);
        // The flag stays true for any value under 100 and drops to false once 100 arrives from
        // onSuccess.
        if (progress < 100) {
            AppState.isProgressShowing = true;
        } else {
            AppState.isProgressShowing = false;
        }
        System.out.println(progress + "------" + flag + "-----isShow----" + AppState.isProgressShowing);
    }

    /**
     * 得到文件扩展名
     */
    private String getFileExtension(String filename) {
        // Returns the text after the last dot, e.g. "a.b.apk" gives "apk"; with no dot the whole
        // string comes back.
        int index = filename.lastIndexOf(".");
        return filename.substring(index + 1);
    }


    /**
     * 更新下载
     */
    protected void download(String url, final ProgressBar progressBar) {
        // When external storage is not mounted no request is made and the notification keeps its
        // empty first state.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {

            // The fixed file name means every download writes to the same path.
            String filePath = activity.getExternalFilesDir(null)
                    .getAbsolutePath() + "/eastnews.apk";
            HttpUtils handler = new HttpUtils();
            // Set before the request and cleared in both onSuccess and onFailure.
            AppState.isDownloading = true;
            handler.configRequestThreadPoolSize(3);
            handler.download(url, filePath,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            System.out.println("下载成功!!!");
                            Toast.makeText(activity, "文件下载完成", Toast.LENGTH_LONG).show();
                            AppState.isProgressShowing = false;
                            File file = responseInfo.result;
                            // Pushes 100 through the handler so the notification shows completion
                            // before installApk swaps its tap action.
                            sendProgressMessage(1, 100);
                            installApk(file);
                            NewsPreferences.putBoolean(AppUtils.getContext(), "success_loaded", true);
                            AppState.isDownloading = false;
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // The product is taken in long before the int cast, e.g. current
                            // 3,000,000 of total 12,000,000 gives 300,000,000 / 12,000,000 = 25.
                            int progress = (int) (current * 100 / total);
                            sendProgressMessage(0, progress);
                        }

                        @Override
                        public void onFailure(HttpException error, String arg1) {
                            // A failure clears only isDownloading; the notification and
                            // isProgressShowing keep their last progress values.
                            AppState.isDownloading = false;
                            System.out.println("下载失败!!!");
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    });
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that constructs ApkUpdater, so
     * updateProgress runs on that thread whichever thread the download callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (0) {
                case 0:
                    int progress = msg.arg1;

                    updateProgress(progress, 100);
                    break;
                case 1:
                    System.out.println("文件下载完成" + AppState.isProgressShowing);
                    break;
            }
        }
    };

    /**
     * The percentage travels in arg1, which is what handleMessage reads.
     */
    private void sendProgressMessage(int what, int msg) {
        Message message = new Message();
        message.what = what;
        message.arg1 = msg;
        handler.sendMessage(message);
    }

    /**
     * 显示安装通知
     */

    private void showInstallNotification(File apkFile) {
        // 点击安装PendingIntent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        // NEW_TASK and CLEAR_TOP are set because this intent is fired from the notification,
        // outside any task of the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
                intent, 0);
        // Replaces the MainActivity intent set in createNotification, so tapping the same id-0
        // notification now opens the installer.
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }

    /**
     * 跳转到安装apk的界面
     */

    private void installApk(File apkFile) {
        downloadedFile = apkFile;
        showInstallNotification(downloadedFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        // Uses request code 0, so any result comes back to the activity's onActivityResult.
        activity.startActivityForResult(intent, 0);

    }

    private void createNotification() {
        NotificationCompat.Builder nfBuilder;
        Intent notificationIntent;
        PendingIntent contentIntent;
        RemoteViews contentView;
        nfBuilder = new NotificationCompat.Builder(activity);
        nfBuilder.setSmallIcon(R.drawable.icon_east);
        nfBuilder.setAutoCancel(true);
        notificationIntent = new Intent(activity, MainActivity.class);
        // While downloading, tapping the notification opens MainActivity.
        contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // notificationServiceName must name the notification service, since the result is cast to
        // NotificationManager.
        notificationManager = (NotificationManager) activity.getSystemService(notificationServiceName);
        nfBuilder.setContentIntent(contentIntent);
        notification = nfBuilder.build();
        notification.tickerText = "开始下载";
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Picks the dark or the normal content layout from
        // NotificationColorUtil.isNotificationTextDark, so the text matches the system
        // notification style.
        int layoutId = NotificationColorUtil.isNotificationTextDark(activity) ? R.layout.dark_notitfication_content_view : R.layout.normal_notitfication_content_view;
        contentView = new RemoteViews(activity.getPackageName(),layoutId);
        notification.contentView = contentView;
        // Posts the still-empty notification under id 0, the id every later update reuses.
        notificationManager.notify(0, notification);
    }
}

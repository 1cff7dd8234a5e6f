/*
 * Downloads APK files, one per request key, into the app's external files directory with xUtils
 * HttpUtils. Each download gets an ongoing notification with a progress bar and a cancel button,
 * and the system installer is opened when it finishes. Three maps keyed by the request key
 * (notification id, Notification, HttpHandler) track active downloads: startDownload and
 * showNotification fill them, and DownloadCallback or cancelDownload empties them. An ad tag
 * carried by a request is reported when the download starts and when it succeeds, then cached by
 * package name so reportAdClick can report it once more. Static helpers build a DownloadRequest
 * from a news item or a plain URL and pass it to the singleton.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.apprecommend.model.AppRecommendInfo;
import com.cyralin.eastfirst.business.apprecommend.report.AppRecommendReporter;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.newsstream.util.LruMap;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.service.NotificationClickService;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotificationColorUtil;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkDownloadManager {

    private Context context;
    private NotificationManager notificationManager;
    // 通知
    private HashMap<String, Integer> notificationIds = new HashMap<>();
    /**
     * Kept so DownloadCallback can change the same RemoteViews in place and re-post it under the
     * stored id.
     */
    private HashMap<String, Notification> notifications = new HashMap<>();
    /**
     * Only keys with a handler here can be stopped by cancelDownload.
     */
    private HashMap<String, HttpHandler> handlers = new HashMap<>();
    /**
     * Each notification takes the next value and values are never reused, so ids stay distinct
     * even after a key is removed.
     */
    private int notificationCounter = 0;
    private static ApkDownloadManager instance = null;
    /**
     * Holds the ad tag of each finished download, keyed by package name, until reportAdClick uses
     * it and removes it.
     */
    private Map<String, Object> adTagCache = new LruMap<>(10, 10);
    private int pendingIntentCounter = 0;

    private ApkDownloadManager(Context context) {
        // The application context is kept because this object lives as long as the process.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the context from the first call is used; later calls return the same instance.
     */
    public static ApkDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns silently on a null request, an empty key or URL, unmounted external storage, or a
     * key that is already downloading.
     */
    private void startDownload(DownloadRequest request, String sourceType, String sourceValue) {
        if (request == null) {
            return;
        }

        String key = request.key;
        String url = request.url;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // A key in notificationIds means a download is running, so a second start for the same key
        // is ignored until that one ends.
        if (notificationIds.containsKey(key)) {
            return;
        }

        // 游戏中心埋点
        if ("from_game_center".equals(sourceType)) {
            // The static helpers pass "-1" to mean there is no source value, so no click is
            // reported.
            if (!TextUtils.isEmpty(sourceValue) && !"-1".equals(sourceValue)) {
                ClickLogger.reportClick("", sourceValue);
            }
        }

        String topic = request.topic;
        String packageName = request.packageName;
        Object adTag = request.adTag;
        DownloadProgressListener listener = request.listener;
        // The file name comes from a hash of the key, so the same key always writes to the same
        // file.
        String filename = SystemUtils.getShortHash(key) + ".apk";
        String target = new File(context.getExternalFilesDir(null), filename).getAbsolutePath();
        HttpUtils http = new HttpUtils();

        http.configTimeout(30000);
        http.configSoTimeout(30000);
        // The notification is created before the download starts, so the map entries already exist
        // when the first callback looks them up.
        showNotification(context.getPackageName(), context, key, topic);
        ToastUtil.showLong(AppUtils.getContext(), AppUtils.getString(R.string.start_download));
        HttpHandler<File> handler = http.download(url, target,
                false, false, new DownloadCallback(packageName, key, adTag, listener));
        // The handler is stored only after download() returns; cancelDownload cannot find the key
        // until then.
        handlers.put(key, handler);
    }

    /**
     * Does nothing for a key with no handler. Otherwise it stops the transfer, removes the
     * notification and clears all three map entries, so the key can be started again.
     */
    public void cancelDownload(String key) {
        HttpHandler handler = handlers.get(key);
        if (handler != null) {
            handler.cancel();
            notificationManager.cancel(notificationIds.get(key));
            handlers.remove(key);
            notificationIds.remove(key);
            notifications.remove(key);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(String packageName, Context context, String key, String topic) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Notification notification = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis());
        // FLAG_ONGOING_EVENT stops the user from swiping the notification away; it is removed only
        // by an explicit cancel.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Chooses the dark-text layout when the system's notification text is dark.
        int layout = NotificationColorUtil.isNotificationTextDark(context) ? R.layout.download_notification_dark_layout : R.layout.download_notification_layout;
        RemoteViews contentView = new RemoteViews(packageName, layout);
        contentView.setTextViewText(R.id.tv_name, topic);
        Intent intent = new Intent();
        // The key goes into the "apkUrl" extra so the click service can tell which download's
        // cancel button was pressed.
        intent.putExtra("apkUrl", key);
        intent.setClass(context, NotificationClickService.class);
        intent.setAction("cancel");
        // Each call uses a new request code. The intents differ only in extras, which do not make
        // PendingIntents distinct, so with one shared code FLAG_UPDATE_CURRENT would point every
        // earlier cancel button at the latest key.
        pendingIntentCounter++;
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), pendingIntentCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.tv_cancel, pendingIntent);
        notification.contentView = contentView;
        notificationManager.notify(notificationCounter, notification);
        // The id is stored before the counter moves on: the first download gets id 0, the second
        // gets id 1.
        notificationIds.put(key, notificationCounter);
        notifications.put(key, notification);
        notificationCounter++;
    }

    /**
     * Created once per download and holds that download's key, so each callback can find its own
     * notification and handler.
     */
    private class DownloadCallback extends RequestCallBack<File> {

        private String key;
        private DownloadProgressListener listener;
        private Object adTag;
        private final String packageName;

        public DownloadCallback(String packageName, String key, Object adTag, DownloadProgressListener listener) {
            this.packageName = packageName;
            this.key = key;
            this.adTag = adTag;
            this.listener = listener;
        }

        @Override
        public void onStart() {
            // Start reporting depends on the tag type: code 3 for DspAdTag and GLAdTag, and a
            // recommend report by id for AppRecommendInfo.
            if (adTag != null) {
                if (adTag instanceof DspAdTag) {
                    ((DspAdTag) adTag).report(3);
                } else if (adTag instanceof AppRecommendInfo) {
                    AppRecommendInfo item = (AppRecommendInfo) adTag;
                    new AppRecommendReporter().reportRecommend(item.getId());
                } else if (adTag instanceof GLAdTag) {
                    ((GLAdTag) adTag).report(3);
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Notification notification = notifications.get(key);
            Integer notificationId = notificationIds.get(key);
            // After a cancel or completion the entries are gone, so late progress callbacks change
            // nothing.
            if (notification != null && notificationId != null) {
                // The maths is done in long before the int cast: 10,000,000 of 40,000,000 bytes
                // gives 25.
                int progress = (int) (current * 100 / total);
                RemoteViews contentView = notification.contentView;
                contentView.setTextViewText(R.id.tv_progress, progress + "%");
                contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                notificationManager.notify(notificationIds.get(key), notification);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // The tag is cached before the map check, so it is stored even when the notification
            // entry is already gone.
            if (adTag != null) {
                cacheAdTag(packageName, adTag);
            }
            Integer notificationId = notificationIds.get(key);
            // A missing id means the download was already cancelled, so nothing is installed and
            // nothing more is reported.
            if (notificationId != null) {
                notificationManager.cancel(notificationId);
                handlers.remove(key);
                notificationIds.remove(key);
                notifications.remove(key);
                // The installer opens before the success reports and the listener call.
                installApk(responseInfo.result, context);

                if (adTag != null) {
                    if (adTag instanceof DspAdTag) {
                        ((DspAdTag) adTag).report(4);
                    } else if (adTag instanceof GLAdTag) {
                        GLAdTag glAdTag = (GLAdTag) adTag;
                        // GLAdTag reports both 4 and 5 on success, while DspAdTag reports only 4.
                        glAdTag.report(4);
                        glAdTag.report(5);
                    }
                }

                if (listener != null) {
                    listener.onFinished();
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String s) {
            error.printStackTrace();
            Notification notification = notifications.get(key);
            Integer id = notificationIds.get(key);
            // Runs only while the entries still exist. The notification is reset, then cancelled,
            // and the entries are removed so the same key can be downloaded again.
            if (notification != null && id != null) {
                RemoteViews contentView = notification.contentView;
                contentView.setTextViewText(R.id.tv_progress, "");
                contentView.setProgressBar(R.id.progressbar, 100, 0, false);
                notificationManager.notify(notificationIds.get(key), notification);
                notificationManager.cancel(id);
                handlers.remove(key);
                notificationIds.remove(key);
                notifications.remove(key);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is
     * needed because the context is not an activity. Any exception, such as no matching activity,
     * is printed and swallowed.
     */
    private void installApk(File apkfile, Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tag for a package stays: later downloads of the same package do not replace it,
     * and an empty package name is never cached.
     */
    private void cacheAdTag(String packageName, Object adTag) {
        if (!TextUtils.isEmpty(packageName) && !adTagCache.containsKey(packageName)) {
            adTagCache.put(packageName, adTag);
        }
    }

    /**
     * Accepts either a bare package name or a "prefix:name" form. For example
     * "package:com.example.app" is looked up as "com.example.app". A cached tag is reported with
     * code 6 and then removed, so each cached tag is reported at most once.
     */
    public void reportAdClick(String packageName) {
        if (packageName != null && !packageName.equals("")) {
            if (packageName.contains(":")) {
                String[] arr = packageName.split(":");
                packageName = arr[1];
            }
            if (adTagCache.containsKey(packageName)) {
                Object adTag = adTagCache.get(packageName);
                if (adTag != null && adTag instanceof DspAdTag) {
                    ((DspAdTag) adTag).report(6);
                } else if (adTag != null && adTag instanceof GLAdTag) {
                    ((GLAdTag) adTag).report(6);
                }
                adTagCache.remove(packageName);
            }
        }
    }

    /**
     * There is no callback for a user cancel, only for progress, success and failure.
     */
    public interface DownloadProgressListener {
        public void onProgress(int progress);

        public void onFinished();

        public void onFailed();
    }

    /**
     * The key is the ad's origin URL and url is its download target; returns null if either is
     * empty. A topic longer than 10 characters keeps only its first 10, and an empty topic falls
     * back to the last URL segment. A GL ad tag is preferred over a DSP one.
     */
    public static DownloadRequest createRequest(NewsEntity news, DownloadProgressListener listener) {
        String key = NewsAdHelper.getAdOriginUrl(news);
        String url = NewsAdHelper.getAdDownloadTarget(news);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return null;
        }

        String packageName = news.getPackagename();
        String topic = news.getTopic();
        if (TextUtils.isEmpty(topic)) {
            topic = getFileNameFromUrl(url);
        } else if (topic.length() > 10) {
            topic = topic.substring(0, 10) + "";
        }

        Object adTag = news.getGlAdTag();
        if (adTag == null) {
            adTag = news.getDspAdTag();
        }

        return new DownloadRequest(topic, packageName, key, url, adTag, listener);
    }

    /**
     * The URL serves as both key and download address. With no package name the tag is never
     * cached, so reportAdClick cannot find it later.
     */
    public static DownloadRequest createRequestFromUrl(String url, Object adTag) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = getFileNameFromUrl(url);
        return new DownloadRequest(name, null, url, url, adTag, null);
    }

    /**
     * Returns the text after the last slash, for example "files/app.apk" gives "app.apk". If the
     * URL ends with a slash or has none, it is returned unchanged.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int i = url.lastIndexOf("/");
        if (i != -1 && i + 1 < url.length()) {
            url = url.substring(i + 1);
        }
        return url;
    }

    public static void download(Context context, String url, Object adTag) {
        downloadWithTags(context, url, adTag, "-1", "-1");
    }

    /**
     * createRequest may return null, and startDownload then does nothing.
     */
    public static void downloadNewsAd(Context context, NewsEntity news, DownloadProgressListener listener) {
        getInstance(context).startDownload(createRequest(news, listener), "-1", "-1");
    }

    public static void downloadWithTags(Context context, String url, Object adTag, String sourceType, String sourceValue) {
        getInstance(context).startDownload(createRequestFromUrl(url, adTag), sourceType, sourceValue);
    }

    /**
     * A plain holder for one download's parameters, read field by field in startDownload.
     */
    public static class DownloadRequest {

        public String topic;
        public String packageName;
        public String key;
        public String url;
        public Object adTag;
        public DownloadProgressListener listener;

        public DownloadRequest(String topic, String packageName, String key, String url, Object adTag, DownloadProgressListener listener) {
            this.topic = topic;
            this.packageName = packageName;
            this.key = key;
            this.url = url;
            this.adTag = adTag;
            this.listener = listener;
        }
    }
}

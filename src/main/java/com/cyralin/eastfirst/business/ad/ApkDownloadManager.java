/*
 * Downloads ad APK files into an app-private external folder and tracks each download by the ad's
 * origin URL. Bytes are written to "<hash>.temp", and once the file length matches the total
 * reported by the library, the file is renamed to "<hash>.apk"; isApkDownloaded, installApk and
 * handleClick all look for that name. Per-URL state is spread over the in-flight handler map, the
 * status map, a preference holding the last progress percent, and an LRU cache of ad tags keyed by
 * package name that reportCallbackFor consumes. handleClick is the entry point that chooses
 * between launching, installing, cancelling, queueing a restart and starting. Progress,
 * completion, failure and cancellation each post a NotifyHub message with code 170 so views can
 * refresh.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.business.ad.bean.ADDownloadStatus;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.layout.ADShowBtnView;
import com.cyralin.eastfirst.business.newsstream.util.LruMap;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.helper.QidManager;
import com.toutiao.yangtse.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ApkDownloadManager {

    /**
     * Resolved once, when the class loads, from the application context; getExternalFilesDir(null)
     * is the app-specific external storage root.
     */
    public static final String DOWNLOAD_DIR = new File(AppUtils.getContext().getExternalFilesDir(null),
            "downloadedApk").getAbsolutePath();
    private static ApkDownloadManager instance;
    private Context context;
    private HttpUtils httpUtils;

    /**
     * In-flight handlers keyed by the origin URL, not the download target URL. Success and failure
     * remove the entry, but cancelDownload leaves it in place, so isDownloadCancelled can still
     * see the cancelled handler.
     */
    private HashMap<String, HttpHandler> downloadHandlers = new HashMap<>();
    /**
     * Status records keyed by the origin URL. The values written in this class are 3 after a
     * cancel, 5 while a delayed restart is queued and 4 after completion; onDownloadFailed removes
     * the entry.
     */
    private HashMap<String, ADDownloadStatus> downloadStatuses = new HashMap<>();

    /**
     * Runs restarts that queueDownload schedules. It restarts only if the entity's handler is
     * still cancelled when the message arrives, so a download started during the delay is not
     * started twice.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsEntity entity = (NewsEntity) msg.obj;
            if (isDownloadCancelled(entity)) {
                startDownload(context, entity);
            }
        }
    };
    /**
     * Maps a package name to the GLAdTag or DspAdTag of a finished download, so reportCallbackFor
     * can report once that package shows up.
     */
    private Map<String, Object> dspTagCache = new LruMap<>(10, 10);

    /**
     * The folder is created before anything writes to it, and leftover .temp files may then be
     * deleted by clearTempFiles.
     */
    private ApkDownloadManager(Context context) {
        this.context = context;
        ensureDownloadDir();
        clearTempFiles();
    }

    /**
     * Double-checked lazy creation. The application context is stored, so the singleton never
     * keeps the caller's Activity.
     */
    public static ApkDownloadManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (ApkDownloadManager.class) {
            if (instance != null) {
                return instance;
            } else {
                instance = new ApkDownloadManager(
                        context.getApplicationContext());
                return instance;
            }
        }
    }

    private void ensureDownloadDir() {
        File downloadDir = new File(DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    /**
     * The hash of the URL is the shared stem: if hashKey gives "h", the partial file is
     * DOWNLOAD_DIR/h.temp and the finished one is DOWNLOAD_DIR/h.apk.
     */
    private String getAdTempFilePath(String url) {
        return DOWNLOAD_DIR + "/" + SystemUtils.hashKey(url) + ".temp";
    }

    private void markDownloaded(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String destPath = getAdTempFilePath(url);
        File destFile = new File(destPath);
        // Cuts at the last dot, so ".../h.temp" becomes ".../h" and then ".../h.apk", the exact
        // name that isApkDownloaded and installApk build.
        String destTemp = destPath.substring(0, destPath.lastIndexOf("."));
        destTemp = destTemp != null ? destTemp + ".apk" : destTemp;
        destFile.renameTo(new File(destTemp));
    }

    /**
     * Complete only when a nonzero total was seen through onLoading and the temp file length
     * equals it exactly. For example, a total of 1048576 with a 1048576-byte file passes, while a
     * total of 0 always fails.
     */
    private boolean isDownloadComplete(NewsEntity entity, float totalSize) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String destPath = getAdTempFilePath(url);
        File destFile = new File(destPath);
        return totalSize != 0 && destFile.length() == totalSize;
    }

    /**
     * Once the partial file is gone, hasPartialFile turns false, so the next click in handleClick
     * takes the fresh-start branch.
     */
    private void deleteTempFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String destPath = getAdTempFilePath(url);
        File destFile = new File(destPath);
        destFile.delete();
    }

    private void showLoadError(NewsEntity entity) {
        String tip = context.getString(R.string.ad_loaderror_toast);
        AppUtils.showToast(tip);
    }

    private void notifyAdChanged(NewsEntity entity) {
        NotifyHub notifyHub = NotifyHub.getInstance();
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(170);
        if (entity != null) {
            notifyMsgEntity.setData(entity);
        }
        notifyHub.post(notifyMsgEntity);
    }

    /**
     * Only GL ads report anything here. DSP ads return early and other ad types fall through
     * without a report.
     */
    private void reportDownloadStart(NewsEntity entity) {
        // 渠道广告下载次数统计。
        if (entity == null) {
            return;
        }
        if (NewsAdHelper.isDspAd(entity)) {
            return;
        }
        if (NewsAdHelper.isGlAd(entity)) {
            GLAdTag glAdTag = entity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.report(3);
            }
        }
    }

    /**
     * Status 4 is stored, with the entity attached, before the ad-type checks, so it is recorded
     * for DSP ads too.
     */
    private void reportDownloadFinished(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (!TextUtils.isEmpty(url)) {
            // 记录广告下载完成事件
            ADDownloadStatus operation = new ADDownloadStatus();
            operation.setNewsEntity(entity);
            operation.setStatus(4);
            downloadStatuses.put(url, operation);
        }
        if (NewsAdHelper.isDspAd(entity)) {
            return;
        }
        if (NewsAdHelper.isGlAd(entity)) {
            GLAdTag glAdTag = entity.getGlAdTag();
            // 渠道广告下载结束统计
            if (glAdTag != null) {
                glAdTag.report(4);
            }
        }
    }

    /**
     * Follows the same rule as reportDownloadStart: only a GL ad with a tag reports.
     */
    private void reportInstallStart(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        if (NewsAdHelper.isDspAd(entity)) {
            return;
        }
        if (NewsAdHelper.isGlAd(entity)) {
            GLAdTag glAdTag = entity.getGlAdTag();
            // 渠道广告点击安装统计
            if (glAdTag != null) {
                glAdTag.report(5);
            }
        }
    }

    /**
     * 渠道广告回传
     */
    public void reportCallbackFor(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return;
        }
        // Only the text between the first and second colon is kept, so "package:com.x.y" becomes
        // "com.x.y".
        if (packageName.contains(":")) {
            packageName = packageName.split(":")[1];
        }

        String fPackageName = packageName;
        // Listeners get the package name String as data here, not a NewsEntity as in the other
        // code-170 posts.
        NotifyHub notifyHub = NotifyHub.getInstance();
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(170);
        if (fPackageName != null) {
            notifyMsgEntity.setData(fPackageName);
        }
        notifyHub.post(notifyMsgEntity);

        // The tag is removed after it reports, so each cached tag reports at most once, and later
        // callbacks for the same package do nothing.
        if (dspTagCache.containsKey(fPackageName)) {
            Object object = dspTagCache.get(fPackageName);
            if (object != null && object instanceof DspAdTag) {
                DspAdTag dspAdTag = (DspAdTag) object;
                dspAdTag.report(6);
            } else if (object != null && object instanceof GLAdTag) {
                GLAdTag glAdTag = (GLAdTag) object;
                glAdTag.report(6);
            }
            dspTagCache.remove(fPackageName);
        }
    }

    /**
     * Cleanup order: toast, drop the handler, notify, delete the partial file, then forget the
     * status. After this, the next click starts again from zero instead of resuming.
     */
    private void onDownloadFailed(NewsEntity entity, String url) {
        if (entity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 下载失败Toast
        showLoadError(entity);

        downloadHandlers.remove(url);

        NotifyHub notifyHub = NotifyHub.getInstance();
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(170);
        if (entity != null) {
            notifyMsgEntity.setData(entity);
        }
        notifyHub.post(notifyMsgEntity);

        deleteTempFile(url);

        downloadStatuses.remove(url);
    }

    /**
     * Builds the same .apk path that markDownloaded renames to. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the installer. Any exception, such as startActivity finding no
     * handler, is caught and printed.
     */
    public void installApk(NewsEntity entity, Context activity) {
        try {
            String url = NewsAdHelper.getAdOriginUrl(entity);
            if (entity == null || TextUtils.isEmpty(url)) {
                return;
            }
            String destPath = DOWNLOAD_DIR + "/" + SystemUtils.hashKey(url) + ".apk";
            File destFile = new File(destPath);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(destFile),
                    "application/vnd.android.package-archive");

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the entity or either URL is missing, external storage is not mounted, or
     * the .apk already exists. downloadUrl is where the bytes come from, while url keys every map,
     * file and preference.
     */
    public void startDownload(final Context activity, final NewsEntity entity) {
        if (entity == null) {
            return;
        }
        final String downloadUrl = NewsAdHelper.getAdDownloadTarget(entity);
        final String url = NewsAdHelper.getAdOriginUrl(entity);
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(url) || !Environment
                .getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || isApkDownloaded(entity)) {
            return;
        }

        final String destPath = getAdTempFilePath(url);

        // Created lazily with a request thread pool of size 1, so downloads for several ads go
        // through one worker thread. The 30-second timeouts are applied again on every call.
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configRequestThreadPoolSize(1);
        }
        httpUtils.configTimeout(30 * 1000);
        httpUtils.configSoTimeout(30 * 1000);

        // 下载进度的存储键
        final String tag = SystemUtils.hashKey(url) + ".temp";
        // In xUtils, the two flags are autoResume = true and autoRename = false. A resumed request
        // therefore continues from the bytes already in the .temp file instead of writing a new
        // file.
        HttpHandler<File> httpHandler = httpUtils.download(downloadUrl, destPath, true,
                false, new RequestCallBack<File>() {
                    // Holds the last total reported by onLoading. It stays 0 if no progress
                    // callback ever arrives.
                    float totalSize;

                    @Override
                    public void onStart() {
                        reportDownloadStart(entity);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        totalSize = total;
                        // Integer percent: 512 of 2048 bytes gives 25. It is stored under the
                        // "<hash>.temp" preference key, and getDownloadedBytes reads it back.
                        int percent = (int) (current * 100 / total);

                        NotifyHub notifyHub = NotifyHub.getInstance();
                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(170);
                        if (entity != null) {
                            notifyMsgEntity.setData(entity);
                        }
                        notifyHub.post(notifyMsgEntity);

                        NewsPreferences.putInt2(activity, tag, percent);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Library success alone is not enough; the size check decides. A mismatch
                        // goes through onDownloadFailed, which deletes the partial file.
                        if (!isDownloadComplete(entity, totalSize)) {
                            onDownloadFailed(entity, url);
                            return;
                        }

                        markDownloaded(entity);

                        downloadHandlers.remove(url);

                        NotifyHub notifyHub = NotifyHub.getInstance();
                        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                        notifyMsgEntity.setCode(170);
                        if (entity != null) {
                            notifyMsgEntity.setData(entity);
                        }
                        notifyHub.post(notifyMsgEntity);

                        ADDownloadStatus operation = new ADDownloadStatus();
                        operation.setStatus(4);
                        downloadStatuses.put(url, operation);

                        reportDownloadFinished(entity);

                        // The GL tag is checked first. Whichever tag is found is cached under the
                        // ad's package name, for reportCallbackFor to report after install.
                        Object object = null;
                        if (entity.getGlAdTag() != null) {
                            object = entity.getGlAdTag();
                            cacheDspTag(entity.getPackagename(), object);
                        } else if (entity.getDspAdTag() != null) {
                            object = entity.getDspAdTag();
                            cacheDspTag(entity.getPackagename(), object);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // xUtils reports this message when a resumed request finds the file
                        // already complete. It is then finished like a success, after the same
                        // size check. This branch does not store status 4 or cache a tag, and with
                        // no progress callback totalSize is 0, so it falls into failure handling.
                        if ("maybe the file has downloaded completely".equals(msg)) {
                            if (!isDownloadComplete(entity, totalSize)) {
                                onDownloadFailed(entity, url);
                                return;
                            }

                            markDownloaded(entity);

                            downloadHandlers.remove(url);

                            NotifyHub notifyHub = NotifyHub.getInstance();
                            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                            notifyMsgEntity.setCode(170);
                            if (entity != null) {
                                notifyMsgEntity.setData(entity);
                            }
                            notifyHub.post(notifyMsgEntity);
                        } else {
                            // Here the partial file and the status entry are kept, so a later
                            // start resumes from the bytes already written.
                            showLoadError(entity);

                            downloadHandlers.remove(url);

                            NotifyHub notifyHub = NotifyHub.getInstance();
                            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                            notifyMsgEntity.setCode(170);
                            if (entity != null) {
                                notifyMsgEntity.setData(entity);
                            }
                            notifyHub.post(notifyMsgEntity);

                            e.printStackTrace();
                        }
                    }
                });
        // The handler is registered after download() returns. isDownloading, cancelDownload and
        // isDownloadCancelled all look it up by url.
        downloadHandlers.put(url, httpHandler);
    }

    /**
     * Acts only when a handler exists. The cancelled handler stays in the map, which sends the
     * next click in handleClick to queueDownload.
     */
    public void cancelDownload(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return;
        }
        HttpHandler httpHandler = downloadHandlers.get(url);
        if (httpHandler != null) {
            httpHandler.cancel();

            ADDownloadStatus operation = new ADDownloadStatus();
            operation.setStatus(3);
            downloadStatuses.put(url, operation);

            notifyAdChanged(entity);
        }
    }

    /**
     * If a restart is already queued (status 5), it only shows a toast. Otherwise it sets status 5
     * and sends the entity to the main-thread handler after 5000 ms, where startDownload resumes
     * it if it is still cancelled.
     */
    public void queueDownload(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return;
        }
        HttpHandler httpHandler = downloadHandlers.get(url);
        if (httpHandler != null) {

        }

        if (downloadStatuses.containsKey(url) && 5 ==
            downloadStatuses.get(url).getStatus()) {
            String tip = context.getString(R.string.ad_load_toast);
            AppUtils.showToast(tip);
        } else {
            ADDownloadStatus operation = new ADDownloadStatus();
            operation.setStatus(5);
            downloadStatuses.put(url, operation);

            Message message = Message.obtain();
            message.obj = entity;
            handler.sendMessageDelayed(message, 5000L);
        }
    }

    /**
     * A finished download is detected only by the renamed .apk file existing; no size or content
     * check is made.
     */
    public boolean isApkDownloaded(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String tempFilePath = SystemUtils.hashKey(url) + ".apk";
        File file = new File(DOWNLOAD_DIR, tempFilePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * A .temp file means a download was started but not finished: it is running, cancelled, or
     * failed without deletion.
     */
    public boolean hasPartialFile(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String tempFilePath = SystemUtils.hashKey(url) + ".temp";
        File file = new File(DOWNLOAD_DIR, tempFilePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Creates an empty placeholder so hasPartialFile is true from the first click, before any
     * bytes arrive. An IOException is only logged.
     */
    public void createTempFile(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String tempFilePath = SystemUtils.hashKey(url) + ".temp";
        File file = new File(DOWNLOAD_DIR, tempFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only while a handler is kept for the URL and it was cancelled. Success and failure
     * remove the handler, so either one makes this false.
     */
    public boolean isDownloadCancelled(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (entity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        HttpHandler httpHandler = downloadHandlers.get(url);
        if (httpHandler != null) {
            return httpHandler.isCancelled();
        }
        return false;
    }

    /**
     * True while a handler is present and not cancelled. The entry is dropped as soon as the
     * download succeeds or fails.
     */
    public boolean isDownloading(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpHandler httpHandler = downloadHandlers.get(url);
        if (httpHandler != null && !httpHandler.isCancelled()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the last percentage (0 to 100) saved by onLoading for this URL, or 0 if none was
     * saved.
     */
    public int getDownloadedBytes(NewsEntity entity) {
        String url = NewsAdHelper.getAdOriginUrl(entity);
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String tag = SystemUtils.hashKey(url) + ".temp";
        return NewsPreferences.getInt(context, tag, 0);
    }

    /**
     * The branches are checked in order. If the .apk exists, it launches the app when installed
     * (button 5) or starts the installer (4). If a .temp exists, it cancels a running download
     * (3), queues a delayed restart of a cancelled one (2), or else resumes (2). With no file, it
     * creates the placeholder and starts (2). It returns true only for that last fresh start.
     */
    public boolean handleClick(Context context, NewsEntity entity, ADShowBtnView adShowBtnView) {
        boolean isClick = false;
        if (isApkDownloaded(entity)) {
            if (SystemUtils.isAppInstalled(context, entity.getPackagename())) {
                launchApp(entity.getPackagename(), context);
                adShowBtnView.setButtonState(5);
            } else {
                reportInstallStart(entity);
                installApk(entity, context);
                adShowBtnView.setButtonState(4);
            }
        } else if (hasPartialFile(entity)) {
            if (isDownloading(entity)) {
                cancelDownload(entity);
                adShowBtnView.setButtonState(3);
            } else if (isDownloadCancelled(entity)) {
                queueDownload(entity);
                adShowBtnView.setButtonState(2);
            } else {
                ClickLogger.reportClick("247", null);
                startDownload(context, entity);
                adShowBtnView.setButtonState(2);
            }
        } else {
            ClickLogger.reportClick("247", null);
            createTempFile(entity);
            startDownload(context, entity);
            adShowBtnView.setButtonState(2);
            isClick = true;
        }
        return isClick;
    }

    /**
     * Returns silently when the package has no launch intent. NEW_TASK is added only for
     * non-Activity contexts, since those cannot start an activity in an existing task.
     */
    public static void launchApp(String packageName, Context context) {
        if (packageName != null && context != null) {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                return;
            }
            if (!(context instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 新开
            }
            context.startActivity(launchIntent);
        }
    }

    /**
     * Passes "temp" to FileUtils.deleteFiles for the download folder, only when
     * QidManager.isOpenInstallHandled() is true. It runs from the constructor once per singleton
     * and again whenever called directly.
     */
    public void clearTempFiles() {
        // 满足条件时清理下载目录中的 temp 文件
        if (QidManager.isOpenInstallHandled()) {
            FileUtils.deleteFiles(new File(DOWNLOAD_DIR), "temp");
        }
    }

    /**
     * The first tag stored for a package wins. Later ones are ignored until reportCallbackFor
     * removes the entry.
     */
    private void cacheDspTag(String miniTag, Object dspTag) {
        if (!TextUtils.isEmpty(miniTag) && !dspTagCache.containsKey(miniTag)) {
            dspTagCache.put(miniTag, dspTag);
        }
    }
}

/*
 * Downloads one APK per instance into the app's external files directory and forwards progress,
 * success and failure to a DownloadListener on the main thread. Each instance keeps its own
 * HttpHandler, filePath and downloading flag, so only download and cancel on the same object
 * affect each other. The target path is built from the URL exactly as ApkDownloader builds it, and
 * a transfer the library reports as already complete is delivered as a success.
 */
package com.cyralin.eastfirst.business.bindingapk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.util.SystemUtils;

import java.io.File;

public class BindingTwoApkDownloader {


    private Context context;
    private DownloadListener listener;
    private HttpHandler httpHandler;
    /**
     * Main-looper handler: listener calls are posted here and read the listener field only when
     * they run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean downloading;

    private String filePath;

    /**
     * Only the application context is kept, so the instance does not hold on to the activity that
     * created it.
     */
    public BindingTwoApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void download(String url) {
        downloading = true;
        // A second download on the same instance cancels the first; the flag is already true, so
        // isDownloading stays true across the switch.
        if (null != httpHandler) {
            httpHandler.cancel();
            httpHandler = null;
        }

        String name = SystemUtils.getShortHash(url);
        name = name + ".apk";

        // SystemUtils.getShortHash of the URL plus .apk under getExternalFilesDir(null); the
        // already-complete check in onFailure reads this field.
        filePath = new File(context.getExternalFilesDir(null), name).getAbsolutePath();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(30 * 1000);
        // Each timeout is 30 * 1000 = 30000 ms: one for connecting, one for socket reads.
        httpUtils.configSoTimeout(30 * 1000);
        // The xUtils argument order is (url, target, autoResume, autoRename, callback): a partial
        // file is resumed, and filePath is kept as the name.
        httpHandler = httpUtils.download(url, filePath, true,
                false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoading(final long total, final long current, final boolean isUploading) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onLoading(total, current, isUploading);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The flag is cleared before the post, so a listener's onSuccess already
                        // sees isDownloading as false.
                        downloading = false;
                        final File file = responseInfo.result;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != listener) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final HttpException error, final String msg) {
                        downloading = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(filePath);
                                // An already complete file is reported as a failure; treat it as success
                                if ("maybe the file has downloaded completely".equals(msg) && file.exists()) {
                                    // The normal success path when a listener is set; without one,
                                    // installation starts directly with the application context.
                                    if (null != listener) {
                                        listener.onSuccess(file);
                                    } else {
                                        if (file != null) {
                                            SystemUtils.installApk(context, file.getAbsolutePath());
                                        }
                                    }
                                } else {
                                    if (null != listener) {
                                        listener.onFailure(error, msg);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * With no tracked request, this only clears the flag, so repeated calls are harmless.
     */
    public void cancel() {
        downloading = false;
        if (null != httpHandler) {
            httpHandler.cancel();
            httpHandler = null;
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public interface DownloadListener {
        void onStart();

        void onLoading(long total, long current, boolean isUploading);

        void onFailure(HttpException error, String msg);

        void onSuccess(File file);
    }

}

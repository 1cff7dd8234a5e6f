/*
 * Turns an answer into a file on disk. convertResponse, run on OkHttp's thread, streams the body
 * into destFileDir/destFileName in 8 KiB chunks. It posts progress to the main thread once at
 * least 200 ms have passed since the last report, and once more when the byte count reaches the
 * stated length. The handle* overrides only forward to the on* hooks, which do nothing until a
 * subclass overrides the ones it needs.
 */
package com.gx.dfttsdk.live.core_framework.net.okhttputils.callback;

import android.os.SystemClock;

import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the answer's body as destFileDir/destFileName, reporting the download progress, and
 * hands on the saved file: onSuccess(File, Call, Response) for a download, onCacheSuccess(File, Call) for an answer
 * from the cache, onError(code, msg, Call, Response, e) for a failure, onDownloadProgress(total, current, progress,
 * speed) for progress.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        // No body gives a null file, which still reaches onSuccess as null.
        if (body == null) {
            return null;
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the directory can't be made, the FileOutputStream below throws and the request
            // reports ERROR_PARSE.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown; then progress stays 0 and reports come
        // only from the 200 ms timer.
        final long total = body.contentLength();
        long current = 0;
        long lastTime = SystemClock.elapsedRealtime();
        long lastBytes = 0;
        InputStream in = body.byteStream();
        // An existing file of that name is overwritten from the start.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                // Example: 12000 bytes since the last report, 250 ms after it, gives speed 12000 *
                // 1000 / 250 = 48000 bytes per second; Math.max keeps the divisor at least 1 when
                // the final report lands in the same millisecond.
                if (now - lastTime >= 200 || current == total) {
                    // Copied to a final so the posted Runnable reports this moment's count, not a
                    // later one.
                    final long done = current;
                    final long speed = (done - lastBytes) * 1000 / Math.max(1, now - lastTime);
                    lastTime = now;
                    lastBytes = done;
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            // progress is a 0..1 fraction, e.g. 5000 of 20000 bytes gives 0.25.
                            downloadProgress(total, done, total > 0 ? done * 1f / total : 0f, speed);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws, so a partial file can
            // remain after a failure.
            out.close();
            in.close();
        }
        return file;
    }

    @Override
    public void handleSuccess(File data, Call call, Response response) {
        onSuccess(data, call, response);
    }

    @Override
    public void handleCacheSuccess(File data, Call call) {
        onCacheSuccess(data, call);
    }

    @Override
    public void handleError(String code, String msg, Call call, Response response, Exception e) {
        onError(code, msg, call, response, e);
    }

    @Override
    public void downloadProgress(long total, long current, float progress, long networkSpeed) {
        onDownloadProgress(total, current, progress, networkSpeed);
    }

    public void onSuccess(File file, Call call, Response response) {
    }

    public void onCacheSuccess(File file, Call call) {
    }

    public void onError(String code, String msg, Call call, Response response, Exception e) {
    }

    public void onDownloadProgress(long total, long current, float progress, long networkSpeed) {
    }
}

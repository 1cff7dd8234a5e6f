/*
 * Downloads a list of files in parallel and checks each one against an expected MD5. startDownload
 * turns every DownloadInfo into an Observable that streams the response body to disk through
 * writeResponseToFile. It merges these and subscribes the caller's BaseSubscriber, which receives
 * one Boolean per file. cancel unsubscribes the merged stream stored by the last startDownload
 * call.
 */
package com.cyralin.common.download;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.download.bean.DownloadInfo;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.logging.LogUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadManager {
    private List<DownloadInfo> downloadInfos;
    private DownloadService service;
    private BaseSubscriber listener;
    private Subscription subscription;
    private Context context;

    public DownloadManager(Context context, List<DownloadInfo> info, BaseSubscriber listener) {
        this.downloadInfos = info;
        this.listener = listener;
        this.context = context;
        service = DownloadClient.getInstance().getApi();
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        LogUtils.error( "startDownload =============");
        // A null or empty list returns without subscribing, so the listener gets no callbacks at
        // all and subscription stays null.
        if (null == downloadInfos || downloadInfos.size() < 1) {
            return;
        }

        Observable<?> observable;
        List<Observable<?>> list = new ArrayList<>();
        for (int i = 0; i < downloadInfos.size(); i++) {
            // These are final copies so the anonymous Func1 below captures this item's path and
            // hash.
            final String savedPath = downloadInfos.get(i).getSavedPath();
            String path = downloadInfos.get(i).getDownloadUrl();
            final String md5 = downloadInfos.get(i).getMd5();
            // Each request is built lazily and nothing is sent until merge subscribes. The map
            // step writes the body to disk off the caller's thread and emits true only when the
            // bytes are written and the hash matches.
            observable = service.downloadFile(path)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<ResponseBody, Boolean>() {
                        @Override
                        public Boolean call(ResponseBody responseBody) {
                            return writeResponseToFile(responseBody, savedPath, md5);
                        }
                    })
                    .subscribeOn(Schedulers.io());
            list.add(observable);
        }
        // merge subscribes to all downloads at once and emits results in completion order, not
        // list order. An error from any one of them, such as an HTTP failure turned into onError
        // by the adapter, ends the merged stream for the listener. Results are delivered on the
        // computation scheduler, not the Android main thread.
        subscription = Observable.merge(list)
                .observeOn(Schedulers.computation())
                .subscribe(listener);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Does nothing before startDownload has subscribed. Unsubscribing reaches each
        // CallArbiter, which cancels its OkHttp call.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * save the file to local.
     * 保存到文件系统的方法
     */
    public boolean writeResponseToFile(ResponseBody body, String savedPath, String md5) {
        LogUtils.errorWithTag("DownLoadManager", "WriteFileManager.startToWrite.path:" + savedPath);
        InputStream is = null;
        OutputStream os = null;
        long current = 0;
        File file= new File(savedPath);

        try {
            // OkHttp reports -1 when the server sends no length; total is only logged and never
            // limits the copy loop.
            long total = body.contentLength();
            LogUtils.errorWithTag("DownLoadManager", "WriteFileManager.writeResponseBodyToDisk.fileSize:" + total);

            int len;
            byte[] buf = new byte[1024*1024];

            is = body.byteStream();
            // FileOutputStream truncates any existing file at savedPath, so a new download
            // overwrites earlier data.
            os = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1){//1M下载一次
                os.write(buf, 0, len);
                current += len;
            }
            // The stream is flushed before hashing so the digest covers every written byte.
            os.flush();

            File md5File = new File(savedPath);
            String resultMd5 = SystemUtils.getFileMd5(md5File);
            // md5 is the receiver here, so the expected hash must be non-null. The comparison is
            // case-sensitive, so it must use the same letter case that SystemUtils.getFileMd5
            // returns.
            if (!md5.equals(resultMd5)) {
                FileUtils.deleteDirectory(new File(savedPath));
                return false;
            }
            LogUtils.errorWithTag("DownLoadManager", "file download: " + current + " of " + total);
            return true;
        } catch (IOException e) {
            LogUtils.errorWithTag("DownLoadManager", "IOException ==== "+e.toString());
            FileUtils.deleteInternalFile(context, savedPath);
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or threw, so the response
            // connection is released in every case.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                LogUtils.errorWithTag("DownLoadManager", "IOException2 ==== "+e.toString());
                FileUtils.deleteInternalFile(context, savedPath);
                // a failed close counts as a failed download
                return false;
            }
        }
    }
}

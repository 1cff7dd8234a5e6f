/*
 * Downloads the native libraries listed in a SoUpdateInfo into the private "mylibs" directory,
 * skipping any already flagged as loaded. When the download completes it starts SoCheckService to
 * load them and posts a feedback report. The first getInstance call fixes the context, update list
 * and feedback data, and the constructor starts the download. Later calls return that same
 * instance and ignore their arguments.
 */
package com.cyralin.common.loadso;

import android.content.Context;
import android.content.Intent;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.download.DownloadManager;
import com.cyralin.common.download.bean.DownloadInfo;
import com.cyralin.common.loadso.bean.FeedbackInfo;
import com.cyralin.common.loadso.bean.SoInfo;
import com.cyralin.common.loadso.bean.SoUpdateInfo;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.logging.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SoManager
{

    private Context context;
    private static SoManager instance;
    private DownloadManager downloader;
    private SoUpdateInfo updateInfo;
    private FeedbackInfo feedbackInfo;

    /**
     * Double-checked locking keeps two threads from each building a manager. Only the application
     * context is stored, so no Activity is held.
     */
    public static SoManager getInstance(Context context, SoUpdateInfo updateInfo, FeedbackInfo feedbackInfo)
    {
        if (instance == null)
        {
            synchronized (SoManager.class)
            {
                if (instance == null)
                {
                    instance = new SoManager(context.getApplicationContext(), updateInfo, feedbackInfo);
                }
            }
        }
        return instance;
    }

    private SoManager(Context context, SoUpdateInfo updateInfo, FeedbackInfo feedbackInfo)
    {
        this.context = context;
        this.updateInfo = updateInfo;
        this.feedbackInfo = feedbackInfo;
        startDownload(new SoUpdateSubscriber());
    }

    public void startDownload(BaseSubscriber subscriber)
    {

        // A null or empty update list queues nothing and leaves downloader null.
        if (updateInfo.getData() == null || updateInfo.getData().size() <= 0)
        {
            return;
        }
        List<DownloadInfo> list = new ArrayList<>();
        String uid = "";
        for (SoInfo info : updateInfo.getData())
        {
            String fileName;
            // Names are normalised to end in ".so"; for example, "libijkplayer" becomes
            // "libijkplayer.so". This is also the file name that SoCheckService flags after a
            // successful load, so the two keys match.
            if (info.getName().contains(".so"))
            {
                fileName = info.getName();
            }
            else
            {
                fileName = info.getName() + ".so";
            }
            // Skips libraries that SoCheckService has already flagged as loaded, so they are not
            // downloaded again.
            if (SoUtils.getFlag(context, fileName))
            {
                continue;
            }
            File libDir = context.getDir("mylibs", Context.MODE_PRIVATE);
            // Skips server-supplied names that would land outside mylibs, such as "../x.so" or
            // "a/b.so".
            if (!isDirectChild(libDir, fileName))
            {
                LogUtils.error("initDownloadManager invalid fileName :" + fileName);
                continue;
            }
            // Ids collect as "a,b,", and the trailing comma is cut below.
            uid += info.getUid() + ",";
            LogUtils.error("initDownloadManager fileName :" + fileName);
            list.add(new DownloadInfo(fileName, info.getDownloadUrl(), libDir.getAbsolutePath() + File.separator + fileName, info.getMd5()));
        }
        // Returning here also protects the substring below, which needs at least one collected id.
        if (list.isEmpty())
        {
            return;
        }
        feedbackInfo.setUid(uid.substring(0, uid.length() - 1));
        downloader = new DownloadManager(context, list, subscriber);
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so the check compares real locations.
     * An IOException counts as not a child.
     */
    private static boolean isDirectChild(File dir, String fileName)
    {
        try
        {
            File parent = new File(dir, fileName).getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        }
        catch (java.io.IOException e)
        {
            return false;
        }
    }

    /**
     * downloader stays null when startDownload queued nothing, so there is nothing to cancel.
     */
    public void cancelDownload()
    {
        if (updateInfo == null || downloader == null || downloader == null)
        {
            return;
        }
        downloader.cancel();
    }

    public void sendFeedback(FeedbackInfo info)
    {
        // Without a URL nothing is sent.
        if (info == null || info.getUrl() == null)
            return;
        // The request runs on the IO scheduler and the callbacks run on the main thread; the
        // response is only logged.
        RetrofitClient.getInstance().getApi().postFeedback(info.getUrl(), info.getQid(), info.getOem(),
                info.getVersion(), info.getPlantform(), info.getPackgename(), info.getUid())
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber()
                {
                    @Override
                    public void onNext(Object o)
                    {
                        onReport((String) o);
                    }

                    public void onReport(String report)
                    {
                        LogUtils.error("report: " + report.toString());
                    }

                    @Override
                    public void onCompleted()
                    {
                        LogUtils.error("so feedback onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtils.error("report onError: " + e.toString());
                    }
                });
    }

    /**
     * Attached to the download started by the constructor; only successful completion leads to
     * loading.
     */
    class SoUpdateSubscriber extends BaseSubscriber
    {
        @Override
        public void onCompleted()
        {
            Intent intent = new Intent(SoCheckService.ACTION_CHECK_SO);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
            sendFeedback(feedbackInfo);
        }

        @Override
        public void onError(Throwable e)
        {
            // A failed download is only logged: SoCheckService is not started and no feedback is
            // sent.
            LogUtils.error("soSubscriber Throwable ======" + e.toString());
        }

        @Override
        public boolean handleItem(Object download)
        {
            return false;
        }
    }
}

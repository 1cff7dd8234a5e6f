/*
 * Drives the offline-download screen. It loads per-channel selections from preferences, answers
 * the download button by checking the selection and network type, deletes the previous offline
 * files on a pool thread, then starts the shared download manager, and relays the manager's
 * progress callbacks to the view. The manager singleton holds the global state (the downloading
 * flag, the enabled switch, the wifi-only flag and the chosen channels), so both this class and
 * the view read it there. onStart registers the listener before any progress can arrive, and
 * onDestroy removes it.
 */
package com.cyralin.eastfirst.business.offdownload.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.contract.OffLineDownloadContract;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.FileCache;

import java.io.File;
import java.util.ArrayList;

public class OffLineDownloadPresenter implements OffLineDownloadContract.Presenter {
    private OffLineDownloadContract.DownloadView view;
    /**
     * This is a separate list, but ArrayList.addAll copies only references, so its entries are the
     * same TitleInfo objects the caller passed, and selection changes made on those objects are
     * seen here.
     */
    private ArrayList<TitleInfo> channels = new ArrayList<>();


    public OffLineDownloadPresenter(OffLineDownloadContract.DownloadView view, ArrayList<TitleInfo> channels) {
        this.view = view;
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    /**
     * Reads each channel's saved 0/1 selection, keyed by type. A channel never toggled defaults to
     * 1 for "toutiao" and "weikandian" and to 0 for any other type, so an untouched "weikandian"
     * starts selected. The filled list is then handed to the view.
     */
    public void loadChannelSelection() {
        if (channels != null) {
            SharedPreferences saved = AppUtils.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE);
            for (int i = 0; i < channels.size(); i++) {
                String type = channels.get(i).getType();
                if (!"toutiao".equals(type) && !"weikandian".equals(type)) {
                    channels.get(i).setSelected(saved.getInt(type, 0));
                } else {
                    channels.get(i).setSelected(saved.getInt(type, 1));
                }
            }
            view.showChannels(channels);
        }
    }

    /**
     * Per-news and per-channel completions both just refresh the progress display; only the
     * all-channels event switches the view to its finished state.
     */
    OffLineDownLoadManager.OffLineDownloadListener downloadListener = new OffLineDownLoadManager.OffLineDownloadListener() {
        @Override
        public void singelNewsFinished(OffLineDownLoadInfo downLoadInfo) {
            onDownloadProgress(downLoadInfo);
        }

        @Override
        public void singelChannelFinished(OffLineDownLoadInfo downLoadInfo) {
            onDownloadProgress(downLoadInfo);
        }

        @Override
        public void allChannelFinished(OffLineDownLoadInfo downLoadInfo) {
            view.showFinishedState();
        }
    };

    public void onDownloadProgress(OffLineDownLoadInfo downLoadInfo) {
        view.updateProgress(downLoadInfo);
    }

    /**
     * When the screen opens during a running download, shows the manager's current progress at
     * once instead of waiting for the next callback; a null snapshot is skipped.
     */
    public void resumeDownloadIfRunning() {
        if (OffLineDownLoadManager.getInstance().isDownloading()) {
            OffLineDownLoadInfo downLoadInfo = OffLineDownLoadManager.getInstance().buildProgressInfo();
            if (downLoadInfo != null) {
                onDownloadProgress(downLoadInfo);
            }
        }
    }

    /**
     * Flips the manager's global enabled flag and stores the new value under the boolean key
     * "switch", in the same preferences file as the per-channel ints.
     */
    public void toggleSwitch() {
        OffLineDownLoadManager.getInstance().setDownloadEnabled(!OffLineDownLoadManager.getInstance().isDownloadEnabled());
        AppUtils.getContext().getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("switch", OffLineDownLoadManager.getInstance().isDownloadEnabled()).commit();
    }

    public void cancelDownload() {
        // Clearing the flag first also stops a start still pending in startDownload, whose
        // UI-thread step checks this flag.
        OffLineDownLoadManager.getInstance().setDownloading(false);
        OffLineDownLoadManager.getInstance().stopDownload();
        view.showStartState();
    }

    public void startDownload() {
        // getExternalFilesDir needs API level 8; on older devices nothing happens, not even the
        // state change.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            view.showCancelState();
            // Set before the background work, so a cancel made during file deletion is seen by the
            // UI-thread check below.
            OffLineDownLoadManager.getInstance().setDownloading(true);
            ExecutorHolder.getPoolManager().execute(new Runnable() {
                @Override
                public void run() {
                    //删除上一次离线的文件
                    File offlinePath = ((OffLineDownloadActivity) view).getExternalFilesDir("offline");
                    if (offlinePath != null && offlinePath.exists()) {
                        FileCache.deleteRecursive(offlinePath);
                    }
                    // The broadcast and the start run back on the UI thread only after deletion,
                    // so receivers learn the old files are gone before new ones are written.
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.notifyChannelDeleted();
                            if (OffLineDownLoadManager.getInstance().isDownloading()) {
                                OffLineDownLoadManager.getInstance().startDownload();
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * Acts as a toggle. While a download runs it cancels. Otherwise it rebuilds the manager's
     * channel set from the entries marked 1 and, after the checks below, starts.
     */
    public void onDownloadClick() {
        if (OffLineDownLoadManager.getInstance().isDownloading()) {
            cancelDownload();
        } else {
            OffLineDownLoadManager.getInstance().getChannels().clear();
            if (channels != null) {
                for (TitleInfo info : channels) {
                    if (info.getSelected() == 1) {
                        OffLineDownLoadManager.getInstance().addChannel(info);
                    }
                }
            }

            if (OffLineDownLoadManager.getInstance().getChannels() == null
                    || OffLineDownLoadManager.getInstance().getChannels().size() == 0) {
                AppUtils.showToast("请选择离线频道");
                return;
            }

            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AppUtils.showToast("sd卡不存在，无法使用改功能");
            }

            int nName = NetworkUtils.getNetworkType(ContextHolder.getInstance().getContext());

            // 0：无网络
            if (nName == 0) {
                AppUtils.showToast("网络开小差了，请稍后重试");
                return;
            }

            // 2：移动网络，先弹窗由用户确认
            if (nName == 2) {
                view.showEmptyState();
            } else {
                OffLineDownLoadManager.getInstance().setWifiOnly(true);
                startDownload();
            }
        }
    }

    @Override
    public void onStart() {
        // Registration comes first so that progress shown by resumeDownloadIfRunning is followed
        // by live callbacks.
        OffLineDownLoadManager.getInstance().addListener(downloadListener);
        loadChannelSelection();
        resumeDownloadIfRunning();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Nulling the field makes a second call do nothing.
        if (downloadListener != null) {
            OffLineDownLoadManager.getInstance().removeListener(downloadListener);
            downloadListener = null;
        }
    }

}

/*
 * Runs the offline download of news for a chosen set of channels. For each channel it fetches a
 * news list, then each article's images and HTML, then the images, css and js files the HTML
 * refers to, saving everything through FileCache under the channel type. startDownload and
 * cancelDownload only send intents to OffLineDownLoadService, while downloadChannels does the
 * blocking work channel by channel. The private steps share the current channel, the article index
 * and the resource lists through fields. Every step checks the downloading flag and the network
 * first, so clearing the flag or losing the network stops the run at the next check, and listeners
 * get progress and the final result on the UI thread.
 */
package com.cyralin.eastfirst.business.offdownload.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfos;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.service.OffLineDownLoadService;
import com.cyralin.eastfirst.utils.ActivityStack3;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.FileCache;
import com.cyralin.eastfirst.utils.HtmlResourceExtractor;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A single process-wide instance keeps the state of one run in its fields, so only one run can be
 * tracked at a time.
 */
@SuppressLint("NewApi")
public class OffLineDownLoadManager {

    private static OffLineDownLoadManager instance;

    // 资源链接地址（图片链接地址，html中css，js文件地址）
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Both resource lists are cleared and handed to the HTML converter for each article, then
     * walked to download what they hold, so they only ever describe the current article.
     */
    private ArrayList<String> fileUrls = new ArrayList<String>();
    // 当前下载的channel
    private String channelType = "";
    // 当前下载的频道名称
    private String channelName = "";
    // 离线下载的频道
    private ArrayList<TitleInfo> channels = new ArrayList<TitleInfo>();
    // 当前频道下载的新闻列表
    private ArrayList<OffLineNewsInfo> newsList = new ArrayList<OffLineNewsInfo>();
    // 无正文的新闻列表
    private ArrayList<OffLineNewsInfo> skippedNews = new ArrayList<OffLineNewsInfo>();
    // 当前频道下载数量的位置
    private int channelIndex;
    // 当前正在下载新闻的位置
    private int newsIndex;
    /**
     * Must be set true through setDownloading before downloadChannels runs, or its first check
     * returns at once; finishAllSuccess and finishWithFailure set it back to false.
     */
    private boolean downloading;
    /**
     * Set by finishWithFailure so that downloadChannels does not also report success after a
     * failure was already sent; only startDownload resets it.
     */
    private boolean hasFailed = false;
    /**
     * Read from the "switch" preference, default true. While true, downloadImage returns at once,
     * articles are tagged noimage and the converter gets false as its last argument.
     */
    private boolean downloadEnabled = false;
    /**
     * When true, checkNetworkAllowed fails the run if the reported network type is 2.
     */
    private boolean wifiOnly;
    private List<OffLineDownloadListener> listeners = new ArrayList<OffLineDownloadListener>();

    private OffLineDownLoadManager() {
        downloadEnabled = AppUtils.getContext().getSharedPreferences(
                "eastnews_offline_download_setting", Context.MODE_PRIVATE)
                .getBoolean("switch", true);
    }

    /**
     * Creates the shared manager lazily and checks again inside the class lock, so two threads
     * racing on first use do not each build one.
     */
    public static OffLineDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (OffLineDownLoadManager.class) {
                if (instance == null) {
                    instance = new OffLineDownLoadManager();
                }
            }
        }
        return instance;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public ArrayList<TitleInfo> getChannels() {
        return channels;
    }

    public void addChannel(TitleInfo channelNews) {
        // Skips a channel the list already contains (by TitleInfo.equals), so the same channel is
        // not downloaded twice in one run.
        if (channels != null && !channels.contains(channelNews)) {
            channels.add(channelNews);
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        if (channels == null || channels.size() == 0 || AppUtils.getContext() == null)
            return;
        // Counters and the failure flag are reset here rather than in downloadChannels, so each
        // run started here reports from channel 1 and carries no earlier failure.
        channelIndex = 0;
        newsIndex = 0;
        hasFailed = false;
        Context context = AppUtils.getContext();
        Intent downloadService = new Intent(context, OffLineDownLoadService.class);
        downloadService.setAction("start_download");
        downloadService.putExtra("userChannelList", channels);
        context.startService(downloadService);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Only asks the service to cancel; this manager's downloading flag is not touched here.
        if (channels == null || channels.size() == 0 || AppUtils.getContext() == null)
            return;
        Context context = AppUtils.getContext();
        Intent downloadService = new Intent(context, OffLineDownLoadService.class);
        downloadService.setAction("cancel_download");
        downloadService.putExtra("userChannelList", channels);
        context.startService(downloadService);
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Listeners therefore get a failed final result and a failure toast is shown.
        finishWithFailure();// 停止相当于下载失败
    }

    /**
     * 下载所有频道的新闻
     */
    public void downloadChannels() {
        // Uses synchronous Retrofit calls, so it must not run on the main thread.
        if (channels == null || channels.size() == 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            TitleInfo channel = channels.get(i);
            // Set before the state check, so progress info and file saving use the channel now
            // being processed.
            channelType = channel.getType();
            channelName = channel.getName();
                /*
                 * 判断下载的状态是否改变（是否退出或者取消，重新封装 downloading 的判断）
				 */
            if (!downloading || !checkNetworkAllowed()) {
                return;
            }
            fetchChannelNews(channel);
        }
        /*
         * 全部下载完成，如果 hasFailed 为 true,因为已经通知了结果，所以不再通知
		 */
        if (!hasFailed) {
            finishAllSuccess();
        }
    }

    /**
     * 下载新闻
     */
    private void downloadNews(OffLineNewsInfo offlineNews) {

        /*
         * 不下载视频新闻
		 */
        if (offlineNews == null || "1".equals(offlineNews.getVideonews())) {
            // Returns without advancing newsIndex, so progress counts only non-video articles
            // while the total still includes them.
            return;
        }
            /*
             * 下载新闻图片
			 */
        downloadNewsImages(offlineNews);
            /*
             * 拿新闻内容
			 */
        String html = fetchText(offlineNews.getUrl(), channelType);
        // null (no network, empty URL, failed request) and "" (downloading cleared) both mean no
        // body, so the article goes to skippedNews and is later dropped from the cached list.
        if (!TextUtils.isEmpty(html)) {
            /*
             * 保存新闻的HTML内容
			 */
			/*
			 * 使用getExternalFilesDir方法可以获取到 SDCard/Android/data/你的应用的包名/files/
			 * 目录，一般放一些长时间保存的数据
			 */
            File fileDir = AppUtils.getContext().getExternalFilesDir("offline");
            // If external storage is unavailable the article is neither saved nor skipped, but it
            // still counts toward progress.
            if (fileDir != null && fileDir.exists()) {
                // The folder is offline/<tagType>, and its path is what the converter receives.
                File dir = new File(fileDir.getAbsolutePath() + "/" + offlineNews.getTagType());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                /*
                 * 先清空资源链接列表，再解析HTML
                 */
                imageUrls.clear();
                // Without this clearing, URLs from the previous article would be downloaded again.
                fileUrls.clear();
                html = HtmlResourceExtractor.convertToOfflineHtml(html, dir.getAbsolutePath(), imageUrls, fileUrls, !isDownloadEnabled());

                //保存HTML(拿到数据缓存到文件)
                FileCache.saveBytes(AppUtils.getContext(), channelType, SystemUtils.getShortHash(offlineNews.getUrl()), html.getBytes());
                /*
                 * 保存图片
                 */
                for (String url : imageUrls) {
                    downloadImage(url, channelType);
                }
                /*
                 * 保存css和js文件
                 */
                for (String url : fileUrls) {
                    downloadFile(url, channelType);
                }
            }
        } else {
            skippedNews.add(offlineNews);
        }
        // Advanced for saved and skipped articles alike; for example, after the third of 20
        // articles the news event reports progress "3/20".
        newsIndex++;
        OffLineDownLoadInfo downLoadInfo = buildProgressInfo();
        notifyNewsFinished(downLoadInfo);
    }

    /**
     * 下载单个频道的新闻列表
     */
    private void fetchChannelNews(TitleInfo channel) {
        try {
            // Blocks until the list arrives. A non-2xx reply, or any exception thrown while
            // handling the reply (including during the article downloads), ends the whole run as
            // failed.
            Response<OffLineNewsInfos> response = requestChannelNews(channel).execute();

            if (response.isSuccessful()) {
                handleChannelResponse(response, channel);
            } else {
                onChannelError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onChannelError();
        }
    }

    /**
     * 请求接口
     */
    private Call<OffLineNewsInfos> requestChannelNews(TitleInfo channel) {
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        return api.fetchOfflineNews(
                ApiUrls.offlineUrl,
                channel.getType(),
                "40",
                SystemUtils.getImei(AppState.getContext()),
                AppConfig.appTypeId,
                AppConfig.appVer,
                AppState.requestSource,
                buildRequestParams());
    }

    /**
     * 组装参数,用户鉴定，登录等等
     */
    @SuppressLint("NewApi")
    private String buildRequestParams() {
        AccountManager am = AccountManager.getInstance(AppUtils.getContext());
        String accid = null;
        if (am != null && am.isOnLine()) {
            accid = am.getAccid2();
        }
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String deViceId = SystemUtils.getDeviceToken(AppUtils.getContext());
        String os = "Android" + SystemUtils.getOsVersion();
        String udeviceid = DeviceUtils.getAndroidId(AppUtils.getContext());

        // Fields are joined by tabs except qid and appTypeId, which are joined by a space; a null
        // accid (not online) or a missing qid is appended as the text "null".
        StringBuilder values = new StringBuilder()
                .append(AppConfig.softName)
                .append("\t")
                .append(AppConfig.softId)
                .append("\t")
                .append(SystemUtils.getImei(AppState.getContext()))
                .append("\t")
                .append(qid)
                .append(" ")
                .append(AppConfig.appTypeId)
                .append("\t")
                .append(deViceId)
                .append("\t")
                .append(os)
                .append("\t")
                .append(accid)
                .append("\t")
                .append(AppConfig.appVer)
                .append("\t")
                .append(udeviceid);
        return values.toString();
    }

    /**
     * 移除无正文的新闻
     */
    private void removeSkippedNews() {
        if (skippedNews == null || newsList == null)
            return;
        // Uses OffLineNewsInfo equality to find each skipped article; the list is cleared
        // afterwards so the next channel starts empty.
        for (OffLineNewsInfo news : skippedNews) {
            if (newsList.contains(news)) {
                newsList.remove(news);
            }
        }
        skippedNews.clear();
    }

    /**
     * 处理返回的结果
     */
    private void handleChannelResponse(Response<OffLineNewsInfos> response, TitleInfo channel) {
        if (response != null && response.body() != null) {
            // Replaces the previous channel's list; the cast needs getData to return an ArrayList,
            // and a failed cast is caught in fetchChannelNews.
            newsList = (ArrayList<OffLineNewsInfo>) response.body().getData();
        } else {
            finishWithFailure();
            return;
        }
        // An empty list fails the whole run, not just this channel.
        if (newsList == null || newsList.size() == 0) {
            finishWithFailure();
            return;
        }

			/*
             * 为离线新闻重新赋值 tag，推荐列表的类型为toutiao
			 */
        if ("toutiao".equals(channel.getType())) {
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setTagType("toutiao");
                newsList.get(i).setTagName("推荐");
            }
        } else {
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setTagType(channel.getType());
                newsList.get(i).setTagName(channel.getName());
            }
        }
			/*
			 * 低流量模式下为新闻设置 tag:noimage，不下载图片
			 */
        if (isDownloadEnabled()) {
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setTag("noimage");
            }
        }
        for (int i = 0; i < newsList.size(); i++) {
            OffLineNewsInfo newsIdState = newsList.get(i);
                /*
				 * 状态异常 中断
				 */
            if (!downloading || !checkNetworkAllowed()) {
                return;
            }
            downloadNews(newsIdState);
        }
        /*
         * 频道完成计数添加
		 */
        channelIndex++;
        newsIndex = 0;
			/*
			 * 移除无正文的新闻
			 */
        removeSkippedNews();
        // 缓存新闻列表，覆盖老数据
        FileCache.saveObject(AppUtils.getContext(), newsList, channelType, channelType);
        OffLineDownLoadInfo downLoadInfo = buildProgressInfo();
        notifyChannelFinished(downLoadInfo);
        // Called after every finished channel, not only after the last one.
        markHasContent();
    }

    private void onChannelError() {
        finishWithFailure();
    }

    /**
     * 下载图片
     */
    private void downloadNewsImages(OffLineNewsInfo news) {
        if (!downloading || !checkNetworkAllowed()) {
            return;
        }
        if (news == null) {
            return;
        }
        List<NewsImageInfo> imgsrcs;
        // A bigpic value of "1" picks the lbimg list; any other value picks miniimg.
        if ("1".equals(news.getBigpic())) {
            imgsrcs = news.getLbimg();
        } else {
            imgsrcs = news.getMiniimg();
        }
        if (imgsrcs == null || imgsrcs.size() == 0) {
            return;
        }
        for (NewsImageInfo imageSrc : imgsrcs) {
            downloadImage(imageSrc.getSrc(), channelType);
        }
    }

    /**
     * 根据URL获取新闻HTML内容
     */
    private String fetchText(String url, String channelType) {
        // Returns "" rather than null when stopped; callers test both with TextUtils.isEmpty, so
        // the result is the same.
        if (!downloading) {
            return "";
        }
        if (!checkNetworkAllowed()) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            ApiService api = RetrofitFactory.createSimpleApi(ApiService.class);
            Response<ResponseBody> response = api.fetchHtml(url).execute();

            if (response.isSuccessful()) {
                // The body is read fully into memory as a string.
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 下载图片
     */
    private void downloadImage(String url, String channelType) {
        if (!downloading) {
            return;
        }
        if (downloadEnabled) {
            return;
        }
        if (!checkNetworkAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ApiService api = RetrofitFactory.createSimpleApi(ApiService.class);
            Response<ResponseBody> response = api.fetchImage(url).execute();

            if (response.isSuccessful()) {
                // The file name keeps the URL's extension; see buildLocalFileName.
                FileCache.saveBytes(AppUtils.getContext(), channelType, buildLocalFileName(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载 css或js文件
     */
    private void downloadFile(String url, String channelType) {
        if (!downloading) {
            return;
        }
        if (!checkNetworkAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ApiService api = RetrofitFactory.createSimpleApi(ApiService.class);
            Response<ResponseBody> response = api.fetchFile(url).execute();

            if (response.isSuccessful()) {
                // Unlike images, css and js are saved under the URL's short hash alone, with no
                // extension.
                FileCache.saveBytes(AppUtils.getContext(), channelType, SystemUtils.getShortHash(url), response.body().bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有新闻下载完成
     */
    private void finishAllSuccess() {
        // No progress fields are set; listeners get only the success flag.
        downloading = false;
        OffLineDownLoadInfo info = new OffLineDownLoadInfo();
        info.setDownLoadAllFinisnedSuccess(true);
        notifyAllFinished(info);
        showResultToast(true);
    }

    /**
     * 下载失败停止下载
     */
    private void finishWithFailure() {
        // Reached from several places (no body, empty list, request error, network check,
        // stopDownload), and each call notifies listeners and shows a toast.
        downloading = false;
        hasFailed = true;
        OffLineDownLoadInfo info = new OffLineDownLoadInfo();
        info.setDownLoadAllFinisnedSuccess(false);
        notifyAllFinished(info);
        showResultToast(false);
    }

    /**
     * 封装下载进度
     */
    public OffLineDownLoadInfo buildProgressInfo() {
        // A null result makes every notify method send nothing, so events stop when there are no
        // channels or articles.
        if (channels == null || newsList == null) {
            return null;
        }
        if (channels.size() == 0 || newsList.size() == 0) {
            return null;
        }
        OffLineDownLoadInfo info = new OffLineDownLoadInfo();
        info.setChannelName(channelName);
        // Percent is the 1-based channel position, so during the second of 4 channels it reads
        // "2/4".
        info.setPercent((channelIndex + 1) + "/" + channels.size());
        info.setProgress(newsIndex + "/" + newsList.size());
        info.setDownLoadAllFinisnedSuccess(false);
        return info;

    }

    /**
     * 清除频道下载进度记录
     */
    public boolean resetChannelPrefs(String channelname, String channelKey) {
        if (channels == null || channels.size() == 0) {
            return true;
        }
        int channelSize = channels.size();
        // Writes 0 under channelKey once for each channel whose name matches; the result is true
        // in every case.
        for (int i = 0; i < channelSize; i++) {
            String channelName = channels.get(i).getName();
            if (channelname.equals(channelName)) {
                SharedPreferences.Editor editor = AppUtils.getContext().getSharedPreferences(
                        "eastnews_offline_download_setting", Context.MODE_PRIVATE).edit();
                editor.putInt(channelKey, 0);
                editor.commit();
            }
        }
        return true;
    }

    /**
     * 根据网络资源URL生成本地文件名
     */
    public String buildLocalFileName(String url) {
        if (url == null) {
            return "";
        }
        String[] arrUrl = url.split("\\.");
        if (arrUrl == null || arrUrl.length < 1) {
            return "";
        }
        String suffix = arrUrl[arrUrl.length - 1];
        return SystemUtils.getShortHash(url) + "." + suffix;
    }

    /**
     * 显示离线下载结果
     */
    private void showResultToast(final boolean flag) {
        // The result toast shows only while NavigationHelper.isOffLineDownloadOpen() is true, and
        // it is posted to the UI thread.
        if (!NavigationHelper.isOffLineDownloadOpen()) {
            return;
        }
        AppUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (flag) {
                    MToast.showToastWithImage(AppUtils.getContext(), "离线下载完成",
                            R.drawable.off_download_success, 2);
                } else {
                    MToast.showToastWithImage(AppUtils.getContext(), "离线下载失败",
                            R.drawable.off_download_failure, 2);
                }
            }
        });

    }

    /**
     * 检测网络是否可用
     */
    private boolean checkNetworkAllowed() {

        /*
         * 没有网络连接时下载失败
		 */
        if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
            // Failing the run is a side effect here, so callers only need to stop when the result
            // is false.
            finishWithFailure();
            return false;
        }

        /**
         * 仅wifi模式下，使用蜂窝网络时取消下载
         */
        if (isWifiOnly() && NetworkUtils.getNetworkType(AppUtils.getContext()) == 2) {
            // Besides failing the run, this posts a toast to the UI thread.
            OffLineDownLoadManager.getInstance().finishWithFailure();
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast("非wifi环境，已帮您取消离线任务，继续离线请点击开始");
                }
            });
            return false;
        }

        return true;
    }

    /**
     * 检查是否存在本地资源
     */
    public boolean hasContent() {
        // Reads the flag that markHasContent sets; it is false until a channel has been finished.
        return AppUtils.getContext().getSharedPreferences("eastnews_offline_download_setting",
                Context.MODE_PRIVATE).getBoolean("hasContent", false);
    }

    /**
     * 记录已有离线下载的内容
     */
    private void markHasContent() {
        /*
         * 离线阅读或离线下载页面存在时不记录 hasContent
		 */
        if (ActivityStack3.hasOffLineReadActivity() || ActivityStack3.hasOffLineDownloadActivity()) {
            return;
        }
        SharedPreferences prefs = AppUtils.getContext().getSharedPreferences(
                "eastnews_offline_download_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasContent", true);
        editor.commit();
    }

    /**
     * Progress callbacks, each posted to the UI thread: singelNewsFinished after every article,
     * singelChannelFinished after every finished channel, and allChannelFinished with the final
     * success or failure.
     */
    public interface OffLineDownloadListener {

        public void singelChannelFinished(OffLineDownLoadInfo progress);

        public void singelNewsFinished(OffLineDownLoadInfo progress);

        public void allChannelFinished(OffLineDownLoadInfo onflineDownLoadData);
    }

    /**
     * 通知进度
     */
    private void notifyChannelFinished(final OffLineDownLoadInfo progress) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        if (progress == null) {
            return;
        }
        // Each listener gets its own posted Runnable holding the same progress object.
        for (final OffLineDownloadListener listener : listeners) {
            if (listener != null) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.singelChannelFinished(progress);
                    }
                });
            }
        }
    }

    private void notifyNewsFinished(final OffLineDownLoadInfo progress) {
        if (listeners == null || listeners.size() == 0 || progress == null) {
            return;
        }
        for (final OffLineDownloadListener listener : listeners) {
            if (listener != null) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.singelNewsFinished(progress);
                    }
                });
            }
        }
    }

    private void notifyAllFinished(final OffLineDownLoadInfo progress) {
        if (listeners == null || listeners.size() == 0 || progress == null) {
            return;
        }
        for (final OffLineDownloadListener listener : listeners) {
            if (listener != null) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.allChannelFinished(progress);
                    }
                });
            }
        }
    }

    /**
     * Has no duplicate check, so a listener added twice is called twice per event; removeListener
     * removes one occurrence at a time.
     */
    public void addListener(OffLineDownloadListener listener) {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OffLineDownloadListener listener) {
        if (listeners != null && listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}

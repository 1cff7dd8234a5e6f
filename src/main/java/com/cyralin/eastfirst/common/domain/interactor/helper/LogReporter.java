/*
 * Records app events as lines in local log files and later uploads older log files to a server.
 * reportEvent appends on a background thread and lazily builds a tab-separated header of device
 * and account fields the first time. uploadPendingLogs asks the server whether this device or
 * account should send logs. If the reply contains "ok", every file in the logtrace directory not
 * modified today goes to uploadLogFile, which posts it as multipart with an MD5 and a signature
 * and deletes it once the upload completes. The static fields are shared by all these methods.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.AppVersionUtils;
import com.toutiao.yangtse.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 记录事件日志并上传日志文件
 */
public class LogReporter {

    private static String imei;
    private static String channel;
    private static String deviceId;
    private static String platform;
    private static String osVersion;
    private static String accid;
    private static String staticsPath = "statics/";
    /**
     * Built by initReportParams and reused for every event; later changes to accid or imei reach
     * it only when initReportParams runs again.
     */
    private static String reportParams;

    public static void initReportParams() {
        imei = SystemUtils.getImei(AppState.getContext());
        channel = AppVersionUtils.getQid(AppUtils.getContext());
        deviceId = SystemUtils.getDeviceToken(AppUtils.getContext());
        osVersion = "Android " + SystemUtils.getOsVersion();
        accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        platform = AppConfig.appVer;

        // When getStateCode reports 7 for the statics path, the path of the log file with the
        // earliest modification time is recorded through FileUtils.
        if (FileUtils.getStateCode(staticsPath) == 7) {
            FileUtils.recordPath(AppUtils.getContext(), findOldestLogPath());
        }

        // Field order is fixed: imei, accid, deviceId, osVersion, platform, channel, joined by
        // tabs; a null value appears as the text "null".
        reportParams = imei + "\t" + accid + "\t" + deviceId + "\t" + osVersion + "\t" + platform + "\t" + channel;
    }

    public static void reportEvent(final String eventName, final String eventValue, final String eventExtra) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Initialization happens on first use inside the worker, so callers need not call
                // initReportParams before reporting.
                if (reportParams == null) {
                    initReportParams();
                }
                FileUtils.appendLog(ContextHolder.getInstance().getContext(), reportParams, eventName, eventValue, eventExtra);
            }
        });
    }

    public static void uploadPendingLogs() {
        // These refresh the shared statics, but reportParams keeps the values captured when it was
        // built.
        accid = AccountManager.getInstance(AppUtils.getContext()).getAccid2();
        imei = SystemUtils.getImei(AppState.getContext());
        LogUtils.error("report accid:" + accid + "&imei:" + imei);
        // The query is skipped only when both ids are missing; either one alone is enough to ask.
        if (imei == null && accid == null) {
            return;
        }

        String needLogUrl = ApiUrls.needUserLogUrl;
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        apiService.fetchDeviceInfo(needLogUrl, accid, imei)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public boolean interceptNext(Object o) {
                        return interceptResponse((String) o);
                    }

                    public boolean interceptResponse(String str) {
                        return false;
                    }

                    public void handleResponse(String str) {
                        LogUtils.info("doCheck ===========" + str);
                        // Any reply containing "ok" anywhere enables upload; a null or other reply
                        // leaves the files in place.
                        if (null != str && str.contains("ok")) {
                            // Files are compared by day text only, so a file last changed today
                            // waits for a later run, while one modified yesterday is uploaded now.
                            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd"); //格式化文件修改日期
                            File directory = FileUtils.getDirectory(AppUtils.getContext(), "logtrace");
                            File[] subFile = directory.listFiles();
                            int length = subFile.length;
                            LogUtils.error("report subFile.length:" + subFile.length);
                            for (int i = 0; i < length; i++) {
                                File file = subFile[i];
                                try {
                                    String dateTime = formatter.format(new Date(new Long(file.lastModified())));
                                    if (!SystemUtils.isDateToday(AppUtils.getContext(), String.valueOf(dateTime))) {
                                        uploadLogFile(file);
                                    }
                                } catch (Exception e) {
                                    LogUtils.error("report onError: " + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                        // onNext is overridden to route here, so this call is how the value still
                        // reaches BaseSubscriber's own onNext.
                        super.onNext(str);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("doCheck onError ===========" + e.toString());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private static void uploadLogFile(File logFile) {
        String url = ApiUrls.pushLogUrl;
        // The whole file is sent as text/plain under the form field "log", keeping its own file
        // name.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), logFile);
        okhttp3.MultipartBody.Part filePart = okhttp3.MultipartBody.Part.createFormData("log", logFile.getName(), requestBody);
        String key = AppUtils.getContext().getString(R.string.report_key);
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        String md5 = SystemUtils.getFileMd5(logFile);
        // sign is encodeString of the MD5 text followed by the report_key resource string.
        String sign = SystemUtils.encodeString(md5 + key);
        apiService.uploadFile(url, filePart, md5, sign)
                .subscribeOn(ExecutorHolder.getIoScheduler())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        logResult((String) o);
                    }

                    @Override
                    public void onCompleted() {
                        // The file is deleted only on successful completion; after an error it
                        // stays and is picked up again by a later uploadPendingLogs.
                        logFile.delete();
                    }

                    @Override
                    public void onError(Throwable th) {
                        LogUtils.error("report onError: " + th.toString());
                    }

                    public void logResult(String str) {
                        LogUtils.info("report: " + str);
                    }
                });
        // Logged when the upload is started, not when it finishes, since subscribe returns at once
        // with the work on the IO scheduler.
        LogUtils.error("uploadFile: " + logFile.getPath());
    }

    /**
     * 返回日志目录中修改时间最早的日志文件路径
     */
    private static String findOldestLogPath() {
        // Keys are modification times, so firstKey gives the oldest file; two files with the same
        // time keep only the one listed last.
        TreeMap<Long, File> treeMap = new TreeMap<Long, File>();
        File directory = FileUtils.getDirectory(AppUtils.getContext(), "logtrace");
        File[] subFile = directory.listFiles();
        int length = subFile.length;
        for (int i = 0; i < length; i++) {
            File logFile = subFile[i];
            treeMap.put(new Long(logFile.lastModified()), logFile);
        }
        Long firstKey = treeMap.firstKey();
        File logFile = treeMap.get(firstKey);
        return logFile.getPath();
    }
}

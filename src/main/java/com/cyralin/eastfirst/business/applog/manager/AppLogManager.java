/*
 * Collects app log records and sends them to the server. Click, online and detail-operation
 * records are saved into the local AppLogDao store through LogUploader, tagged with the device
 * token as version, while reportTime sends its tab-separated payload at once. uploadCachedLogs
 * runs on an io thread: it prunes records older than cacheMaxDays, re-tags the rest, then steps
 * back one calendar day at a time and hands each non-empty day to uploadBatches, which splits that
 * day per version into pages of 5000. Each page goes through uploadBatch to LogUploader.sendBatch,
 * and a day's records are deleted only after every one of its pages reports success.
 */
package com.cyralin.eastfirst.business.applog.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.applog.callback.SuccessCallback;
import com.cyralin.eastfirst.business.applog.bean.AppDetailOpInfo;
import com.cyralin.eastfirst.business.applog.bean.AppLogInfo;
import com.cyralin.eastfirst.business.applog.upload.LogUploader;
import com.cyralin.eastfirst.business.applog.statistics.ActivityCodeLoader;
import com.cyralin.eastfirst.common.data.network.subscriber.RxErrorSubscriber;
import com.cyralin.eastfirst.common.cache.db.AppLogDao;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用日志上报管理器
 */

@SuppressLint("SimpleDateFormat")
public class AppLogManager {

    // 应用暂存在本地的日志最大保留时间（天）
    private int cacheMaxDays;
    private Context context;
    private static AppLogManager instance;
    private HashMap<String, String> configCache;
    private boolean reportEnabled;
    /**
     * Shared by every batch number built in uploadBatches; the pattern gives a 14-digit timestamp
     * prefix.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The retention days come from a string preference that defaults to "7", and a non-numeric
     * value also falls back to 7. The report mode is read once here and again only when
     * refreshReportMode is called.
     */
    private AppLogManager(Context c) {

        this.context = c;
        String cacheMaxDay = NewsPreferences.getString(context, "statistics_log_report_cache_max_day", "7");
        try {
            this.cacheMaxDays = Integer.parseInt(cacheMaxDay);
        } catch (Exception e) {
            this.cacheMaxDays = 7;
            e.printStackTrace();
        }
        refreshReportMode();
    }

    /**
     * @return 返回AppLogManager单例
     */
    public static AppLogManager getInstance(Context context) {

        // The first caller's context fixes the instance, and only its application context is kept,
        // so the singleton does not hold an Activity; the argument of any later call is ignored.
        if (instance == null) {
            synchronized (AppLogManager.class) {
                if (instance == null) {
                    instance = new AppLogManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 刷新上报模式
     */
    public void refreshReportMode() {

        // Only the exact string "2" turns reporting on; a missing preference defaults to "2", so
        // reporting is on unless some other value is stored.
        String reportMode = NewsPreferences.getString(context, "statistics_log_report_mode", "2");
        if ("2".equals(reportMode)) {
            this.reportEnabled = true;
        } else {
            this.reportEnabled = false;
        }
    }

    /**
     * 返回是否上报
     */
    public boolean isReportEnabled() {

        // None of the report or upload methods in this class check this flag.
        return reportEnabled;
    }

    /**
     * 返回指定key的配置
     */
    public String getConfig(String key) {

        // Loaded on the first lookup; if the loader returns null, it is tried again on the next
        // call. A key that is not present gives null.
        if (configCache == null) {
            configCache = ActivityCodeLoader.loadActivityCodes(context);
        }
        return configCache != null && configCache.containsKey(key) ? configCache.get(key) : null;
    }

    /**
     * 上报明细操作日志
     */
    public void reportDetailOp(AppDetailOpInfo detailOpInfo) {

        // A null info is ignored without notice. Fields are joined by "@#" in a fixed order in
        // which returntype comes after returntime rather than in declaration order. Entry, return
        // and stay times are integer-divided from milliseconds to seconds, so a stay of 2999 ms is
        // sent as 2.
        if (detailOpInfo != null) {
            String detailop = detailOpInfo.getUrlfrom() + "@#"
                    + detailOpInfo.getThisurl() + "@#"
                    + detailOpInfo.getStartnum() + "@#"
                    + detailOpInfo.getEntrytime() / 1000 + "@#"
                    + detailOpInfo.getReturntime() / 1000 + "@#"
                    + detailOpInfo.getReturntype() + "@#"
                    + detailOpInfo.getStayseconds() / 1000 + "@#"
                    + detailOpInfo.getAccountedfor() + "@#"
                    + detailOpInfo.getCnum() + "@#"
                    + detailOpInfo.getListen() + "@#"
                    + detailOpInfo.getCommen() + "@#"
                    + detailOpInfo.getInfoarrangement() + "@#"
                    + detailOpInfo.getHotnews() + "@#"
                    + detailOpInfo.getRecommendtype() + "@#"
                    + detailOpInfo.getSuptop() + "@#"
                    + detailOpInfo.getIspush() + "@#"
                    + detailOpInfo.getQuality();
            // Only stored locally; "detailop" is one of the three cmds that uploadBatches later
            // reads back for upload.
            new LogUploader().saveLog(context, "detailop", detailop, SystemInfoUtils.getDeviceToken());
        }
    }


    /**
     * 存储日志数据
     *
     * @param content 日志的内容 基本结构为 xxxx@#xxxx@#xxxx...
     */
    public void reportLog(String cmd, String content) {

        // Same local store as reportDetailOp; content is saved as given under cmd, with the device
        // token as its version.
        new LogUploader().saveLog(context, cmd, content, SystemInfoUtils.getDeviceToken());
    }

    /**
     * 上报时间日志
     */
    public void reportTime(long spanTime) {

        // Unlike the other reports this is not cached: it is posted at once, retried up to three
        // times on network failure, and dropped if those fail.
        new LogUploader().sendErrorLog(ApiUrls.appLogOnlineUrl, buildTimeParam(spanTime));
    }

    /**
     * 批量上传缓存的日志数据
     */
    public void uploadCachedLogs() {

        // The whole prune-and-upload pass runs on an io thread, and any exception it throws goes
        // to RxErrorSubscriber. The subscriber is never signalled, so nothing waits for the pass
        // to finish.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                long todayStartMillis = todayStartMillis();
                // 24L forces long arithmetic. In int the millisecond product would overflow once
                // cacheMaxDays passes 24. With 7 days the cutoff is midnight seven days before
                // today.
                long bottomTimeMilles = todayStartMillis - cacheMaxDays * 24L * 60 * 60 * 1000;
                AppLogDao appLogDao = AppLogDao.getInstance(context);
                appLogDao.deleteBefore(bottomTimeMilles);  // 删除limit起始时间之前的数据
                // 更新limit起始时间之后的数据的version为当前version
                appLogDao.updateVersionName(bottomTimeMilles, SystemInfoUtils.getDeviceToken());

                // Walks whole past days only. i = 0 is yesterday (from = today's midnight minus
                // one day, to = today's midnight) and i = cacheMaxDays - 1 is the oldest day kept.
                // Records stamped today wait for a later pass.
                for (int i = 0; i < cacheMaxDays; i++) {
                    long from = todayStartMillis - (i + 1) * 24L * 60 * 60 * 1000;
                    long to = todayStartMillis - i * 24L * 60 * 60 * 1000;
                    // 如果缓存大于0条，则执行上传
                    if (appLogDao.countByTime(from, to) > 0) {
                        // Each day is handled on its own, so the success count and the deletion in
                        // uploadBatches cover exactly that day's range.
                        List<String> versions = appLogDao.queryVersionNames(from, to);
                        if (versions != null && versions.size() > 0) {
                            uploadBatches(appLogDao, versions, from, to);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new RxErrorSubscriber());
    }


    /**
     * 分批上传缓存日志
     */
    private void uploadBatches(AppLogDao appLogDao, List<String> versions, final long from, final long to) {

        // The first pass counts the pages for each version and their total; the success callback
        // needs that total before any page is sent.
        Map<String, Integer> versionInfos = new HashMap<>();
        int batchNums = 0;
        int batchSize = 5000;
        for (String ver : versions) {
            int logCount = appLogDao.countByVersion(from, to, ver);
            // Ceiling division: 12000 logs with batchSize 5000 gives 2 with remainder 2000, so 3
            // pages at offsets 0, 5000 and 10000. Exactly 10000 gives 2 pages, and 0 logs gives
            // none.
            int batchNum = (logCount % batchSize > 0) ? logCount / batchSize + 1 : logCount / batchSize;
            batchNums += batchNum;
            versionInfos.put(ver, batchNum);
        }
        int bNo = 0;
        // Single-element arrays let the anonymous callbacks count successes and read the total,
        // because captured locals must be final.
        final int[] successBatchNums = {0};  // 回调次数
        final int tempBatchNums = batchNums;
        for (Map.Entry<String, Integer> versionEntry : versionInfos.entrySet()) {
            String ver = versionEntry.getKey();
            int batchNum = versionEntry.getValue();
            for (int i = 0; i < batchNum; i++) {
                // Each page asks for all three cmds at once, at most batchSize rows starting at i
                // * batchSize within this version and day.
                AppLogInfo appLogInfo = appLogDao.queryLogs(
                        "click", "online", "detailop",
                        from, to, batchSize, i * batchSize, ver);
                // The day's start formatted as yyyyMMddHHmmss, followed by bNo. bNo keeps counting
                // across versions, so every page of the day gets its own suffix: two versions with
                // 3 and 1 pages use suffixes 0 to 3.
                String batchno = dateFormat.format(new Date(from)) + "" + bNo;
                uploadBatch(batchno, ver, appLogInfo, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        successBatchNums[0]++;
                        // Deletion waits until the count of successes equals the day's total page
                        // count. If any page fails, is skipped or gets another status, the total
                        // is never reached and the day's rows stay to be sent again on the next
                        // run.
                        if (successBatchNums[0] == tempBatchNums) {  // 上传完成
                            // 清空从from到to区间的日志记录
                            deleteLogs(from, to);
                        }
                    }
                });
                bNo++;
            }
        }
    }


    // 删除数据库中从from到to之间的数据
    private void deleteLogs(long from, long to) {

        // Queued on an io thread through LogUploader, so this returns before the rows are gone.
        new LogUploader().deleteLogsInRange(context, from, to);
    }

    /**
     * 分批上传
     */
    private void uploadBatch(String batchNo, String version, AppLogInfo appLogInfo, SuccessCallback callback) {

        // A null page returns without calling back, which keeps the day's success count below its
        // total.
        if (appLogInfo == null) {
            return;
        }
        try {
            // The payload holds batchno, the param string for this version and one JSON array per
            // cmd. A JSON error is only printed, and no callback fires.
            JSONObject jsObj = new JSONObject();
            jsObj.put("batchno", batchNo);
            jsObj.put("param", buildParam(version));
            jsObj.put("click", appLogInfo.getClickJSONArray());
            jsObj.put("online", appLogInfo.getOnlineJSONArray());
            jsObj.put("detailop", appLogInfo.getDetailOpJSONArray());
            new LogUploader().sendBatch(ApiUrls.appLogUploadUrl, jsObj.toString(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 获取当天开始时间的毫秒数
    private long todayStartMillis() {

        // Midnight in the device's default time zone: Calendar.getInstance starts from the current
        // time, and each field below the day is set to zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 构建param参数
    private String buildParam(String version) {

        //用户id (匿名用户传null)
        String userId = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "null";
        // 版本号，有则取，没有则取设备唯一标识deviceToken
        String ver = TextUtils.isEmpty(version) ? SystemInfoUtils.getDeviceToken() : version;
        // Eleven "@#"-separated positions. An anonymous user is sent as the literal text "null",
        // and an empty version is replaced by the device token. The version slot carries the
        // stored rows' version, while buildTimeParam always uses the current device token.
        String params = SystemInfoUtils.getDeviceId() + "@#" +  //设备唯一标识（deviceid）
                SystemInfoUtils.getSavedQid() + "@#" +          //媒体（qid）
                SystemInfoUtils.getDeviceAndroidId() + "@#" +   //android systemid
                userId + "@#" +                                 //用户id (匿名用户传null)
                SystemInfoUtils.getAppChannelCode() + "@#" +    //渠道
                ver + "@#" +                                    //版本号
                TabDefaults.secondarySubTab + "@#" +            //栏目分类
                TabDefaults.secondaryTab + "@#" +               //子栏目分类
                SystemInfoUtils.getOsVersion() + "@#" +         //操作系统版本
                SystemInfoUtils.getAppTag() + "@#" +            //应用标识
                SystemInfoUtils.getNetworkName();
        return params;
    }


    /**
     * Tab-separated counterpart of buildParam for reportTime. It uses the same first nine fields
     * in the same order, then the online span cut to whole seconds (61500 ms becomes 61), then the
     * app tag, and has no network name.
     */
    private String buildTimeParam(long spantime) {

        //用户id (匿名用户传null)
        String userId = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "null";
        return
                SystemInfoUtils.getDeviceId() + "\t" +  //设备唯一标识（deviceid）
                SystemInfoUtils.getSavedQid() + "\t" +          //媒体（qid）
                SystemInfoUtils.getDeviceAndroidId() + "\t" +   //android systemid
                userId + "\t" + //用户id (匿名用户传null)
                SystemInfoUtils.getAppChannelCode() + "\t" +    //渠道
                SystemInfoUtils.getDeviceToken() + "\t" +   //版本号
                TabDefaults.secondarySubTab + "\t" +            //栏目分类
                TabDefaults.secondaryTab + "\t" +               //子栏目分类
                SystemInfoUtils.getOsVersion() + "\t" +         //操作系统版本
                spantime / 1000 + "\t" + //在线时长,单位秒
                SystemInfoUtils.getAppTag();            //应用标识
    }

}
